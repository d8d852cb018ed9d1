/*
 * A SAX filter that, whenever a start tag's qualified name matches a registered key, initialises
 * that key's handler with the model and installs it as the downstream content handler. The
 * matching start tag is then forwarded, so the new handler also receives its own opening tag.
 */
package se.belbezo.facilialib.io.readers;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

public class BasicXMLFilter<T> extends XMLFilterImpl {

	private final Map<String, IXMLHandler<T>> handlers = new HashMap<String, IXMLHandler<T>>();

	protected T model;

	public BasicXMLFilter() {
		installDefaultHandlers();

	}

	protected void installDefaultHandlers() {

	}

	public void registerHandler(String key, IXMLHandler<T> handler) {
		handlers.put(key, handler);
	}

	public void init(T model) {
		this.model = model;
	}

	@Override
	public void startElement(String namespaceURI, String lName, String qname,
			Attributes attrs) throws SAXException {
		if (handlers.containsKey(qname)) {
			IXMLHandler<T> handler = getHandler(qname);
			handler.init(model);
			// The installed handler stays in place after its element closes and keeps receiving
			// events until a later registered tag replaces it.
			setContentHandler(handler);
		}
		super.startElement(namespaceURI, lName, qname, attrs);
	}

	protected IXMLHandler<T> getHandler(String qname) {
		return handlers.get(qname);
	}
}
