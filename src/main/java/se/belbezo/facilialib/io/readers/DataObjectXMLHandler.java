/*
 * A SAX handler that fills an IDataObject set by setObject from the child elements of its XML. It
 * reads symbols, comments, typed property elements and plain fields such as unit, guid and author.
 * startElement opens collectors: a comment list, a current comment, a symbol, and the pending
 * property name and type. endElement, after the base class has gathered the element text, converts
 * that text and stores it. While a comment is open, property values go to the comment instead of
 * the object.
 */
package se.belbezo.facilialib.io.readers;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import se.belbezo.facilialib.domain.common.AnnotationFactory;
import se.belbezo.facilialib.domain.common.DefaultComment;
import se.belbezo.facilialib.domain.common.DefaultSymbol;
import se.belbezo.facilialib.domain.common.GUID;
import se.belbezo.facilialib.domain.common.IAnnotationFactory;
import se.belbezo.facilialib.domain.common.ICategory;
import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.domain.common.IDataObject;
import se.belbezo.facilialib.domain.common.INuclide;
import se.belbezo.facilialib.domain.common.IPropertyObject;
import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.domain.common.ITag;
import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.IUser;
import se.belbezo.facilialib.domain.common.UnitFactory;
import se.belbezo.facilialib.domain.common.UserFactory;
import se.belbezo.facilialib.util.StringUtil;

public class DataObjectXMLHandler<T> extends BasicXMLHandler<T> {

	/**
	 * The target of every plain field; these fields are written only when it is non-null.
	 */
	IDataObject object;
	ISymbol symbol;
	ISymbol.ELocation symbolLocation;
	private String propertyName;
	private String propertyType;

	private T model;
	/**
	 * Non-null only between the start and end of a comments element; finished comments are added
	 * to it.
	 */
	private List<IComment> comments;
	protected DefaultComment comment;

	protected IAnnotationFactory annotationFactory = AnnotationFactory.getInstance();

	/**
	 * Only the object, symbol and model are reset; the comment list, current comment and pending
	 * property survive a re-init.
	 */
	public void init(T model) {
		this.object = null;
		this.symbol = null;
		this.symbolLocation = null;
		this.model = model;
	}

	public T getModel() {
		return model;
	}

	public void setObject(IDataObject o) {
		object = o;
	}

	public IDataObject getObject() {
		return object;
	}

	public IPropertyObject getCurrentPropertyObject() {
		if (comment != null) {
			return comment;
		}
		return object;
	}

