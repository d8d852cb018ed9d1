/*
 * Tests the tables and editors that ComponentFactory builds. They check copy and paste through the
 * system clipboard, with each pasted text turned into its column's class, and tooltips that are
 * recomputed on each call. They also check the default renderer and editor for each value class, a
 * double-array field edited inline and in a dialog table, and a multi-line cell editor whose row
 * grows while text is typed. Components are built and changed on the event thread through onEdt,
 * with awaitDialog, answer and waitFor used wherever a modal dialog blocks.
 */
package se.belbezo.facilialib.gui.component.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.belbezo.facilialib.gui.SwingTestSupport.answer;
import static se.belbezo.facilialib.gui.SwingTestSupport.awaitDialog;
import static se.belbezo.facilialib.gui.SwingTestSupport.find;
import static se.belbezo.facilialib.gui.SwingTestSupport.onEdt;
import static se.belbezo.facilialib.gui.SwingTestSupport.waitFor;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import se.belbezo.facilialib.domain.common.AnnotationFactory;
import se.belbezo.facilialib.domain.common.ICategory;
import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.DoubleArrayTextField;

class TablesTest {
	/**
	 * Builds a model whose headers are all null and whose getColumnClass returns the given
	 * classes. Copy, paste and the renderers choose their behaviour from these classes.
	 */
	private static DefaultTableModel model(Object[][] rows, Class<?>... classes) {
		return new DefaultTableModel(rows, new String[classes.length]) {
			@Override
			public Class<?> getColumnClass(int column) {
				return classes[column];
			}
		};
	}

	@Test
	void tableCopiesCellsAndPastesThemConverted() throws Exception {
		DefaultTableModel model = model(new Object[][] { { "a", 1.5, 2 }, { null, null, null }, { null, null, null }, { "d", null, null } }, String.class, Double.class, Integer.class);
		BelbezoTable table = onEdt(() -> ComponentFactory.createTable(model));
		onEdt(() -> {
			table.setColumnSelectionAllowed(true);
			table.changeSelection(0, 0, false, false);
			// Extending the selection to column 2 selects the whole first row, so copy puts "a",
			// 1.5 and 2 on the clipboard, and paste at (1,0) fills row 1 with them.
			table.changeSelection(0, 2, false, true);
			table.getActionMap().get("copy").actionPerformed(new ActionEvent(table, 0, "copy"));
			table.changeSelection(1, 0, false, false);
			table.getActionMap().get("paste").actionPerformed(new ActionEvent(table, 0, "paste"));
			return null;
		});
		assertEquals("a", model.getValueAt(1, 0));
		assertEquals(1.5, model.getValueAt(1, 1));
		// The pasted text is converted back to the column classes: 1.5 is a Double and 2 is an
		// Integer.
		assertEquals(2, model.getValueAt(1, 2));

		onEdt(() -> {
			// The three lines are pasted into rows 0 to 2. In row 0, "x" is not an Integer, so
			// column 2 keeps 2, while "9.5" replaces 1.5. The blank line sets (1,0) to "". In row
			// 2, "7" becomes the Double 7.0. Row 3 lies past the pasted text and keeps "d".
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("\t9.5\tx\n\n\t7\n"), null);
			table.changeSelection(0, 0, false, false);
			table.getActionMap().get("paste").actionPerformed(new ActionEvent(table, 0, "paste"));
			return null;
		});
		assertEquals(9.5, model.getValueAt(0, 1));
		assertEquals(2, model.getValueAt(0, 2));
		assertEquals("", model.getValueAt(1, 0));
		assertEquals(7.0, model.getValueAt(2, 1));
		assertEquals("d", model.getValueAt(3, 0));

