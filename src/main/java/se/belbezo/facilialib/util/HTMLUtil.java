/*
 * Converts text to and from an HTML-safe form and cleans HTML fragments. quoteCharacters turns
 * every character except ASCII letters and digits into a decimal numeric reference, and
 * unQuoteCharacters reverses that and also decodes a few named entities and the br tag. trim
 * reduces a fragment to a small set of formatting tags with collapsed spaces, using isEmpty to
 * decide whether any visible text is left. The rest are name helpers and a wrapper that puts text
 * inside html tags.
 */
package se.belbezo.facilialib.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HTMLUtil {
    /**
     * Maps each upper and lower case Greek letter to a named entity; it is filled once by the
     * static block.
     */
    static Map<Character, String> greekEntities = new HashMap<Character, String>();
    
    static {
        greekEntities.put('Α', "&Alpha;");
        greekEntities.put('Β', "&Beta;");
        greekEntities.put('Γ', "&Gamma;");
        greekEntities.put('Δ', "&Delta;");
        greekEntities.put('Ε', "&Epsilon;");
        greekEntities.put('Ζ', "&Zeta;");
        greekEntities.put('Η', "&Eta;");
        greekEntities.put('Θ', "&Theta;");
        greekEntities.put('Ι', "&Iota;");
        greekEntities.put('Κ', "&Kappa;");
        greekEntities.put('Λ', "&Lamda;");
        greekEntities.put('Μ', "&Mu;");
        greekEntities.put('Ν', "&Nu;");
        greekEntities.put('Ο', "&Omicron;");
        greekEntities.put('Π', "&Pi;");
        greekEntities.put('Ρ', "&Rho;");
        greekEntities.put('Σ', "&Sigma;");
        greekEntities.put('Τ', "&Tau;");
        greekEntities.put('Υ', "&Upsilon;");
        greekEntities.put('Φ', "&Phi;");
        greekEntities.put('Χ', "&Chi;");
        greekEntities.put('Ψ', "&Psi;");
        greekEntities.put('Ω', "&Omega;");
        greekEntities.put('α', "&alpha;");
        greekEntities.put('β', "&beta;");
        greekEntities.put('γ', "&gamma;");
        greekEntities.put('δ', "&delta;");
        greekEntities.put('ε', "&epsilon;");
        greekEntities.put('ζ', "&zeta;");
        greekEntities.put('η', "&eta;");
        greekEntities.put('θ', "&theta;");
        greekEntities.put('ι', "&iota;");
        greekEntities.put('κ', "&kappa;");
        greekEntities.put('λ', "&lamda;");
        greekEntities.put('μ', "&mu;");
        greekEntities.put('ν', "&nu;");
        greekEntities.put('ο', "&omicron;");
        greekEntities.put('π', "&pi;");
        greekEntities.put('ρ', "&rho;");
        greekEntities.put('σ', "&sigma;");
        greekEntities.put('τ', "&tau;");
        greekEntities.put('υ', "&upsilon;");
        greekEntities.put('φ', "&phi;");
        greekEntities.put('χ', "&chi;");
        greekEntities.put('ψ', "&psi;");
        greekEntities.put('ω', "&omega;");
    }

    /**
     * Turns a string into escaped ASCII characters so it can be put inside an
     * HTML block.
     * 
     * @param s
     * @return
     */
    public static String quoteCharacters(String s) {
        if (s == null)
            return null;
        // Stays null until a character needs replacing, so a string with nothing to escape is
        // returned as the same instance.
        StringBuilder result = null;
        int max = s.length();
        int delta = 0;
        for (int i = 0; i < max; i++) {
            char c = s.charAt(i);
            String replacement = null;
            // Every character that is not an ASCII letter or digit, spaces included, becomes a
            // decimal numeric reference, so 'Λ' becomes "&#923;".
            if (!Character.isLetterOrDigit(c) || c > 127) {
                replacement = "&#" + (int) c + ";";
            }
            if (replacement != null) {
                if (result == null) {
                    result = new StringBuilder(s);
                }
                // delta is how far the builder has grown beyond the source. In "a b", the space
                // becomes "&#32;", five characters, so delta becomes 4.
                result.replace(i + delta, i + delta + 1, replacement);
                delta += replacement.length() - 1;
            }
        }
        if (result == null) {
            return s;
        }
        return result.toString();
    }

    public static String unQuoteCharacters(String s) {
        if (s != null && s.contains("&")) {
            StringBuilder result = new StringBuilder(s);
            // Numeric references are decoded first, left to right, and decoded text is not
            // scanned again. A reference is decoded only when the text between "&#" and ";"
            // parses as a decimal int, and the cast to char keeps only its low 16 bits.
            int from = 0;
            while (result.indexOf("&#", from) != -1) {
                int start = result.indexOf("&#", from);
                int end = result.indexOf(";", start);
                // Moving past this "&#" first means one that cannot be parsed is skipped rather
                // than found again on every pass.
                from = start + 2;
                // A "&#" with no later ";" ends decoding, since no further reference can close.
                if (end == -1) {
                    break;
                }
                String code = result.substring(start + 2, end);
                try {
                    result.replace(start, end + 1, (char) Integer.parseInt(code) + "");
                    from = start + 1;
                } catch (NumberFormatException e) {
                    // not a decimal reference, left as written
                }
            }
            s = result.toString();

            // Named entities are replaced with regular expressions whose patterns contain no
            // special characters; a "<br>" tag turns into a newline.
            s = s.replaceAll("&lt;", "<");
            s = s.replaceAll("&#13;", "\r");
            s = s.replaceAll("&gt;", ">");
            s = s.replaceAll("&quot;", "\"");
            s = s.replaceAll("<br>", "\n");
            s = s.replaceAll("&apos;", "'");
            // Last, so that an escaped entity such as "&amp;lt;" stays "&lt;"
            s = s.replaceAll("&amp;", "&");
        }
        return s;
    }

    /**
     * Makes a file name friently for path and urls
     * 
     * @param fileName
     * @return
     */
    public static String makeFirendlyFileName(String fileName) {
        // Spaces and commas become underscores and square brackets become parentheses, so "a [1],
        // b" gives "a_(1)__b".
        return fileName.replace(' ', '_').replace(',', '_').replace('[', '(').replace(']', ')');
    }

    public static String makeFriendlyPathName(String path) {
        return path.replace(" ", "%20");
    }

    /**
     * Prints a sample string escaped and then restored, as a round-trip check of the two
     * conversions.
     */
    public static void main(String[] args) {
        String symbol = "Hej parej Λ potatis&gris";
        String html = quoteCharacters(symbol);
        System.out.println(html);
        System.out.println(unQuoteCharacters(html));
    }

    /**
     * Treats markup and control characters as invisible. Text from '<' to the next '>' is skipped,
     * an unclosed tag runs to the end, and only a character at or above 32 outside a tag counts as
     * content. So "<b>\n</b>" is empty but "<b> </b>" is not, since a space is 32; null is empty.
     */
    public static boolean isEmpty(CharSequence documentBody) {
        if (documentBody != null) {
            int n = documentBody.length();
            for (int i = 0; i < n; i++) {
                char c = documentBody.charAt(i);
                if (c == '<') {
                    while (++i < n && documentBody.charAt(i) != '>') {/* skip */
                    }
                } else if (c >= 32) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Tag names kept by trim, compared in lower case; all other tags are dropped together with
     * their attributes.
     */
    private static final Set<String> allowedTags = new HashSet<String>(
            Arrays.asList("a", "h1", "h2", "h3", "h4", "i", "b", "u", "sub", "sup", "li", "ul", "ol", "br"));

    /**
     * Trims the text, drops CR and LF, collapses runs of spaces and removes tags not in
     * allowedTags, keeping the allowed ones. For "<p>Hi  <br>" the result is "Hi <br>". Returns
     * null for null input or when nothing visible remains.
     */
    public static String trim(String documentBody) {
        StringBuffer buffer = null;
        if (documentBody != null) {
            documentBody = documentBody.trim();
            buffer = new StringBuffer(documentBody.length());

            int cursor = 0;

            // Holds the previous source character even when that character was dropped, so a space
            // after a dropped newline is still added.
            char before = 0;
            boolean add = true;
            while (cursor < documentBody.length()) {
                char c = documentBody.charAt(cursor);

                add = true;

                if (c == ' ' && before == ' ') {
                    add = false;
                } else if (c == '\n' || c == '\r') {
                    add = false;
                } else if (c == '<') {
                    // The tag name ends at the first space or '>' after the '<', whichever comes
                    // first, or at the end of the text if neither follows.
                    int i1 = documentBody.indexOf(' ', cursor);
                    int i2 = documentBody.indexOf('>', cursor);
                    int index;
                    if (i1 == -1) {
                        index = i2;
                    } else if (i2 == -1) {
                        index = i1;
                    } else {
                        index = Math.min(i1, i2);
                    }
                    if (index == -1) {
                        index = documentBody.length();
                    }

                    String tagName = "";
                    if (documentBody.length() > cursor + 1 && documentBody.charAt(cursor + 1) == '/') {
                        tagName = documentBody.substring(cursor + 2, index).toLowerCase();
                    } else {
                        tagName = documentBody.substring(cursor + 1, index).toLowerCase();
                    }
                    if (!allowedTags.contains(tagName)) {
                        cursor = documentBody.indexOf('>', cursor);
                        // an unclosed tag runs to the end of the text
                        if (cursor == -1) {
                            cursor = documentBody.length();
                        }
                        add = false;
                    } else {
                        // For an allowed tag only the '<' is taken here; the loop then copies its
                        // name, attributes and '>' one character at a time.
                        add = true;
                    }
                } else {
                    add = true;
                }

                if (add) {
                    buffer.append(c);
                }
                cursor++;
                before = c;
            }

        }

        // A result with only tags and no visible text becomes null rather than empty markup.
        return isEmpty(buffer) ? null : buffer.toString();
    }

    public static String surround(String description) {
        // Null gives an empty string, not "<html></html>".
        return description != null ? new StringBuilder("<html>").append(description).append("</html>").toString() : "";
    }
}
