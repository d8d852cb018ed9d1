/*
 * Renders each list entry, expected to be a FunctionDistributionMetadata, as an HTML label showing
 * its group and then its parameter keys in parentheses. For example, a group with keys a and b
 * shows as group (a,b).
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import se.belbezo.math.common.FunctionDistributionMetadata;

public class DistributionCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
        
        // A null entry gives an empty HTML label. An entry of any other type fails the cast.
        FunctionDistributionMetadata metadata = (FunctionDistributionMetadata) value;
        StringBuilder text = new StringBuilder("<HTML>");
        if (metadata != null) {
            text.append(metadata.getGroup());
            // A group without parameters gets no parentheses.
            if (metadata.getNumberOfParameters() > 0) {
                text.append(" (");
                for (int i=0;i<metadata.getNumberOfParameters();i++) {
                    text.append(metadata.getParameterMetadata(i).getKey());
                    if (i< metadata.getNumberOfParameters() - 1) {
                        text.append(",");
                    }
                }   
                text.append(")");
            }
        }
        text.append("</HTML>");
        
        // The default renderer supplies selection colours and focus handling. Only its text is
        // replaced.
        JLabel c = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        c.setText(text.toString());
        
        return c;
    }
}
