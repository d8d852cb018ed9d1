/*
 * Gives tooltip text for the table cell at the given row and column.
 */
package se.belbezo.facilialib.gui.component;

public interface ITableTooltipGenerator {
    String getTooltipText(int row, int col);

}
