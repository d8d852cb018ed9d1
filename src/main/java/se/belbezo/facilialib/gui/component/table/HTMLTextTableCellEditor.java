package se.belbezo.facilialib.gui.component.table;

import se.belbezo.facilialib.util.HTMLUtil;

/**
 * Multi-line cell editor that unquotes HTML characters when a value is set
 * and quotes them again when the value is read back.
 */
public class HTMLTextTableCellEditor extends MultiLineCellEditor {

    /**
     * The model holds quoted text while the user edits unquoted text. Both values must be Strings,
     * otherwise the cast fails.
     */
    public Object getCellEditorValue() {
        return HTMLUtil.quoteCharacters((String) super.getCellEditorValue());
    }

    public void setCellEditorValue(Object value) {
        super.setCellEditorValue(HTMLUtil.unQuoteCharacters((String) value));
    }
}