	public void startElement(String uri, String localName, String name, org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException {

		// Because these tests form one else-if chain, symbol and symbol-element tags are not
		// recognised while a comments element is open.
		if (name.equals("comments")) {
			comments = new ArrayList(5);
		}
		else if (comments != null) {
			if (name.equals("comment")) {
				comment = new DefaultComment();
			}
		}
		else if (name.equals("symbol")) {
			symbol = new DefaultSymbol();
		} else if (name.equals("symbol-element")) {
			// The location attribute must name an ELocation constant, otherwise startElement
			// throws.
			this.symbolLocation = ISymbol.ELocation.valueOf(attributes.getValue("location"));
		}

		// The property name and type are captured outside the chain, so property tags are
		// recognised anywhere, including inside comments.
		if (name.equals("property")) {
			this.propertyName = attributes.getValue("name");
			this.propertyType = attributes.getValue("type");
		}
		// The base call empties the text buffer, so the text read at the end tag is only what
		// follows the most recent start tag.
		super.startElement(uri, localName, name, attributes);

	};

	public void endElement(String namespaceURI, String lName, String qName) throws SAXException {
		super.endElement(namespaceURI, lName, qName);
		// The property is stored according to the type attribute; a missing type stores null, and
		// an unknown type stores nothing.
		if ("property".equals(qName)) {
			IPropertyObject object = getCurrentPropertyObject();
			if (propertyType == null) {
				object.setProperty(propertyName, null);
			}
			else if ("string".equals(propertyType)) {
				object.setProperty(propertyName, getLastChars());
			}
			else if ("double".equals(propertyType)) {
				object.setProperty(propertyName, getLastDouble());
			}
			else if ("long".equals(propertyType)) {
				object.setProperty(propertyName, getLastLong());
			}
			else if ("integer".equals(propertyType)) {
				object.setProperty(propertyName, getLastInteger());
			}
			else if ("boolean".equals(propertyType)) {
				object.setProperty(propertyName, getLastBoolean());
			} else if ("date".equals(propertyType)) {
				Long last = getLastLong();
				object.setProperty(propertyName, last != null ? new Date(last) : null);
			} else if ("color".equals(propertyType)) {
				Integer color = getLastInteger();
				object.setProperty(propertyName, color != null ? new Color(color) : null);
			} else if ("font".equals(propertyType)) {

				String fontInfo = getLastChars();
				// Fonts are written as "name:size". For example, "Dialog:12" gives a plain Dialog
				// font of size 12, and text without a colon sets nothing.
				int i = fontInfo.indexOf(":");
				if (i != -1) {
					String fontName = fontInfo.substring(0, i);
					int fontSize = Integer.parseInt(fontInfo.substring(i + 1));
					Font font = new Font(fontName, 0, fontSize);
					object.setProperty(propertyName, font);
				}
			} else if ("category".equals(propertyType)) {
				ICategory category = annotationFactory.getCategory(getLastChars());
				object.setProperty(propertyName, category);
			} else if ("symbol".equals(propertyType)) {
				object.setProperty(propertyName, symbol);

			} else if ("set".equals(propertyType)) {
				// Only the property named "tags" is handled as a set; each listed name becomes an
				// ITag from the annotation factory.
				if ("tags".equals(propertyName)) {
					Set<ITag> tags = new HashSet<ITag>();
					for (String tagName : StringUtil.parseList(getLastChars())) {
						tags.add(annotationFactory.getTag(tagName));
					}
					object.setProperty(propertyName, tags);
				}
			} else if ("unit".equals(propertyType)) {
				final IUnit unit = UnitFactory.getUnit(getLastChars());
				object.setProperty(propertyName, unit);
			} else if ("user".equals(propertyType)) {
				final IUser user = UserFactory.get(getLastChars());
				object.setProperty(propertyName, user);
			} else if ("guid".equals(propertyType)) {
				String guidString = getLastChars();
				object.setProperty(propertyName, StringUtil.isEmpty(guidString) ? null : GUID.create(getLastChars())); 
			} else if (getEnum(propertyType) != null) {
				Class clazz = getEnum(propertyType);
				Object o = null;
				try {
					o = Enum.valueOf(clazz, getLastChars());
				} catch (IllegalArgumentException e) {
					// an empty or unknown name leaves the property unset
				}
				if (o != null) {
					object.setProperty(propertyName, o);
				}
			}
		}
		else if (comment != null) {
			if (qName.equals("comment")) {
				comments.add(comment);
				comment = null;
			}
		}
		else if (getObject() != null) {

			if (qName.equals("symbol")) {
				object.setSymbol(symbol);
			} else if (qName.equals("symbol-element")) {
				symbol.set(symbolLocation, getLastChars());
				symbolLocation = null;
			}
			else if (qName.equals("enabled")) {
				object.setEnabled(getLastBoolean());
			}
			else if (qName.equals("editable")) {
				object.setEditable(getLastBoolean());
			}
			else if (qName.equals("visible")) {
				object.setVisible(getLastBoolean());
			}
			else if (qName.equals("unit")) {
				final IUnit unit = UnitFactory.getUnit(getLastChars());
				// A nuclide given a time unit takes it as its half-life unit; any other case sets
				// the object's ordinary unit.
				if (object instanceof INuclide && unit.getType().equals(IUnit.UnitType.Time)) {
					((INuclide) object).setHalflifeUnit(unit);
				}
				else {
					object.setUnit(unit);
				}
			}
			else if (qName.equals("guid")) {
				try {
					final String guidString = getLastChars();
					if (StringUtil.isEmpty(guidString)) {
						object.setGUID(null);
					}
					else {
						object.setGUID(GUID.create(getLastChars()));
					}
				} catch (PropertyVetoException e) {
					e.printStackTrace();
				}
			}
			else if (qName.equals("modification-date")) {
				object.setModificationDate(getLastLong());
			}
			else if ("user-defined-property".equals(qName)) {
				object.addUserDefinedPropertyKey(getLastChars());
			}
			else if ("comments".equals(qName)) {
				object.setComments(comments);
				comments = null;
			}
			else if (qName.equals("author")) {
				object.setAuthor(getLastChars());
			}
			else if (qName.equals("editable")) {
				object.setEditable(getLastBoolean());
			}
			else if (qName.equals("comment")) {
				// Newlines are dropped and a single "<br>" becomes a space; a "<br>" followed
				// directly by another "<br>" is kept as written. For example, "a<br>bcdef" becomes
				// "a bcdef". The last four characters are copied unchanged by the second loop.
				String comment = getLastChars();
				if (comment != null) {
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < comment.length() - 4; i++) {
						if (comment.charAt(i) == '\n') {

						} else if (comment.charAt(i) == '<' && comment.charAt(i + 1) == 'b' && comment.charAt(i + 2) == 'r' && comment.charAt(i + 3) == '>' && (i
								+ 5 >= comment.length() || comment.charAt(i + 5) != 'b')) {
							i++;
							i++;
							i++;
							builder.append(' ');
						} else {
							builder.append(comment.charAt(i));
						}
					}
					for (int i = comment.length() - 4; i < comment.length() && comment.length() >= 4; i++) {
						builder.append(comment.charAt(i));
					}
					comment = builder.toString();
				}
				object.setDescription(comment);
			} else if (qName.equals("category")) {
				ICategory category = annotationFactory.getCategory(getLastChars());
				object.setCategory(category);
			}
			else if (qName.equals("url")) {
				object.setURL(getLastChars());
			}
			else if (qName.equals("full-name")) {
				object.setFullName(getLastChars());
			}
		}

	}

	/**
	 * Returns the class named by the type only if it loads and is an enum; otherwise it returns
	 * null, which lets endElement fall through without setting anything.
	 */
	private Class<?> getEnum(String propertyType) {
		try {
			Class<?> clazz = Class.forName(propertyType);
			if (!clazz.isEnum()) {
				return null;
			}
			return clazz;
		} catch (ClassNotFoundException e) {
			return null;
		}
	};

}
