package se.belbezo.facilialib.io.writers;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

import se.belbezo.facilialib.util.HTMLUtil;

/**
 * Writes XML to a writer, keeping track of the indentation of nested tags.
 */
public class BasicXMLPersistence<T> implements IXMLPersistence<T> {

    /*************************************************************************/
    /***                                                                   ***/
    /***          Constants                                                ***/
    /***                                                                   ***/
    /*************************************************************************/    	

    /**
     * A constant with the line separator of the used operating system.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /*************************************************************************/
    /***                                                                   ***/
    /***          Variables                                                ***/
    /***                                                                   ***/
    /*************************************************************************/

    protected Writer buffer;

    /**
     * Indentation text, two spaces per open tag. A child writer shares it, so nested output lines
     * up with the parent's.
     */
    protected StringBuilder indent;

    /**
     * One attribute set is reused by every tag. setAttribute clears it, so a returned reference
     * holds only until the next setAttribute or startAttrTag call.
     */
    protected AttributesImpl attr;

    /**
     * Each instance has its own handlers; they are not taken over from a parent.
     */
    private final Map<String,IXMLPersistence<T>> handlers;

    /*************************************************************************/
    /***                                                                   ***/
    /***          Constructors                                             ***/
    /***                                                                   ***/
    /*************************************************************************/

    public BasicXMLPersistence(BasicXMLPersistence<T> parent) {
        this(null,parent);
    }

    public BasicXMLPersistence(Writer writer) {
        this(writer,null);
    }

    /**
     * A child shares the parent's writer, indentation and attribute set, so its tags change the
     * parent's nesting level, and the writer argument is ignored. Without a parent, writer must be
     * non-null.
     */
    public BasicXMLPersistence(Writer writer, BasicXMLPersistence<T> parent) {
        if (parent!=null) {
            buffer = parent.buffer;
            indent = parent.indent;
            attr   = parent.attr;
        } else {
            if (writer==null) {
                throw new IllegalArgumentException("Both writer and parent are null");
            }
            buffer = writer;
            indent = new StringBuilder();
            attr = new AttributesImpl();
        }
        handlers = new HashMap<String,IXMLPersistence<T>>();
        // Runs inside the constructor, before subclass field initializers, so an override must not
        // rely on subclass fields.
        installDefaultHandlers();
    }

    protected void installDefaultHandlers() {
        // To be overridden for custom handlers
    }

    @Override
	public String toString() {
        // Returns the writer's own toString; for a StringWriter that is the text written so far.
        return buffer.toString();
    }

    public void register(String key, IXMLPersistence<T> persistence) {
        handlers.put(key,persistence);
    }

    public IXMLPersistence<T> getHandler(String key) {
        return handlers.get(key);
    }

    /*************************************************************************/
    /***                                                                   ***/
    /***          XML object creations                                     ***/
    /***                                                                   ***/
    /*************************************************************************/

    public void createHeader() throws IOException {
        // Only declares UTF-8; the writer's real encoding is set by whoever created it.
        buffer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        buffer.write(LINE_SEPARATOR);
    }

    /**
     * Clears all attributes.
     */
    public void clearAttributes() {
        attr.clear();
    }

    /**
     * Sets the value of an attribute after clearing all attributes.
     *
     * @param name  Name of the attribute
     * @param value Value of the attribute.
     * @return The AttributesImpl object
     */
    public AttributesImpl setAttribute(String name, String value) {
        clearAttributes();
        // Values are quoted here because startTag and the full-tag methods write attribute values
        // unchanged.
        attr.addAttribute(null,null,name,null,HTMLUtil.quoteCharacters(value));
        return attr;
    }

    public AttributesImpl appendAttribute(String name, String value) {
        attr.addAttribute(null,null,name,null,HTMLUtil.quoteCharacters(value));
        return attr;
    }

