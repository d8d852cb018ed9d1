/*
 * Tests for JMatrix built through ComponentFactory over a DefaultTreeConnectionModel. The tree is
 * JTree's default sample tree, and one connection, "flow", joins its first two top-level nodes.
 * Each test builds a frame on the event thread and sends synthetic mouse, key and item events
 * straight to the matrix. It then checks selection, focus, zoom, expansion and tool tips against
 * cell positions taken from getCellSize.
 */
package se.belbezo.facilialib.gui.component;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.belbezo.facilialib.gui.SwingTestSupport.onEdt;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import se.belbezo.facilialib.gui.component.matrix.ConnectionTreePath;
import se.belbezo.facilialib.gui.component.matrix.DefaultTreeConnectionModel;
import se.belbezo.facilialib.gui.component.matrix.MatrixCell;
import se.belbezo.facilialib.gui.util.AbstractStateAction;

class JMatrixTest {
	/**
	 * Sends a move, a press with button 1 and a release, all at one point and in that order,
	 * straight to the matrix. This imitates a real click without a robot.
	 */
	private static void click(JMatrix matrix, int x, int y) {
		matrix.dispatchEvent(new MouseEvent(matrix, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		matrix.dispatchEvent(new MouseEvent(matrix, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		matrix.dispatchEvent(new MouseEvent(matrix, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void matrixPaintsSelectsFocusesZoomsAndExpands() throws Exception {
		onEdt(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) new JTree().getModel().getRoot();
			DefaultMutableTreeNode colors = (DefaultMutableTreeNode) root.getChildAt(0);
			DefaultMutableTreeNode sports = (DefaultMutableTreeNode) root.getChildAt(1);
			DefaultTreeConnectionModel model = new DefaultTreeConnectionModel(root);
			model.setConnection(colors, sports, "flow");
			JMatrix matrix = ComponentFactory.createMatrix(model);
			// The three top-level nodes of the sample tree give three cells.
			assertEquals(3, matrix.getCellCount());

			JFrame frame = new JFrame();
			frame.getContentPane().add(new JScrollPane(matrix));
			frame.setSize(new Dimension(400, 400));
			frame.setVisible(true);
			frame.validate();
			BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
			matrix.paint(image.getGraphics());

			int size = matrix.getCellSize();
			// With cells of this size, the point lies in the middle of column 1, row 0, the cell
			// off the diagonal that holds the colors-to-sports connection.
			assertEquals(new MatrixCell(1, 0, 0), matrix.getCellAtPoint(new java.awt.Point(size + size / 2, size / 2)));
			click(matrix, size + size / 2, size / 2);
			ConnectionTreePath[] selected = matrix.getSelectionModel().getSelectedConnections();
			assertArrayEquals(new ConnectionTreePath[] { new ConnectionTreePath(new TreePath(colors.getPath()),
					new TreePath(sports.getPath()), "flow") }, selected);

			// Clicking the diagonal cell at column 0, row 0 selects the node path itself instead
			// of a connection.
			click(matrix, size / 2, size / 2);
			assertArrayEquals(new TreePath[] { new TreePath(colors.getPath()) }, matrix.getSelectionModel().getSelectionPaths());

			matrix.setFocusedCell(new MatrixCell(0, 0));
			matrix.getActionMap().get("right").actionPerformed(new ActionEvent(matrix, 0, ""));
			// Starting from cell (0, 0), moving right and then down leaves the focus on (1, 1).
			matrix.getActionMap().get("down").actionPerformed(new ActionEvent(matrix, 0, ""));
			assertEquals(1, matrix.getFocusedCell().x);
			assertEquals(1, matrix.getFocusedCell().y);

			AbstractStateAction autoZoom = (AbstractStateAction) matrix.getActionMap().get("auto-zoom");
			// Auto zoom is turned off first, because the manual zoom steps below assume the zoom
			// follows only these steps.
			autoZoom.itemStateChanged(new ItemEvent(new JToggleButton(), ItemEvent.ITEM_STATE_CHANGED, autoZoom, ItemEvent.DESELECTED));
			float zoom = matrix.getZoomFactor();
			matrix.getActionMap().get("zoom-in").actionPerformed(new ActionEvent(matrix, 0, ""));
			// One zoom-in step multiplies the factor by 1.5. Zoom-out follows, and the factor is
			// read again instead of assuming it returns exactly to the old value.
			assertEquals(zoom * 1.5f, matrix.getZoomFactor(), 1e-4);
			matrix.getActionMap().get("zoom-out").actionPerformed(new ActionEvent(matrix, 0, ""));
			zoom = matrix.getZoomFactor();
			matrix.dispatchEvent(new MouseWheelEvent(matrix, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -2));
			// A wheel rotation of -2 is expected to zoom out two steps. (1 / 1.5) squared is 4/9,
			// so a factor of 1.0 would become about 0.444.
			assertEquals(zoom * 4f / 9f, matrix.getZoomFactor(), 1e-4);
			matrix.getActionMap().get("zoom-selection").actionPerformed(new ActionEvent(matrix, 0, ""));
			assertTrue(matrix.getZoomFactor() > 0);
			autoZoom.itemStateChanged(new ItemEvent(new JToggleButton(), ItemEvent.ITEM_STATE_CHANGED, autoZoom, ItemEvent.SELECTED));
			// Turning auto zoom back on must set the cell size to the computed auto size.
			assertEquals(matrix.computeAutoSizeCellSize(), matrix.getCellSize());

			matrix.getModel().expand(new TreePath(colors.getPath()));
			// Expanding "colors" replaces its one cell with one cell per child. With 4 children,
			// that is 3 - 1 + 4 = 6 cells.
			assertEquals(3 - 1 + colors.getChildCount(), matrix.getCellCount());
			matrix.getModel().collapse(new TreePath(colors.getPath()));
			assertEquals(3, matrix.getCellCount());
			matrix.paint(image.getGraphics());
			// A null root empties the matrix model. The paint call that follows must still succeed
			// with no cells.
			model.setRoot(null);
			assertEquals(0, matrix.getModel().getSize());
			matrix.paint(image.getGraphics());
			frame.dispose();
			return null;
		});
	}

	@Test
	void eachMatrixActsOnItselfAndShowsItsConnections() throws Exception {
		onEdt(() -> {
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) new JTree().getModel().getRoot();
			DefaultTreeConnectionModel model = new DefaultTreeConnectionModel(root);
			model.setConnection(root.getChildAt(0), root.getChildAt(1), "flow");
			JMatrix first = ComponentFactory.createMatrix(model);
			JMatrix second = ComponentFactory.createMatrix(model);
			JFrame frame = new JFrame();
			frame.getContentPane().setLayout(new java.awt.GridLayout(1, 2));
			frame.getContentPane().add(new JScrollPane(first));
			frame.getContentPane().add(new JScrollPane(second));
			frame.setSize(new Dimension(800, 400));
			frame.setVisible(true);
			frame.validate();

			// Auto zoom is turned off only on the second matrix. The zoom and focus actions must
			// then change that matrix alone, even though both share one connection model.
			AbstractStateAction autoZoom = (AbstractStateAction) second.getActionMap().get("auto-zoom");
			autoZoom.itemStateChanged(new ItemEvent(new JToggleButton(), ItemEvent.ITEM_STATE_CHANGED, autoZoom, ItemEvent.DESELECTED));
			float firstZoom = first.getZoomFactor();
			float zoom = second.getZoomFactor();
			// Looks up the action bound to the keypad plus key, so the test checks the key binding
			// rather than calling the action by name.
			Object plus = second.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0));
			second.getActionMap().get(plus).actionPerformed(new ActionEvent(second, 0, ""));
			assertEquals(zoom * 1.5f, second.getZoomFactor(), 1e-4);
			assertEquals(firstZoom, first.getZoomFactor(), 1e-4);
			second.setFocusedCell(new MatrixCell(0, 0));
			second.getActionMap().get("right").actionPerformed(new ActionEvent(second, 0, ""));
			assertEquals(1, second.getFocusedCell().x);

			int size = second.getCellSize();
			// The tool tip over column 1, row 0 names the "flow" connection. Column 0, row 1 has
			// no connection in that direction, so there the tool tip is null.
			assertTrue(second.getToolTipText(new MouseEvent(second, MouseEvent.MOUSE_MOVED, 0, 0, size + size / 2, size / 2, 0, false)).contains("flow"));
			assertNull(second.getToolTipText(new MouseEvent(second, MouseEvent.MOUSE_MOVED, 0, 0, size / 2, size + size / 2, 0, false)));
			frame.dispose();
			return null;
		});
	}
}
