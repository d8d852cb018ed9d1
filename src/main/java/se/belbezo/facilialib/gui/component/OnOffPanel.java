/*
 * A panel with an on and an off radio button that, while the on button is selected, enables an
 * optional target component and disables it otherwise. The constructors chain down to the
 * four-argument one, which registers two actions, builds the buttons, attaches a listener that
 * copies the on button's state to the target, and links the buttons according to the selection
 * mode. Item listeners added to the panel are attached to the on button, so ItemSelectable clients
 * and isSelected both follow the on button.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Utility panel for turning on/off a component. This panel is useful, in for
 * instance property based configuration dialogs. An example of its use is as
 * follows:
 * 
 * <pre>
 *       TextField tf = new TextField();
 *      OnOffPanel onOff = new OnOffPanel(tf);
 *      add(onOff, BorderLayout.EAST);
 * </pre>
 * 
 * Now the text field, with the value off, will be dynamically enabled when the
 * user presses the on-button and visa-versa.
 * 
 * 
 */
public class OnOffPanel extends JPanel implements ItemSelectable {

    /**
     * Selection modes for the four-argument constructor: NONE leaves the buttons independent,
     * BUTTON_GROUP puts them in a ButtonGroup, and SINGLE deselects the other button through a
     * listener when one becomes selected.
     */
    public final static int SELECTION_NONE = 0;
    public final static int SELECTION_BUTTON_GROUP = 1;
    public final static int SELECTION_SINGLE = 2;

    private final JRadioButton onButton;
    private final JRadioButton offButton;
    /**
     * May be null; every use checks for null, so a panel without a target only shows the buttons.
     */
    private final Component toTurnOn;

    public OnOffPanel() {
        this(null);
    }

    /**
     * Creates an on/off panel that enables the given component while the
     * on-button is selected.
     * 
     * @param toTurnOn
     *                the component to turn on (depending on the selected
     *                button)
     */
    public OnOffPanel(Component toTurnOn) {
        this(toTurnOn, Labels.ON, Labels.OFF);
    }

    public OnOffPanel(Component toTurnOn, String onLabelResource,
            String offLabelResource) {
        this(toTurnOn, onLabelResource, offLabelResource,
                SELECTION_BUTTON_GROUP);
    }

    public OnOffPanel(Component toTurnOn, String onLabelResource,
            String offLabelResource, int selection) {
        super(new FlowLayout(FlowLayout.LEFT, 3, 0));

        this.toTurnOn = toTurnOn;

        ActionMap am = getActionMap();
        am.put("on", new OnAction(onLabelResource));
        am.put("off", new OffAction(offLabelResource));

        onButton = ComponentFactory.createRadioButton(onLabelResource);
        offButton = ComponentFactory.createRadioButton(offLabelResource);

        // Runs on both selection and deselection of the on button, so the target follows its state
        // in either direction; selecting the off button reaches the target only when that also
        // deselects the on button.
        ItemListener l = evt -> {
            if (toTurnOn != null) {
                toTurnOn.setEnabled(onButton.isSelected());
            }
        };
        onButton.addItemListener(l);

        onButton.setBorder(BorderFactory.createEmptyBorder());
        offButton.setBorder(BorderFactory.createEmptyBorder());

        if (selection == SELECTION_BUTTON_GROUP) {
            ButtonGroup group = new ButtonGroup();
            group.add(onButton);
            group.add(offButton);
        } else if (selection == SELECTION_SINGLE) {
            // Only a SELECTED change acts, so deselecting one button leaves the other as it is.
            ItemListener handler = new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        if (e.getSource() == onButton) {
                            offButton.setSelected(false);
                        } else if (e.getSource() == offButton) {
                            onButton.setSelected(false);
                        }
                    }
                }
            };
            onButton.addItemListener(handler);
            offButton.addItemListener(handler);
        }

        add(onButton);
        add(offButton);
    }

    /**
     * Puts the tooltip on both buttons and skips the superclass, so the panel itself keeps none.
     */
    @Override
    public void setToolTipText(String t) {
        onButton.setToolTipText(t);
        offButton.setToolTipText(t);
    }

    public boolean isOn() {
        return onButton.isSelected();
    }

    public boolean isSelected() {
        return isOn();
    }

    public boolean isOff() {
        return offButton.isSelected();
    }

    /**
     * Both buttons are set explicitly so they end up opposite in every selection mode; with on
     * true, the on button's listener also enables the target.
     */
    public void setSelected(boolean on) {
        onButton.setSelected(on);
        offButton.setSelected(!on);
    }

    /**
     * Only the buttons change; the panel's own enabled flag and the target component are left
     * untouched.
     */
    @Override
    public void setEnabled(boolean enabled) {
        onButton.setEnabled(enabled);
        offButton.setEnabled(enabled);
    }

    /**
     * Stored in the panel's ActionMap under "on"; it enables the target directly without changing
     * which button is selected.
     */
    private class OnAction extends AbstractAction {

        public OnAction(String name) {
            super(name);
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            if (toTurnOn != null) {
                toTurnOn.setEnabled(true);
            }
        }
    }

    private class OffAction extends AbstractAction {

        public OffAction(String name) {
            super(name);
        }

        @Override
        public void actionPerformed(ActionEvent ae) {
            if (toTurnOn != null) {
                toTurnOn.setEnabled(false);
            }
        }
    }

    /**
     * Returns the panel itself as the single selected object while on, and null while off.
     */
    @Override
    public Object[] getSelectedObjects() {
        return isSelected() ? new Object[]{this} : null;
    }

    /**
     * Delegates to the on button, as addItemListener does, so events received have the on button
     * as source, not this panel.
     */
    @Override
    public void removeItemListener(ItemListener l) {
        onButton.removeItemListener(l);
    }

    @Override
    public void addItemListener(ItemListener listener) {
        onButton.addItemListener(listener);
    }
}
