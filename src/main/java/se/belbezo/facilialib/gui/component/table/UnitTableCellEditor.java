package se.belbezo.facilialib.gui.component.table;

import java.util.List;

import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.UnitFactory;
import se.belbezo.facilialib.gui.component.UnitComboBox;

/**
 * A cell editor that accepts a search string and lets
 * the user choose from a list of matching units
 *
 */
public class UnitTableCellEditor extends ComboBoxTableCellEditor<UnitComboBox> {
    private IUnit.UnitType type;

    /**
     * Set the type of units allowed 
     * @param type the unit type
     */
    public void setType(IUnit.UnitType type) {
        // The new type takes effect the next time setValue rebuilds the unit list.
        this.type = type;
    }
    

    /**
     * Create an empty table cell editor
     */
    public UnitTableCellEditor() {
        this(null);
    }

    /**
     * Create an empty table cell editor
     * @param type the type of units allowed
     */
    public UnitTableCellEditor(IUnit.UnitType type) {
        super(new UnitComboBox(), true);
        setType(type);
    }

    @Override
    public void setValue(Object value) {
        List<IUnit> units = UnitFactory.getInstance().getUnits(type);
        if(getComboBox().isEditable()) {
            // An editable combo box gets a leading null entry so the unit can be cleared.
            units.add(0,null);
        }
        getComboBox().setUnits(units);
        super.setValue(value);
    }

    @Override
    public Object getCellEditorValue() {
        Object selected = super.getCellEditorValue();
        // Typed text comes back as a String and is resolved through UnitFactory. A chosen item is
        // returned as is.
        if(selected instanceof String) {
            return UnitFactory.getUnit((String)selected);
        }
        else {
            return selected;
        }
    }

}
