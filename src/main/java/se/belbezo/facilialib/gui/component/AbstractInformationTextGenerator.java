/*
 * Builds HTML information text for arbitrary objects: subclasses fill a buffer through addInfo,
 * and generateInformation wraps a non-empty result in an html body. The helper methods append
 * table rows, comma-and-break separated lists, images and links to a caller's StringBuilder. They
 * compose by nesting: a list or reference is written into a scratch builder and then placed in a
 * row. Font sizes live in two stored preferences that the zoom methods scale and getStyleSheet
 * reads on each call, so a zoom shows in the next generated style sheet.
 */
package se.belbezo.facilialib.gui.component;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import se.belbezo.facilialib.domain.common.DomainUtil;
import se.belbezo.facilialib.domain.common.IDataObject;
import se.belbezo.facilialib.domain.common.INamedObject;
import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.UnitFactory;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.StringUtil;

public abstract class AbstractInformationTextGenerator
{
	/**
	 * Scale applied in each zoom step to both font sizes.
	 */
	public static final double ZOOM_FACTOR = 1.25;

	protected static final int MAX_NUMBER_OF_OBJECTS = 10;
	
	public AbstractInformationTextGenerator()
	{
		
	}
	
	public static int getLargeFontSize()
	{
		return Resources.getIntPreference("information.font-size.large");
	}
	
	public static int getNormalFontSize()
	{
		return Resources.getIntPreference("information.font-size.normal");
	}
	
	public static void zoomIn()
	{
		int large = getLargeFontSize();
		int normal = getNormalFontSize();
		
		// The casts truncate: normal 12 becomes 15 and large 16 becomes 20. Both are stored only
		// if the new normal size is under 30, so normal 24 (giving 30) leaves the preferences
		// unchanged.
		large = (int) (large * ZOOM_FACTOR);
		normal = (int) (normal * ZOOM_FACTOR);
		
		if ( normal < 30 )
		{
			Resources.putIntPreference("information.font-size.large", large);
			Resources.putIntPreference("information.font-size.normal", normal);
		}
	}
	
	public static void zoomOut()
	{
		int large = getLargeFontSize();
		int normal = getNormalFontSize();
		
		// Normal 12 divides to 9.6 and truncates to 9. The pair is stored only while the result is
		// above 5, so normal 7 (giving 5) is rejected. Because of truncation, zooming in and then
		// out need not restore the start value: 9 goes to 11 and back to 8.
		large = (int) (large / ZOOM_FACTOR);
		normal = (int) (normal / ZOOM_FACTOR);
		
		if ( normal > 5 )
		{
			Resources.putIntPreference("information.font-size.large", large);
			Resources.putIntPreference("information.font-size.normal", normal);
		}
	}
	
	public static void resetZoom()
	{
		// Restores both sizes from the default values of the same preference keys.
		int large = Resources.getDefaultInt("information.font-size.large");
		int normal = Resources.getDefaultInt("information.font-size.normal");
		
		Resources.putIntPreference("information.font-size.large", large);
		Resources.putIntPreference("information.font-size.normal", normal);
	}
	
	/**
	 * Two named objects compare by the domain name comparator; any other pair, including a named
	 * object against an unnamed one, compares by toString.
	 */
	private static final Comparator<Object> COMPARATOR = (a, b) -> {
		if ( a instanceof INamedObject && b instanceof INamedObject )
		{
			return DomainUtil.DATA_OBJECT_NAME_COMPARATOR.compare( (INamedObject)a,(INamedObject)b);
		}
		return a.toString().compareTo( b.toString() );
	};
		
	/**
	 * Synchronized on the generator, so concurrent calls do not interleave their addInfo output.
	 * Returns null when addInfo appended nothing.
	 */
	public synchronized String generateInformation(Object o)
	{
		StringBuilder contents = new StringBuilder();

		addInfo( o, contents );

		if (contents.length() > 0) {
			StringBuilder tooltip = new StringBuilder("<HTML>");
			tooltip.append("<body>");
			tooltip.append(contents);
			tooltip.append("</body></HTML>");

			return tooltip.toString();
		} else {
			return null;
		}

	}

