/*
 * Button bar with left, center and right flow panels, holding OK and Cancel buttons by default.
 * Those buttons call confirm or cancel on the IConfirmable given at construction. Enter and Escape
 * anywhere in the focused window trigger the same two actions through the input map, whether or
 * not the buttons were added. Every added button gets a preferred width of at least 70 pixels, and
 * the left and right panels are kept equally wide so the center panel stays centered. As a
 * PropertyChangeListener, the panel enables or disables OK from "validity" events.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.gui.workbench.ActionRepository;

/**
 * <pre>
 *    Panel with ok/cancel buttons
 * </pre>
 */
public class ConfirmPanel extends JPanel implements PropertyChangeListener
{
    /**
     * Property name that propertyChange reacts to; the event's new value must be a non-null
     * Boolean.
     */
    public static final String	PROPERTY_VALIDITY	= "validity";

    /**
     * May be null, in which case both actions do nothing.
     */
    private final IConfirmable	confirmable;

    /**
     * These stay null when the constructor is told not to add the matching button.
     */
    private AbstractButton	    okB;
    private AbstractButton	    cancelB;

    private final JPanel		centerButtonPanel;
    private final JPanel		leftButtonPanel;
    private final JPanel		rightButtonPanel;

    public ConfirmPanel(IConfirmable confirmable)
    {
        this(confirmable, true, true);
    }

    public ConfirmPanel(IConfirmable confirmable, boolean addOkButton, boolean addCancelButton)
    {
        this.confirmable = confirmable;

        setLayout(new BorderLayout());

        leftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        centerButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        super.add(leftButtonPanel, BorderLayout.WEST);
        super.add(centerButtonPanel, BorderLayout.CENTER);
        super.add(rightButtonPanel, BorderLayout.EAST);

        ActionMap map = getActionMap();

        // The actions live in the action map even when no buttons are made, so the key bindings
        // and the label and enable setters keep working.
        map.put("ok", new OkAction());
        map.put("cancel", new CancelAction());

        // Make ENTER key trigger the Ok button
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");

        // Make ESC cancel the Dialog
        getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),"cancel");

        if (addOkButton)
        {
            // The OK button is added before Cancel, so it appears first in the center panel.
            okB = ComponentFactory.createButton(map.get("ok"));
            addCenterButton(okB);
        }

        if (addCancelButton)
        {
            cancelB = ComponentFactory.createButton(map.get("cancel"));
            addCenterButton(cancelB);
        }
    }

    /**
     * Requires the Cancel button to exist.
     */
    public void setCancellable(boolean isCancellable)
    {
        cancelB.setVisible(isCancellable);
    }

    @Override
    public Component add(Component c)
    {
        // Any component added with plain add goes into the center panel and triggers the width
        // pass, rather than into this panel's border layout.
        addCenterButton(c);
        return c;
    }

    @Override
    public void setOpaque(boolean opaque)
    {
        super.setOpaque(opaque);
        // centerButtonPanel is still null if this runs before the constructor body has assigned
        // it, such as during superclass construction.
        if (centerButtonPanel != null)
        {
            centerButtonPanel.setOpaque(opaque);
            leftButtonPanel.setOpaque(opaque);
            rightButtonPanel.setOpaque(opaque);
        }
    }

    public void addCenterButton(Component button)
    {
        // Each add reruns the width pass over all three panels, not only the one that changed.
        centerButtonPanel.add(button);
        configureAllButtons();
    }

    public void addLeftButton(Component button)
    {
        leftButtonPanel.add(button);
        configureAllButtons();
    }

    public void addRightButton(Component button)
    {
        rightButtonPanel.add(button);
        configureAllButtons();
    }

    private void configureButton(Component button)
    {
        // Narrower buttons are widened to 70 pixels and wider ones keep their width, so a 52-pixel
        // OK button becomes 70 and a 95-pixel one stays 95.
        int width = Math.max(button.getPreferredSize().width, 70);
        GUIUtil.setPreferredWidth(button, width);
    }

    public void setOkLabel(String label)
    {
        // Changes the action's name, then re-measures, because the label's length may have
        // changed.
        getActionMap().get("ok").putValue(Action.NAME, label);
        configureAllButtons();
    }

    public void configureAllButtons()
    {
        configureButtons(leftButtonPanel);
        configureButtons(rightButtonPanel);
        configureButtons(centerButtonPanel);

        // Preferred sizes are cleared before measuring, so the widths come from the current
        // contents and not from values set in an earlier pass.
        leftButtonPanel.setPreferredSize(null);
        rightButtonPanel.setPreferredSize(null);
        centerButtonPanel.setPreferredSize(null);

        // Both side panels take the larger of the two widths. For example, a left panel of 0 and a
        // right panel of 150 both become 150, which keeps the center panel centered.
        int width = Math.max(leftButtonPanel.getPreferredSize().width, rightButtonPanel.getPreferredSize().width);
        GUIUtil.setPreferredWidth(leftButtonPanel, width);
        GUIUtil.setPreferredWidth(rightButtonPanel, width);
    }

    private void configureButtons(JComponent buttonPanel)
    {
        for (int i = 0; i < buttonPanel.getComponentCount(); ++i)
        {
            Component c = buttonPanel.getComponent(i);
            if (c instanceof AbstractButton)
            {
                // Clearing the preferred size first lets the button be measured from its current
                // label, so a shorter label can shrink it back.
                c.setPreferredSize(null);
                configureButton(c);
            }
        }

        buttonPanel.revalidate();
        buttonPanel.repaint();
    }

    public void setCancelLabel(String label)
    {
        getActionMap().get("cancel").putValue(Action.NAME, label);
        configureAllButtons();
    }

    public void setOkEnabled(boolean enabled)
    {
        getActionMap().get("ok").setEnabled(enabled);
    }

    public void setCancelEnabled(boolean enabled)
    {
        getActionMap().get("cancel").setEnabled(enabled);
    }

    public void setValid(boolean valid)
    {
        // Validity affects only OK; Cancel keeps its state.
        setOkEnabled(valid);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        if (event.getPropertyName().equals(PROPERTY_VALIDITY))
        {
            Boolean valid = (Boolean)event.getNewValue();
            setValid(valid);
        }
    }

    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            ActionRepository.decorate(this, "OkAction");
        }

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // With a null confirmable, pressing OK or Enter does nothing.
            if (confirmable != null)
            {
                confirmable.confirm();
            }
        }
    }

    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            ActionRepository.decorate(this, "CancelAction");
        }

        @Override
        public void actionPerformed(ActionEvent ae)
        {
            if (confirmable != null)
                confirmable.cancel();
        }
    }
    
    public void setDefaultFocus() 
    {
    	// Focuses OK if it exists, otherwise Cancel, so at least one of the two must exist.
    	if( okB != null )
    		okB.requestFocus();
    	else
    		cancelB.requestFocus();
    }
    
    public AbstractButton getOkButton()
    {
    	// Returns null when the panel was built without this button.
    	return okB;
    }
    
    public AbstractButton getCancelButton()
    {
    	return cancelB;
    }
}