		onEdt(() -> {
			table.setSize(300, 100);
			table.doLayout();
			table.setTooltipGenerator((row, column) -> String.valueOf(model.getValueAt(row, column)));
			// With the table 300 wide and laid out, x=150 and y=5 fall in row 0 of the middle
			// column.
			MouseEvent move = new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0, 150, 5, 0, false);
			assertEquals("9.5", table.getToolTipText(move));
			model.setValueAt(4.5, 0, 1);
			// After the cell changes, the tooltip shows the new value, so it is asked of the
			// generator on each call rather than kept.
			assertEquals("4.5", table.getToolTipText(move));
			return null;
		});
	}

	@Test
	void factoryGivesEachColumnClassItsRenderer() throws Exception {
		ICategory soil = AnnotationFactory.getInstance().getCategory("Soil");
		// Date(0) is the epoch, and the expected text is built with the same default DateFormat
		// that the renderer must use.
		Date date = new Date(0);
		ValidationResult empty = new ValidationResult();
		DefaultTableModel model = model(new Object[][] { { Boolean.TRUE, date, soil, empty } }, Boolean.class, Date.class,
				ICategory.class, ValidationResult.class);
		BelbezoTable table = onEdt(() -> ComponentFactory.createTable(model));
		onEdt(() -> {
			assertInstanceOf(BooleanTableCellRenderer.class, table.getDefaultRenderer(Boolean.class));
			assertInstanceOf(MultiLineTableRenderer.class, table.getDefaultRenderer(ValidationResult.class));
			// An editor for IUnit is registered even though the model has no column of that class.
			assertInstanceOf(UnitTableCellEditor.class, table.getDefaultEditor(se.belbezo.facilialib.domain.common.IUnit.class));
			JLabel dateCell = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1);
			assertEquals(DateFormat.getDateInstance().format(date), dateCell.getText());
			JLabel categoryCell = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2);
			assertEquals("Soil", categoryCell.getText());
			// The Boolean renderer is a button, selected for TRUE.
			assertTrue(((AbstractButton) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0)).isSelected());
			return null;
		});
	}

	@Test
	void doubleArrayFieldEditsInlineAndInItsTable() throws Exception {
		DoubleArrayTextField field = onEdt(DoubleArrayTextField::new);
		onEdt(() -> {
			field.setValue(new double[] { 1, 2 });
			return null;
		});
		assertArrayEquals(new double[] { 1, 2 }, field.getValue());
		// The "..." button opens a modal dialog, so the click is queued with invokeLater and the
		// test thread waits for the dialog.
		SwingUtilities.invokeLater(() -> find(field, AbstractButton.class, b -> "...".equals(b.getText())).doClick());
		JDialog dialog = awaitDialog();
		onEdt(() -> {
			JTable table = find(dialog, JTable.class, t -> true);
			assertEquals(1.0, table.getValueAt(0, 1));
			// Column 1 of the dialog table holds the values. Setting its second row to 5.0 and
			// pressing OK updates the field's second value.
			table.setValueAt(5.0, 1, 1);
			return null;
		});
		answer("OK");
		waitFor(() -> field.getValue()[1] == 5.0);

		onEdt(() -> {
			// With text that does not parse as numbers, the button still opens a dialog, which the
			// test closes with Cancel.
			find(field, JTextField.class, f -> true).setText("1, x");
			return null;
		});
		SwingUtilities.invokeLater(() -> find(field, AbstractButton.class, b -> "...".equals(b.getText())).doClick());
		answer("Cancel");
	}

	@Test
	void multiLineEditorGrowsTheRowWhileTyping() throws Exception {
		JTable table = onEdt(() -> {
			JTable t = ComponentFactory.createTable(new DefaultTableModel(new Object[][] { { "A" } }, new String[] { "1" }));
			t.setDefaultEditor(Object.class, new MultiLineCellEditor());
			JFrame frame = new JFrame();
			frame.getContentPane().add(new JScrollPane(t));
			frame.setSize(200, 200);
			frame.setVisible(true);
			return t;
		});
		int height = onEdt(() -> table.getRowHeight(0));
		onEdt(() -> {
			assertTrue(table.editCellAt(0, 0));
			javax.swing.text.Document document = ((MultiLineCellEditor) table.getCellEditor()).getEditor().getDocument();
			document.remove(0, document.getLength());
			// Inserting one character at a time changes the document in small steps, as typing
			// does, and the row height is checked after the last of them.
			for (char c : "one\ntwo\nthree\nfour".toCharArray())
				document.insertString(document.getLength(), String.valueOf(c), null);
			return null;
		});
		assertTrue(onEdt(() -> table.getRowHeight(0)) > height);
		// Once editing stops, the typed text is stored in the model and the row returns to its
		// height from before the edit.
		onEdt(() -> table.getCellEditor().stopCellEditing());
		assertEquals("one\ntwo\nthree\nfour", table.getValueAt(0, 0));
		assertEquals(height, (int) onEdt(() -> table.getRowHeight(0)));
	}
}
