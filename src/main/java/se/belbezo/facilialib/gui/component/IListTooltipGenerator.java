/*
 * Gives tooltip text for the list entry at the given index.
 */
package se.belbezo.facilialib.gui.component;

public interface IListTooltipGenerator {
    String getTooltipText(int index);

}