    /**
     * Arguments are name/value pairs: ("item","id","7") writes <item id="7">. An odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    public void startAttrTag(String tag, String... attributes) {
        if (attributes.length>0) {
            clearAttributes();
            for(int i=0; i<attributes.length; i+=2) {
                appendAttribute(attributes[i],attributes[i+1]);
            }
            startTag(tag,attr);
        } else {
            clearAttributes();
            startTag(tag);
        }
    }

    /**
     * Adds a start xml tag to the buffer on the format: &lt;tag attr1="value1" ...&gt;
     *
     * @param tag   The name of the tag
     * @param attr  The tag's attributes
     */
    public void startTag(String tag, Attributes attr) {
        // Attribute values are written as stored, without quoting; quoting happens in setAttribute
        // and appendAttribute.
        try {
            buffer.write(indent.toString());
            buffer.write("<");
            buffer.write(tag);
            if (attr!=null) {
                for(int i=0; i<attr.getLength(); i++) {
                    String aName = attr.getQName(i);
                    buffer.write(" ");
                    buffer.write(aName);
                    buffer.write("=\"");
                    buffer.write(attr.getValue(i));
                    buffer.write("\"");
                }
            }
            buffer.write(">");
            buffer.write(LINE_SEPARATOR);
            // Indentation grows after the line is written, so the start tag itself stays at the
            // outer level.
            indent.append("  ");
        } catch(Exception e) {
            // IOException is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds a start xml tag to the buffer on the format &lt;tag&gt;
     *
     * @param tag   The name of the tag
     */
    public void startTag(String tag) {
        startTag(tag,null);
    }

    /**
     * Adds a stop xml tag to the buffer on the format &lt;/tag&gt;
     *
     * @param tag The name of the tag
     */
    public void endTag(String tag) {
        try {
            // Indentation shrinks before writing, so the end tag lines up with its start tag. Each
            // call must match an earlier startTag; with empty indentation the delete throws, and
            // that is rethrown as a RuntimeException.
            indent.delete(indent.length()-2,indent.length()); // Delete the last "  "
            buffer.write(indent.toString());
            buffer.write("</");
            buffer.write(tag);
            buffer.write(">");
            buffer.write(LINE_SEPARATOR);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the string wrapped inside an CDATA into the buffer on the format &lt;![CDATA[str]]&gt;
     *
     * @param value the string to be written
     */
    public void CDATA(String value) {
        try {
            buffer.write("<![CDATA[");
            // The value is written as is, with no quoting.
            buffer.write(value);
            buffer.write("]]>");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes a full CDATA tag to the buffer on the format &lt;tag [attributes]&gt;&lt;![CDATA[value]]&gt;&lt;/tag&gt; or &lt;tag [attributes]/&gt; if value is null
     *
     * @param tag   The name of the tag
     * @param attr  The tag's attributes
     * @param value The CDATA tag's value.  If this value is null a quick close will be performed.
     */
    public void fullCDATATag(String tag, Attributes attr, String value) {
        // Don't write this property if it has a null value and no attributes
        if (value == null && (attr == null || attr.getLength() == 0)) {
            return;
        }
        try {
            buffer.write(indent.toString());
            buffer.write("<");
            buffer.write(tag);
            if (attr != null) {
                for (int i = 0; i < attr.getLength(); i++) {
                    String aName = attr.getQName(i);
                    buffer.write(" ");
                    buffer.write(aName);
                    buffer.write("=\"");
                    buffer.write(attr.getValue(i));
                    buffer.write("\"");
                }
            }
            if (value != null) {
                buffer.write(">");
                CDATA(value);
                buffer.write("</");
                buffer.write(tag);
                buffer.write(">");
            } else {
                buffer.write("/>");
            }
            buffer.write(LINE_SEPARATOR);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void fullCDATATag(String tag, String value) {
        fullCDATATag(tag,null,value);
    }

    /**
     * Writes a full tag to the buffer on the format &lt;tag [attributes]&gt;value&lt;/tag&gt; or &lt;tag [attributes]/&gt; if value is null
     *
     * @param tag   The name of the tag
     * @param attr  The tag's attributes
     * @param value The tag's value.  If this value is null a quick close will be performed.
     */
    public void fullTag(String tag, Attributes attr, String value) {
        // Don't write this property if it has a null value and no attributes
        if (value == null && (attr == null || attr.getLength() == 0)) {
            return;
        }
        try {
            buffer.write(indent.toString());
            buffer.write("<");
            buffer.write(tag);
            if (attr != null) {
                for (int i = 0; i < attr.getLength(); i++) {
                    String aName = attr.getQName(i);
                    buffer.write(" ");
                    buffer.write(aName);
                    buffer.write("=\"");
                    buffer.write(attr.getValue(i));
                    buffer.write("\"");
                }
            }
            if (value != null) {
                buffer.write(">");
                // Text content is quoted, unlike the CDATA content in fullCDATATag.
                buffer.write(HTMLUtil.quoteCharacters(value));
                buffer.write("</");
                buffer.write(tag);
                buffer.write(">");
            } else {
                // A null value with attributes gives a self-closing element such as <index
                // name="a"/>.
                buffer.write("/>");
            }
            buffer.write(LINE_SEPARATOR);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void fullTag(String tag, Attributes attr) {
        fullTag(tag,attr,null);
    }

    /**
     * @param tag   The name of the tag
     * @param value The tag's value.
     */
    public void fullTag(String tag, String value) {
        fullTag(tag,null,value);
    }

    public void fullTag(String tag, double value) {
        // Primitives are never null, so these overloads always write a tag; Double.toString gives
        // e.g. "0.1" or "1.0E10".
        fullTag(tag,Double.toString(value));
    }

    public void fullTag(String tag, int value) {
        fullTag(tag,Integer.toString(value));
    }

    public void fullTag(String tag, long value) {
        fullTag(tag,Long.toString(value));
    }

    public void fullTag(String tag, boolean value) {
        fullTag(tag,Boolean.toString(value));
    }

    public void fullTag(String tag, Enum<?> value) {
        if (value!=null) { // The property should not be written if it's null
            fullTag(tag,value.name());
        }
    }

    public void fullTag(String tag, Date value) {
        // Stored as epoch milliseconds through the long overload, e.g. new Date(1000) becomes
        // 1000.
        if (value!=null) fullTag(tag,value.getTime());
    }

    public void fullTag(String tag, Object value) {
        if (value!=null) { // The property should not be written if it's null
            // Numbers are written as quoted text; any other value goes into CDATA, where its text
            // is not quoted.
            if (value instanceof Number) {
                fullTag(tag,value.toString());
            } else {
                fullCDATATag(tag,value.toString());
            }
        }
    }

    /*************************************************************************/
    /***                                                                   ***/
    /***          Utilities                                                ***/
    /***                                                                   ***/
    /*************************************************************************/

    public Attributes getAttributes() {
        // Returns the shared attribute set, not a copy.
        return attr;
    }

    @Override
    public void store(T model) {
        // To be overridden
    }

}
