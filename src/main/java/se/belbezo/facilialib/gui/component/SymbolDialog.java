/*
 * Builds a modal dialog for composing an ISymbol from five text slots, arranged as four corners
 * around a center. Above them is a table of letters. Clicking a cell inserts that letter into
 * whichever text field has keyboard focus. Every insert or removal in a slot runs generate, which
 * rebuilds the symbol and shows its HTML in a large preview label. Callers fill the slots with
 * setSymbol, then call showDialog, which blocks because the dialog is modal. After it returns,
 * they read isCancelled and getSymbol, which confirm or cancel set before hiding the dialog.
 */
package se.belbezo.facilialib.gui.component;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import se.belbezo.facilialib.domain.common.DefaultSymbol;
import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.util.StringUtil;

public class SymbolDialog implements IConfirmable {
	private final JDialog dialog;
	/**
	 * Each field fills one slot in both createSymbol and setSymbol: northEastTF is UPPER_LEFT,
	 * northWestTF is UPPER_RIGHT, centerTF is CENTER, southEastTF is LOWER_LEFT and southWestTF is
	 * LOWER_RIGHT.
	 */
	private JTextField northEastTF;
	private JTextField southEastTF;
	private JTextField northWestTF;
	private JTextField southWestTF;
	private JTextField centerTF;
	private JPanel editP;
	private JPanel previewP;
	private JLabel previewL;
	private JTable table;
	/**
	 * setSymbol sets this value, confirm replaces it with a freshly built symbol, and cancel
	 * clears it to null.
	 */
	private ISymbol symbol;
	private boolean cancelled;

	public SymbolDialog(Frame frame) {
		dialog = createContent(frame);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
	}

	private JDialog createContent(Frame frame) {
		JDialog dialog = new JDialog(frame);
		dialog.setModal(true);
		dialog.setTitle(BelbezoLibMessages.getString("SymbolDialog.Title"));
		// The letter table spans all three columns of the first row, whose height is capped at
		// 200dlu. The editor and preview sit side by side in the fifth row, and the confirm
		// buttons span the last row.
		FormLayout layout = new FormLayout(
				"pref,3dlu,pref:grow",
				"min(pref;200dlu),3dlu,pref,3dlu,pref,3dlu,pref");
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(layout);

		JPanel symbolP = createSymbolPanel();
		editP = createEditPanel();
		previewP = createPreviewPanel();
		builder.add(symbolP, cc.xyw(1, 1, 3, "f,f"));
		builder.addSeparator(Labels.EDITOR, cc.xy(1, 3, "f,f"));
		builder.add(editP, cc.xy(1, 5, "f,f"));
		builder.addSeparator(Labels.PREVIEW, cc.xy(3, 3, "f,f"));
		builder.add(previewP, cc.xy(3, 5, "f,f"));
		builder.add(new ConfirmPanel(this), cc.xyw(1, 7, 3, "f,f"));
		builder.setDefaultDialogBorder();
		dialog.setContentPane(builder.getPanel());

		return dialog;
	}

	private JPanel createSymbolPanel() {
		JPanel panel = ComponentFactory.createPanel(new BorderLayout());
		Font font = new Font("Serif", Font.PLAIN, 22);
		table = ComponentFactory.createTable();
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setCellSelectionEnabled(true);
		table.getSelectionModel().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		// One handler listens to both the row and the column selection models, because moving to a
		// cell in the same row or the same column changes only one of them.
		ListSelectionListener symbolSelectionHandler = new SymbolSelectionHandler();
		table.getSelectionModel().addListSelectionListener(
				symbolSelectionHandler);
		table.getColumnModel().getSelectionModel().addListSelectionListener(
				symbolSelectionHandler);
		// Keeping the table out of the focus cycle leaves keyboard focus in the text field, so the
		// selection handler can find that field as the focus owner.
		table.setFocusable(false);
		table.setModel(new SymbolTableModel(font));
		table.setFont(font);
		table.setTableHeader(null);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Each row height and column width equals the font's line height, so the cells come out
		// roughly square.
		int size = table.getFontMetrics(font).getHeight();
		table.setRowHeight(size);
		for (int i = 0; i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(size);
		}
		panel.add(ComponentFactory.createScrollPane(table));
		return panel;
	}

