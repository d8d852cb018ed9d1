package se.belbezo.facilialib.gui.component.list;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import se.belbezo.facilialib.domain.common.UnitFactory;

/**
 * Combo box editor for units of measure. Text typed into the editor is turned
 * into a unit through UnitFactory.
 */
public class UnitCellEditor extends BasicComboBoxEditor {
    /**
     * Typed text comes back as a String and is turned into a unit; other items are returned
     * unchanged.
     */
    @Override
    public Object getItem() {
        Object item = super.getItem();
        if (item instanceof String) {
            return UnitFactory.getUnit((String) item);
        }
        return item;
    }

    // use a thin empty border instead of the default padding
    @Override
    protected JTextField createEditorComponent() {
        JTextField textField = super.createEditorComponent();
        textField.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        return textField;
    }
}
