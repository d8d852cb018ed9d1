/*
 * Shows a square matrix: tree nodes sit on the diagonal, and each off-diagonal cell holds the
 * connections from its row node to its column node. A DefaultMatrixModel wraps the tree connection
 * model for both axes. A listener on that model keeps the cell count, focused cell and selection
 * consistent with the model's size. The zoom factor sets the cell size, and the cell size drives
 * the component size, the rulers and scrolling. Painting and hit-testing go to the UI delegate
 * that UIManager finds under "MatrixUI". When the component sits in a JScrollPane, it installs
 * rulers, a wheel listener and a resize listener that re-fits the zoom while auto size is on.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.Painter;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import se.belbezo.facilialib.gui.component.matrix.ConnectionTreePath;
import se.belbezo.facilialib.gui.component.matrix.DefaultMatrixModel;
import se.belbezo.facilialib.gui.component.matrix.DefaultMatrixSelectionModel;
import se.belbezo.facilialib.gui.component.matrix.DefaultTickMarkSource;
import se.belbezo.facilialib.gui.component.matrix.DefaultTreeConnectionModel;
import se.belbezo.facilialib.gui.component.matrix.IMatrixModel;
import se.belbezo.facilialib.gui.component.matrix.IMatrixSelectionModel;
import se.belbezo.facilialib.gui.component.matrix.ITickMarkSource;
import se.belbezo.facilialib.gui.component.matrix.ITreeConnectionModel;
import se.belbezo.facilialib.gui.component.matrix.MatrixCell;
import se.belbezo.facilialib.gui.component.matrix.MatrixRegion;
import se.belbezo.facilialib.gui.component.plaf.MatrixUI;
import se.belbezo.facilialib.gui.component.plaf.basic.BasicMatrixCellRenderer;
import se.belbezo.facilialib.gui.component.plaf.basic.BasicMatrixConnectionRenderer;
import se.belbezo.facilialib.gui.component.plaf.basic.BasicMatrixRegionRenderer;
import se.belbezo.facilialib.gui.component.plaf.basic.BasicMatrixUI;
import se.belbezo.facilialib.gui.component.plaf.basic.MatrixRegionRenderer;
import se.belbezo.facilialib.gui.component.plaf.basic.MatrixRenderer;
import se.belbezo.facilialib.gui.event.IMatrixModelListener;
import se.belbezo.facilialib.gui.event.MatrixModelEvent;
import se.belbezo.facilialib.gui.util.GUIUtil;

/**
 * Matrix component showing the nodes of a tree connection model on the
 * diagonal and the connections between them in the other cells.
 */
public class JMatrix extends JComponent implements Printable, Scrollable {
	/**
     * The zoom-in action.
     */
    public static final String ACTION_ZOOM_IN = "zoom-in";

    /**
     * The zoom-out action.
     */
    public static final String ACTION_ZOOM_OUT = "zoom-out";

    /**
     * Toggles auto size.
     */
    public static final String ACTION_AUTO_ZOOM = "auto-zoom";

    /**
     * Zooms to fit the current selection.
     */
    public static final String ACTION_ZOOM_SELECTION = "zoom-selection";
    
	/**
	 * Uses the same tree connection model for rows and columns. Its size becomes cellCount, and
	 * matrixSizeHandler is registered on whichever instance is current.
	 */
	private DefaultMatrixModel matrixModel;
	private IMatrixSelectionModel selectionModel;
	private ITreeConnectionModel treeModel;
	
	private Color selectionForeground;
	private Color selectionBackground;
	
	/**
	 * Kept inside 0..cellCount-1 by setFocusedCell, and cleared by the model listener when the
	 * matrix shrinks past it.
	 */
	private MatrixCell focusedCell;

	public static final int DEFAULT_CELL_SIZE = 128;
	/**
	 * Pixel side of one square cell, derived in setZoomFactor as DEFAULT_CELL_SIZE times the zoom,
	 * clamped to 4..256.
	 */
	private int cellSize = DEFAULT_CELL_SIZE;
	/**
	 * Number of rows and of columns; changed only through setCellCount from the model's size.
	 */
	private int cellCount;

	/**
	 * After clamping in setZoomFactor it lies between 1/32 and 2.
	 */
	private float zoomFactor = 1f;
	/**
	 * While true, changes in bounds, size, cell count and the enclosing scroll pane's size all
	 * call scaleToFit.
	 */
	private boolean autoSize = true;

	private boolean highlightCurrentRegion;
	private boolean drawImages;
	private boolean highlightNames;
	private boolean antialias;

	private MatrixRegion currentRegion;
	
	private JMatrixRule horizontalRule;
	private JMatrixRule verticalRule;
	
