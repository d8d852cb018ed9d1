/*
 * Edits a cell holding a list of comments through a button that opens an EditCommentsDialog.
 * Starting an edit loads the list into the dialog, created once and then reused, and registers a
 * listener on the table. Clicking the button shows the dialog and then stops or cancels the edit,
 * based on whether the user confirmed. The stored value is read back from the dialog. When the
 * table's cell editor moves away from this one, the listener removes itself and loads an empty
 * list into the dialog.
 */
package se.belbezo.facilialib.gui.component.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.IconFactory;
import se.belbezo.facilialib.gui.component.comments.EditCommentsDialog;
import se.belbezo.facilialib.resources.Resources;

public class CommentCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * The one button returned for every edited cell; it holds no data of its own.
     */
    AbstractButton delegate;
    EditCommentsDialog dialog;

    public CommentCellEditor() {
        delegate = ComponentFactory.createButton();
        // The comment icon is wrapped by IconFactory.createPressed before being set on the button.
        Icon icon = IconFactory.createPressed(Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Comment16.png"),2,-2,2);
        delegate.setIcon(icon);

        delegate.setContentAreaFilled(false);
        delegate.setBorderPainted(false);
        delegate.setFocusPainted(false);
        delegate.setHorizontalAlignment(SwingConstants.LEFT);

        delegate.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Once showDialog returns, the confirmed flag picks commit or cancel, so a
                // cancelled dialog leaves the cell's value as it was.
                dialog.showDialog();
                if (dialog.isConfirmed())
                    stopCellEditing();
                else
                    cancelCellEditing();
            }
        });

    }

    @Override
    public Object getCellEditorValue() {
        // The table stores whatever the dialog builds from its current entries, so this is valid
        // only after readValues has loaded it.
        return dialog.storeValues();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The cell's value must be a List of IComment, or the cast fails when the list is used.
        List<IComment> comments = (List<IComment>)value;
        // Added on each edit start; the remover takes it off again when this editor is replaced,
        // so listeners do not pile up.
        table.addPropertyChangeListener("tableCellEditor", editorRemover);
        if (this.dialog == null)
            this.dialog = new EditCommentsDialog();
        this.dialog.readValues(comments);
        return delegate;
    }

    CellEditorRemover editorRemover = new CellEditorRemover();

    /**
     * JTable fires a "tableCellEditor" property change when its editor changes; an old value equal
     * to this editor means its edit has ended.
     */
    public class CellEditorRemover implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent ev) {
            if (ev.getOldValue() == CommentCellEditor.this) {
                ((JTable)ev.getSource()).removePropertyChangeListener("tableCellEditor", this);
                // Loading an empty list means the reused dialog does not hold the previous cell's
                // comments.
                dialog.readValues(Collections.<IComment>emptyList());
            }

        }
    }
}