	private JPanel createEditPanel() {
		FormLayout layout = new FormLayout(
				"max(20dlu;pref),3dlu,max(20dlu;pref),3dlu,max(20dlu;pref)",
				"pref,3dlu,pref,3dlu,pref");
		northEastTF = createTextField();
		northWestTF = createTextField();
		southEastTF = createTextField();
		southWestTF = createTextField();
		centerTF = createTextField();
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(northEastTF, cc.xy(1, 1, "f,c"));
		builder.add(northWestTF, cc.xy(5, 1, "f,c"));
		builder.add(centerTF, cc.xy(3, 3, "f,c"));
		builder.add(southEastTF, cc.xy(1, 5, "f,c"));
		builder.add(southWestTF, cc.xy(5, 5, "f,c"));
		return builder.getPanel();
	}

	private JPanel createPreviewPanel() {
		previewL = ComponentFactory.createLabel();
		Font font = new Font("Serif", Font.PLAIN, 40);
		previewL.setFont(font);
		FormLayout layout = new FormLayout("pref:grow", "pref:grow");
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(layout);
		builder.add(previewL, cc.xy(1, 1, "c,c"));
		return builder.getPanel();
	}

	/**
	 * Concatenates all five texts only to test for emptiness. If StringUtil reports the
	 * concatenation as empty, the result is null; otherwise every slot is set, empty ones as "".
	 * For example, only "A" in the center gives CENTER "A" with the other four slots "".
	 */
	public ISymbol createSymbol() {
		StringBuilder buffer = new StringBuilder(northEastTF.getText())
				.append(northWestTF.getText()).append(centerTF.getText())
				.append(southEastTF.getText()).append(southWestTF.getText());
		DefaultSymbol symbol = null;
		if (!StringUtil.isEmpty(buffer)) {
			symbol = new DefaultSymbol();
			symbol.set(ISymbol.ELocation.UPPER_LEFT, northEastTF.getText());
			symbol.set(ISymbol.ELocation.UPPER_RIGHT, northWestTF.getText());
			symbol.set(ISymbol.ELocation.CENTER, centerTF.getText());
			symbol.set(ISymbol.ELocation.LOWER_LEFT, southEastTF.getText());
			symbol.set(ISymbol.ELocation.LOWER_RIGHT, southWestTF.getText());
		}
		return symbol;
	}

	/**
	 * Runs on every edit of any slot, including the setText calls in setSymbol, so the preview
	 * always reflects the current text.
	 */
	private void generate() {
		ISymbol symbol = createSymbol();
		if (symbol != null) {
			String text = symbol.toHTML(true);
			previewL.setText(text);
		} else {
			previewL.setText("");
		}
		editP.doLayout();
		editP.revalidate();
		previewP.revalidate();
	}

	private JTextField createTextField() {
		JTextField northEastTF = ComponentFactory.createTextField("");
		Font font = new Font("Serif", Font.PLAIN, 22);
		northEastTF.setFont(font);
		// changedUpdate is left empty because it reports attribute changes rather than text
		// changes, so only inserts and removals refresh the preview.
		northEastTF.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				generate();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				generate();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		return northEastTF;
	}

	/**
	 * Holds the displayable letters as one string laid out row-major, 16 per row.
	 */
	private class SymbolTableModel extends AbstractTableModel {
		private final StringBuilder data;
		private static final int colCount = 16;