	private IMatrixModelListener matrixSizeHandler;
	private MatrixRenderer cellRenderer;
	private MatrixRenderer connectionRenderer;
	private List<Painter<? super JComponent>> painters;
	/**
	 * Reentry guard, because setZoomFactor calls setSize, and setSize can call scaleToFit again
	 * while a fit is running.
	 */
	private boolean scalingToFit;
	private boolean dragEnabled;
	private boolean rulerVisible;
	/**
	 * The wheel listener and its scroll pane are kept so the listener can be removed from the old
	 * pane before one is added to the new pane.
	 */
	private MouseWheelListener wheelListener;
	private JScrollPane wheelScrollPane;
	/**
	 * The cellCount*cellSize product recorded when setSize last went through; setSize compares
	 * against it.
	 */
	private int autoFitCheck;

	private ITickMarkSource tickMarkSource;
    
    /**
     * Defaults to 4; setMaxNumberOfConnectionsPerCell fires a property change when it is replaced.
     */
    private int maximumNumberOfConnectionsPerCell = 4;
    private boolean selectOnRightClick;
	private boolean autoAdjustFonts;

	private MatrixRegionRenderer regionRenderer;
    
    public JMatrix() {
    	this(null);
    } 
    
    public JMatrix(ITreeConnectionModel model) {
    	this(model,null);
    }
    
    /**
     * Steps run in a fixed order: renderers and the matrix model come before setTreeModel, because
     * setTreeModel calls matrixModel.setModels. The UI is installed last, once models and
     * renderers exist. With a null model, setTreeModel sees no change and fires nothing.
     */
    public JMatrix(ITreeConnectionModel model, IMatrixSelectionModel selectionModel) {
		super();
		
		// A null selection model is replaced by a default one, so the component always has one to
		// query.
		if (selectionModel == null) {
			selectionModel = new DefaultMatrixSelectionModel();
		}
		
		setRulerTickMarkSource(new DefaultTickMarkSource());
		setCellRenderer(new BasicMatrixCellRenderer());
		setConnectionRenderer(new BasicMatrixConnectionRenderer());
		setRegionRenderer(new BasicMatrixRegionRenderer());

		setMatrixModel(new DefaultMatrixModel(model,model));
		setSelectionModel(selectionModel);
		setTreeModel(model);
		
		// Enables key events so keystrokes are dispatched to this component even when no key
		// listener is registered.
		enableEvents(AWTEvent.KEY_EVENT_MASK);

		selectOnRightClick = true;
		
		init();
	}
    
    /**
     * Moves the size listener from the old model to the new one, so events from a replaced model
     * no longer change this component.
     */
    public void setMatrixModel(DefaultMatrixModel model) {
		if (matrixModel != null) {
			matrixModel.removeMatrixModelListener(matrixSizeHandler);
		}
		
		matrixModel = model;
		
		if (matrixSizeHandler == null) {
			// Created once and reused across models. It reads the matrixModel field on each event,
			// so it always queries the model that is current.
			matrixSizeHandler = new IMatrixModelListener() {
				@Override
				public void cellsChanged(MatrixModelEvent event) {
					// When the model shrinks, for example from 10 cells to 6, a focused cell such
					// as (7,2) falls outside the new range and is cleared.
					setCellCount(matrixModel.getSize());
					
					MatrixCell focused = getFocusedCell();
					
					if ( focused != null ) {
						if ( focused.x >= getCellCount() || focused.y >= getCellCount() ) {
							setFocusedCell(null);
						}
					}

					if ( selectionModel != null && !selectionModel.isSelectionEmpty() ) {
						// If any connections are selected, the whole selection is cleared.
						// Otherwise only node paths that the model no longer contains are removed.
						if ( selectionModel.getSelectedConnections() != null ) {
							selectionModel.clearSelection();
						}
						else {
							List<TreePath> toRemove = null;
							TreePath[] paths = selectionModel.getSelectionPaths();
							if ( paths != null ) {
								for (final TreePath path : paths) {
									// An index of -1 means the path is no longer part of the
									// matrix.
									if ( matrixModel.getIndex(path) == -1 ) {
										if ( toRemove == null ) {
											// The removal list is created only when something must
											// go, so nothing is allocated when every path is still
											// present.
											toRemove = new ArrayList<TreePath>();
										}
										
										toRemove.add(path);
									}
								}
								
								if ( toRemove != null ) {
									selectionModel.removeSelectionPaths(toRemove.toArray(new TreePath[toRemove.size()]));
								}
							}
						}
					}
				}
				
				@Override
				public void connectionChanged(MatrixModelEvent ignore) {
					// NO OP
				}
			};
		}
		
		/*
		 * Add the listener to the current model and if the model switches we 
		 * remove it. This way no superfluous updates is done on cell changes that
		 * we're not intereted in, i.e. from other models.
		 */
		if ( matrixModel != null ) {
			matrixModel.addMatrixModelListener(matrixSizeHandler);
			// The cell count is synced at once, so the size matches the new model without waiting
			// for a cellsChanged event.
			setCellCount(matrixModel.getSize());
		}
	}


