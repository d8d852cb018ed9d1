/*
 * Edits table cells in a word-wrapping text area and resizes the edited row as the text grows or
 * shrinks. getTableCellEditorComponent records the table, row and original row height, sizes the
 * text area to the column and loads the value. Each insertion or removal then calls keyTyped,
 * which sets the row to the text area's preferred height. When the table replaces this editor,
 * CellEditorRemover puts the original height back and releases the table, so the row and table
 * fields are shared state valid only between those two points.
 */
package se.belbezo.facilialib.gui.component.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXTreeTable;

import se.belbezo.facilialib.gui.component.ComponentFactory;

/**
 * A simple table cell editor using a <code>JTextArea</code> and adjusts row heights to the rendered size
 *
 */
public class MultiLineCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * Text area returned as the editing component; its document text is the editor's value.
     */
    JTextArea editor;
    JTable table;
    /**
     * Row being edited and its height before editing, kept so the height can be restored
     * afterwards.
     */
    int currentRow;
    int originalHeight;
    CellEditorRemover editorRemover = new CellEditorRemover();

    /**
     * Construct a new editor
     */
    public MultiLineCellEditor() {
        super();
        editor = ComponentFactory.createTextArea();
        editor.setWrapStyleWord(true);
        editor.setLineWrap(true);
        editor.setBorder(new LineBorder(Color.black));
        // Enter, which would insert a line break in a text area, commits the edit instead, so new
        // lines come only from wrapping.
        editor.getActionMap().put("insert-break", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                stopCellEditing();
            }
        });
        editor.getDocument().addDocumentListener(new DocumentListener() {
            
            @Override
            public void insertUpdate(DocumentEvent e) {
                // JTable reports editing only once the editor is installed, so loading the initial
                // text during preparation does not resize the row; only later typing does.
                if(table.isEditing()) {
                    keyTyped();
                }
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                if(table.isEditing()) {
                    keyTyped();
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object o, boolean isSelected, int row, int column) {
        this.table = table;
        // Registers for the table's cell editor changes so the row can be restored when this
        // editor is removed.
        table.addPropertyChangeListener("tableCellEditor", editorRemover);
        currentRow = row;
        originalHeight = table.getRowHeight(row);

        TableColumn col = table.getColumnModel().getColumn(column);
        // The column count is the usable width divided by the width of a 'W'. For example, a 200
        // pixel column with a 1 pixel margin and a 10 pixel 'W' gives 199 / 10 = 19 columns, which
        // sets where the text wraps.
        int width = col.getWidth() - table.getColumnModel().getColumnMargin();
        FontMetrics metrics = editor.getFontMetrics(editor.getFont());
        int characterWidth = metrics.charWidth('W');
        editor.setColumns(width / characterWidth);
        setCellEditorValue(o);
        return editor;
    }

    /**
     * Get the edited text area
     *
     * @return the edited text area
     */
    public JTextArea getEditor() {
        return editor;
    }

    /**
     * Assign the edited value
     *
     * @param o the value
     */
    public void setCellEditorValue(Object o) {
        editor.setText((o != null) ? o.toString() : "");
    }

    private void keyTyped() {
        // With the column count fixed, the preferred height grows as text wraps onto more lines.
        // The row is changed only when that height is positive and differs from the current one.
        // Tree tables keep their row height.
        int rowHeight = editor.getPreferredSize().height;
        if (!(table instanceof JXTreeTable))
        {
            if (rowHeight > 0 && rowHeight != table.getRowHeight(currentRow)) {
                table.setRowHeight(currentRow, rowHeight);
            }
        }
    }

    /**
     * A <code>PropertyChangeListener</code> that restores the row height and detaches
     * the editor from the table when this editor is removed from the table
     */
    public class CellEditorRemover implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent ev) {
            // Acts only when the editor being replaced is this one, and then stops listening.
            if (ev.getOldValue() == MultiLineCellEditor.this) {
                ((JTable) ev.getSource()).removePropertyChangeListener("tableCellEditor", this);
                if (!(table instanceof JXTreeTable)) {
                    ((JTable) ev.getSource()).setRowHeight(currentRow, originalHeight);
                }
                table = null;
            }
        }
    }

    @Override
    public Object getCellEditorValue() {
        return editor.getText();
    }

    /**
     * Shows the editor in a sample table
     *
     * @param args not used
     */
    public static void main(String[] args) {
        // Demo: a two by three table whose cells all use this editor.
        DefaultTableModel model = new DefaultTableModel(new Object[][]{{"A", "B", "C"}, {"D", "E", "F"}}, new String[]{"1", "2", "3"});
        JTable t = ComponentFactory.createTable(model);
        t.setDefaultEditor(Object.class, new MultiLineCellEditor());
        JPanel panel = ComponentFactory.createPanel(new BorderLayout());
        panel.add(ComponentFactory.createScrollPane(t));
        JFrame frm = ComponentFactory.createFrame();
        frm.setContentPane(panel);
        frm.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frm.pack();
        frm.setVisible(true);
    }
}
