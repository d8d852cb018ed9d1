/*
 * Writes a data object's fields as XML elements through a BasicXMLPersistence writer. Optional
 * values are skipped when null or empty, while the enabled, visible, editable and guid tags are
 * always written. Each property then becomes a property element through storeSetting. storeSymbol
 * and storeSetting set attributes on the writer and pass getAttributes() to the tag that follows.
 */
package se.belbezo.facilialib.io.util;

import se.belbezo.facilialib.domain.common.IDataObject;
import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.io.writers.BasicXMLPersistence;
import se.belbezo.facilialib.util.StringUtil;

public class PersistenceUtil {

	public void storeDataObject(BasicXMLPersistence<?> persistence, IDataObject dataObject) {

		if (dataObject.getId() != null){
			persistence.fullTag("id", dataObject.getId());
		}

		if (dataObject.getSubSystem() != null) {
			// The sub-system is stored by its id only.
			persistence.fullTag("sub-system", dataObject.getSubSystem().getId());
		}

		if (dataObject.getFullName() != null && dataObject.getFullName().length() != 0){
			persistence.fullTag("full-name", dataObject.getFullName());
		}

		if (dataObject.getSymbol() != null) {
			storeSymbol(persistence, dataObject.getSymbol());
		}

		if (dataObject.getAuthor() != null && dataObject.getAuthor().length() != 0){
			persistence.fullTag("author", dataObject.getAuthor());
		}

		if (dataObject.getDescription() != null && dataObject.getDescription().length() != 0){
			persistence.fullCDATATag("comment", dataObject.getDescription());
		}

		// The test uses the unit's name, but the unit object itself is passed to the tag.
		if (dataObject.getUnit() != null && dataObject.getUnit().getName().length() != 0){
			persistence.fullTag("unit", dataObject.getUnit());
		}

		if (dataObject.getURL() != null && dataObject.getURL().length() != 0){
			persistence.fullTag("url", dataObject.getURL());
		}
		
		if (!StringUtil.isEmpty(dataObject.getCategory())){
			persistence.fullTag("category", dataObject.getCategory());
		}

		persistence.fullTag("enabled", dataObject.isEnabled());
		persistence.fullTag("visible", dataObject.isVisible());
		persistence.fullTag("editable", dataObject.isEditable());
		persistence.fullTag("guid", dataObject.getGUID());

		// Properties follow the fixed tags, in the order getPropertyKeys returns them.
		for (String key : dataObject.getPropertyKeys()) {
			storeSetting(persistence, key, dataObject.getProperty(key));
		}
	}
	
	private void storeSymbol(BasicXMLPersistence<?> persistence, ISymbol symbol) {
		persistence.startTag("symbol");

		// One symbol-element per location, each carrying the location's enum name as an attribute.
		for (ISymbol.ELocation location : symbol.getLocations()) {
			persistence.setAttribute("location", location.name());
			persistence.fullCDATATag("symbol-element", persistence.getAttributes(), symbol.get(location));
		}
		persistence.endTag("symbol");
	}



	/**
	 * @param persistence
	 * @param property
	 * @param value
	 */
	public void storeSetting(BasicXMLPersistence<?> persistence, String property, Object value) {
		persistence.setAttribute("name", property);
		if (value instanceof Double) {
			persistence.appendAttribute("type", "double");
		}
		else if (value instanceof Integer) {
			persistence.appendAttribute("type", "integer");
		}
		else if (value instanceof Long) {
			persistence.appendAttribute("type", "long");
		}
		else if (value instanceof String) {
			persistence.appendAttribute("type", "string");
		}
		else if (value instanceof Boolean) {
			persistence.appendAttribute("type", "boolean");
		}
		else if (value != null) {
			throw new IllegalArgumentException("Unknown type: "+ value.getClass());
		}
		
		if (value instanceof String) {
			// Strings go in CDATA so markup inside them stays literal; other values are written
			// with toString.
			persistence.fullCDATATag("property", persistence.getAttributes(), (String) value);
		}
		else {
			persistence.fullTag("property", persistence.getAttributes(), value == null ? "" : value.toString());
		}
	}
}
