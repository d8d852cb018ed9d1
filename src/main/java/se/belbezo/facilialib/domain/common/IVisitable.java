/*
 * Marks an object that hands itself to a visitor through accept.
 */
package se.belbezo.facilialib.domain.common;

public interface IVisitable {

	public abstract void accept(IVisitor visitor);

}