		public SymbolTableModel(Font f) {
			StringBuilder b = new StringBuilder();
			// Keeps each code point of this first block that is a letter and that the given font
			// can render; the loops that follow do the same for their blocks.
			for (char i = 0x0370; i <= 0x03FF; i++) {
				if (f.canDisplay(i) && Character.isLetter(i)) {
					b.append(i);
				}
			}
			/* Cyrillic symbols */
			for (char i = 0x0400; i <= 0x04FF; i++) {
				if (f.canDisplay(i) && Character.isLetter(i)) {
					b.append(i);
				}
			}
			/* Hebrew symbols */
			for (char i = 0x0590; i <= 0x05FF; i++) {
				if (f.canDisplay(i) && Character.isLetter(i)) {
					b.append(i);
				}
			}

			data = b;
		}

		public StringBuilder getData() {
			return data;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Maps a cell to a string index, e.g. row 2, column 3 gives 16*2+3 = 35. Cells past
			// the end of a partial last row return null.
			int pos = colCount * rowIndex + columnIndex;
			if (pos < data.length()) {
				return new Character(data.charAt(pos));
			}
			return null;
		}

		@Override
		public int getRowCount() {
			// A partial last row is counted too. With 70 characters there are 5 rows, and the last
			// row holds 6 characters.
			return (data.length() + colCount - 1) / colCount;
		}

		@Override
		public int getColumnCount() {
			return colCount;
		}
	}

	private class SymbolSelectionHandler implements ListSelectionListener {
		/**
		 * Remembers the last handled cell, so a single click that fires both selection models
		 * inserts the letter only once. Clicking the same cell again inserts nothing until another
		 * cell is chosen.
		 */
		int lastRow = -1;
		int lastCol = -1;

		@Override
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				int row = table.getSelectedRow();
				int col = table.getSelectedColumn();
				if (row == -1 || col == -1) {
					return;
				}
				if (row == lastRow && col == lastCol) {
					return;
				}
				lastRow = row;
				lastCol = col;
				Character s = (Character) table.getValueAt(row, col);
				// The letter replaces the selection in the focused text field, or is inserted at
				// its caret; null cells are ignored.
				Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				if (c instanceof JTextField && s != null) {
					((JTextField) c).replaceSelection("" + s);
				}
			}
		}
	}

	public static void main(String[] args) {
	}

	@Override
	public void cancel() {
		this.symbol = null;
		this.cancelled = true;
		dialog.setVisible(false);
	}

	@Override
	public void confirm() {
		// Reads the symbol from the fields at this moment, which may be null if all five are
		// empty, before hiding the dialog and so releasing showDialog.
		this.symbol = createSymbol();
		this.cancelled = false;
		dialog.setVisible(false);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public ISymbol getSymbol() {
		return symbol;
	}

	/**
	 * Null slots and a null symbol both clear the fields. Each setText fires document events, so
	 * the preview is regenerated.
	 */
	public void setSymbol(ISymbol symbol) {
		this.symbol = symbol;
		if (symbol != null) {
			String northEast = symbol.get(ISymbol.ELocation.UPPER_LEFT);
			String northWest = symbol.get(ISymbol.ELocation.UPPER_RIGHT);
			String center = symbol.get(ISymbol.ELocation.CENTER);
			String southEast = symbol.get(ISymbol.ELocation.LOWER_LEFT);
			String southWest = symbol.get(ISymbol.ELocation.LOWER_RIGHT);


			northEastTF.setText(northEast != null ? northEast : "");
			northWestTF.setText(northWest != null ? northWest : "");
			centerTF.setText(center != null ? center : "");
			southEastTF.setText(southEast != null ? southEast : "");
			southWestTF.setText(southWest != null ? southWest : "");
		} else {
			northEastTF.setText("");
			northWestTF.setText("");
			centerTF.setText("");
			southEastTF.setText("");
			southWestTF.setText("");
		}
		// Puts focus on the center slot, so the first table click inserts there.
		centerTF.requestFocus();
	}

	/**
	 * cancelled is reset before showing. If the window is closed without confirm or cancel, it
	 * stays false and symbol keeps the value from setSymbol.
	 */
	public void showDialog() {
		cancelled = false;
		dialog.setVisible(true);
	}
}
