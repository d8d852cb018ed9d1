package se.belbezo.facilialib.domain.common;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import se.belbezo.facilialib.util.HTMLUtil;
import se.belbezo.facilialib.util.StringUtil;

/**
 * Default implementation of {@link ISymbol}.
 */
public class DefaultSymbol implements ISymbol, Serializable {

    private static final long serialVersionUID = 7186374803003889204L;

    /**
     * Keys may map to null, because empty text is stored as null rather than removed.
     */
    Map<ELocation, String> data = new HashMap<ELocation, String>();

    /**
     * Constructor creating an empty symbol.
     */
    public DefaultSymbol() {
    }

    /**
     * Copy constructor.
     *
     * @param symbol Symbol to copy
     */
    public DefaultSymbol(ISymbol symbol) {
        this();
        // Every location is copied, including those holding null.
        for (ELocation l : symbol.getLocations()) {
            data.put(l, symbol.get(l));
        }
    }

    /**
     * Constructor setting only the value/symbol as text.
     *
     * @param letter Text at the center location
     */
    public DefaultSymbol(String letter) {
        this();
        set(ELocation.CENTER, letter);
    }

    @Override
    public String get(ELocation location) {
        return data.get(location);
    }

    /**
     * Sets the text of the symbol at a location.
     *
     * @param location Location to set
     * @param letter   Text to set, empty text is stored as null
     */
    @Override
    public void set(ELocation location, String letter) {
        // The key is kept with a null value, so it still counts in size and getLocations.
        if (StringUtil.isEmpty(letter))
            data.put(location, null);
        else
            data.put(location, letter);
    }

    @Override
    public String toHTML(boolean surroundWithHtmlTag) {
        return toHTML(surroundWithHtmlTag, false);
    }

    /**
     * Output order is lower-left, upper-left, center, lower-right, upper-right. For example,
     * upper-left 115 with center Ag gives "<sup>115</sup>Ag".
     */
    public String toHTML(boolean surroundWithHtmlTag, boolean addFont) {
        StringBuilder buffer = new StringBuilder("");

        if (addFont) {
            buffer.append("<font face=\"Symbol\">");
        }
        if (!StringUtil.isEmpty(data.get(ELocation.LOWER_LEFT))) {
            buffer.append("<sub>").append(HTMLUtil.quoteCharacters(data.get(ELocation.LOWER_LEFT))).append("</sub>");
        }
        if (!StringUtil.isEmpty(data.get(ELocation.UPPER_LEFT))) {
            buffer.append("<sup>").append(HTMLUtil.quoteCharacters(data.get(ELocation.UPPER_LEFT))).append("</sup>");
        }
        if (!StringUtil.isEmpty(data.get(ELocation.CENTER))) {
            buffer.append(HTMLUtil.quoteCharacters(data.get(ELocation.CENTER)));
        }
        if (!StringUtil.isEmpty(data.get(ELocation.LOWER_RIGHT))) {
            buffer.append("<sub>").append(HTMLUtil.quoteCharacters(data.get(ELocation.LOWER_RIGHT))).append("</sub>");
        }
        if (!StringUtil.isEmpty(data.get(ELocation.UPPER_RIGHT))) {
            buffer.append("<sup>").append(HTMLUtil.quoteCharacters(data.get(ELocation.UPPER_RIGHT))).append("</sup>");
        }
        if (addFont) {
            buffer.append("</font>");
        }

        String text = buffer.toString();
        if (surroundWithHtmlTag) {
            // A symbol with only center text is returned without the wrapper. This needs exactly
            // one key, and text unchanged by quoting or font tags.
            if (data.size() == 1) {
                String center = data.get(ELocation.CENTER);
                if (text.equals(center)) {
                    return text;
                }
            }
            // The 30 extra characters leave room for the wrapper tags.
            StringBuilder withHtml = new StringBuilder(buffer.length() + 30);
            withHtml.append("<HTML><NOBR>");
            withHtml.append(text);
            withHtml.append("</NOBR></HTML>");
            return withHtml.toString();
        }
        return text;
    }

    /**
     * Creates an {@link ISymbol} from an {@link IDataObject} name.
     *
     * @param d Element for which to create a symbol
     * @return {@link ISymbol} with same name as {@link IDataObject}
     */
    public static ISymbol createSymbol(IDataObject d) {
        if (d == null)
            return null;
        return createSymbol(d.getName());
    }

