/*
 * Contract for writers that serialize a model of type T.
 */
package se.belbezo.facilialib.io.writers;

public interface IXMLPersistence<T> {

	void store(T model);
	
}