	/**
	 * Appends HTML describing o to buffer; appending nothing makes generateInformation return
	 * null.
	 */
	public abstract void addInfo( Object o, StringBuilder buffer );

	
	public String getStyleSheet()
	{
		StringBuilder tooltip = new StringBuilder();
		tooltip.append("table.entries\n");
		tooltip.append("{\n");
		tooltip.append("width: 100%;\n");
		tooltip.append("border-width: 0px;\n");
		tooltip.append("border-color:#c3c3c3;\n");
		tooltip.append("border-style: solid;\n");
		tooltip.append("border-collapse:collapse;\n");

		tooltip.append("}\n");
		tooltip.append("table.entries th\n");
		tooltip.append("{\n");
		tooltip.append("border-width: 0px;\n");
		tooltip.append("background-color:#e5eecc;\n");
		tooltip.append("border-style: solid;\n");
		tooltip.append("border-collapse:collapse;\n");

		tooltip.append("}\n");
		tooltip.append("table.entries td \n");
		tooltip.append("{\n");
		tooltip.append("border-width:1px;\n");
		tooltip.append("border-color:#c3c3c3;\n");
		tooltip.append("border-collapse:collapse;\n");
		tooltip.append("border-style: solid;\n");
		tooltip.append("}\n");
		// Font sizes are read from the preferences here, so the sheet reflects the latest zoom.
		tooltip.append("td {font-family: Arial; font-size: " + getNormalFontSize() + "pt;}\n");
		tooltip.append("td.basic {");
		tooltip.append("font-family: Arial; font-size: " + getLargeFontSize() + "pt;\n");
		tooltip.append("border-width: 0px;\n");
		tooltip.append("border-collapse:collapse;\n");
		tooltip.append("border-style: solid;\n");
		tooltip.append("}\n");
		tooltip.append("A {text-decoration: none; color.blue}\n");
		tooltip.append("A:link {text-decoration: none}\n");
		tooltip.append("A:visited {text-decoration: none}\n");
		tooltip.append("A:active {text-decoration: none, color:blue}\n");
		tooltip.append("A:hover {text-decoration: underline; color:red}\n");
		tooltip.append("ul.nobullet { list-style-image:url;\nmargin-left:0px;\n}");
		tooltip.append("li.nobullet { margin-left:5px;}");

		return tooltip.toString();
	}

	public void writeImage(StringBuilder buffer, File file) {
		writeImage(buffer, file, -1, -1);
	}

