/*
 * Base for editing tools that are panels: the subclass builds the visible panel once and may
 * supply actions, and any ActionEvent routed to this listener is forwarded to the registered
 * IValueReceiver.
 */
package se.belbezo.facilialib.gui.workbench;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPanel;

public abstract class AbstractEditingTool extends JPanel implements
    IEditingTool, ActionListener
{
    private IValueReceiver receiver;
    private JPanel view;
    private Action[] actions;

    public AbstractEditingTool()
    {
        // buildPanel runs inside this superclass constructor, before any subclass field
        // initialisers, so an override cannot rely on its own fields being set yet.
        view = buildPanel();
    }

    public Action[] getActions()
    {
        // Created on the first call and cached, so createActions runs at most once per tool.
        if (actions == null) actions = createActions();
        return actions;
    }

    protected Action[] createActions()
    {
        return new Action[0];
    }

    public JPanel getView()
    {
        return view;
    }

    protected abstract JPanel buildPanel();

    public IValueReceiver getReceiver()
    {
        return receiver;
    }

    public void setReceiver(IValueReceiver receiver)
    {
        this.receiver = receiver;
    }

    public void actionPerformed(ActionEvent ae)
    {
        // With no receiver set the event is dropped.
        if (receiver != null)
        {
            receiver.valueReceived(ae.getSource(), ae.getActionCommand());
        }
    }

    public void showTool(Class<?> columnClass)
    {}

    public void setCurrentWord(String word)
    {}

    public List<String> getAutoCompleteOptions()
    {
        return Collections.emptyList();
    }

}
