/*
 * Renders list cells with the default list renderer, passing a null value on as an empty string.
 */
package se.belbezo.facilialib.gui.component.list;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class CategoryCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object obj, int i, boolean bln, boolean bln1) {
        // The swap happens before the superclass call, so the superclass never receives null.
        if (obj == null) {
            obj = "";
        }
        return super.getListCellRendererComponent(list, obj, i, bln, bln1);
    }


}
