/*
 * Shows the HTML description from the current distribution's metadata in a read-only scrolling
 * pane, and empties the pane when there is no distribution.
 */
package se.belbezo.facilialib.gui.component.pdfeditor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.math.stat.samp.IDistribution;

public class DistributionInformationView extends AbstractDistributionView {
    JEditorPane pane;

    public DistributionInformationView(DistributionModel model) {
        super(model);
    }

    @Override
    protected JPanel createView() {
        JPanel panel = ComponentFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        pane = createInfoPane();
        JScrollPane scrollPane = ComponentFactory.createScrollPane(pane);
        panel.add(scrollPane);
        panel.setPreferredSize(new Dimension(500, 100));

        return panel;
    }

    /**
     * Static so other code can build the same pane. HONOR_DISPLAY_PROPERTIES makes the HTML use
     * the component's font and colours rather than the HTML defaults.
     */
    public static JEditorPane createInfoPane() {
        JEditorPane theEditorPane = ComponentFactory.createEditorPane();
        theEditorPane.setContentType("text/html");
        theEditorPane.setEditable(false);
        theEditorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);

        return theEditorPane;
    }

    @Override
    protected void setDistribution(IDistribution distribution) {
        if(distribution!=null) {
            pane.setText(distribution.getMetadata().getHTML());
            // Moves the caret to the start so a new text is shown from its top rather than at the
            // old scroll position.
            pane.setCaretPosition(0);
        } else {
            pane.setText("");
        }
    }

    public static void main(String[] args) {
        
    }
}
