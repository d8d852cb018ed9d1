/*
 * Offers a combo box of units from UnitFactory, either all units or one UnitType. It is editable
 * through UnitCellEditor and shows each unit by way of UnitStringValue. Each setter replaces the
 * whole model.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import org.jdesktop.swingx.renderer.DefaultListRenderer;

import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.UnitFactory;
import se.belbezo.facilialib.gui.component.list.UnitCellEditor;
import se.belbezo.facilialib.gui.util.GUIUtil;

/**
 * Combobox for selecting unit. 
 */

public class UnitComboBox extends BelbezoComboBox {
    
    public UnitComboBox() {
        this(null);
    }
    
    public UnitComboBox(IUnit.UnitType unitType) {
        setModel(new DefaultComboBoxModel<IUnit>());
        setEditable(true);
        setEditor(new UnitCellEditor());
        setRenderer(new DefaultListRenderer( new BelbezoLabelProvider(new UnitStringValue())));
        if(unitType == null) {
            // With no type given, the full unit list is used, with an empty entry first.
            setDefaultUnits();
        }else{
            setUnitType(unitType);
        }
    }
    
    public void setDefaultUnits() {
        List<IUnit> units = new ArrayList<>(UnitFactory.getInstance().getUnits());
        // The leading null gives the user a "no unit" choice; the list filtered by type gets no
        // such entry.
        units.add(0, null);
        setUnits(units.toArray(new IUnit[units.size()]));
    }
    
    public void setUnitType(IUnit.UnitType type) {
        List<IUnit> units = new ArrayList<>(UnitFactory.getInstance().getUnits(type));
        setUnits(units.toArray(new IUnit[units.size()]));
    }

    public void setUnits(IUnit... units) {
        setModel(new DefaultComboBoxModel<IUnit>(units));
    }

    public void setUnits(Collection<IUnit> units) {
        setUnits(units.toArray(new IUnit[units.size()]));
    }

    public void setUnit(IUnit unit) {
        setSelectedItem(unit);
    }

    /**
     * Extracts the selected unit or if a string where put into unit returns the
     * parsed unit element.
     */
    public IUnit getUnit() {
        // Because the box is editable, the selected item may be typed text. Text is parsed through
        // UnitFactory.getUnit, and anything else is cast to IUnit, which includes the null entry.
        Object o = getSelectedItem();
        if(o instanceof String) {
            return UnitFactory.getUnit((String)o);
        }else{
            return (IUnit) getSelectedItem();
        }
    }
    
    /**
     * Shows a box with the default units in a panel.
     */
    public static void main(String [] args){
        UnitComboBox box = new UnitComboBox();
        JPanel panel = ComponentFactory.createPanel(new BorderLayout());
        panel.add(box);
        GUIUtil.showPanel(panel);
    }
}
