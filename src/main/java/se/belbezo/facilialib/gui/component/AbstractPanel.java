/*
 * Builds a Swing view around an optional model object through overridable hooks, like the dialog
 * base but without confirm handling. The constructor stores the model, runs initializer, fills a
 * fresh action map, creates components, assembles the content pane and finally calls
 * validateActions once. That order lets the first action state depend on everything built before
 * it. The window holding the view is found later by walking up from the view.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import se.belbezo.facilialib.gui.util.dialogs.Dialogs;

public class AbstractPanel implements IActionValidator {

	JComponent view;

	ActionMap actionMap;

	Object model;

	JToolBar toolBar;

	public AbstractPanel() {
		this( null );
	}
	
	/**
	 * The hooks run inside this constructor, before field initializers of any subclass, which
	 * would overwrite values the hooks assign.
	 */
	public AbstractPanel(Object model) {
		setModel(model);
		initializer();

		createActionsImpl();
		createComponentsImpl();

		view = createContentPane();

		validateActions();
	}

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}

	protected void initializer() {
	}

	/**
	 * Returns a action map that handles actions.
	 * 
	 * @return An action map.
	 */
	public ActionMap getActionMap() {
		return actionMap;
	}

	public JComponent getView() {
		return view;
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

	protected JToolBar createToolBar() {
		return null;
	}

	public JToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Returns the view created by this dialog.
	 * 
	 * @return A view.
	 */
	protected JComponent createView() {
		return ComponentFactory.createPanel();
	}

	protected void createComponents() {
	}

	private void createComponentsImpl() {
		createComponents();
	}

	protected int getToolBarLocation() {
		return SwingConstants.TOP;
	}

	/**
	 * Create graphical component part of the dialog.
	 */
	private JComponent createContentPane() {
		// Without a toolbar the view itself becomes getView; otherwise both go into a BorderLayout
		// panel.
		toolBar = createToolBar();
		JComponent view = createView();

		if (toolBar == null) {
			return view;
		}
		JPanel mainP = ComponentFactory.createPanel(new BorderLayout());
		mainP.add(view);
		// LEFT and RIGHT make the toolbar vertical and dock it west or east, BOTTOM docks it
		// south, and TOP or any other value docks it north.
		switch ( getToolBarLocation() ) {
		case SwingConstants.LEFT:
			toolBar.setOrientation( JToolBar.VERTICAL );
			mainP.add(toolBar, BorderLayout.WEST );
            break;
		case SwingConstants.BOTTOM:
			mainP.add(toolBar, BorderLayout.SOUTH );
            break;
		case SwingConstants.RIGHT:
			toolBar.setOrientation( JToolBar.VERTICAL );
			mainP.add(toolBar, BorderLayout.EAST );
            break;
		default:
			mainP.add(toolBar, BorderLayout.NORTH );
			break;
		}
		
		return mainP;
	}

	@Override
	public void validateActions() {

	}

	public void release() {
	}
	
	/**
	 * Resolves the top-level ancestor of the view, so it is only meaningful after the view has
	 * been placed in a dialog.
	 */
	public JDialog getDialog()
	{
		return (JDialog)SwingUtilities.getRoot( getView() );
	}
	
	public Window getWindow() 
	{
		return (Window)SwingUtilities.getRoot( getView() );
	}	
	
	protected void exception(Exception e) {
		exception(e.getMessage(), e);
	}

	/**
	 * The error dialog is parented on the view rather than on a window.
	 */
	protected void exception(String message, Exception e) {
		Dialogs.exception(getView(), message, e);
	}

}
