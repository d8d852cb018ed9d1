package se.belbezo.facilialib.io.readers;

import org.xml.sax.ContentHandler;

/**
 * Reads one kind of XML element into a model.
 */
public interface IXMLHandler<T> extends ContentHandler {
	/** Sets the model that the following elements are read into. */
	void init(T model);
}
