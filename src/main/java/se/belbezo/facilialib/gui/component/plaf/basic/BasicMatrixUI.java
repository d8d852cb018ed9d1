/*
 * Paints a JMatrix as a square grid whose diagonal cells show nodes and whose off-diagonal cells
 * show the connections between them, and turns mouse, wheel and arrow-key input into focus,
 * selection, zoom, drag and region changes. installUI wires keyboard actions, listeners and
 * UIManager defaults onto one matrix, and uninstallUI undoes them in the same order. Painting and
 * input handling share per-instance state: the cell under the mouse, the mouse position and button
 * flags, and an optional expanded cell whose overflowing connections are drawn as a list extending
 * below it. Mouse handlers update that state and request repaints; model, selection and property
 * listeners keep it consistent when the matrix's models, focus or zoom change.
 */
package se.belbezo.facilialib.gui.component.plaf.basic;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.painter.effects.ShadowPathEffect;

import se.belbezo.facilialib.gui.component.JMatrix;
import se.belbezo.facilialib.gui.component.matrix.DefaultMatrixSelectionModel;
import se.belbezo.facilialib.gui.component.matrix.IMatrixModel;
import se.belbezo.facilialib.gui.component.matrix.IMatrixSelectionModel;
import se.belbezo.facilialib.gui.component.matrix.ITreeConnectionModel;
import se.belbezo.facilialib.gui.component.matrix.MatrixCell;
import se.belbezo.facilialib.gui.component.matrix.MatrixRegion;
import se.belbezo.facilialib.gui.component.plaf.MatrixUI;
import se.belbezo.facilialib.gui.event.IMatrixModelListener;
import se.belbezo.facilialib.gui.event.MatrixModelEvent;
import se.belbezo.facilialib.gui.util.AbstractStateAction;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.gui.workbench.ActionRepository;
import se.belbezo.facilialib.util.Util;

/**
 * Every field below holds state for one matrix, which is why createUI hands each component its own
 * instance instead of sharing one.
 */
public class BasicMatrixUI extends MatrixUI {
	
	/**
	 * Keys that link the arrow-key strokes put into the focused input map to the MoveCursorAction
	 * entries in the action map.
	 */
	private static final Object ACTION_LEFT = "left";
	private static final Object ACTION_RIGHT = "right";
	private static final Object ACTION_UP = "up";
	private static final Object ACTION_DOWN = "down";
	
	private static final int ALL_SELECT_WIDTH = 10;
	/**
	 * Extra pixels added below the expanded connection list for its drop shadow, both when
	 * painting it and when computing the area to repaint.
	 */
	private static final int SHADOW_HEIGHT = 5;

	/**
	 * Chosen by getButtonState from mousePosition and mouseButtonPressed; selects which of a
	 * button's three icons is drawn.
	 */
	private enum EButtonState {FREE, ROLLOVER, PRESSED};
	
	/**
	 * Set by installUI and cleared at the end of uninstallUI; nearly every method dereferences it,
	 * so they may only run while this UI is installed.
	 */
	private JMatrix matrix;

	/**
	 * Built lazily by getActionMap and then kept, so repeated installs reuse the same action
	 * objects.
	 */
	private ActionMap actionMap;
	
	/**
	 * Read from UIManager in installDefaults and cleared in uninstallDefaults; shadow draws the
	 * grid lines and the lighter dimming around a highlighted region, dkShadow the darker corner
	 * dimming.
	 */
	protected Color highlight;
	protected Color ltHighlight;
	protected Color shadow;
	protected Color dkShadow;
	
	/**
	 * Derived from the matrix's selection background by calculateSelectionColors rather than read
	 * from UIManager.
	 */
	protected Color selectionHighlight;
	protected Color selectionLtHighlight;
	protected Color selectionShadow;
	protected Color selectionDkShadow;
	
	/**
	 * Diagonal index that a shift-click range extends from; -1 means no anchor, and it is reset to
	 * -1 when a press outside all cells clears the selection.
	 */
	private int selectionAnchor;
	
	/**
	 * Cell under the mouse, updated by mouseMoved and dropped when the mouse leaves the component;
	 * it decides the current region, which cell the focus moves to on a press, and which cell's
	 * more-button is live.
	 */
	protected MatrixCell cursorCell;
	
	protected MouseInputHandler mouseInputListener;
	protected TreeSelectionListener selectionListener;
	protected IMatrixModelListener matrixModelListener;
	protected PropertyChangeListener propertyChangeListener;

	/**
	 * Each button has a free, rollover and pressed icon; the expand/collapse icon pair is picked
	 * by the region's expanded state, and collapseIcon's width also sizes every button's bounds.
	 */
	protected Icon expandIcon;
    protected Icon expandPressedIcon;
    protected Icon expandRolloverIcon;
	protected Icon lessIcon;
    protected Icon lessPressedIcon;
    protected Icon lessRolloverIcon;
	protected Icon moreIcon;
    protected Icon morePressedIcon;
    protected Icon moreRolloverIcon;
	protected Icon collapseIcon;
    protected Icon collapsePressedIcon;
    protected Icon collapseRolloverIcon;
	protected Icon insertAboveIcon;
    protected Icon insertAbovePressedIcon;
    protected Icon insertAboveRolloverIcon;
	protected Icon insertBelowIcon;
    protected Icon insertBelowPressedIcon;
    protected Icon insertBelowRolloverIcon;

	protected Font titleFont;
	
	/**
	 * Reset to null when a new current region is chosen or a region is expanded.
	 */
	private GradientPaint gradientPaint;
	
	/**
	 * Emptied when cells change (diagonal) or connections change (off-diagonal), and both are
	 * emptied when the zoom factor changes.
	 */
	private final Map<Object, Image> diagonalImageCache = new HashMap<Object, Image>();
	private final Map<Object, Image> offDiagonalImageCache = new HashMap<Object, Image>();

	/**
	 * Height of a region's title strip; the expand/collapse button is placed inside it at the
	 * region's top-right corner.
	 */
	private int titleHeight;
	
	/**
	 * Desktop text rendering hints; the toolkit may return null, so paint applies them only when
	 * present.
	 */
	private final Map<?, ?> fontHints = (Map) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");

	/**
	 * Off-diagonal cell whose connections outnumber the per-cell maximum and are currently shown
	 * as a full list; it is always set or cleared together with expandedConnectionsBounds.
	 */
	private MatrixCell expandedConnectionsCell;

	/**
	 * Component-space rectangle of the expanded list: the cell's column and top edge, one cell
	 * wide, and connection count times getConnectionHeight tall, so it reaches below the cell.
	 */
	private Rectangle expandedConnectionsBounds;

	private final ShadowPathEffect expandedConnectionsShadow = new ShadowPathEffect();

	/**
	 * Last known mouse point, or null while the mouse is outside; getButtonState compares it
	 * against button bounds for rollover and pressed looks.
	 */
	private Point mousePosition;
	
	/**
	 * A press over a button sets exactly one armed flag; the button's action runs on release only
	 * if that flag is set and the mouse is still over the button, and mouseReleased then clears
	 * every flag.
	 */
	private boolean mouseButtonPressed;
	private boolean insertAboveArmed;
	private boolean insertBelowArmed;
	private boolean expandCollapseArmed;
	private boolean moreLessArmed;
	
	/**
	 * The shadow has no offset, spreads 10 px and uses half-transparent black, so it reads as a
	 * soft edge under the expanded list.
	 */
	public BasicMatrixUI() {
		expandedConnectionsShadow.setOffset(new Point2D.Float(0.0f, 0.0f));
		expandedConnectionsShadow.setEffectWidth(10);
		expandedConnectionsShadow.setBrushColor(new Color(0, 0, 0, 128));
	}
	
	public static ComponentUI createUI(JComponent c) {
		return new BasicMatrixUI();
	}

	/**
	 * Keyboard actions and listeners are installed before the defaults; the colors and icons from
	 * installDefaults are only read later when painting or computing button bounds.
	 */
	@Override
	public void installUI(JComponent c) {
		matrix = (JMatrix)c;

		installKeyboardActions();
		installListeners();
		installDefaults();
	}
	
	@Override
	public void uninstallUI(JComponent c) {
		// The argument is used rather than the field, so uninstalling works on the component being
		// released; the field is cleared once everything is undone.
		matrix = (JMatrix)c;

		uninstallKeyboardActions();
		uninstallListeners();
		uninstallDefaults(); 
		
		matrix = null;
	}
	
