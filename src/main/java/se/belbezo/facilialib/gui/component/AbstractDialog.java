/*
 * Wraps a JDialog with a confirm panel, an action map and a view, and records whether the user
 * confirmed or cancelled. The constructor builds it through overridable hooks in a fixed order:
 * first actions, then components including the confirm panel, then the content pane, then sizing
 * and placement. Callers open it with showDialog and read isConfirmed afterwards. Confirm, cancel
 * and the window close button each hide the dialog and end in the release hook.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import se.belbezo.facilialib.gui.util.dialogs.Dialogs;
import se.belbezo.facilialib.gui.workbench.Workbench;

public class AbstractDialog implements IConfirmable, IActionValidator {

    JDialog dialog;

    ActionMap actionMap;

    ConfirmPanel confirmP;

    private boolean confirmed;

    private JComponent view;

    public AbstractDialog() {
        this(true);
    }

    public AbstractDialog(boolean modal) {
        this(Workbench.getFrame(), modal);
    }

    public AbstractDialog(Window frame, boolean modal) {
        this(frame, modal, false);
    }

	/**
	 * The hooks below are called from this constructor, so they run before any field initializers
	 * a subclass declares, and such initializers would overwrite values the hooks set.
	 */
	public AbstractDialog(Window frame, boolean modal, boolean undecorated) {
		// A null or non-Frame owner takes the Dialog branch; casting null succeeds, which gives an
		// ownerless dialog.
		if ( frame instanceof Frame )
		{
			dialog = new JDialog( (Frame)frame, modal );
		}
		else
		{
			dialog = new JDialog( (Dialog)frame, modal );
		}
        
        // Closing through the window decoration is treated as cancel, so the confirmed flag ends
        // false.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        getDialog().setUndecorated(undecorated);

        // Actions come first so components and the view can bind buttons to entries in the action
        // map.
        createActionsImpl();
        createComponentsImpl();

        dialog.setContentPane(createContentPane());

        // A null default size means the dialog is packed to the preferred size of its content
        // pane.
        Dimension size = getDefaultSize();
        if (size == null) {
            dialog.pack();
        } else {
            dialog.setSize(size);
        }
        // Centred on the workbench frame, not on the owner window given to the constructor.
        dialog.setLocationRelativeTo(Workbench.getFrame());
    }

    public void setTitle(String title) {
        dialog.setTitle(title);
    }

    /**
     * Return a speciall defualt size or null if you whan't the dialog packed.
     */
    public Dimension getDefaultSize() {
        return null;
    }

    protected ConfirmPanel getConfirmPanel() {
        return confirmP;
    }

    /**
     * Returns a action map that handles actions.
     * 
     * @return An action map.
     */
    public ActionMap getActionMap() {
        return actionMap;
    }

    /**
     * Return the dialog owned by this class.
     */
    public JDialog getDialog() {
        return dialog;
    }

    public void setCancelEnabled(boolean enabled) {
        confirmP.setCancelEnabled(enabled);
    }

    public void setCancelLabel(String label) {
        confirmP.setCancelLabel(label);
    }

    public void setOkEnabled(boolean enabled) {
        confirmP.setOkEnabled(enabled);
    }

    public void setOkLabel(String label) {
        confirmP.setOkLabel(label);
    }

    protected void createActions() {
    }

    /**
     * Create action part of the dialog.
     */
    private void createActionsImpl() {
        actionMap = new ActionMap();
        createActions();
    }

    protected JToolBar getToolBar() {
        return null;
    }

    /**
     * Returns the view created by this dialog.
     * 
     * @return A view.
     */
    protected JComponent createView() {
        return ComponentFactory.createPanel();
    }

    public JComponent getView() {
        return view;
    }

    protected void createComponents() {
    }

    private void createComponentsImpl() {
        // Built before the subclass hook so that createComponents and createView can already
        // reference it.
        confirmP = createConfirmPanel();

        createComponents();
    }

    protected ConfirmPanel createConfirmPanel() {
        return ComponentFactory.createConfirmPanel(this);
    }

    /**
     * Create graphical component part of the dialog.
     */
    protected JComponent createContentPane() {
        // The toolbar goes north only when getToolBar returns one; the view fills the centre and
        // the confirm panel sits south.
        JPanel mainP = ComponentFactory.createPanel(new BorderLayout());
        JToolBar toolBar = getToolBar();
        if (toolBar != null)
            mainP.add(toolBar, BorderLayout.NORTH);
        view = createView();
        mainP.add(view);
        mainP.add(confirmP, BorderLayout.SOUTH);
        return mainP;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isCancelled() {
        return !confirmed;
    }

    /**
     * The flag is reset before showing. For a modal dialog setVisible blocks until the dialog is
     * hidden, so isConfirmed read after this returns gives the outcome.
     */
    public void showDialog() {
        confirmed = false;
        dialog.setVisible(true);
    }

    @Override
    public void confirm() {
        // Set before hiding so that a modal caller, released by setVisible(false), already sees
        // the result.
        confirmed = true;
        dialog.setVisible(false);
        release();
    }

    @Override
    public void cancel() {
        confirmed = false;
        dialog.setVisible(false);
        release();
    }

    protected void release() {
    }

    @Override
    public void validateActions() {
    }

    protected void exception(Exception e) {
        exception(e.getMessage(), e);
    }

    protected void exception(String message, Exception e) {
        Dialogs.exception(getDialog(), message, e);
    }
}
