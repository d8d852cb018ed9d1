/*
 * Presents two model-backed views side by side in a split pane with four transfer buttons on the
 * divider, moving items between sides through one selection controller per side. Each side's
 * component is searched for its JList, JTable or JTree, whose selection and data events switch the
 * move and move-all actions on and off; when such a view gets a new model, those listeners are
 * registered again. createActions must have run before createView, since the key bindings and
 * buttons look actions up in the action map. createComponents must run before either setter, since
 * the setters fill treePanel and listPanel. Subclasses can add a filter row under the split pane.
 */
package se.belbezo.facilialib.gui.component;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;

import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.gui.workbench.ActionRepository;
import se.belbezo.facilialib.resources.Resources;

/**
 * Helper panel is intended for master detail selection panel (can be used for others purposes).
 */
public class SelectPanel<T> extends AbstractPanel
{
	// Commands
	public static final String ACTION_MOVE_RIGHT = "move-right";
	public static final String ACTION_MOVE_LEFT = "move-left";
	public static final String ACTION_MOVE_ALL_LEFT = "move-all-left";
	public static final String ACTION_MOVE_ALL_RIGHT = "move-all-right";

	// Left component
	private JComponent leftComponent;
	// Right component
	private JComponent rightComponent;
	// Left controller
	private ISelectionController<T> leftController;
	// Right controller
	private ISelectionController<T> rightController;
	// Left container panel
	protected JPanel treePanel;
	// Right container panel
	protected JPanel listPanel;
	// Split pane
	protected JSplitPane splitPane;

	/**
	 * This is container for model listeners for updating validation (for instance select button in gui)
	 */
	private class ModelChangeHandler implements PropertyChangeListener
	{
		/**
		 * Fired when a watched JList, JTable or JTree gets a new model: the listeners are detached
		 * and attached again on that component, so they sit on its current model, then the
		 * move-all actions are refreshed for the new content.
		 */
		public void propertyChange(PropertyChangeEvent evt)
		{
			removeActionValidatorHandler((JComponent) evt.getSource());
			addActionValidatorHandler((JComponent) evt.getSource());
			validateModelDataActions();
		}
	}

	/**
	 * Handles selections changes, this class enabled/disable selection related action
	 */
	protected class SelectionHandler implements TreeSelectionListener,
			ListSelectionListener
	{

		/**
		 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
		 */
		public void valueChanged(TreeSelectionEvent e)
		{
			// Every tree selection change refreshes the move-left and move-right actions.
			validateSelectionActions();
		}

		/**
		 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
		 */
		public void valueChanged(ListSelectionEvent e)
		{
			// List and table selections send a run of adjusting events while the user drags; only
			// the final one refreshes the actions, so they are checked once per gesture.
			if (!e.getValueIsAdjusting())
			{
				validateSelectionActions();
			}
		}
	}

