/*
 * Tints every even view row (0, 2, 4 and so on) with a pale blue background and leaves the
 * foreground as it is, since the foreground passed to ColorHighlighter is null.
 */
package se.belbezo.facilialib.gui.component.table;

import java.awt.Color;
import java.awt.Component;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public class AlternateHighlighter extends ColorHighlighter {

    public AlternateHighlighter() {
        super(new AlternatePredicate(),new Color(236,236,255),null);
    }

    private static class AlternatePredicate implements HighlightPredicate {
        @Override
        public boolean isHighlighted(Component component, ComponentAdapter adapter) {
            // The adapter's row is the view row, so the stripes follow the sorted and filtered
            // order; row 0 is tinted.
            return adapter.row % 2 == 0;
        }
    }

}