    protected void installKeyboardActions() {
    	// The map from UIManager is installed as the UI input map and the arrow strokes are then
    	// put into that same map object, so they take effect on the matrix.
    	InputMap inputMap = getInputMap(JComponent.WHEN_FOCUSED);
		SwingUtilities.replaceUIInputMap(matrix, JComponent.WHEN_FOCUSED, inputMap);
		
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), ACTION_LEFT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), ACTION_RIGHT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), ACTION_UP);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), ACTION_DOWN);
		
		// The action map is installed only when one could be created.
		ActionMap map = getActionMap();
        if (map != null) 
        	SwingUtilities.replaceUIActionMap(matrix, map);
    }
    
    protected InputMap getInputMap(int condition) {
        // Only the focused condition has a map; every other condition yields null.
        if (condition == JComponent.WHEN_FOCUSED) {
            InputMap keyMap = (InputMap)UIManager.get("matrix.focusInputMap");
            return keyMap;
        }
        return null;
    }
    
    protected ActionMap getActionMap() {
    	ActionMap map = actionMap;
        if (map == null) {
        	map = createActionMap();
        	if (map != null) {
        		// Kept by this UI: its actions act on this UI's matrix.
        		actionMap = map;
        	}
        }
        return map;
    }

    protected ActionMap createActionMap() {
        // An ActionMapUIResource marks the map as UI-installed, so replaceUIActionMap can swap it
        // out on uninstall.
        ActionMap map = new ActionMapUIResource();
        AutoZoomAction autoZoom = new AutoZoomAction();
        map.put("zoom-in", new ZoomInAction());
        map.put("zoom-out", new ZoomOutAction());
        map.put("zoom-selection", new ZoomSelectionAction());
        map.put(ACTION_LEFT, new MoveCursorAction(-1, 0));
        map.put(ACTION_RIGHT, new MoveCursorAction(1, 0));
        map.put(ACTION_UP, new MoveCursorAction(0, -1));
        map.put(ACTION_DOWN, new MoveCursorAction(0, 1));
        // The zoom actions start disabled while auto-zoom starts selected; this listener keeps
        // them in step, e.g. auto-zoom turning unselected gives a new value of FALSE, canZoom
        // true, and all three zoom actions become enabled. It is added after AutoZoomAction's
        // constructor ran setSelected(true), and by the time it fires getActionMap returns the
        // cached map.
        autoZoom.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if ("selected".equals(evt.getPropertyName())) {
					boolean canZoom = Boolean.FALSE.equals(evt.getNewValue());
					getActionMap().get("zoom-in").setEnabled(canZoom);
					getActionMap().get("zoom-out").setEnabled(canZoom);
					getActionMap().get("zoom-selection").setEnabled(canZoom);
				}
			}
		});
        map.put("auto-zoom", autoZoom);
        return map;
    }
    
	protected void uninstallKeyboardActions() {
        // Passing null removes the UI-installed maps while leaving maps set by application code in
        // the parent chain.
        SwingUtilities.replaceUIActionMap(matrix, null);
        SwingUtilities.replaceUIInputMap(matrix, JComponent.WHEN_FOCUSED, null);
	}
	
    protected void installListeners() {
    	// One handler object serves as mouse, motion and wheel listener, so the three removals in
    	// uninstallListeners need only this one field.
    	mouseInputListener = createMouseInputListener();
        matrix.addMouseListener(mouseInputListener);
        matrix.addMouseMotionListener(mouseInputListener);
        matrix.addMouseWheelListener(mouseInputListener);

        propertyChangeListener = createPropertyChangeListener();
        matrix.addPropertyChangeListener(propertyChangeListener);
        
        // Model and selection listeners are attached only when a model exists; later model swaps
        // are handled by PropertyChangeHandler on "model" and "selection-model".
        IMatrixModel model = matrix.getModel();
        if(model != null){
        	matrixModelListener = createMatrixModelListener();
            model.addMatrixModelListener(matrixModelListener);
        }
        TreeSelectionModel selectionModel = matrix.getSelectionModel();
        if(selectionModel != null){
        	selectionListener = createTreeSelectionListener();
        	selectionModel.addTreeSelectionListener(selectionListener);
        }
	}

    protected void uninstallListeners() {
        matrix.removeMouseListener(mouseInputListener);
        matrix.removeMouseMotionListener(mouseInputListener); 
        matrix.removeMouseWheelListener(mouseInputListener);
        matrix.removePropertyChangeListener(propertyChangeListener);
        
        mouseInputListener = null;
        // The current models are read again here, so listeners that PropertyChangeHandler moved
        // onto new models are the ones removed.
        IMatrixModel model = matrix.getModel();
        if(model != null){
            model.removeMatrixModelListener(matrixModelListener);
            matrixModelListener = null;
        }
        TreeSelectionModel selectionModel = matrix.getSelectionModel();
        if(selectionModel != null){
        	selectionModel.removeTreeSelectionListener(selectionListener);
        	selectionListener = null;
        }
    }

    /**
     * Install the defaults.
     */
    protected void installDefaults() {
        // installBorder and installColorsAndFont only replace values that are null or UIResources,
        // so values set by application code survive.
        LookAndFeel.installBorder(matrix, "Matrix.border");
        LookAndFeel.installColorsAndFont(matrix, "matrix.background", "matrix.foreground", "matrix.font");

        titleFont = UIManager.getFont("matrix.titleFont");
        titleHeight = UIManager.getInt("matrix.titleHeight");
        
        
        
        highlight = UIManager.getColor("matrix.highlight");
        ltHighlight = UIManager.getColor("matrix.ltHighlight");
        shadow = UIManager.getColor("matrix.shadow");
        dkShadow = UIManager.getColor("matrix.dkShadow");
        
        expandIcon = UIManager.getIcon("matrix.expandIcon");
        expandRolloverIcon = UIManager.getIcon("matrix.expandRolloverIcon");
        expandPressedIcon = UIManager.getIcon("matrix.expandPressedIcon");
        collapseIcon = UIManager.getIcon("matrix.collapseIcon");
        collapseRolloverIcon = UIManager.getIcon("matrix.collapseRolloverIcon");
        collapsePressedIcon = UIManager.getIcon("matrix.collapsePressedIcon");
        insertAboveIcon = UIManager.getIcon("matrix.insertAboveIcon");
        insertAboveRolloverIcon = UIManager.getIcon("matrix.insertAboveRolloverIcon");
        insertAbovePressedIcon = UIManager.getIcon("matrix.insertAbovePressedIcon");
        insertBelowIcon = UIManager.getIcon("matrix.insertBelowIcon");
        insertBelowRolloverIcon = UIManager.getIcon("matrix.insertBelowRolloverIcon");
        insertBelowPressedIcon = UIManager.getIcon("matrix.insertBelowPressedIcon");
        moreIcon = UIManager.getIcon("matrix.moreIcon");
        moreRolloverIcon = UIManager.getIcon("matrix.moreRolloverIcon");
        morePressedIcon = UIManager.getIcon("matrix.morePressedIcon");
        lessIcon = UIManager.getIcon("matrix.lessIcon");
        lessRolloverIcon = UIManager.getIcon("matrix.lessRolloverIcon");
        lessPressedIcon = UIManager.getIcon("matrix.lessPressedIcon");
        
        // Both selection colors must be set before calculateSelectionColors, which derives its
        // shades from the selection background.
        matrix.setSelectionForeground(UIManager.getColor("matrix.selectionForeground"));
        matrix.setSelectionBackground(UIManager.getColor("matrix.selectionBackground"));
        
        calculateSelectionColors();
    }

	private void calculateSelectionColors() {
        // Two successively brighter and two successively darker shades are built with
        // Color.brighter and darker; the selection background must be non-null here.
        selectionHighlight = matrix.getSelectionBackground().brighter();
        selectionLtHighlight = selectionHighlight.brighter();
        selectionShadow = matrix.getSelectionBackground().darker();
        selectionDkShadow = selectionShadow.darker();
	}

    protected void uninstallDefaults() {
    	LookAndFeel.uninstallBorder(matrix);
    	
    	// Clearing font and colors lets the next installed UI apply its own defaults instead of
    	// keeping these.
    	matrix.setFont(null);
        matrix.setForeground(null);
        matrix.setBackground(null);

        highlight = null;
        ltHighlight = null;
        shadow = null;
        dkShadow = null;

        matrix.setSelectionForeground(null);
        matrix.setSelectionBackground(null);

        selectionHighlight = null;
        selectionLtHighlight = null;
        selectionShadow = null;
        selectionDkShadow = null;

        // Only a handler that a UI installed, marked by UIResource, is removed; one set by
        // application code stays.
        if (matrix.getTransferHandler() instanceof UIResource) {
        	matrix.setTransferHandler(null);
        }
    }
    
    @Override
    public Dimension getPreferredSize(JComponent c) {
    	// Size is cell count times cell size plus insets plus one pixel for the closing grid line,
    	// e.g. 10 nodes at cell size 20 with no insets gives 201 by 201; without a model a fixed
    	// 100 by 100 is used.
    	Insets insets = matrix.getInsets();
    	IMatrixModel matrixModel = matrix.getModel();
    	if (matrixModel == null) return new Dimension(100, 100);
    	int cellSize = matrix.getCellSize();
    	int width = insets.left + insets.right + matrixModel.getSize() * cellSize + 1;
    	int height = insets.top + insets.bottom + matrixModel.getSize() * cellSize + 1;
    	return new Dimension(width, height);
    }
    
    
    @Override
    public Dimension getMinimumSize(JComponent c) {
    	// Minimum and maximum equal the preferred size, so layouts keep the matrix at exactly its
    	// computed size.
    	return getPreferredSize(c);
    }
    
    @Override
	public Dimension getMaximumSize(JComponent c) {
    	return getPreferredSize(c);
	}
    

	@Override
    public MatrixCell getCellAtPoint(Point p) {
    	int cellSize = matrix.getCellSize();
		// A zero cell size would divide by zero below, so no cell is reported.
		if (cellSize == 0)
    		return null;
    	
		// The expanded list overlaps the cells beneath the expanded cell, so it is tested first
		// and points on it resolve to the expanded cell. The connection index is the offset into
		// the list divided by the row height: with list top 60, cell size 30 and maximum 3, rows
		// are 10 px and y = 95 gives connection 3.
		if (insideExpandedConnections(p)) {
			int relHeight = p.y - expandedConnectionsBounds.y;
			int connectionHeight = getConnectionHeight();
			int connection = relHeight / connectionHeight;
			return new MatrixCell(expandedConnectionsCell.x, expandedConnectionsCell.y, connection);
		}
		
    	int cellCount = matrix.getCellCount();
		// Cell indices come from integer division of the point, and the row index y is passed to
		// getConnectionsAt before the column x.
		int x = p.x / cellSize;
    	int y = p.y / cellSize;
    	if (x >= 0 && y >= 0 && x < cellCount && y < cellCount) {
    		if (x != y) {
    			Object[] connections = matrix.getModel().getConnectionsAt(y, x);
    			if (connections != null && connections.length > 0) {
    				int relHeight = p.y - y * cellSize;
    				// The cell's height is split evenly among its visible connections. With a cell size of
    				// 30 and 3 connections, each band is 10 px, so a point 25 px into the cell
    				// hits connection 2.
    				int connectionHeight = cellSize / Math.min(connections.length, matrix.getMaxNumberOfConnectionsPerCell());
    				int connection = connectionHeight > 0 ? relHeight / connectionHeight : 0;
    				return new MatrixCell(x, y, connection);
    			}
    		}
    		// Diagonal cells and off-diagonal cells without connections get a MatrixCell with no
    		// connection index.
    		return new MatrixCell(x, y);
    	}
    	    	
    	return null;
    }


	/**
     * Find out which node of the matrix this point corresponds to.
     */
    public Object getNodeAt(Point p) {
    	// Points on the expanded list resolve to a connection of the expanded cell before any cell
    	// lookup, mirroring getCellAtPoint.
    	boolean insideMultiBounds = insideExpandedConnections(p);
		if (insideMultiBounds) {
    		int relHeight = p.y - expandedConnectionsBounds.y;
    		Object[] connections = matrix.getModel().getConnectionsAt(expandedConnectionsCell.y, expandedConnectionsCell.x);
    		int connectionHeight = getConnectionHeight();
			int con = (relHeight / connectionHeight);
    		return connections[con];
    	}
    	MatrixCell cell = matrix.getCellAtPoint(p);
    	if (cell == null)
    		return null;
    	
    	// On the diagonal the node is the last component of the path at that index; a missing path
    	// yields null.
    	if (cell.x == cell.y) {
    		TreePath path = matrix.getModel().getPathAt(cell.x);
    		if (path != null)
    			return path.getLastPathComponent();
    	} else {
    		int cellSize = matrix.getCellSize();
    		int max = matrix.getMaxNumberOfConnectionsPerCell();
    		Object[] connections = matrix.getModel().getConnectionsAt(cell.y, cell.x);
    		if (connections != null && connections.length > 0)
    		{
    			// dy is the fraction of the way down the cell, e.g. cell size 30, row 2 and y = 75
    			// give 75/30 - 2 = 0.5; with 3 visible connections that picks index 1.
    			double dy = ((double)p.y) / cellSize - ((double)cell.y);
    			int noConns = Math.min(connections.length, max);
				int i = (int)(noConns * dy);
    			return connections[i];
    		}
    	}
    	return null;
    }
    
    /**
     * Per-connection row height when a cell shows the maximum number of connections; integer
     * division, so cell size 30 with a maximum of 4 gives 7. The expanded list stacks rows of this
     * height so its first rows line up with the bands drawn in the cell.
     */
    private int getConnectionHeight() {
		int cellSize = matrix.getCellSize();
		int max = matrix.getMaxNumberOfConnectionsPerCell();
		int connectionHeight = cellSize / max;
		return connectionHeight;
	}

	private boolean insideExpandedConnections(Point p) {
		// False while nothing is expanded.
		return expandedConnectionsBounds != null && expandedConnectionsBounds.contains(p);
	}

	public void paint(Graphics g, JComponent c) {   
    	// An empty or missing model leaves the whole area unpainted.
    	if (matrix.getModel() == null || matrix.getModel().getSize() == 0) 
    		return;
    	  
    	// A copy of the graphics is used so translation and hint changes don't leak to the caller;
    	// it is disposed at the end.
    	Graphics2D g2 = (Graphics2D) g.create();
    	Insets insets = matrix.getInsets();
    	Rectangle clip = g.getClipBounds();
    	g2.translate(insets.left, insets.top);
    	
    	Point upperLeft = clip.getLocation(); 
    	Point lowerRight = new Point(clip.x + clip.width, clip.y + clip.height);

    	// The clip corners are mapped to cell indices; -1 means a corner lies outside the cells
    	// and is replaced by the first or last index, so a clip reaching past the matrix still
    	// covers its edge cells.
    	int yMin = matrix.getCellYAtPoint(upperLeft);
    	int yMax = matrix.getCellYAtPoint(lowerRight);

    	int xMin = matrix.getCellXAtPoint(upperLeft);
    	int xMax = matrix.getCellXAtPoint(lowerRight);

    	if (yMin == -1)
    		yMin = 0;
    	if (xMin == -1)
    		xMin = 0;
    	if (yMax == -1)
    		yMax = matrix.getModel().getSize() - 1;
    	if (xMax == -1)
    		xMax = matrix.getModel().getSize() - 1;

    	// The grid is drawn without antialiasing to keep its one-pixel lines sharp; content hints
    	// are then chosen by the matrix's antialias setting.
    	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
    	g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_SPEED);

    	paintGrid(g2, yMin, xMin, yMax, xMax);

    	if (matrix.getModel() != null) {
    		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
    		if (fontHints != null)
    			g2.setRenderingHints(fontHints);
    		if (matrix.isAntialias()) {
    			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
    					RenderingHints.VALUE_ANTIALIAS_ON);
    			g2.setRenderingHint(RenderingHints.KEY_RENDERING,
    					RenderingHints.VALUE_RENDER_QUALITY);
    		} else {
    			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
    					RenderingHints.VALUE_ANTIALIAS_OFF);
    			g2.setRenderingHint(RenderingHints.KEY_RENDERING,
    					RenderingHints.VALUE_RENDER_SPEED);
    		}
    		// Diagonal cell i sits at (i, i), so the range spans both axes of the clip, e.g. rows
    		// 2-5 and columns 4-8 paint diagonal 2-8. The layers are drawn in order so later ones
    		// cover earlier ones: the expanded list lies over the cells below it and the focus
    		// outline is on top.
    		paintDiagonal(g2, Math.min(xMin, yMin), Math.max(xMax, yMax));
    		paintOffDiagonal(g2, xMin, yMin, xMax, yMax);
    		paintRegions(g2);
    		paintMultiConnectionCell(g2);
    		
    		drawFocus(g2);
    	}
    	g2.dispose();
    }
	
	private void paintGrid(Graphics2D g, int minRow, int minCol, int maxRow, int maxCol) {
		// Bounds are raised by one so the far edge of the last cell also gets its line: rows 0 to
		// 2 draw horizontal lines at 0, c, 2c and 3c.
		maxRow++;
		maxCol++;
		// The clip is first filled with the background, since the grid lines alone don't cover the
		// cells.
		g.setColor(matrix.getBackground());
		Rectangle clip = g.getClipBounds();
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		
        int cellSize = matrix.getCellSize();
        g.setColor(shadow);
        int y = minRow*cellSize;
        for (int j = minRow; j <= maxRow; j++, y += cellSize)
	        g.drawLine(minCol * cellSize, y, maxCol * cellSize, y);
        int x = minCol*cellSize;
        for (int i = minCol; i <= maxCol; i++, x += cellSize)
	        g.drawLine(x, minRow*cellSize, x, maxRow * cellSize);
    }

	private void paintDiagonal(Graphics2D g2, int fromIndex, int toIndex) {
		int cellSize = matrix.getCellSize();
		IMatrixModel model = matrix.getModel();
		MatrixRenderer renderer = matrix.getCellRenderer();
		int x = fromIndex*cellSize;
		for (int i = fromIndex; i <= toIndex; i++, x += cellSize) {		
			Object value = model.getValueAt(i);
			if (value != null) {
				// Each node gets its own child graphics starting one pixel inside the grid line,
				// so a renderer can draw from its own origin; cells with a null value are skipped.
				Graphics2D cg = (Graphics2D)g2.create(x + 1, x + 1, cellSize, cellSize);
        		boolean selected = matrix.isSelected(i, i);
        		renderer.paint(cg, matrix, value, cellSize, cellSize, i, i, selected);
				cg.dispose();
			}
		}
	}

	private void drawFocus(Graphics2D g2) {
		MatrixCell focusedCell = matrix.getFocusedCell();
    	if (focusedCell != null) {
    		int cellSize = matrix.getCellSize();
    		int x = cellSize*focusedCell.x;
    		int y = cellSize*focusedCell.y;
    		g2.setColor(matrix.getForeground());
			// A focused connection outlines only its band: cell size 30 with 5 connections and a
			// maximum of 3 gives noCon 3, band height 10, and connection 1 starts 10 px down.
			// Indices past the visible bands land below the cell, on the matching row of the
			// expanded list. A null connection array counts as one connection.
			if (focusedCell.x != focusedCell.y && focusedCell.connection != -1) {
				Object[] cons = matrix.getModel().getConnectionsAt(focusedCell.source, focusedCell.target);
				int totalNoCon = cons != null ? cons.length : 1;
				int noCon = Math.min(totalNoCon, matrix.getMaxNumberOfConnectionsPerCell());
				int connectionHeight = cellSize / noCon;
				int connectionY = cellSize * focusedCell.connection / noCon;
				g2.drawRect(x + 1, y + 1 + connectionY, cellSize - 2, connectionHeight - 2);
			} else {
				g2.drawRect(x + 1, y + 1, cellSize - 2, cellSize - 2);
			}
    	}
	}

	private void paintOffDiagonal(Graphics2D g2, int fromX, int fromY, int toX, int toY) {
		int cellSize = matrix.getCellSize();
		IMatrixModel model = matrix.getModel();
		MatrixRenderer renderer = matrix.getConnectionRenderer();
		IMatrixSelectionModel sm = matrix.getSelectionModel();
		int maxCon = matrix.getMaxNumberOfConnectionsPerCell();
		int y = fromY*cellSize;
		// Rows i and columns j are walked, with the row passed first to getConnectionsAt and the
		// column first to isSelected; diagonal and negative indices are skipped.
		for (int i = fromY; i <= toY; i++, y += cellSize) {				
			int x = fromX*cellSize;
			for (int j = fromX; j <= toX; j++, x += cellSize) {
				if (i != j && i >= 0 && j >= 0) {
					Object[] value = model.getConnectionsAt(i, j);
					if (value != null) {
						Graphics2D cg = (Graphics2D)g2.create(x + 1, y + 1, cellSize - 2, cellSize - 2);
						// At most the per-cell maximum of connections is handed to the renderer,
						// each with its selection state and the cell's row and column.
						int noConns = Math.min(value.length, maxCon);
						for (int c = 0; c < noConns; c++) {
							boolean selected = matrix.isSelected(j, i, value[c]);
							renderer.paint(cg, matrix, value[c], cellSize, cellSize, i, j, selected);
						}
						if (maxCon < value.length) {
							// Paint a more-button.
							Rectangle buttonPos = getShowMultiConnectionButtonBounds(j, i);
							if (buttonPos != null) {
								Icon icon = null;
								switch (getButtonState(buttonPos)) {
								case FREE: icon = moreIcon; break;
								case ROLLOVER: icon = moreRolloverIcon; break;
								case PRESSED: icon = morePressedIcon; break;
								}
								if (icon != null) {
									icon.paintIcon(matrix, g2, buttonPos.x, buttonPos.y);
								}
							}
						}
						cg.dispose();
					}
				}
			}
		}
	}
    
	private void paintRegions(Graphics2D g2) {
		// Regions of depth 1 are not painted here; the current region is painted last so it lies
		// on top of the others.
		for (MatrixRegion r : matrix.getModel().getRegions()) {
			if (r.getDepth() > 1)
				paintRegion(g2, r);
		}
		paintCurrentRegion(g2);
	}

	protected void paintCurrentRegion(Graphics2D g2) {
		MatrixRegion currentRegion = matrix.getCurrentRegion();
		if (currentRegion != null) {
			// A region is a square on the diagonal from start times cell size to (start + size)
			// times cell size; painting is skipped when it misses the clip.
			int x = currentRegion.getStart() * matrix.getCellSize();
			int w = currentRegion.getSize() * matrix.getCellSize();
			if (!g2.getClipBounds().intersects(x, x, w, w))
				return;
			// The composite and paint are saved so the dimming composite is undone before the
			// buttons are drawn.
			Composite c = g2.getComposite();
			Paint p = g2.getPaint();
			
			Rectangle clip = g2.getClipBounds();
			Icon icon = null;
			if (currentRegion.getDepth() > 1) {
				if (matrix.isHighlightCurrentRegion()) {
					Rectangle vis = null;
					// Inside a viewport the visible part is the view rectangle; otherwise the
					// component's visible rectangle is used.
					if (matrix.getParent() instanceof JViewport) {
						vis = ((JViewport)matrix.getParent()).getViewRect();
					} else {
						vis = matrix.getVisibleRect();
					}
					// Everything visible outside the region is dimmed at the 25% composite: corner
					// areas with dkShadow, the strips in the region's own rows and columns with
					// the lighter shadow. E.g. start 2, size 3 and cell size 20 give x0 = y0 = 40
					// and x1 = y1 = 100.
					g2.setComposite(GUIUtil.alphaComposite25);
					g2.setPaint(p);
	
					g2.setColor(dkShadow);
					int vx0 = vis.x;
					int vx1 = vis.x + vis.width;
					int vy0 = vis.y;
					int vy1 = vis.y + vis.height;
					int x0 = x;
					int x1 = x + w;
					int y0 = x;
					int y1 = x + w;
					if (y0 > vy0) {
						if (x0 > vx0)
							g2.fillRect(vx0, vy0, x0 - vx0, y0 - vy0);
						if (x1 < vx1)
							g2.fillRect(x1, vy0, vx1 - x1, y0 - vy0);
					}
					if (y1 < vy1) {
						if (x0 > vx0)
							g2.fillRect(vx0, y1, x0 - vx0, vy1 - y1);
						if (x + w < vis.x + vis.width)
							g2.fillRect(x1, y1, vx1 - x1, vy1 - y1);
					}		
					g2.setColor(shadow);
					if (x0 > vx0)
						g2.fillRect(vx0, y0, x0 - vx0, w);
					if (y0 > vy0)
						g2.fillRect(x0, vy0, w, y0 - vy0);
					if (x1 < vx1)
						g2.fillRect(x1, y0, vx1 - x1, w);
					if (y1 < vy1)
						g2.fillRect(x0, y1, w, vy1 - y1);
				}
				
				MatrixRegionRenderer renderer = matrix.getRegionRenderer();
				if (renderer != null)
					renderer.paint(g2, matrix, currentRegion, true);
				// Restored before the buttons, so they are drawn at full opacity.
				g2.setComposite(c);
				g2.setPaint(p);

				Rectangle buttonPos = getExpandCollapseButtonBounds(currentRegion);
				if (buttonPos != null) {
					switch (getButtonState(buttonPos)) {
					case FREE: icon = currentRegion.isExpanded() ? collapseIcon : expandIcon; break;
					case ROLLOVER: icon = currentRegion.isExpanded() ? collapseRolloverIcon : expandRolloverIcon; break;
					case PRESSED: icon = currentRegion.isExpanded() ? collapsePressedIcon : expandPressedIcon; break;
					}
					if (icon != null) {
						icon.paintIcon(matrix, g2, buttonPos.x, buttonPos.y);
					}
				}
			}
			// Insert buttons appear on any expanded current region, independent of its depth,
			// while the expand/collapse button needs depth above 1.
			if (currentRegion.isExpanded()) {
				Rectangle buttonPos = getInsertAboveButtonBounds(currentRegion);
				if (buttonPos != null) {
					switch (getButtonState(buttonPos)) {
					case FREE: icon = insertAboveIcon; break;
					case ROLLOVER: icon = insertAboveRolloverIcon; break;
					case PRESSED: icon = insertAbovePressedIcon; break;
					}
					icon.paintIcon(matrix, g2, buttonPos.x, buttonPos.y);
				}

				
				buttonPos = getInsertBelowButtonBounds(currentRegion);
				if (buttonPos != null) {
					switch (getButtonState(buttonPos)) {
					case FREE: icon = insertBelowIcon; break;
					case ROLLOVER: icon = insertBelowRolloverIcon; break;
					case PRESSED: icon = insertBelowPressedIcon; break;
					}
					icon.paintIcon(matrix, g2, buttonPos.x, buttonPos.y);
				}
			}
		}
	}

	private EButtonState getButtonState(Rectangle buttonPos) {
		// A button looks free unless the mouse is over it; it then looks pressed while a button is
		// held and rolled over otherwise.
		if (mousePosition == null || !buttonPos.contains(mousePosition))
			return EButtonState.FREE;
		return mouseButtonPressed ? EButtonState.PRESSED : EButtonState.ROLLOVER;
	}

	private void paintRegion(Graphics2D g2, MatrixRegion r) {
		MatrixRegionRenderer renderer = matrix.getRegionRenderer();
		renderer.paint(g2, matrix, r, false);
	}

	private Rectangle getExpandCollapseButtonBounds(MatrixRegion currentRegion) {
		int cellSize = matrix.getCellSize();
		int i = currentRegion.getStart() * cellSize;
		int s = currentRegion.getSize() * cellSize;
		int iw = collapseIcon.getIconWidth();
		// When the region is smaller than the icon the button is centered on it, e.g. start 2,
		// size 1, cell size 10 and icon 16 give x = 20 + 5 - 8 = 17. Otherwise it sits in the
		// title strip: start 2, size 4, cell size 20, title height 20 give x = 40 + 80 - 20 + 2 =
		// 102 and y = 43.
		if (s < iw) {
			return new Rectangle(i + s / 2 - iw / 2, i + s / 2 - iw / 2, iw, iw);
		}
		return new Rectangle(i + s - titleHeight + 2, 3 + i, iw, iw);
	}

	private Rectangle getInsertAboveButtonBounds(MatrixRegion r) {
		int cellSize = matrix.getCellSize();
		int iw = collapseIcon.getIconWidth();
		// No button fits unless a cell is at least two icons tall, e.g. a 16 px icon needs a cell
		// size of 32; null means the button is not drawn or hit-tested.
		if (cellSize < iw * 2)
			return null;
		int x = r.getStart() * matrix.getCellSize();
		// Placed 3 px inside the region's top-left corner.
		int above = x + 3;
		return new Rectangle(above, above, iw, iw);
	}

	private Rectangle getInsertBelowButtonBounds(MatrixRegion r) {
		int cellSize = matrix.getCellSize();
		int iw = collapseIcon.getIconWidth();
		if (cellSize < iw * 2)
			return null;
		int x = r.getStart() * matrix.getCellSize();
		int w = r.getSize() * matrix.getCellSize();
		// Placed 3 px inside the region's bottom-right corner, so it ends iw + 3 px before the
		// region's far edge.
		int below = x + w - iw - 3;
		return new Rectangle(below, below, iw, iw);
	}
	
	private Rectangle getShowMultiConnectionButtonBounds(MatrixCell r) {
		return getShowMultiConnectionButtonBounds(r.x, r.y);
	}

	private Rectangle getShowMultiConnectionButtonBounds(int cx, int cy) {
		int cellSize = matrix.getCellSize();
		int iw = collapseIcon.getIconWidth();
		if (cellSize < iw * 2)
			return null;
		// cx is the column and cy the row; the button sits 3 px inside the cell's top-right
		// corner.
		int x = cx * cellSize + cellSize - iw - 3;
		int y = cy * cellSize + 3;
		return new Rectangle(x, y, iw, iw);
	}

	private void paintMultiConnectionCell(Graphics2D g2) {
		if (expandedConnectionsCell != null) {
			int cellSize = matrix.getCellSize();
			
			int x = expandedConnectionsCell.x*cellSize;
			int y = expandedConnectionsCell.y*cellSize;
			
			int i = expandedConnectionsCell.source;
			int j = expandedConnectionsCell.target;
			Object[] connections = matrix.getModel().getConnectionsAt(i, j);		
			MatrixRenderer renderer = matrix.getConnectionRenderer();

			// The child graphics starts just inside the expanded bounds and is extended by
			// SHADOW_HEIGHT so the shadow can be drawn within it.
			Graphics2D cg = (Graphics2D)g2.create(expandedConnectionsBounds.x + 1, expandedConnectionsBounds.y + 1, expandedConnectionsBounds.width - 2, expandedConnectionsBounds.height + SHADOW_HEIGHT);
			Rectangle clip = cg.getClipBounds();
			// All connections are drawn here, not just the per-cell maximum as in
			// paintOffDiagonal.
			for (int c = 0; c < connections.length; c++) {
				boolean selected = matrix.isSelected(j, i, connections[c]);
				renderer.paint(cg, matrix, connections[c], cellSize, cellSize, i, j, selected);
			}
			
			// The less icon sits 19 px in from the list's bottom-right corner.
			lessIcon.paintIcon(matrix, cg, cellSize - 19, expandedConnectionsBounds.height - 19);
			
			// Clipping to the strip just below the list limits the shadow effect to that strip
			// instead of shading the list itself.
			Rectangle shadowClip = new Rectangle(0, expandedConnectionsBounds.height, cellSize, SHADOW_HEIGHT * 2);
			cg.setClip(shadowClip);
			Rectangle translated = new Rectangle(0, 0, expandedConnectionsBounds.width, expandedConnectionsBounds.height);
			expandedConnectionsShadow.apply(cg, translated, 0, 0);
			cg.dispose();
		}		
	}
	
	private void updateMultipleConnectionBounds() {
		// Bounds are recomputed after a model or zoom change; if the cell no longer has more
		// connections than the maximum, the expansion is closed.
		Object[] cons = matrix.getModel().getConnectionsAt(expandedConnectionsCell.source, expandedConnectionsCell.target);
		int max = matrix.getMaxNumberOfConnectionsPerCell();
		if (cons != null && cons.length > max) {
			int cellSize = matrix.getCellSize();
			int x = expandedConnectionsCell.x * cellSize;
			int y = expandedConnectionsCell.y * cellSize;
			int connectionHeight = getConnectionHeight();
			int height = cons.length * connectionHeight;
			expandedConnectionsBounds = new Rectangle(x, y, cellSize, height);
		} else {
			expandedConnectionsBounds = null;
			expandedConnectionsCell = null;
		}
	}

	private void checkCurrentRegion() {
		// The current region is the deepest region containing the cursor cell on both axes;
		// because depth must strictly increase, the first of several equally deep regions wins.
		// E.g. a cursor at (3, 5) lies in a region starting at 2 with size 4, since 2 <= 3 < 6 and
		// 2 <= 5 < 6.
		if (cursorCell == null) {
			matrix.setCurrentRegion(null);
		} else {
			MatrixRegion oldRegion = matrix.getCurrentRegion();
			Collection<MatrixRegion> regions = matrix.getModel().getRegions();
			int currentDepth = -1;
			MatrixRegion newRegionCandidate = null;
			for (MatrixRegion region : regions) {
				if (region.getDepth() > currentDepth) {
					if (cursorCell.x >= region.getStart() && cursorCell.x < region.getStart() + region.getSize()) {
						if (cursorCell.y >= region.getStart() && cursorCell.y < region.getStart() + region.getSize()) {
							currentDepth = region.getDepth();
							newRegionCandidate = region;
						}
					}
				}
			}
			// Regions are compared by reference, and setCurrentRegion is called only when the
			// choice changed.
			if (oldRegion != newRegionCandidate) {
				if (newRegionCandidate != null)
					gradientPaint = null;
				matrix.setCurrentRegion(newRegionCandidate);
			}
		}
		
	}
	
	private void clearDiagonalImageCache() {
		diagonalImageCache.clear();
	}
	
	private void clearOffDiagonalImageCache() {
		offDiagonalImageCache.clear();
	}

	public MouseInputHandler createMouseInputListener() {
		// One handler is shared, so repeated calls return the same object that installListeners
		// registered.
		if (mouseInputListener == null)
			mouseInputListener = new MouseInputHandler();
		return mouseInputListener;
	}
	
    public IMatrixModelListener createMatrixModelListener() {
        return new MatrixModelHandler();
    }
    
    private class MatrixModelHandler implements IMatrixModelListener {

		public void cellsChanged(MatrixModelEvent event) {
			// Cell changes can move region bounds and the cell count, so the current region is
			// chosen again and the matrix is revalidated for its new size.
			checkCurrentRegion();
			clearDiagonalImageCache();
			if (expandedConnectionsCell != null)
				updateMultipleConnectionBounds();
			matrix.revalidate();
			matrix.repaint();
		}

		public void connectionChanged(MatrixModelEvent event) {
			clearOffDiagonalImageCache();
			if (expandedConnectionsCell != null)
				updateMultipleConnectionBounds();
			// The focus is kept valid: if the focused pair lost all connections the focus is
			// cleared, and if the focused index is now too high it moves to the last connection,
			// e.g. focus on connection 4 with only 3 left moves to connection 2.
			int source = event.getStart();
			int target = event.getEnd();
			Object connection = event.getConnection();
			MatrixCell focusedCell = matrix.getFocusedCell();
			if (focusedCell != null && focusedCell.source == source && focusedCell.target == target) {
				Object[] connections = matrix.getModel().getConnectionsAt(source, target);
				if (connections == null) {
					matrix.setFocusedCell(null);
				} else if (focusedCell.connection >= connections.length) {
					// The cell is rebuilt with target as its x and source as its y.
					matrix.setFocusedCell(new MatrixCell(target, source, connections.length - 1));
				}
			}
			matrix.revalidate();
			matrix.repaint();
		}
    	
    }

    public TreeSelectionListener createTreeSelectionListener() {
        return new TreeSelectionHandler();
    }
    
    public PropertyChangeListener createPropertyChangeListener() {
        return new PropertyChangeHandler();
    }
    
	private class MouseInputHandler implements MouseInputListener, MouseWheelListener {

    	/**
    	 * Weak references to the paths under the last press; pressedPathX is null when the press
    	 * missed every cell, which handleSelection treats as a request to clear the selection.
    	 */
    	private WeakReference<TreePath> pressedPathX;
		private WeakReference<TreePath> pressedPathY;

		public void mouseWheelMoved(MouseWheelEvent e) {
			if (matrix.getModel() == null)
				return;
			// The wheel only zooms when auto-size is off. Each notch scales by a factor of 3/2:
			// factor 1.0 with rotation -1 becomes 0.667, and with rotation +2 becomes 1 / (4/9) =
			// 2.25.
			if (!matrix.isAutoSize()) {
				int i = e.getWheelRotation();
				float factor = matrix.getZoomFactor();
				float newFactor = factor;
				float amount = (float)Math.pow(2.0 / 3.0, Math.abs(i));
				if (i < 0)
					newFactor = factor * amount;
				else if (i > 0)
					newFactor = factor / amount;
				matrix.setZoomFactor(newFactor);
			}
		}

		public void mouseClicked(MouseEvent me) {

		}

		public void mouseEntered(MouseEvent me) {
			mousePosition = me.getPoint();
		}

		public void mouseExited(MouseEvent me) {
			mousePosition = null;
			if (matrix.getModel() == null)
				return;
			// The cursor cell is dropped only when the exit point lies outside the component's
			// bounds; the current region is re-evaluated in either case.
			if (me.getX() < 0 || me.getY() < 0 || me.getX() > matrix.getWidth() || me.getY() > matrix.getHeight()) {
				cursorCell = null;
			}
			checkCurrentRegion();
		}

		public void mouseMoved(MouseEvent me) {
			Point oldMousePosition = mousePosition;
			mousePosition = me.getPoint();
			MatrixCell cell = getCellAtPoint(mousePosition);
			if (cell == null)
				return;
			// The region is re-evaluated only when the cursor moves to another cell.
			if (cursorCell == null || !cell.equals(cursorCell)) {
				cursorCell = cell;
				checkCurrentRegion();
			}
			MatrixRegion currentRegion = matrix.getCurrentRegion();
			if (currentRegion != null) {
				// Each button is repainted when the mouse enters or leaves it, so its rollover
				// icon changes without repainting the whole matrix.
				checkButtonRepaint(getExpandCollapseButtonBounds(currentRegion), oldMousePosition, mousePosition);
				checkButtonRepaint(getInsertAboveButtonBounds(currentRegion), oldMousePosition, mousePosition);
				checkButtonRepaint(getInsertBelowButtonBounds(currentRegion), oldMousePosition, mousePosition);
				checkButtonRepaint(getShowMultiConnectionButtonBounds(cell), oldMousePosition, mousePosition);
			}
		}

		private void checkButtonRepaint(Rectangle buttonPos, Point oldMousePosition, Point mousePosition) {
			// Repaints only when the new or old mouse position is inside the button.
			if (buttonPos != null) {
				if ((mousePosition != null && buttonPos.contains(mousePosition)) ||
					(oldMousePosition != null && buttonPos.contains(oldMousePosition)))
					matrix.repaint(buttonPos);
			}
		}

		private void checkMultiConnectionCell(MouseEvent me) {
			if (!insideExpandedConnections(me.getPoint())) {
				MatrixCell cell = cursorCell;
				MatrixCell oldConnectionsCell = expandedConnectionsCell;
				MatrixCell focusedCell = matrix.getFocusedCell();
				if (focusedCell != null && oldConnectionsCell != null) {
					if (focusedCell.x == oldConnectionsCell.x && focusedCell.y == oldConnectionsCell.y) {
						if (focusedCell.connection >= matrix.getMaxNumberOfConnectionsPerCell())
							matrix.setFocusedCell(null);
					}
				}
				checkExpandConnectionCell(cell);
			}
		}

		public void mousePressed(MouseEvent me) {
			// Set before the model check, so button states stay correct even without a model.
			mouseButtonPressed = true;
			if (matrix.getModel() == null)
				return;
			
			// Buttons are tested in order (expand/collapse, insert above, insert below, more); a
			// hit only arms that button and returns, leaving focus, selection and drag untouched.
			MatrixRegion currentRegion = matrix.getCurrentRegion();
			if (currentRegion != null) {
				if (currentRegion.getDepth() > 1) {
					Rectangle buttonBounds = getExpandCollapseButtonBounds(currentRegion);
					if (buttonBounds.contains(mousePosition)) {
						expandCollapseArmed = true;
						matrix.repaint(buttonBounds);
						return;
					}
				}
				Rectangle buttonBounds = getInsertAboveButtonBounds(currentRegion);
				if (buttonBounds != null && buttonBounds.contains(mousePosition)) {
					insertAboveArmed = true;
					matrix.repaint(buttonBounds);
					return;
				}
				buttonBounds = getInsertBelowButtonBounds(currentRegion);
				if (buttonBounds != null && buttonBounds.contains(mousePosition)) {
					insertBelowArmed = true;
					matrix.repaint(buttonBounds);
					return;
				}
			}
			if (canExpandConnections(cursorCell)) {
				Rectangle buttonBounds = getShowMultiConnectionButtonBounds(cursorCell);
				if (buttonBounds != null && buttonBounds.contains(mousePosition)) {
					moreLessArmed = true;
					matrix.repaint(buttonBounds);
					return;
				}
			}
			
			// Any other press moves the focus to the cursor cell, and a press outside the expanded
			// list closes it.
			matrix.setFocusedCell(cursorCell);
			if (!insideExpandedConnections(me.getPoint())) {
				expandedConnectionsBounds = null;
				expandedConnectionsCell = null;
			}
			
			// The pressed paths are recorded for handleSelection; a diagonal cell stores the same
			// path for both axes.
			MatrixCell cell = matrix.getCellAtPoint(me.getPoint());
			if (cell != null) {
				if (cell.x == cell.y) {
					pressedPathX = pressedPathY = new WeakReference<TreePath>(matrix.getModel().getPathAt(cell.x));
				} else {
					pressedPathX = new WeakReference<TreePath>(matrix.getModel().getPathAt(cell.x));
					pressedPathY = new WeakReference<TreePath>(matrix.getModel().getPathAt(cell.y));
				}
			} else {
				pressedPathX = pressedPathY = null;
			}
			
			// Drag export starts in mouseDragged once the pointer moves further than the platform
			// drag threshold from this press.
			if (matrix.isDragEnabled()) {
				dragInitEvent = me;
				dragMotionThreshold = DragSource.getDragThreshold();
			}
			handleSelection(me);					
		}
		
		public void mouseReleased(MouseEvent me) {
			mouseButtonPressed = false;
			if (matrix.getModel() == null)
				return;
			
			// Releasing ends any pending drag start.
			dragInitEvent = null;
			MatrixRegion currentRegion = matrix.getCurrentRegion();
			if (currentRegion != null) {
				TreePath regionPath = currentRegion.getPath();
				// Expand/collapse clears the current region and focus before changing the model,
				// then scrolls the region's new square at the same path into view.
				if (currentRegion.getDepth() > 1 && expandCollapseArmed) {
					Rectangle buttonPos = getExpandCollapseButtonBounds(currentRegion);
					if (buttonPos != null && buttonPos.contains(mousePosition)) {
						boolean collapse = currentRegion.isExpanded();
						matrix.setCurrentRegion(null);
						matrix.setFocusedCell(null);
						IMatrixModel model = matrix.getModel();
						if (collapse) {
							model.collapse(regionPath);
						} else {
							gradientPaint = null;
							model.expand(regionPath);
						}
						MatrixRegion newRegion = model.getRegionAt(regionPath);
						int x = newRegion.getStart() * matrix.getCellSize();
						int w = newRegion.getSize() * matrix.getCellSize();
						matrix.scrollRectToVisible(new Rectangle(x, x, w, w));
					}
				} else if (insertAboveArmed) {
					Rectangle buttonPos = getInsertAboveButtonBounds(currentRegion);
					if (buttonPos != null && buttonPos.contains(mousePosition)) {
						ITreeConnectionModel model = matrix.getTreeModel();
						model.insertAbove(regionPath);
					}
				} else if (insertBelowArmed) {
					Rectangle buttonPos = getInsertBelowButtonBounds(currentRegion);
					if (buttonPos != null && buttonPos.contains(mousePosition)) {
						ITreeConnectionModel model = matrix.getTreeModel();
						model.insertBelow(regionPath);
					}
				} else if (moreLessArmed) {
					Rectangle buttonPos = getShowMultiConnectionButtonBounds(cursorCell);
					if (buttonPos != null && buttonPos.contains(mousePosition)) {
						checkExpandConnectionCell(cursorCell);
					}
				}
			}
			// Every armed flag is cleared on each release, whether or not an action ran.
			insertAboveArmed = false;
			insertBelowArmed = false;
			expandCollapseArmed = false;
			moreLessArmed = false;
		}


		private MouseEvent dragInitEvent;
		private int dragMotionThreshold;

		private void handleSelection(MouseEvent me) {
			// Right-clicks and other buttons only change the selection when the matrix allows
			// selecting on right-click.
			if (!SwingUtilities.isLeftMouseButton(me) && !matrix.isSelectOnRightClick())
				return;

			IMatrixModel model = matrix.getModel();
			IMatrixSelectionModel selModel = matrix.getSelectionModel();
			if (pressedPathX == null) {
				selModel.clearSelection();
				selectionAnchor = -1;
				return;
			} else {
				if (cursorCell == null)
					return;
				
				int source;
				int target;
				// Presses on the expanded list use the expanded cell's source and target, not the
				// cell drawn beneath the list.
				if (insideExpandedConnections(me.getPoint())) {
					source = expandedConnectionsCell.source;
					target = expandedConnectionsCell.target;
				} else {
					source = cursorCell.source;
					target = cursorCell.target;
				}
				
				TreePath path = model.getPathAt(source);
				if (path != null) {
					if (source != target) {										
						TreePath targetPath = model.getPathAt(target);
						Object connection = getNodeAt(me.getPoint());
						// Off-diagonal: control toggles the clicked connection; a plain click
						// selects only that connection unless it is already selected, leaving an
						// existing multi-selection intact, and a click that hits no connection
						// clears the selection.
						if (me.isControlDown()) {
							if (connection != null) {
								if (selModel.isConnectionSelected(path, targetPath, connection))
									selModel.removeSelectedConnection(path, targetPath, connection);
								else 
									selModel.addSelectedConnection(path, targetPath, connection);
							}
						} else {
							if (connection != null) {
								if (!selModel.isConnectionSelected(path, targetPath, connection))
									selModel.setSelectedConnection(path, targetPath, connection);
							} else {
								selModel.clearSelection();
							}
						}
					} else {
						// Shift selects the whole range between the anchor and the clicked index,
						// e.g. anchor 3 and click 7 select paths 3 to 7; with no anchor the
						// clicked index becomes the anchor.
						if (me.isShiftDown()) {
							if (selectionAnchor == -1)
								selectionAnchor = source;
							
						    int start = Math.min(selectionAnchor, source);
						    int end = Math.max(selectionAnchor, source);
						    TreePath[] paths = new TreePath[end - start + 1];
							for (int i = 0; i < paths.length; i++) {
								paths[i] = model.getPathAt(start + i);
							}
							selModel.setSelectionPaths(paths);
						} else if (me.isControlDown()) {
							// Control toggles one path and makes it the new anchor.
							selectionAnchor = source;
							if (selModel.isPathSelected(path))
								selModel.removeSelectionPath(path);
							else
								selModel.addSelectionPath(path);
						}  else {
					    	// A plain click on an unselected node selects only it; on an already
					    	// selected node the selection and anchor stay as they are.
					    	if (!selModel.isPathSelected(path)) {
					    		selectionAnchor = source;
								selModel.setSelectionPath(path);
					    	}
						}
					}
				} else {
					selModel.clearSelection();
				}
			}
		}
		
		
		@SuppressWarnings("deprecation")
		public void mouseDragged(MouseEvent me) {
			// The position is tracked during drags so button states follow the pointer.
			mousePosition = me.getPoint();
			if (matrix.getModel() == null)
				return;

			if (dragInitEvent != null) {
				int dx = Math.abs(me.getX() - dragInitEvent.getX());
				int dy = Math.abs(me.getY() - dragInitEvent.getY());
				if ((dx > dragMotionThreshold) || (dy > dragMotionThreshold)) {
					// Control exports as a move, otherwise as a copy; the drag starts only after
					// the threshold is exceeded.
					if (me.isControlDown()) {
						matrix.getTransferHandler().exportAsDrag(matrix, me, TransferHandler.MOVE);
					} else {
						matrix.getTransferHandler().exportAsDrag(matrix, me, TransferHandler.COPY);
					}
					return; 
				}
			}
        }

    }
    
	private class TreeSelectionHandler implements TreeSelectionListener {

		Point oldCon;
		
		/**
		 * After repainting, the parent of every newly added path is expanded so the selected node
		 * gets its own row; the marker path CONNECTION_SELECTED is skipped.
		 */
		public void valueChanged(TreeSelectionEvent event) {
			handleRepaint(event);

			Set<TreePath> pathsToExpand = new HashSet<TreePath>();
			if(event.getPath() != DefaultMatrixSelectionModel.CONNECTION_SELECTED){
				TreePath[] paths = event.getPaths();
				for(int i = 0; i < paths.length; i++){
					if(event.isAddedPath(i))
						pathsToExpand.add(paths[i]);
				}
			}
			for (TreePath path : pathsToExpand) {
				if (path != null) {
					// A path of more than two components has a parent below the root, e.g.
					// root/a/b expands root/a.
					if (path.getPathCount() > 2) // Don't expand root path.
						matrix.getModel().expand(path.getParentPath());
				}
			}
		}

		private void handleRepaint(TreeSelectionEvent event) {
			IMatrixSelectionModel selectionModel = matrix.getSelectionModel();
			int cellSize = matrix.getCellSize();
			Rectangle dirtyRegion = null;
			if(event.getPath() == DefaultMatrixSelectionModel.CONNECTION_SELECTED) {
			}

			// Ends in a repaint of the whole matrix.
			if (dirtyRegion != null)
				matrix.repaint(dirtyRegion);
			else {
				matrix.repaint();
			}
		}
	}

    public class PropertyChangeHandler implements PropertyChangeListener {

    	public void propertyChange(PropertyChangeEvent e) {
    		String propertyName = e.getPropertyName();
    		// A newly focused cell with too many connections gets its list expanded; old and new
    		// cells and old and new expanded areas, shadow included, are repainted.
    		if (propertyName.equals("focused-cell")) {
    			MatrixCell old = (MatrixCell)e.getOldValue();
    			MatrixCell newCell = (MatrixCell)e.getNewValue();
    			
    			Rectangle oldExpandedBounds = expandedConnectionsBounds;
				if (newCell != null)
					checkExpandConnectionCell(newCell);
    			
    			int cellSize = matrix.getCellSize();
    			
    			if (old != null)
    				matrix.repaint(old.x * cellSize, old.y * cellSize, cellSize, cellSize);
    			if (newCell != null)
    				matrix.repaint(newCell.x * cellSize, newCell.y * cellSize, cellSize, cellSize);
    			if (oldExpandedBounds != null)
    				matrix.repaint(addShadowHeight(oldExpandedBounds));
    			if (expandedConnectionsBounds != null)
    				matrix.repaint(addShadowHeight(expandedConnectionsBounds));
    		} else if (propertyName.equals("current-region")) {
    			matrix.repaint();
    		} else if (propertyName.equals("model")) {
    			// The model listener moves from the old model to the new one, being created first
    			// if there was no model at install time.
    			IMatrixModel old = (IMatrixModel)e.getOldValue();
    			if(old != null)
    				old.removeMatrixModelListener(matrixModelListener);
    			IMatrixModel model = (IMatrixModel)e.getNewValue();
    			if(model != null) {
    				if (matrixModelListener == null)
    					matrixModelListener = createMatrixModelListener();
    				model.addMatrixModelListener(matrixModelListener);
    			}
    			matrix.revalidate();
    			matrix.repaint();
    		} else if (propertyName.equals("selection-model")) {
    			// The selection listener moves to the new selection model; it is created only in
    			// installListeners.
    			TreeSelectionModel old = (TreeSelectionModel)e.getOldValue();
    			if(old != null)
    				old.removeTreeSelectionListener(selectionListener);
    			TreeSelectionModel model = (TreeSelectionModel)e.getNewValue();
    			if(model != null)
    				model.addTreeSelectionListener(selectionListener);
    			matrix.revalidate();
    			matrix.repaint();
    			
    		} else if (propertyName.equals("zoomFactor")) {
    			clearDiagonalImageCache(); // Because zoom affects rendering.
    			clearOffDiagonalImageCache(); // Because zoom affects rendering.
    			// The expanded bounds scale with cell size, so they are recomputed along with the
    			// cleared caches.
    			if (expandedConnectionsCell != null)
    				updateMultipleConnectionBounds();
    			matrix.repaint();
    		}
    	}
    	
    }

	private void checkExpandConnectionCell(MatrixCell cell) {
		Rectangle oldBounds = expandedConnectionsBounds;
		// Expands the cell if its connections outnumber the maximum, otherwise closes any
		// expansion.
		if (canExpandConnections(cell)) {
			Object[] cons = matrix.getModel().getConnectionsAt(cell.source, cell.target);
			int cellSize = matrix.getCellSize();
			int x = cell.x * cellSize;
			int y = cell.y * cellSize;
			int connectionHeight = getConnectionHeight();
			int height = cons.length * connectionHeight;

			expandedConnectionsCell = cell;
			expandedConnectionsBounds = new Rectangle(x, y, cellSize, height);
		} else {
			expandedConnectionsCell = null;
			expandedConnectionsBounds = null;
		}
		Rectangle newBounds = expandedConnectionsBounds;

		// Only changed bounds trigger a repaint, covering the union of old and new areas with
		// their shadows, or whichever one exists.
		if (!Util.safeEquals(oldBounds, expandedConnectionsBounds)) {
			oldBounds = addShadowHeight(oldBounds);
			newBounds = addShadowHeight(newBounds);
			Rectangle dirtyRegion;
			if (oldBounds != null && newBounds != null)
				dirtyRegion = oldBounds.union(newBounds);
			else
				if (oldBounds != null)
					dirtyRegion = oldBounds;
				else
					dirtyRegion = newBounds;
			matrix.repaint(dirtyRegion);
		}
	}

	private Rectangle addShadowHeight(Rectangle newBounds) {
		// A null rectangle stays null, so callers can pass bounds that were never set.
		if (newBounds != null)
			return new Rectangle(newBounds.x, newBounds.y, newBounds.width, newBounds.height + SHADOW_HEIGHT);
		else 
			return null;
	}

	private boolean canExpandConnections(MatrixCell cell) {
		// Only off-diagonal cells whose connections exceed the per-cell maximum can expand.
		if (cell != null && cell.x != cell.y) {
			Object[] cons = matrix.getModel().getConnectionsAt(cell.source, cell.target);
			int max = matrix.getMaxNumberOfConnectionsPerCell();
			if (cons != null && cons.length > max)
				return true;
		}
		return false;
	}

    private class ZoomInAction extends AbstractAction {
		public ZoomInAction() {
			super();
			ActionRepository.decorate(this,"ZoomInAction");
			// Starts disabled because auto-zoom starts selected; the listener in createActionMap
			// enables it.
			this.setEnabled(false);
		}

		public void actionPerformed(ActionEvent ae) {
			zoomIn();
		}
	}

	private void zoomIn() {
		// Each step scales the zoom by 1.5, the inverse of zoomOut.
		matrix.setZoomFactor(matrix.getZoomFactor() * 1.5f);
	}

	private class ZoomSelectionAction extends AbstractAction {
		public ZoomSelectionAction() {
			super();
			ActionRepository.decorate(this,"ZoomSelectionAction");
			this.setEnabled(false);
		}

		public void actionPerformed(ActionEvent ae) {
			// The matrix's parent must be a JViewport.
			JViewport viewport = (JViewport)matrix.getParent();
			int x;
			int y;
			int n;
			// With nothing or connections selected the whole matrix is fitted; otherwise the span
			// from the lowest to the highest selected index.
			if (matrix.getSelectionModel().isSelectionEmpty()) {
				x = 0;
				y = 0;
				n = matrix.getCellCount();
			} else {
				if (matrix.getSelectionModel().getSelectedConnections() != null) {
					x = 0;
					y = 0;
					n = matrix.getCellCount();
				} else {
					x = y = findMinSelectionIndex();
					n = findMaxSelectionIndex() + 1 - y;
				}
			}

			Dimension r = viewport.getSize();

			float availableSize = Math.min(r.width, r.height);
			float defaultCellSize = JMatrix.DEFAULT_CELL_SIZE;
			
			// The zoom makes n cells fill the viewport's shorter side: a 600 by 400 viewport and
			// selected indices 5 to 9 give n = 5 and 80 px per cell divided by the default cell
			// size. The view then scrolls to the first selected cell's corner at the new cell
			// size.
			float zoomFactor = (availableSize / n) / defaultCellSize;
			matrix.setZoomFactor(zoomFactor);
			
			int cellSize = matrix.getCellSize();
			x *= cellSize;
			y *= cellSize;
			viewport.setViewPosition(new Point(x, y));
		}

		private int findMinSelectionIndex() {
			int min = Integer.MAX_VALUE;
			IMatrixSelectionModel model = matrix.getSelectionModel();
			for (TreePath path : model.getSelectionPaths()) {
				int index = matrix.getModel().getIndex(path);
				// Indices of -1 are skipped; if none are found Integer.MAX_VALUE is returned.
				if (index != -1 && index < min) {
					min = index;
				}
			}
			return min;
		}
		
		private int findMaxSelectionIndex() {
			// Starts at 0, so index 0 is the result when no selected path has a larger index.
			int max = 0;
			IMatrixSelectionModel model = matrix.getSelectionModel();
			for (TreePath path : model.getSelectionPaths()) {
				int index = matrix.getModel().getIndex(path);
				if (index != -1 && index > max) {
					max = index;
				}
			}
			return max;
		}
	}

	private class ZoomOutAction extends AbstractAction {
		public ZoomOutAction() {
			super();
			ActionRepository.decorate(this,"ZoomOutAction");
			this.setEnabled(false);
		}

		public void actionPerformed(ActionEvent ae) {
			zoomOut();
		}
	}

	private class AutoZoomAction extends AbstractStateAction {
		public AutoZoomAction() {
			super("AutoZoomAction", null);
			// Starts selected, matching the disabled zoom actions; this runs before
			// createActionMap adds its listener.
			setSelected(true);
		}

		public void actionSelected(ItemEvent e) {
			// Selecting or unselecting toggles the matrix's auto-size, which also gates wheel
			// zooming.
			matrix.setAutoSize(true);
		}

		public void actionUnselected(ItemEvent e) {
			matrix.setAutoSize(false);
		}
	}

	private void zoomOut() {
		matrix.setZoomFactor(matrix.getZoomFactor() / 1.5f);
	}

	private class MoveCursorAction extends AbstractAction {
		private int dx = 0;
		private int dy = 0;

		public MoveCursorAction(int dx, int dy) {
			this.dx = dx;
			this.dy = dy;
		}

		public void actionPerformed(ActionEvent e) {
			MatrixCell p = matrix.getFocusedCell();
			// With no focus, the first key press focuses the top-left cell when the matrix has any
			// cells.
			if (p == null) {
				if (matrix.getCellCount() <= 0)
					return;
				p = new MatrixCell(0, 0);
				matrix.setFocusedCell(p);
			} else {
				int newConnection = -1;
				int newX;
				int newY;
				// Horizontal moves change only the column and leave the connection to be chosen
				// below.
				if (dx != 0) {
					newX = p.x + dx;
					newY = p.y;
				} else {
					newX = p.x;
					// Vertical moves inside a focused connection cell first step between its
					// connections; only stepping past the first or last moves to the next row.
					if (p.x == p.y || p.connection == -1) {
						newY = p.y + dy;
					} else {
						newConnection = p.connection + dy;
						Object[] cons = matrix.getModel().getConnectionsAt(p.source, p.target);
						int n = cons != null ? cons.length : 0;
						if (newConnection >= 0 && newConnection < n) {
							matrix.setFocusedCell(new MatrixCell(p.x, p.y, newConnection));
							return;
						}
						newY = p.y + dy;
					}
				}
				// The new cell is clamped into range, so moves at an edge stay on the edge cell.
				int cellCount = matrix.getCellCount();
				if (newX < 0) {
					newX = 0;
				} else if (newX >= cellCount) {
					newX = cellCount - 1;
				}
				if (newY < 0) {
					newY = 0;
				} else if (newY >= cellCount) {
					newY = cellCount - 1;
				}
				// Entering an off-diagonal cell with connections focuses its first connection, or
				// its last when moving up, so up and down walk connections continuously. E.g.
				// moving up from connection 0 of (4, 2) reaches (4, 1), and with 2 connections
				// there focuses connection 1.
				if (newX == newY || matrix.getModel().getConnectionsAt(newY, newX) == null) {
					newConnection = -1;
				} else {
					// If we move up, select last connection
					if (dy < 0)
						newConnection = matrix.getModel().getConnectionsAt(newY, newX).length - 1;
					else
						newConnection = 0;
				}
				matrix.setFocusedCell(new MatrixCell(newX, newY, newConnection));
			}
		}
	}
}