	/**
	 * A width or height of -1 leaves that attribute out; a null file writes nothing.
	 */
	public void writeImage(StringBuilder buffer, File file, int width, int height) {
		if (file == null) {
			return;
		}
		try {
			// The path is resolved before append runs, so if getCanonicalPath throws, nothing is
			// appended and the exception is only printed. Backslashes become slashes to form a
			// file URL.
			buffer.append("<img src=\"file:///"
					+ file.getCanonicalPath().replace('\\', '/') + "\"");
			if (width != -1) {
				buffer.append(" width=\"" + width + "\"");
			}
			if (height != -1) {
				buffer.append(" height=\"" + height + "\"");
			}
			buffer.append("></img>");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeLink(StringBuilder buffer, String protocol, String path,
			String name) {
		buffer.append("<a href=\"").append(protocol).append("://").append(path).append("\">").append(name).append("</a>");
	}

	public void writeTableRow(StringBuilder tooltip, String header,
			Collection<? extends INamedObject> refs) {
		writeTableRow(tooltip, header, refs, false, true);
	}

	public void writeTableRow(StringBuilder tooltip, String header,
			Collection<? extends INamedObject> refs, boolean includeDescription,
			boolean sort) {
		// The list is rendered into a scratch builder first and then written as one row through
		// the Object overload, which writes no row when the list is empty.
		StringBuilder buffer = new StringBuilder();
		writeCollection(buffer, refs, includeDescription, sort);
		writeTableRow(tooltip, header, buffer);
	}

	public <T extends INamedObject> void writeCollection( StringBuilder buffer, Collection<T> refs) {
		writeCollection(buffer, refs, false);
	}

	public <T extends INamedObject> void writeCollection( StringBuilder buffer, Collection<T> refs,
			boolean includeDescription) {
		writeCollection(buffer, refs, includeDescription, true);
	}

	protected Comparator<Object> getComparator() {
		return COMPARATOR;
	}
	
	@Deprecated
	public <T extends INamedObject> void writeCollection( StringBuilder buffer, Collection<T> refs,
			boolean includeDescription, boolean sort) {
		// Copied into a new list so that sorting leaves the caller's collection untouched.
		List<T> sorted = new ArrayList<T>(refs);
		if (sort) {
			Collections.sort(sorted,getComparator());
		}
		Iterator<?> i = sorted.iterator();
		while (i.hasNext()) {
			boolean tokenAdded = false;
			Object d = i.next();
			// Units render through writeUnit and visible data objects as references with an
			// optional ": description". Hidden data objects are skipped, and anything else is
			// appended when not empty.
			if (d instanceof IUnit) {
				writeUnit(buffer,(IUnit)d);
				tokenAdded = true;
			} else if ( d instanceof IDataObject ) { 
				if (((IDataObject)d).isVisible()) {
					writeReference(buffer,(IDataObject)d);
					if (includeDescription
							&& !StringUtil.isEmpty(((IDataObject)d)
									.getDescription())) {
						buffer.append(": ").append(((IDataObject)d).getDescription());
					}
					tokenAdded = true;
				} else {
					// Ignore these
				}
			} else if ( ! StringUtil.isEmpty(d) ) {
				buffer.append( d );
				tokenAdded = true;
			}
			if (tokenAdded && i.hasNext()) {
				buffer.append(",<br/>");
			}
		}
	}

	/**
	 * Write a collection, using a function to create the string for each object.
	 * 
	 * @param stringValue A function that creates a string value for the object.
	 *   If this value is empty it will be ignored. 
	 */
	public <T> void writeCollection( StringBuilder buffer, Collection<T> refs,
			boolean sort, Function<T,String> stringValue) {
		// Copies only when sorting, so the unsorted path iterates the caller's collection
		// directly.
		if (sort) {
			refs = new ArrayList<T>(refs);
			Collections.sort((List<T>) refs,getComparator());
		}
		StringBuilder builder = new StringBuilder();
		Iterator<T> i = refs.iterator();
		while (i.hasNext()) {
			T d = i.next();
			String text = stringValue.apply(d);
			if (! StringUtil.isEmpty( text ) ) {
				// The separator goes before each text after the first non-empty one, so skipped
				// objects never leave a stray separator.
				if ( builder.length() > 0) {
					builder.append(",<br/>");
				}
				builder.append(text);
			}
		}
		buffer.append(builder);
	}
	
	public void writeUnit(StringBuilder buffer, IUnit d) {
		if (! StringUtil.isEmpty( d)) {
			buffer.append( UnitFactory.createHTML(d.getName(),false));
		}
	}

	public void writeTableRow(StringBuilder tooltip, IDataObject ref, Object value) {
		StringBuilder buffer = new StringBuilder();
		writeReference(buffer, ref);
		writeTableRow(tooltip, buffer.toString(), value);
	}

	public void writeTableRow(StringBuilder tooltip, IDataObject header,
			IDataObject value) {
		StringBuilder headerBuffer = new StringBuilder();
		writeReference(headerBuffer, header);
		writeTableRow(tooltip, headerBuffer.toString(), value);
	}

	public void writeTableRow(StringBuilder tooltip, String header, IDataObject ref) {
		StringBuilder buffer = new StringBuilder();
		writeReference(buffer, ref);
		writeTableRow(tooltip, header, buffer);
	}

	public void writeTableRow(StringBuilder tooltip, String header, IUnit unit) {
		if (! StringUtil.isEmpty( unit)) {
			writeTableRow(tooltip,header, UnitFactory.createHTML(unit.getName(),false));
		}
	}

	/**
	 * Writes a two-cell row: the header and a colon in a fixed 100-wide, top-aligned cell, then
	 * o.toString. A value that StringUtil considers empty writes no row at all.
	 */
	public void writeTableRow(StringBuilder tooltip, String header, Object o) {
		if ( ! StringUtil.isEmpty( o ) ) {
			String text = o.toString();
			tooltip.append("<tr><td width=\"100\" valign=\"top\">").append(header).append(":</td><td>").append(text).append("</td></tr>");
		}
	}

	protected void writeReference(StringBuilder buffer, IDataObject ref)
	{
		if ( ref != null ) 
		{
			writeReference(buffer, ref, ref.toString());
		}
	}

	/**
	 * Hidden objects appear as plain text; visible ones become a link with the "ref" protocol
	 * whose path ends with the object's id.
	 */
	public void writeReference(StringBuilder buffer, IDataObject ref, String text) {
		if (ref == null) {
			return;
		}
		if (!ref.isVisible()) {
			buffer.append(text);
		} else {
			writeLink(buffer, "ref", "ecolego/" + ref.getId(), text);
		}
	}

	/**
	 * Unlike writeReference, this links regardless of visibility and needs a non-null d.
	 */
	public String getLink(IDataObject d, String name) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<a href=\"").append("ref").append("://").append("ecolego/" + d.getId()).append(
				"\">").append(name).append("</a>");
		return buffer.toString();
	}
	
	/**
	 * Turns newlines into HTML breaks for text placed into the generated markup.
	 */
	public String replaceLineBreaks(String text)
	{
		return text.replace( "\n", "<br>");
	}


	/**
	 * Does nothing in this class; subclasses may override it.
	 */
	public void setDetailed( boolean details)
	{
		
	}
	
}