	public void setRoot(TreeNode root) {
		matrixModel.setRoot(root);
	}
    
    /**
     * Hiding drops both rulers, so the next call to getHorizontalRule or getVerticalRule builds
     * fresh ones from the current cell size and tick source. The scroll pane's headers are then
     * installed or removed to match.
     */
    public void setRulerVisible(boolean visible) {
		this.rulerVisible = visible;
		
		if ( !visible ) {
			this.verticalRule = null;
			this.horizontalRule = null;
		}
		
		configureEnclosingScrollPane();
	}

    /**
     * The source is copied into a ruler only when that ruler is created, so a new source affects
     * only rulers built afterwards.
     */
    public void setRulerTickMarkSource(ITickMarkSource generator) {
		this.tickMarkSource = generator;
	}
    
	private void init() {
		updateUI();
	}
	
	/**
     * {@inheritDoc}
     */
    @Override
    public void updateUI() {
    	// UIManager looks up the delegate by getUIClassID, so "MatrixUI" must map to a MatrixUI in
    	// the UI defaults. getNodeAt and getCellAtPoint cast to MatrixUI, and
    	// configureEnclosingScrollPane casts to BasicMatrixUI.
    	setUI(UIManager.getUI(this));

    	invalidate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUIClassID() {
        return "MatrixUI";
    }

    /**
	 * @return the model
	 */
	public IMatrixModel getModel() {
		return matrixModel;
	}

	/**
	 * @return the model
	 */
	public ITreeConnectionModel getTreeModel() {
		return this.treeModel;
	}
	
	/**
	 * @param model the model to set
	 */
	public void setTreeModel(ITreeConnectionModel model) {
		// Acts only when the reference changes. The current region and focused cell are reset, the
		// matrix model is re-bound to the new model on both axes, and then "tree-model" is fired.
		ITreeConnectionModel old = this.treeModel;
		
		this.treeModel = model;
		
		if (old != model) {
			setCurrentRegion(null);
			setFocusedCell(null);

			matrixModel.setModels(model, model);

			firePropertyChange("tree-model", old, model);
		}
	}

	/**
	 * @return the selectionModel
	 */
	public IMatrixSelectionModel getSelectionModel() {
		return selectionModel;
	}

	/**
	 * @param selectionModel the selectionModel to set
	 */
	public void setSelectionModel(IMatrixSelectionModel selectionModel) {
		// The current region is cleared before the swap. As with every firePropertyChange, no
		// event goes out when the old and new values are equal and non-null.
		setCurrentRegion(null);
		
		IMatrixSelectionModel old = this.selectionModel;
		
		this.selectionModel = selectionModel;
		
		firePropertyChange("selection-model", old, selectionModel);
	}
	
	/**
	 * Only diagonal cells stand for nodes, so any off-diagonal cell reports not selected here.
	 */
	public boolean isSelected(int x, int y) {
		if ( x == y ) {
			return selectionModel.isPathSelected(matrixModel.getPathAt(x));
		}
		
		return false;
	}
	
	/**
	 * Row y is the source and column x the target, the same order the tooltip uses with
	 * getConnectionsAt(cell.y, cell.x).
	 */
	public boolean isSelected(int x, int y, Object connection) {
		return selectionModel.isConnectionSelected(matrixModel.getPathAt(y),matrixModel.getPathAt(x),connection);
	}
	

	public Object getNodeAt(Point p) {
		return ((MatrixUI)this.ui).getNodeAt(p);
	}

	/**
	 * Replaces the selection with n consecutive diagonal nodes; for example, pos 2 and n 3 select
	 * the paths at indices 2, 3 and 4.
	 */
	public void setSelectionPaths(int pos, int n) {
		TreePath[] paths = new TreePath[n];
		
		for (int i = 0; i < n; i++) {
			paths[i] = matrixModel.getPathAt(pos+i);
		}
		
		selectionModel.setSelectionPaths(paths);
	}

	public boolean isHighlightCurrentRegion() {
		return highlightCurrentRegion;
	}

	public void setHighlightCurrentRegion(boolean highlightCurrentRegion) {
		final boolean old = this.highlightCurrentRegion;

		this.highlightCurrentRegion = highlightCurrentRegion;
		
		firePropertyChange("highlight-current-region", old, highlightCurrentRegion);
	}

	public boolean isDrawImages() {
		return drawImages;
	}

	public void setDrawImages(boolean drawImages) {
		final boolean old = this.drawImages;
		this.drawImages = drawImages;
		
		firePropertyChange("draw-images", old, drawImages);
	}

	public boolean isHighlightNames() {
		return highlightNames;
	}

	public void setHighlightNames(boolean highlightNames) {
		final boolean old = this.highlightNames;
		this.highlightNames = highlightNames;
		
		firePropertyChange("highlight-names", old, highlightNames);
	}

	public boolean isAntialias() {
		return antialias;
	}

	public void setAntialias(boolean antialias) {
		final boolean old = this.antialias;
		this.antialias = antialias;
		
		firePropertyChange("antialias", old, antialias);
	}

	public MatrixRegion getCurrentRegion() {
		return currentRegion;
	}

	public void setCurrentRegion(MatrixRegion currentRegion) {
		final MatrixRegion old = this.currentRegion;
		this.currentRegion = currentRegion;

		firePropertyChange("current-region", old, currentRegion);
		
		//TODO: remove selections in other regions
	}
	
	/**
	 * Builds an HTML tooltip: the node's text for a diagonal cell, or each connection followed by
	 * a line break for other cells.
	 */
	public String getToolTipText(MouseEvent event) {
	    final MatrixCell cell = getCellAtPoint(event.getPoint());
	    final int size = this.cellCount;
	    final StringBuilder buf = new StringBuilder("<HTML><B>");
	    
	    // Points outside the matrix append nothing, so the length check below turns them into no
	    // tooltip.
	    if ( cell.x < size && cell.y < size && cell.x >= 0 && cell.y >= 0 ) {
	        if ( cell.x == cell.y ) {
	            final Object o = matrixModel.getValueAt(cell.x);
	            
	            if ( o != null ) {
	                buf.append(o.toString());
	            }
	        }
	        else {
                final Object[] cons = matrixModel.getConnectionsAt(cell.y,cell.x);
		            
                if ( cons != null ) {
	                for (final Object con : cons) {
	                    buf.append(con.toString());
	                    buf.append("<br/>");
	                }
	            }
	        }
	    }
        
        // The opening "<HTML><B>" is 9 characters, so a length under 10 means nothing was
        // appended, and null suppresses the tooltip.
        if ( buf.length() < 10 ) {
            return null;
        }
	    
	    buf.append("</b></HTML>");
	    
	    return buf.toString();
	}
	
	/** 
     * Sets the foreground color of the selected cells.  selectionForeground
     * 
     * @see #getSelectionForeground
     * @description  foreground color used for selected cells
     */
    public void setSelectionForeground(Color selectionForeground) {
        // A null color is ignored, and the previous color stays.
        if (selectionForeground != null) {
            Color old = this.selectionForeground;
            this.selectionForeground = selectionForeground;
            firePropertyChange("selectionForeground", old, selectionForeground);
        }
    }

    /**
     * Returns the foreground color of the selected cells.
     * 
     * @see #getSelectionForeground
     */
    public Color getSelectionForeground() {
        return selectionForeground;
    }
    
    /**
     * Sets the background color of the selected cells.  selectionBackground
     * 
     * @see #getSelectionBackground
     */
    public void setSelectionBackground(Color selectionBackground) {

        if (selectionBackground != null) {
            Color old = this.selectionBackground;
            this.selectionBackground = selectionBackground;
            firePropertyChange("selectionBackground", old, selectionBackground);
        }
    }

    /**
     * Returns the background color of the selected cells.
     * 
     * @see #getSelectionBackground
     */
    public Color getSelectionBackground() {
        return selectionBackground;
    }

    /**
     * Sets if auto size is enabled for this view.
     */
    public void setAutoSize(boolean autoSize) {
        // Only the switch to true fits the view at once; switching off keeps the current zoom.
        if (this.autoSize != autoSize) {
            this.autoSize = autoSize;
            if (autoSize) {
                scaleToFit();
            }
        }
    }

    /**
     * Returns if auto size is enabled for this view.
     */
    public boolean isAutoSize() {
        return this.autoSize;
    }

    /**
     * The cell size is the truncated product of 128 and the zoom. For example, 0.5 gives 64; 0.02
     * gives 2, which is below 4, so zoom becomes 1/32 and size 4; 3 gives 384, so zoom becomes 2
     * and size 256. The inequality test uses the requested zoom, before clamping.
     */
    public void setZoomFactor(float zoomFactor) {
        if (zoomFactor != this.zoomFactor) {
            int cellSize = (int) (DEFAULT_CELL_SIZE * zoomFactor);
            if (cellSize < 4) {
                zoomFactor = 1 / 32f;
                cellSize = 4;
            }
            else if (cellSize > 256) {
                zoomFactor = 2f;
                cellSize = 256;
            }
            float oldZoom = this.zoomFactor;
            int oldSize = this.cellSize;
            this.cellSize = cellSize;
            firePropertyChange("cellSize", oldSize, cellSize);
            this.zoomFactor = zoomFactor;
            firePropertyChange("zoomFactor", oldZoom, zoomFactor);

            // Resize according to zoom.
            setSize(new Dimension(cellSize * getCellCount() + 1,
                            cellSize * getCellCount() + 1));

            // Rulers exist only while visible, so they are updated only then, with one tick per
            // cell at the new spacing.
            if ( this.rulerVisible ) {
                getHorizontalRule().setIncrement(cellSize);
                getHorizontalRule().setLength(this.cellCount);
                getHorizontalRule().setZoomFactor(1);
                
                getVerticalRule().setIncrement(cellSize);
                getVerticalRule().setLength(this.cellCount);
                getVerticalRule().setZoomFactor(1);
            }
            
            this.revalidate();
            this.repaint();

            // Scrolls the focused cell's new pixel bounds into view, so the focus stays on screen
            // after a zoom.
            MatrixCell focused = getFocusedCell();

        	if ( focused != null ) {
                Rectangle focusedCellBounds = new Rectangle();
                
                focusedCellBounds.x = focused.x*cellSize;
                focusedCellBounds.y = focused.y*cellSize;
                focusedCellBounds.width = cellSize;
                focusedCellBounds.height = cellSize;

                scrollRectToVisible(focusedCellBounds);
            }
        }
    }

    /**
     * Returns the zoom factor of this component.
     * 
     * @return the zoom factor.
     */
    public float getZoomFactor() {
        return zoomFactor;
    }

    /**
     * Scales the view to fit all viewable elements.
     */
    public void scaleToFit() {
        // Measures the viewport when inside one, and its own size otherwise. A zero width or
        // height, as before layout, leaves the zoom unchanged.
        if (!scalingToFit) {
            scalingToFit = true;

            Dimension size; // viewport size
            Container parent = getParent();
            if (parent instanceof JViewport) {
                JViewport port = (JViewport) parent;
                size = port.getSize();
            }
            else {
                size = this.getSize();
            }

            if (size.width != 0 && size.height != 0) {
                // Determine bounds to fit all.
                int pref = DEFAULT_CELL_SIZE*this.cellCount+1;
                
                // The zoom fits the unzoomed matrix into the smaller axis. For example, an 800x600
                // viewport with 10 cells gives pref 1281 and zoom min(0.624, 0.468) = 0.468, which
                // yields cellSize 59. With no cells, pref is 1 and the zoom clamps to 2.
                float zoomFactor = Math.min((float)size.width/pref, (float)size.height/pref);
                setZoomFactor(zoomFactor);
            }

            scalingToFit = false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Layout managers place the component through this method, so a layout pass re-fits the
        // zoom while auto size is on.
        super.setBounds(x, y, width, height);

        // Resize
        if (this.autoSize) {
            scaleToFit();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSize(int width, int height) {
        // The resize goes through only when both width and height differ from the current size and
        // cellCount*cellSize differs from the product recorded last time. That product is recorded
        // before any re-fit.
        if (getWidth() != width && getHeight() != height && this.cellCount*cellSize != this.autoFitCheck) {
            super.setSize(width, height);

            // Resize
            this.autoFitCheck = this.cellCount*cellSize;
            if (this.autoSize) {
                scaleToFit();
            }
        }
    }

	public int getCellSize() {
		return cellSize;
	}
	
	/**
	 * Integer division maps a pixel to a row; for example, with cellSize 64, y 130 gives row 2,
	 * while y 700 with 10 rows gives 10 and so -1.
	 */
	public int getCellYAtPoint(Point p) {
		int y = p.y / this.cellSize;
		
		if ( y >= 0 && y < this.cellCount ) {
			return y;
		}
		
		return -1;
	}

	/**
	 * Same mapping for columns, with -1 when the column index reaches cellCount.
	 */
	public int getCellXAtPoint(Point p) {
		int x = p.x / this.cellSize;
		
		if ( x >= 0 && x < this.cellCount ) {
			return x;
		}
		
		return -1;
	}

	public MatrixCell getCellAtPoint(Point p) {
		return ((MatrixUI)this.ui).getCellAtPoint(p);
	}

	public MatrixCell getFocusedCell() {
		return focusedCell;
	}

	/**
	 * A cell outside the matrix is ignored without an event, while null clears the focus. Focus is
	 * requested so key events reach this component.
	 */
	public void setFocusedCell(MatrixCell focusedCell) {
		if ( focusedCell != null ) {
			if ( focusedCell.x < 0 || focusedCell.x >= this.cellCount ) {
				return;
			}
			
			if ( focusedCell.y < 0 || focusedCell.y >= this.cellCount ) {
				return;
			}
		}
		
		MatrixCell old = this.focusedCell;
		this.focusedCell = focusedCell;

		if ( !this.hasFocus() ) {
			this.requestFocusInWindow();
		}
		
		firePropertyChange("focused-cell", old, focusedCell);
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		
		//TODO: implement printing here.
		
		return Printable.NO_SUCH_PAGE;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getPreferredScrollableViewportSize()
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableUnitIncrement(java.awt.Rectangle, int, int)
	 */
	@Override
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		// One cell per unit step; the block step below is one visible page on the scrolled axis.
		return cellSize;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableBlockIncrement(java.awt.Rectangle, int, int)
	 */
	@Override
	public int getScrollableBlockIncrement(Rectangle visibleRect,
			int orientation, int direction) {
		if (orientation == SwingConstants.VERTICAL) {
		    return visibleRect.height;
		}
		
		return visibleRect.width;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableTracksViewportWidth()
	 */
	@Override
	public boolean getScrollableTracksViewportWidth() {
		// Returning false stops the viewport from stretching the matrix, so scroll bars appear
		// once it is larger than the view.
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.Scrollable#getScrollableTracksViewportHeight()
	 */
	@Override
	public boolean getScrollableTracksViewportHeight() {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();

		/*
		 * Find the enclosing scroll pane that we're contained within
		 * so the rulers and the mouse wheel listener can be installed.
		 */
		configureEnclosingScrollPane();
	}
	
	protected void configureEnclosingScrollPane()
	{
		// Acts only when the parent is a JViewport. The viewport's parent gets a listener that
		// re-fits on resize. If that parent is a JScrollPane showing this component as its main
		// view, the wheel listener is moved there and the rulers, corner and border are installed
		// or removed.
		Container p = getParent();
		
		if (p instanceof JViewport)
		{
			Container gp = p.getParent();

			gp.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if ( autoSize ) {
						scaleToFit();
					}
				}
			});
			
			if (gp instanceof JScrollPane)
			{
				// Make certain we are the viewPort's view and not, for
				// example, the rowHeaderview of the scrollPane -
				// an implementor of fixed columns might do this.
				
				final JScrollPane scrollPane = (JScrollPane)gp;
				final JViewport viewport = scrollPane.getViewport();
				
				if (viewport == null || viewport.getView() != this)
				{
					return;
				}
				
		        if ( wheelScrollPane != null ) {
		            wheelScrollPane.removeMouseWheelListener(wheelListener);
		        }
		        // The listener comes from BasicMatrixUI, so this requires that delegate or a
		        // subclass of it.
		        wheelListener = ((BasicMatrixUI)this.ui).createMouseInputListener();
		        scrollPane.addMouseWheelListener(wheelListener);
		        wheelScrollPane = scrollPane;

		        if ( rulerVisible ) {
		            scrollPane.setColumnHeaderView(getHorizontalRule());
		            scrollPane.setRowHeaderView(getVerticalRule());
		            
		            configureRulers();
		            
		            scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, new JMatrixRule.JMatrixRuleCorner());
		            
		            final Border border = scrollPane.getBorder();
		            
		            // Only a missing border or one from the look and feel is replaced; a border
		            // set by the application is kept.
		            if ( border == null || border instanceof UIResource ) {
		            	scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
		            }
		        }
		        else {
		            scrollPane.setColumnHeaderView(null);
		            scrollPane.setRowHeaderView(null);
		            scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, null);
		            // Without rulers, the scroll pane gets an empty border.
		            scrollPane.setBorder(BorderFactory.createEmptyBorder());
		        }
			}
		}
	}

	/**
	 * The ruler zoom is set to 1 because the increment already holds the zoomed cell size.
	 */
	private void configureRulers() {
        getHorizontalRule().setIncrement(cellSize);
        getHorizontalRule().setLength(this.cellCount);
        getHorizontalRule().setZoomFactor(1);
        
        getVerticalRule().setIncrement(cellSize);
        getVerticalRule().setLength(this.cellCount);
        getVerticalRule().setZoomFactor(1);
    }
	
	/**
	 * Created on first use with the current cell size, cell count, tick source and selection
	 * background; later changes to the selection background do not reach an existing ruler.
	 */
	public JMatrixRule getHorizontalRule() {
		if (horizontalRule == null) {
			horizontalRule = new JMatrixRule(SwingConstants.HORIZONTAL);
			horizontalRule.setTickMarkSource(this.tickMarkSource);
			horizontalRule.setIncrement(getCellSize());
			horizontalRule.setLength(this.cellCount);
			horizontalRule.setBackground(getSelectionBackground());
		}
		
		return horizontalRule;
	}
	
	public JMatrixRule getVerticalRule() {
		if (verticalRule == null) {
			verticalRule = new JMatrixRule(SwingConstants.VERTICAL);
			verticalRule.setTickMarkSource(this.tickMarkSource);
			verticalRule.setIncrement(getCellSize());
			verticalRule.setLength(this.cellCount);
			verticalRule.setBackground(getSelectionBackground());
			
		}
		return verticalRule;
	}

	public int getCellCount() {
		return cellCount;
	}

	/**
	 * Acts only on a real change. It updates both rulers, which are created here if absent, and
	 * re-fits the zoom while auto size is on.
	 */
	private void setCellCount(int cellCount) {
		if (this.cellCount != cellCount) {
			this.cellCount = cellCount;
			
			getHorizontalRule().setLength(cellCount);
			getVerticalRule().setLength(cellCount);
			
	        if ( this.autoSize ) {
    	        scaleToFit();
        	}
		}
	}

	/**
	 * Demo: wraps the root of a factory-built tree in a connection model and shows a matrix for
	 * it. The cast requires the root to be a DefaultMutableTreeNode.
	 */
	public static void main(String[] args) {
		JTree tree = ComponentFactory.createTree();

		TreeModel model = tree.getModel();
		
		ITreeConnectionModel conModel = new DefaultTreeConnectionModel((DefaultMutableTreeNode)model.getRoot());
		
		JMatrix matrix = ComponentFactory.createMatrix(
				conModel);

		GUIUtil.showPanel(matrix);
	}

	/**
	 * Returns the largest square cell that fits the current size; for example, 600x400 with 10
	 * cells gives min(60, 40) = 40. An empty matrix, or a result of 0, gives 4.
	 */
	public int computeAutoSizeCellSize() {
		int cellCount = getCellCount();
		
		if (cellCount == 0) {
			return 4;
		}
		
	    int width = this.getWidth();
		int height = this.getHeight();
		int minCellWidth = width / cellCount;
		int minCellHeight = height / cellCount;
		int minCellSize = Math.min(minCellWidth, minCellHeight);
		return minCellSize > 0 ? minCellSize : 4;
	}
	
	/**
	 * Scales the base font by the zoom so text follows cell size; for example, a 12-point font at
	 * zoom 0.5 becomes 6 points.
	 */
	public Font getFont() {
		Font font = super.getFont();
		if (this.zoomFactor > 0 && font != null) {
			return font.deriveFont(this.zoomFactor * font.getSize());
		}
		return font;
	}

	public MatrixRenderer getCellRenderer() {
		return cellRenderer;
	}

	public void setCellRenderer(MatrixRenderer cellRenderer) {
		this.cellRenderer = cellRenderer;
	}

	public MatrixRenderer getConnectionRenderer() {
		return connectionRenderer;
	}

	public void setConnectionRenderer(MatrixRenderer connectionRenderer) {
		this.connectionRenderer = connectionRenderer;
	}

	/**
	 * Foreground painters run after normal painting, in insertion order, over the full component
	 * area, so they draw on top of the cells.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		if (painters != null) {
			for (Painter<? super JComponent> painter : painters) {
				painter.paint((Graphics2D) g,this,getWidth(),getHeight());
			}
		}
	}
	/**
	 * The list is created on the first add; adding the same painter twice makes it paint twice.
	 */
	public void addForegroundPainter(Painter<? super JComponent> outputsOverlay) {
		if ( painters == null ) {
			painters = new ArrayList<Painter<? super JComponent>>();
		}
		
		painters.add(outputsOverlay);
	}
    
	public void removeForegroundPainter(Painter<? super JComponent> outputsOverlay) {
		if ( painters != null ) {
			painters.remove(outputsOverlay);
		}
	}

	/**
	 * Returns a copy, so changing the returned list does not change the painters.
	 */
	public List<Painter<? super JComponent>> getForegroundPainters() {
		if ( painters == null ) {
			return new ArrayList<Painter<? super JComponent>>();
		}
		return new ArrayList<Painter<? super JComponent>>(painters);
	}

	/**
	 * Returns the smallest model index among selected paths. A selected path missing from the
	 * model gives -1, which then becomes the result.
	 */
	public int getFirstSelectionIndex() {
		TreePath[] paths = selectionModel.getSelectionPaths();
		
		if ( paths == null || paths.length == 0 ) {
			return -1;
		}
		
		int min = Integer.MAX_VALUE;
		
		for (int i = 0; i < paths.length; i++) {
			int c = matrixModel.getIndex(paths[i]);
			
			if ( c < min ) {
				min = c;
			}
		}
		
		return min;
	}

	/**
	 * Starts at 0, so indices of -1 never raise the maximum, and any non-empty selection gives at
	 * least 0.
	 */
	public int getLastSelectionIndex() {
		TreePath[] paths = selectionModel.getSelectionPaths();
		
		if ( paths == null || paths.length == 0 ) {
			return -1;
		}
		
		int max = 0;
		
		for (int i = 0; i < paths.length; i++) {
			int c = matrixModel.getIndex(paths[i]);
			
			if ( c > max ) {
				max = c;
			}
		}
		
		return max;
	}

	/**
	 * Collects the user objects of selected nodes, then those of selected connections. Both kinds
	 * must be DefaultMutableTreeNode, and an empty selection gives an empty list.
	 */
	public List<?> getSelectedObjects() {
		IMatrixSelectionModel model = getSelectionModel();
		List<Object> objects = new ArrayList<Object>();
		
		if ( !(model.isSelectionEmpty()) ) {
			TreePath[] paths = model.getSelectionPaths();
			
			if ( paths != null ) {
				for (int i = 0; i < paths.length; i++) {
					TreePath sourcePath = paths[i];
					DefaultMutableTreeNode sourceNode = 
						(DefaultMutableTreeNode)sourcePath.getLastPathComponent();
					
					if ( sourceNode.getUserObject() != null ) {
						objects.add(sourceNode.getUserObject());
					}
				}
			}

			ConnectionTreePath[] connectionPaths = model.getSelectedConnections();
			if ( connectionPaths != null ) {
				for (final ConnectionTreePath path : connectionPaths) {
					DefaultMutableTreeNode node = 
						(DefaultMutableTreeNode) path.getConnection();
					
					if ( node != null && node.getUserObject() != null ) {
						objects.add(node.getUserObject());
					}
				}
			}
			
			return objects;
		}

		return objects;

	}

	/**
	 * Gets the selected components together with the connections between
	 * them.
	 */
	private List<?> getSelectedComponentsWithConnections() {
		IMatrixSelectionModel model = getSelectionModel();

		TreePath[] paths = model.getSelectionPaths();

		List<Object> objects = new ArrayList<Object>();

		for (int i = 0; i < paths.length; i++) {
			TreePath sourcePath = paths[i];
			DefaultMutableTreeNode sourceNode = 
				(DefaultMutableTreeNode)sourcePath.getLastPathComponent();
			
			if ( sourceNode.getUserObject() != null ) {
				objects.add(sourceNode.getUserObject());
				
				for (int j = 0; j < paths.length; j++) {
					TreePath targetPath = paths[j];
					DefaultMutableTreeNode targetNode = 
						(DefaultMutableTreeNode)targetPath.getLastPathComponent();
					
					Object[] connection = getTreeModel().getConnections(sourceNode,
							targetNode);

					if ( connection != null && connection.length > 0 ) {
						addConnections(objects, connection);
					}
				}
			}
		}
		
		return objects;
	}
	
	/**
	 * Currently always returns an empty list.
	 */
	private List<?> getSelectedConnections() {
		List<Object> objects = new ArrayList<Object>(10);
		
		return objects;
	}

	private void addConnections(List objects, Object[] connection) {
		for (int c = 0; c < connection.length; c++) {
			DefaultMutableTreeNode connectionNode = 
				(DefaultMutableTreeNode)connection[c];
			objects.add(connectionNode.getUserObject());
		}
	}

	public void setDragEnabled(boolean b) {
		boolean old = this.dragEnabled;
		this.dragEnabled = b;
		
		firePropertyChange("dragEnabled", old, dragEnabled);
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	public int getMaxNumberOfConnectionsPerCell() {
		return this.maximumNumberOfConnectionsPerCell;
	}

	/**
	 * Any value is stored as given, with no range check, and a property change is fired.
	 */
	public void setMaxNumberOfConnectionsPerCell(int maximum) {
		int old = this.maximumNumberOfConnectionsPerCell;
		this.maximumNumberOfConnectionsPerCell = maximum;
		
		firePropertyChange("max-number-of-connections-per-cell", 
				old, maximumNumberOfConnectionsPerCell);
	}

	public boolean isSelectOnRightClick() {
		return this.selectOnRightClick;
	}
	
	/**
	 * Unlike most setters here, it fires no property change.
	 */
	public void setSelectOnRightClick(boolean selectOnRightClick) {
		this.selectOnRightClick = selectOnRightClick;
	}

	/**
	 * Sets the flag that isAutoAdjustFonts returns; no property change is fired.
	 */
	public void setAutoWidth(boolean autoAdjustFonts) {
		this.autoAdjustFonts = autoAdjustFonts;
	}
	
	public boolean isAutoAdjustFonts() {
		return autoAdjustFonts;
	}

	public MatrixRegionRenderer getRegionRenderer() {
		return regionRenderer;
	}

	public void setRegionRenderer(MatrixRegionRenderer regionRenderer) {
		this.regionRenderer = regionRenderer;
	}
}
