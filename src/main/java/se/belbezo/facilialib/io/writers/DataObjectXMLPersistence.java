/*
 * Serializes data objects into the nested XML of the base writer: storeDataObject writes the fixed
 * fields, then each property through storeSetting, then the comments, and the modification date
 * last. storeSetting picks a type attribute and an encoding for each value class. Every call
 * reuses the one attribute list shared with any parent writer, so each write resets it first.
 */
package se.belbezo.facilialib.io.writers;

import java.awt.Color;
import java.awt.Font;
import java.io.Writer;
import java.util.Date;
import java.util.Set;

import se.belbezo.facilialib.domain.common.GUID;
import se.belbezo.facilialib.domain.common.ICategory;
import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.domain.common.IDataObject;
import se.belbezo.facilialib.domain.common.ISubSystem;
import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.IUser;
import se.belbezo.facilialib.domain.valuecontainer.IIndexList;
import se.belbezo.facilialib.util.CollectionUtil;
import se.belbezo.facilialib.util.StringUtil;

public class DataObjectXMLPersistence<T> extends BasicXMLPersistence<T> {

	public DataObjectXMLPersistence(Writer writer) {
		super(writer);
	}

	public DataObjectXMLPersistence(BasicXMLPersistence<T> parent) {
		super(parent);
	}

	public void storeDataObject(IDataObject d) {
		if (d.getId()!=null) {
			fullTag("id",d.getId());
		}
		if (d.getSubSystem()!=null) {
			storeSubSystem(d.getSubSystem());
		}
		// The unit tag is skipped when the unit's name is empty; otherwise the Object overload
		// writes its toString form, in CDATA unless it is a Number.
		if (d.getUnit()!=null && d.getUnit().getName().length()!=0) {
			fullTag("unit",d.getUnit());
		}
		fullTag("enabled",d.isEnabled());
		fullTag("editable",d.isEditable());
		fullTag("visible",d.isVisible());
		fullTag("guid",d.getGUID());
		for(String key : d.getUserDefinedPropertyKeys()) {
			fullTag("user-defined-property",key);
		}
		for(String key : d.getPropertyKeys()) {
			storeSetting(key,d.getProperty(key));
		}
		if(d.getComments().size() > 0) {
			storeComments(d);
		}
		// Last, so that setting the properties and comments read before it doesn't stamp the object
		fullTag("modification-date",d.getModificationDate());
	}

	/**
	 * Writes one comment element per comment inside a comments block, each holding its properties
	 * as property tags.
	 */
	private void storeComments(IDataObject d) {
		startTag("comments");
		for(IComment c : d.getComments()) {
			startTag("comment");
			for(String key : c.getPropertyKeys()) {
				storeSetting(key,c.getProperty(key));
			}
			endTag("comment");
		}
		endTag("comments");
	}

	protected void storeSubSystem(ISubSystem s) {
		fullTag("sub-system",s.getId());
	}

	/**
	 * Each location becomes a symbol-element whose location attribute is the enum name and whose
	 * CDATA is that location's text.
	 */
	private void storeSymbol(ISymbol symbol) {
		startTag("symbol");
		for(ISymbol.ELocation location : symbol.getLocations()) {
			setAttribute("location",location.name());
			fullCDATATag("symbol-element",attr,symbol.get(location));
		}
		endTag("symbol");
	}

	/**
	 * Writes a setting as a property tag with its name and type as attributes.
	 * Unsupported value types cause an IllegalArgumentException.
	 *
     * @param property The property key
	 * @param o The value to be written
	 */
	public void storeSetting(String property, Object o) {
		// setAttribute clears the shared list first, so attributes from an earlier tag never leak
		// into this one.
		setAttribute("name",property);
		if (o instanceof Double) {
			appendAttribute("type","double");
        } else if (o instanceof Integer) {
            appendAttribute("type","integer");
        } else if (o instanceof Long) {
            appendAttribute("type","long");
        } else if (o instanceof String) {
            appendAttribute("type","string");
        } else if (o instanceof Boolean) {
            appendAttribute("type","boolean");
        } else if (o instanceof Color) {
            appendAttribute("type","color");
        } else if (o instanceof Font) {
            appendAttribute("type","font");
		} else if (o instanceof ICategory) {
			appendAttribute("type","category");
		} else if (o instanceof ISymbol) {
			appendAttribute("type","symbol");
		} else if (o instanceof Set) {
			appendAttribute("type","set");
		} else if (o instanceof IUnit) {
			appendAttribute("type","unit");
        } else if(o instanceof GUID) {
            appendAttribute("type","guid");
		} else if (o instanceof Enum) {
			// The type is the enum's runtime class name, so an enum Shape in package geo gives
			// type="geo.Shape".
			appendAttribute("type",o.getClass().getName());
		} else if(o instanceof IUser) {
			appendAttribute("type","user");
		} else if(o instanceof Date) {
			appendAttribute("type","date");
		} else if (o!=null) {
			throw new IllegalArgumentException("Unknown type: " + o.getClass());
		}
        if (o instanceof String) {
			fullCDATATag("property",attr,(String)o);
        } else if (o instanceof Font) {
			Font f = (Font)o;
			fullTag("property",attr,o==null ? "" : f.getName()+":"+f.getSize());
        } else if (o instanceof Color) {
			fullTag("property",attr,Integer.toString(((Color)o).getRGB()));
		} else if(o instanceof ISymbol) {
			// startTag writes attr before storeSymbol resets it, so this order keeps the
			// property's name and type.
			startTag("property",attr);
			storeSymbol((ISymbol)o);
			endTag("property");
		} else if(o instanceof Set) {
			Set<?> set = (Set<?>)o;
			// An empty set writes no property tag at all.
			if (!CollectionUtil.isEmpty(set)) {
				fullTag("property",attr, StringUtil.toString(set));
			}
		} else if(o instanceof Date) {
			// Dates are stored as epoch milliseconds.
			fullTag("property",attr,Long.toString(((Date)o).getTime()));
		} else if (o instanceof Enum) {
			fullTag("property",attr,((Enum<?>)o).name());
		} else {
			// A null value becomes an empty string, so it still writes <property
			// name="key"></property> instead of being skipped.
			fullTag("property",attr,o==null ? "" : o.toString());
        }
    }

	@Deprecated
	public void storeIndexList(IIndexList list, boolean includeDisabledIndices) {
		setAttribute("name",list.getName());
		startTag("index-list",attr);
		storeDataObject(list);
		for(Object n : list) {
			// When includeDisabledIndices is false, only entries that are data objects and not
			// implicitly enabled are skipped; the rest become self-closing tags such as <index
			// name="a"/>.
			if (!includeDisabledIndices && n instanceof IDataObject && !((IDataObject)n).isImplicitlyEnabled()) continue;
			setAttribute("name",n.toString());
			fullTag("index",attr);
		}
		endTag("index-list");
	}

}
