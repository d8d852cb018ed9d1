/*
 * Column-control button for a JXTable that returns the column visibility actions after passing
 * them through GUIUtil.sort, so the popup lists them in that order instead of the order the
 * superclass gives.
 */
package se.belbezo.facilialib.gui.component.table;

import java.util.List;

import javax.swing.Icon;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.ColumnControlButton;

import se.belbezo.facilialib.gui.util.GUIUtil;

public class BelbezoColumnControlButton extends ColumnControlButton{

    public BelbezoColumnControlButton(JXTable table, Icon icon) {
        super(table, icon);
    }

    public BelbezoColumnControlButton(JXTable table) {
        super(table);
    }

    @Override
    public List<ColumnVisibilityAction> getColumnVisibilityActions() {
        List<ColumnVisibilityAction> actions = super.getColumnVisibilityActions();
        // The raw cast lets the typed action list go to GUIUtil.sort, which works on the same list
        // that is then returned.
        GUIUtil.sort((List) actions);
        return actions;
    }
}
