/*
 * Tree cell renderer that swaps the default icons for three images loaded through Resources: one
 * for collapsed nodes, one for expanded nodes and one for leaves such as nuclide entries.
 */
package se.belbezo.facilialib.gui.component.decaychart;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

import se.belbezo.facilialib.resources.Resources;

public class NuclideChainNodeRenderer extends DefaultTreeCellRenderer {

    public NuclideChainNodeRenderer() {
        setClosedIcon(new ImageIcon(Resources.getImage("se/belbezo/facilialib/resources/images/db/ElementOpen12.gif")));
        setOpenIcon(new ImageIcon(Resources.getImage("se/belbezo/facilialib/resources/images/db/ElementClosed12.gif")));
        setLeafIcon(new ImageIcon(Resources.getImage("se/belbezo/facilialib/resources/images/db/Isotope12.png")));
    }
}