	/**
	 * Handles data changes, this class enabled/disable data related action
	 */
	protected class DataHandler implements TreeModelListener,
			TableModelListener, ListDataListener
	{

		// Remember what was empty
		private final Map<Object, Boolean> empty = new HashMap<Object, Boolean>();

		public DataHandler()
		{
			// Empty.
		}

		/**
		 * @see javax.swing.event.TreeModelListener#treeNodesChanged(javax.swing.event.TreeModelEvent)
		 */
		public void treeNodesChanged(TreeModelEvent e)
		{
			// Unused.
		}

		/**
		 * @see javax.swing.event.TreeModelListener#treeNodesInserted(javax.swing.event.TreeModelEvent)
		 */
		public void treeNodesInserted(TreeModelEvent e)
		{
			check((TreeModel) e.getSource());
		}

		/**
		 * @see javax.swing.event.TreeModelListener#treeNodesRemoved(javax.swing.event.TreeModelEvent)
		 */
		public void treeNodesRemoved(TreeModelEvent e)
		{
			check((TreeModel) e.getSource());
		}

		/**
		 * @see javax.swing.event.TreeModelListener#treeStructureChanged(javax.swing.event.TreeModelEvent)
		 */
		public void treeStructureChanged(TreeModelEvent e)
		{
			check((TreeModel) e.getSource());
		}

		private void check(TreeModel source)
		{
			// The map has no entry the first time a model reports, so wasEmpty is null and equals
			// fails, which forces one validation; after that only a flip between empty and
			// non-empty validates. Example: a tree going from 0 to 1 node validates, from 1 to 2
			// does not.
			Boolean wasEmpty = empty.get(source);
			Boolean emptyNow = GUIUtil.isEmpty(source);
			if (emptyNow.equals(wasEmpty) == false)
			{
				empty.put(source, emptyNow);
				validateModelDataActions();
			}
		}

		/**
		 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
		 */
		public void tableChanged(TableModelEvent e)
		{
			TableModel source = (TableModel) e.getSource();
			check(source);
		}

		private void check(TableModel source)
		{
			// Entries are keyed by model instance, so a left and a right table keep separate empty
			// flags in the same map.
			Boolean wasEmpty = empty.get(source);
			Boolean emptyNow = GUIUtil.isEmpty(source);
			if (emptyNow.equals(wasEmpty) == false)
			{
				empty.put(source, emptyNow);
				validateModelDataActions();
			}
		}

		private void check(ListModel source)
		{
			Boolean wasEmpty = empty.get(source);
			Boolean emptyNow = GUIUtil.isEmpty(source);
			// Same rule for list models: validation runs only when emptiness changes or the model
			// reports for the first time.
			if (emptyNow.equals(wasEmpty) == false)
			{
				empty.put(source, emptyNow);
				validateModelDataActions();
			}
		}

		/**
		 * @see javax.swing.event.ListDataListener#intervalAdded(javax.swing.event.ListDataEvent)
		 */
		public void intervalAdded(ListDataEvent e)
		{
			check((ListModel) e.getSource());
		}

		/**
		 * @see javax.swing.event.ListDataListener#intervalRemoved(javax.swing.event.ListDataEvent)
		 */
		public void intervalRemoved(ListDataEvent e)
		{
			check((ListModel) e.getSource());
		}

		/**
		 * @see javax.swing.event.ListDataListener#contentsChanged(javax.swing.event.ListDataEvent)
		 */
		public void contentsChanged(ListDataEvent e)
		{
			check((ListModel) e.getSource());
		}

	}

	// Default divider location.
	private double defaultDividerLocation = 0.5d;

	/**
	 * One handler serves the selection events of both sides, since each event only refreshes both
	 * selection actions.
	 */
	private SelectionHandler selectionHandler;
	/**
	 * Shared by every watched model; its map tells the models apart by instance.
	 */
	private DataHandler dataHandler;
	/**
	 * Stays null unless a subclass's createFilterPanel returns a panel.
	 */
	private JPanel filterPanel;
	/**
	 * Created on the first addModelChangeHandler call, not at construction.
	 */
	private ModelChangeHandler modelChangeHandler;

	/**
	 * Builds a panel with both sides empty; components and controllers come later through the
	 * setters.
	 */
	public SelectPanel()
	{
		this(null, null, null, null);
	}

	public SelectPanel(JComponent leftComponent,
			ISelectionController<T> leftController, JComponent rightComponent,
			ISelectionController<T> rightController)
	{
		super();
		// A side is installed only when both its component and its controller are given; otherwise
		// that side stays empty and its getters return null or false.
		if (leftComponent != null && leftController != null)
		{
			setLeftComponent(leftComponent, leftController);
		}
		if (rightComponent != null && rightController != null)
		{
			setRightComponent(rightComponent, rightController);
		}
	}