    /**
     * Creates an {@link ISymbol} from an string name.<br/>
     * The part before the first '_' becomes the center text. Each following
     * part after a single '_' is added to the lower right text and each part
     * after '__' to the upper right text, separated by commas. Names of Greek
     * letters are replaced by the letters themselves.<br/>
     * A name like Am__95_2 will result in a center character Am, upper right
     * character 95 and lower right character 2.
     *
     * @param name Name to create the symbol from
     * @return The created symbol, or null if the name is null or empty
     */
    public static ISymbol createSymbol(String name) {
        // In "Am__95_2" the part before index 2 is the center. The '__' sends "95" to upper right,
        // then '_' sends "2" to lower right.
        if (name == null || StringUtil.isEmpty(name))
            return null;

        int index = name.indexOf('_');
        String center;
        if (index == -1)
            center = name;
        else
            center = name.substring(0, index);
        DefaultSymbol symbol = new DefaultSymbol(toGreek(center));

        if (index != -1) {
            StringBuilder upper = new StringBuilder();
            StringBuilder lower = new StringBuilder();
            StringBuilder current = null;
            int nextIndex;
            while (index < name.length()) {
                // A double underscore routes the next part to the upper text and skips the second
                // underscore.
                if (name.length() > index + 1 && name.charAt(index + 1) == '_') {
                    current = upper;
                    index++;
                } else {
                    current = lower;
                }
                nextIndex = name.indexOf('_', index + 1);
                if (nextIndex == -1) {
                    nextIndex = name.length();
                }
                // A trailing '_' yields an empty part.
                String next = name.substring(index + 1, nextIndex);
                // Several parts at the same location are joined with commas.
                if (current.length() > 0) {
                    current.append(",");
                }
                current.append(toGreek(next));
                index = nextIndex;
            }
            if (lower.length() != 0)
                symbol.set(ELocation.LOWER_RIGHT, lower.toString());
            if (upper.length() != 0)
                symbol.set(ELocation.UPPER_RIGHT, upper.toString());
        }
        return symbol;
    }

    private static String toGreek(String center) {
        Character c = StringUtil.getGreekLetter(center);
        if (c != null) {
            return c.toString();
        } else {
            return center;
        }

    }

    private static String[] replaceGreekLetters(String[] tokens) {
        String[] replaced = new String[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            Character c = StringUtil.getGreekLetter(tokens[i]);
            if (c != null) {
                replaced[i] = c.toString();
            } else {
                replaced[i] = tokens[i];
            }
        }
        return replaced;
    }

    @Override
    public String toString() {
        return toHTML(false);
    }

    @Override
    public ELocation[] getLocations() {
        if (data == null)
            return new ELocation[] {};
        ELocation[] locations = new ELocation[data.size()];
        // The order follows HashMap iteration, not location order.
        data.keySet().toArray(locations);
        return locations;
    }

    /**
     * Parses a HTML String into a symbol. Leading sup and sub elements set the
     * upper and lower left text, the following text sets the center, and later
     * sup and sub elements set the upper and lower right text.
     *
     * @param html HTML text representation of a symbol
     * @return The parsed symbol, or null if the html String is empty
     */
    public static ISymbol parseHTML(String html) {
        if (StringUtil.isEmpty(html))
            return null;
        // Entities are unquoted before tokenizing, so text that held a quoted '<', '>' or '/' is
        // split as well.
        html = HTMLUtil.unQuoteCharacters(html);
        // "<sup>115</sup>Ag" yields the tokens sup, 115, sup, Ag. Each sup or sub consumes its
        // text and the closing tag name.
        StringTokenizer tokenizer = new StringTokenizer(html, "<>/");
        DefaultSymbol symbol = new DefaultSymbol();

        try {

            String token = null;

            while (tokenizer.hasMoreTokens()) {

                token = tokenizer.nextToken();

                if ("sup".equals(token)) {
                    symbol.set(ELocation.UPPER_LEFT, tokenizer.nextToken());
                    tokenizer.nextToken(); // skip sup
                } else if ("sub".equals(token)) {
                    symbol.set(ELocation.LOWER_LEFT, tokenizer.nextToken());
                    tokenizer.nextToken(); // skip sub
                } else {
                    break;
                }
            }
            // The center is the token that ended the leading loop.
            symbol.set(ELocation.CENTER, token);

            while (tokenizer.hasMoreTokens()) {

                token = tokenizer.nextToken();
                if ("sup".equals(token)) {
                    token = tokenizer.nextToken();
                    symbol.set(ELocation.UPPER_RIGHT, token);
                    tokenizer.nextToken(); // skip sup
                } else if ("sub".equals(token) && tokenizer.hasMoreTokens()) {
                    token = tokenizer.nextToken();
                    symbol.set(ELocation.LOWER_RIGHT, token);
                    if (tokenizer.hasMoreTokens())
                        tokenizer.nextToken(); // skip sub
                }
            }
        } catch (Exception e) {
            // The partly filled symbol is still returned.
            e.printStackTrace();
        }
        return symbol;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + toHTML(false).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DefaultSymbol))
            return false;

        DefaultSymbol other = (DefaultSymbol) obj;
        // Equality compares rendered text without the wrapper, so entries holding null do not
        // affect it.
        return toHTML(false).equals(other.toHTML(false));
    }
}
