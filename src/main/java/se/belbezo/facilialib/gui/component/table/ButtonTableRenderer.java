/*
 * Renders a table cell as a small, borderless, transparent button bound to an Action, found either
 * directly or by key in ActionRepository. A single button is built by the component provider and
 * reused for every cell; format only switches its enabled state to follow whether the cell is
 * editable.
 */
package se.belbezo.facilialib.gui.component.table;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.ComponentProvider;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.workbench.ActionRepository;

public class ButtonTableRenderer extends DefaultTableRenderer {

    public ButtonTableRenderer(String key) {
        this(ActionRepository.get(key));
    }

    public ButtonTableRenderer(final Action action) {
        super(new ComponentProvider<JComponent>() {

            @Override
            protected void format(CellContext context) {
                AbstractButton button = (AbstractButton) rendererComponent;
                // Non-editable cells show the button disabled, editable ones enabled, so each
                // cell's editability is visible.
                button.getModel().setEnabled(context.isEditable());
            }

            @Override
            protected void configureState(CellContext context) {
            }

            @Override
            protected JComponent createRendererComponent() {
                AbstractButton button = ComponentFactory.createButton(action);
                // These flags remove fill, border and focus ring so only the action's icon shows
                // over the cell background.
                button.setContentAreaFilled(false);
                button.setBorderPainted(false);
                button.setFocusPainted(false);
                button.setOpaque(false);
                // Fixed at 16 by 16 so the button takes up icon size and does not stretch to the
                // cell.
                button.setSize(new Dimension(16,16));
                button.setPreferredSize(new Dimension(16,16));
                return button;
            }
        });
    }

}