	/**
	 * Get the default divider location, the default is 0.5d
	 * 
	 * @return the defaultDividerLocation
	 */
	public double getDefaultDividerLocation()
	{
		// A fraction of the split pane's width, applied each time the view's showing state
		// changes.
		return defaultDividerLocation;
	}

	/**
	 * Set the default divider location. Default value is 0.5d
	 * 
	 * @param defaultDividerLocation
	 *            the defaultDividerLocation to set
	 */
	public void setDefaultDividerLocation(double defaultDividerLocation)
	{
		// The divider does not move now; the new fraction is used at the next showing change.
		this.defaultDividerLocation = defaultDividerLocation;
	}

	/**
	 * Must run before the setters and createView, which add to treePanel and listPanel and
	 * register these handlers.
	 */
	protected void createComponents()
	{
		// Panels
		treePanel = ComponentFactory.createPanel(new BorderLayout());
		listPanel = ComponentFactory.createPanel(new BorderLayout());
		selectionHandler = new SelectionHandler();
		dataHandler = new DataHandler();
	}

	protected JPanel createView()
	{

		JPanel left = ComponentFactory.createPanel(new BorderLayout());
		left.add(treePanel, BorderLayout.CENTER);
		// Zero minimum sizes let the divider be dragged all the way to either edge instead of
		// stopping at the content's preferred size.
		treePanel.setMinimumSize(new Dimension(0, 0));
		listPanel.setMinimumSize(new Dimension(0, 0));

		JPanel right = ComponentFactory.createPanel(new BorderLayout());
		right.add(listPanel, BorderLayout.CENTER);
		// The split pane
		splitPane = ComponentFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				left, right);
		splitPane.setBorder(BorderFactory.createEmptyBorder());
		splitPane.setDividerLocation(0.5d);
		// Key bindings
		splitPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(
						KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0, true),
						ACTION_MOVE_RIGHT);
		// The keys are bound for the whole focused window and fire on key release; the split pane
		// reuses the panel's own action objects, so a disabled action ignores the key as well as
		// its button. The action map must already hold the actions here.
		splitPane.getActionMap().put(ACTION_MOVE_RIGHT,
				getActionMap().get(ACTION_MOVE_RIGHT));
		splitPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(
						KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0, true),
						ACTION_MOVE_LEFT);
		splitPane.getActionMap().put(ACTION_MOVE_LEFT,
				getActionMap().get(ACTION_MOVE_LEFT));
		// Only the single moves get keys; the move-all actions are reachable only through these
		// buttons.
		JPanel buttons = createButtonPanel();
		// The divider
		GUIUtil.addButtonsToDivider(splitPane, buttons);
		filterPanel = createFilterPanel();
		// The container
		FormLayout layout = null;
		// With a filter panel, row 1 grows with the split pane, row 2 is a 3dlu gap and row 3
		// holds the filter at its preferred height.
		if (filterPanel != null)
		{
			layout = new FormLayout("0dlu:grow", "0dlu:grow,3dlu,pref");
		}
		else
		{
			layout = new FormLayout("0dlu:grow", "0dlu:grow");
		}
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(splitPane, new CellConstraints().xy(1, 1, "f,f"));
		if (filterPanel != null)
		{
			builder.add(filterPanel, new CellConstraints().xy(1, 3, "f,f"));
		}
		// The split pane will get initial location
		splitPane.setResizeWeight(0.5d);
		// The resize weight of 0.5 set just above gives both sides equal shares of extra width
		// when the window grows.
		JPanel view = builder.getPanel();
		// The split pane will be located once made visible
		view.addHierarchyListener(new HierarchyListener()
		{

			public void hierarchyChanged(HierarchyEvent e)
			{
				// A proportional divider location needs the pane to have a width, so the default
				// fraction is applied when showing changes; the bit test also matches on hiding,
				// and each time the divider is reset to defaultDividerLocation, dropping any
				// position the user dragged to.
				if (HierarchyEvent.SHOWING_CHANGED == (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED))
				{
					splitPane.setDividerLocation(defaultDividerLocation);
				}
			}
		});
		return view;
	}

	protected JPanel getFilterPanel()
	{
		// Null before createView has run or when no filter panel was created.
		return filterPanel;
	}

	protected JPanel createFilterPanel()
	{
		// Hook for subclasses; returning null gives a layout with the split pane alone.
		return null;
	}

	protected JPanel createButtonPanel()
	{
		// The outer grow rows push the four buttons into a vertically centred column with 1dlu
		// gaps, ordered move-all-right, move-right, move-left, move-all-left.
		PanelBuilder builder = new PanelBuilder(new FormLayout("pref",
				"0dlu:grow,pref,1dlu,pref,1dlu,pref,1dlu,pref,0dlu:grow"));
		CellConstraints cc = new CellConstraints();
		builder.add(ComponentFactory.createButton(getActionMap().get(
				ACTION_MOVE_ALL_RIGHT)), cc.xy(1, 2));
		builder.add(ComponentFactory.createButton(getActionMap().get(
				ACTION_MOVE_RIGHT)), cc.xy(1, 4));
		builder.add(ComponentFactory.createButton(getActionMap().get(
				ACTION_MOVE_LEFT)), cc.xy(1, 6));
		builder.add(ComponentFactory.createButton(getActionMap().get(
				ACTION_MOVE_ALL_LEFT)), cc.xy(1, 8));
		return builder.getPanel();
	}

	protected void createActions()
	{
		// Each action starts disabled in its own constructor and is switched on only by
		// validateSelectionActions and validateModelDataActions.
		getActionMap().put(ACTION_MOVE_RIGHT, new MoveRightAction());
		getActionMap().put(ACTION_MOVE_ALL_RIGHT, new MoveAllRightAction());
		getActionMap().put(ACTION_MOVE_LEFT, new MoveLeftAction());
		getActionMap().put(ACTION_MOVE_ALL_LEFT, new MoveAllLeftAction());
	}

	/**
	 * Set left pane (tree panel)
	 * 
	 * @param leftComponent
	 * @param leftController
	 */
	public void setLeftComponent(JComponent leftComponent,
			ISelectionController<T> leftController)
	{
		// housekeeping
		if (this.leftComponent != null)
		{
			// The old component is unhooked first so its models stop driving this panel's actions
			// after the swap.
			removeActionValidatorHandler(this.leftComponent);
			removeModelChangeHandler(this.leftComponent);
		}
		// set new and prepare
		this.leftComponent = leftComponent;
		this.leftController = leftController;
		// add the component
		treePanel.removeAll();
		// A null component leaves the left side empty; the controller is stored regardless, so the
		// object methods still act on it.
		if (leftComponent != null)
		{
			addActionValidatorHandler(leftComponent);
			addModelChangeHandler(this.leftComponent);
			// and add
			treePanel.add(leftComponent);
		}
		// The children changed after the panel may already be shown, so layout and painting are
		// refreshed.
		treePanel.revalidate();
		treePanel.repaint();
	}

	/**
	 * Set right component (list panel)
	 * 
	 * @param rightComponent
	 * @param rightController
	 */
	public void setRightComponent(JComponent rightComponent,
			ISelectionController<T> rightController)
	{
		// remove old
		if (this.rightComponent != null)
		{
			// Same order as setLeftComponent: unhook the old component before replacing it.
			removeActionValidatorHandler(this.rightComponent);
			removeModelChangeHandler(this.rightComponent);
		}
		// and set new
		this.rightComponent = rightComponent;
		this.rightController = rightController;
		// add the component
		listPanel.removeAll();
		if (rightComponent != null)
		{
			addActionValidatorHandler(rightComponent);
			addModelChangeHandler(rightComponent);
			listPanel.add(rightComponent);
		}
		listPanel.revalidate();
	}

	private void removeModelChangeHandler(JComponent c)
	{
		// Only the three view types carry a model property; any other container is searched child
		// by child.
		if (c instanceof JList || c instanceof JTable || c instanceof JTree)
		{
			c.removePropertyChangeListener("model", modelChangeHandler);
		}
		else
		{
			for (int i = 0; i < c.getComponentCount(); i++)
			{
				if (c.getComponent(i) instanceof JComponent)
				{
					JComponent child = (JComponent) c.getComponent(i);
					removeModelChangeHandler(child);
				}
			}

		}
	}

	private void addModelChangeHandler(JComponent c)
	{
		// The one handler instance is shared by both sides, so removal by identity works for
		// either.
		if (modelChangeHandler == null)
		{
			modelChangeHandler = new ModelChangeHandler();
		}
		// Nested views are reached recursively: a JList inside a JScrollPane is found through the
		// scroll pane's viewport, which is itself searched.
		if (c instanceof JList || c instanceof JTable || c instanceof JTree)
		{
			c.addPropertyChangeListener("model", modelChangeHandler);
		}
		else
		{
			for (int i = 0; i < c.getComponentCount(); i++)
			{
				if (c.getComponent(i) instanceof JComponent)
				{
					JComponent child = (JComponent) c.getComponent(i);
					addModelChangeHandler(child);
				}
			}

		}

	}

	/**
	 * Add handler for action selection changes
	 */
	protected void addActionValidatorHandler(JComponent component)
	{
		// Listeners go on the model held now; a later model replacement is caught by the model
		// change handler, which registers them again.
		if (component instanceof JTree)
		{
			((JTree) component).addTreeSelectionListener(selectionHandler);
			TreeModel treeModel = ((JTree) component).getModel();
			treeModel.addTreeModelListener(dataHandler);
		}
		else if (component instanceof JTable)
		{
			((JTable) component).getSelectionModel().addListSelectionListener(
					selectionHandler);
			// The table's model must be an AbstractTableModel, or this cast throws
			// ClassCastException.
			AbstractTableModel tableModel = (AbstractTableModel) ((JTable) component)
					.getModel();
			GUIUtil.insertTableModelListener(tableModel, dataHandler);
		}
		else if (component instanceof JList)
		{
			((JList) component).getSelectionModel().addListSelectionListener(
					selectionHandler);
			ListModel<T> listModel = ((JList) component).getModel();
			listModel.addListDataListener(dataHandler);
		}
		else
		{
			// Any other component is searched child by child, so views nested in scroll panes or
			// panels are found at any depth.
			for (int i = 0; i < component.getComponentCount(); i++)
			{
				if (component.getComponent(i) instanceof JComponent)
				{
					JComponent child = (JComponent) component.getComponent(i);
					addActionValidatorHandler(child);
				}
			}
		}
	}

	/**
	 * Remove handler for action selection changes
	 */
	protected void removeActionValidatorHandler(JComponent component)
	{
		// Mirrors addActionValidatorHandler over the same structure, acting on the models the
		// views hold at the time of the call.
		if (component instanceof JTree)
		{
			((JTree) component).removeTreeSelectionListener(selectionHandler);
			TreeModel treeModel = ((JTree) component).getModel();
			treeModel.removeTreeModelListener(dataHandler);
		}
		else if (component instanceof JTable)
		{
			((JTable) component).getSelectionModel()
					.removeListSelectionListener(selectionHandler);
			AbstractTableModel tableModel = (AbstractTableModel) ((JTable) component)
					.getModel();
			tableModel.removeTableModelListener(dataHandler);
		}
		else if (component instanceof JList)
		{
			((JList) component).getSelectionModel()
					.removeListSelectionListener(selectionHandler);
			ListModel<T> listModel = ((JList) component).getModel();
			listModel.removeListDataListener(dataHandler);
		}
		else
		{
			for (int i = 0; i < component.getComponentCount(); i++)
			{
				if (component.getComponent(i) instanceof JComponent)
				{
					JComponent child = (JComponent) component.getComponent(i);
					removeActionValidatorHandler(child);
				}
			}
		}
	}

	public JComponent getLeftComponent()
	{
		return leftComponent;
	}

	public JComponent getRightComponent()
	{
		return rightComponent;
	}

	public ISelectionController<T> getLeftController()
	{
		return leftController;
	}

	public ISelectionController<T> getRightController()
	{
		return rightController;
	}

	public void clearLeftObjects()
	{
		// An empty array of the controller's own element type: a plain Object[] would not fit a
		// controller typed on another class.
		setLeftObjects(getLeftObjects() != null ? Arrays.copyOf(getLeftObjects(), 0) : null);
	}

	public void clearRightObjects()
	{
		// Same as clearLeftObjects, for the right controller.
		setRightObjects(getRightObjects() != null ? Arrays.copyOf(getRightObjects(), 0) : null);
	}

	/**
	 * Command implementations, enabled disabled as well
	 */
	private class MoveRightAction extends AbstractAction
	{
		public MoveRightAction()
		{
			ActionRepository.decorate(this, "MoveRightAction");
			// Starts disabled; validateSelectionActions enables it once the left side has a
			// selection.
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent ae)
		{
			moveRight();
		}
	}

	/**
	 * Transfer selected items from right to left
	 */
	public void moveLeft()
	{
		// Nothing happens when the right side has no controller, returns null or has no selection.
		T[] rightSelected = getRightSelectedObjects();
		if (rightSelected != null && rightSelected.length > 0)
		{
			try
			{
				// The objects are added to the left before they are removed from the right; any
				// exception from either controller is logged and not rethrown.
				leftController.addObjects(rightSelected);
				rightController.removeObjects(rightSelected);
			}
			catch (Exception e)
			{
				Resources.log("Move left", e);
			}
		}
	}

	/**
	 * Transfer selected items from left list to right
	 */
	public void moveRight()
	{
		// Get selected items in models
		T[] leftSelected = getLeftSelectedObjects();
		// Here the order is reversed: the left controller drops the objects before the right one
		// receives them.
		if (leftSelected != null && leftSelected.length > 0)
		{
			try
			{
				leftController.removeObjects(leftSelected);
				rightController.addObjects(leftSelected);
			}
			catch (Exception e)
			{
				Resources.log("Move right", e);
			}
		}
	}

	/**
	 * Transfer all from right to the left
	 */
	public void moveAllLeft()
	{
		T[] right = getRightObjects();
		// Unlike the selection moves, an empty array still goes to both controllers; only a
		// missing controller or a null result skips the move.
		if (right != null)
		{
			try
			{
				leftController.addObjects(right);
				rightController.removeObjects(right);
			}
			catch (Exception e)
			{
				Resources.log("Move all left", e);
			}
		}
	}

	/**
	 * Transfer all from left to the right
	 */
	public void moveAllRight()
	{
		T[] left = getLeftObjects();
		if (left != null)
		{
			try
			{
				// Adds to the right before removing from the left; failures are logged like the
				// other moves.
				rightController.addObjects(left);
				leftController.removeObjects(left);
			}
			catch (Exception e)
			{
				Resources.log("Move all right", e);
			}
		}
	}

	/**
	 * Set objects in backing model of left model
	 * 
	 * @param objects
	 */
	public void setLeftObjects(T... objects)
	{
		// With no controller the call is ignored; controller failures are logged, so callers get
		// no exception.
		if (leftController != null)
		{
			try
			{
				leftController.setObjects(objects);
			}
			catch (Exception e)
			{
				Resources.log("Set left objects", e);
			}
		}
	}

	/**
	 * Set objects in the right model
	 * 
	 * @param objects
	 */
	public void setRightObjects(T... objects)
	{
		if (rightController != null)
		{
			try
			{
				rightController.setObjects(objects);
			}
			catch (Exception e)
			{
				Resources.log("Set right objects", e);
			}
		}
	}

	/**
	 * Return all displayed objects in left model
	 */
	public T[] getLeftObjects()
	{
		// Null when no controller is installed; otherwise whatever the controller returns.
		return leftController != null ? leftController.getObjects() : null;
	}

	/**
	 * Return all displayed objects in the right model
	 */
	public T[] getRightObjects()
	{
		return rightController != null ? rightController.getObjects() : null;
	}

	/**
	 * Return selected objects in the left model
	 */
	public T[] getLeftSelectedObjects()
	{
		return leftController != null ? leftController.getSelectedObjects()
				: null;
	}

	/**
	 * Return selected objects in the right list
	 */
	public T[] getRightSelectedObjects()
	{
		return rightController != null ? rightController.getSelectedObjects()
				: null;
	}

	public boolean hasLeftObjects()
	{
		// False rather than an error when the side has no controller, so the validate methods work
		// before any component is set.
		return leftController != null ? leftController.hasObjects() : false;
	}

	public boolean hasRightObjects()
	{
		return rightController != null ? rightController.hasObjects() : false;
	}

	public boolean hasLeftSelectedObjects()
	{
		return leftController != null ? leftController.hasSelectedObjects()
				: false;
	}

	public boolean hasRightSelectedObjects()
	{
		return rightController != null ? rightController.hasSelectedObjects()
				: false;
	}

	/**
	 * Validate selection, check for valid selection.
	 */
	public void validateSelectionActions()
	{
		// Move-right follows the left selection and move-left the right selection.
		getActionMap().get(ACTION_MOVE_RIGHT)
				.setEnabled(hasLeftSelectedObjects());
		getActionMap().get(ACTION_MOVE_LEFT)
				.setEnabled(hasRightSelectedObjects());
	}

	/**
	 * Validate data , check for available data
	 */
	public void validateModelDataActions()
	{
		// Called when a model's emptiness flips or a model is replaced: each move-all action is on
		// only while its source side has objects.
		getActionMap().get(ACTION_MOVE_ALL_RIGHT).setEnabled(hasLeftObjects());
		getActionMap().get(ACTION_MOVE_ALL_LEFT).setEnabled(hasRightObjects());
	}

	private class MoveLeftAction extends AbstractAction
	{
		public MoveLeftAction()
		{
			ActionRepository.decorate(this, "MoveLeftAction");
			// Starts disabled until the right side has a selection.
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent ae)
		{
			moveLeft();
		}
	}

	/**
	 * Move all to right, enabled disabled as well
	 */
	private class MoveAllRightAction extends AbstractAction
	{
		public MoveAllRightAction()
		{
			ActionRepository.decorate(this, "MoveAllRightAction");
			// Enabled by validateModelDataActions while the left side has objects.
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e)
		{
			moveAllRight();
		}
	}

	/**
	 * Move all to the left, enabled disabled as well
	 */
	private class MoveAllLeftAction extends AbstractAction
	{
		public MoveAllLeftAction()
		{
			ActionRepository.decorate(this, "MoveAllLeftAction");
			// Enabled by validateModelDataActions while the right side has objects.
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent ae)
		{
			moveAllLeft();
		}
	}

	/**
	 * Listeners registered through this panel go to this separate support object rather than the
	 * component's own list, and events it fires carry this panel as source.
	 */
	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Public overloads let outside code fire events to the listeners held in support.
	 */
	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue)
	{
		support.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void firePropertyChange(String propertyName, int oldValue,
			int newValue)
	{
		support.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void firePropertyChange(String propertyName, boolean oldValue,
			boolean newValue)
	{
		support.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Enabling or disabling the panel leaves its children and actions as they are.
	 */
	public void setEnabled(boolean editable)
	{
		// Completely unsupported
	}

}
