/*
 * Modal dialog listing the workspace's modified projects, each with a checkbox, so the user picks
 * which to save before exiting. readValues fills the table from the workspace, showDialog blocks
 * until confirm or cancel hides the dialog and then reports which one ended it, and
 * getSelectedProjects returns the ticked projects. Closing the window counts as cancel.
 */
package se.belbezo.facilialib.gui.workbench;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import se.belbezo.facilialib.domain.workspace.IProject;
import se.belbezo.facilialib.domain.workspace.Workspace;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.ConfirmPanel;
import se.belbezo.facilialib.gui.component.IConfirmable;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.resources.BelbezoLibMessages;

/**
 * Asks the user which modified projects to save on exit.
 */
public class ExitDialog extends JDialog implements IConfirmable
{
    SaveMatrixsTableModel model;
    /**
     * Null until the dialog is closed; afterwards the ticked projects on confirm or an empty list
     * on cancel.
     */
    List<IProject> selectedProjects;
    private boolean ok;

    public ExitDialog(Frame parent)
    {
        // The true argument makes the dialog modal, which is what lets showDialog wait inside
        // setVisible.
        super(parent, true);
        setTitle(Labels.EXIT);
        createContent();
        addWindowListener(new WindowAdapter()
        {

            @Override
            public void windowClosing(WindowEvent e)
            {
                // Routes the window close button through cancel so ok and selectedProjects are set
                // exactly as for the cancel button.
                ExitDialog.this.cancel();
            }
        });

        setSize(300, 200);
        setLocationRelativeTo(null); // Center on screen
    }

    /**
     * Must run before showDialog, otherwise the table has no rows. Collects the projects whose
     * isModified is true, in workspace index order.
     */
    public void readValues()
    {
        Workspace ws = Workspace.getWorkspace();
        List<IProject> unsavedProjects = new ArrayList<IProject>();
        for (int i = 0; i < ws.getNumberOfProjects(); i++ )
        {
            if (ws.getProject(i).isModified())
            {
                unsavedProjects.add(ws.getProject(i));
            }
        }
        model.setData(unsavedProjects);
    }

    private void createContent()
    {
        model = new SaveMatrixsTableModel();
        JTable table = new JTable(model);
        table.setShowGrid(false);
        table.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setTableHeader(null);
        // Widths 20 and 180 add up to 200, matching the 200-wide viewport with auto-resize off, so
        // the checkbox column stays narrow.
        table.getColumnModel().getColumn(0).setPreferredWidth(20);
        table.getColumnModel().getColumn(1).setPreferredWidth(180);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setPreferredScrollableViewportSize(new Dimension(200, 200));

        JScrollPane pane = ComponentFactory.createScrollPane(table);
        pane.getViewport().setBackground(Color.white);

        // Passes this dialog as the IConfirmable to the panel, whose buttons are relabelled as
        // exit and do-not-exit.
        ConfirmPanel panel = new ConfirmPanel(this);
        panel.setOkLabel(Labels.EXIT);
        panel.setCancelLabel(BelbezoLibMessages
            .getString("ExitDialog.DoNotExitButton"));

        add(
            ComponentFactory.createLabel(BelbezoLibMessages
                .getString("ExitDialog.SelectResourcesToSaveLabel")),
            BorderLayout.NORTH);
        add(pane, BorderLayout.CENTER);
        add(panel, BorderLayout.SOUTH);
    }

    public void confirm()
    {
        ok = true;
        selectedProjects = model.getSelectedProjects();
        setVisible(false);
    }

    public void cancel()
    {
        ok = false;
        selectedProjects = Collections.emptyList();
        setVisible(false);
    }

    /**
     * Two columns per modified project: an editable Boolean column, which JTable draws as a
     * checkbox because of its column class, and a read-only label. selections runs parallel to
     * data by index.
     */
    private class SaveMatrixsTableModel extends AbstractTableModel
    {
        private List<IProject> data;
        private final Class[] types =
        {
                Boolean.class, String.class
        };

        private List<Boolean> selections;

        public int getColumnCount()
        {
            return 2;
        }

        public int getRowCount()
        {
            if (data == null) return 0;
            return data.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Class<?> getColumnClass(int col)
        {
            return types[col];
        }

        @Override
        public boolean isCellEditable(int row, int col)
        {
            return col == 0;
        }

        public Object getValueAt(int row, int col)
        {

            switch (col)
            {
                case 0:
                    return selections.get(row);
                case 1:
                    IProject p = data.get(row);
                    String name = p.getName();
                    File file = p.getProjectFile();
                    // Appends the project file name in brackets when there is one, e.g. name
                    // "alpha" with file alpha.prj shows "alpha[alpha.prj]".
                    if (file != null) { return name + "[" + file.getName()
                        + "]"; }
                    return name;
                default:
                    return null;
            }
        }

        @Override
        public void setValueAt(Object value, int row, int col)
        {
            if (col == 0)
            {
                // Only column 0 is written; the cell update event makes the table redraw that
                // checkbox.
                selections.set(row, (Boolean) value);
                fireTableCellUpdated(row, col);
            }

        }

        public void setData(List<IProject> data)
        {
            this.data = data;
            // Every project starts unticked, so nothing is saved unless the user ticks it;
            // replacing the data drops all earlier ticks.
            selections = new ArrayList<Boolean>();
            for (int i = 0; i < data.size(); i++ )
            {
                selections.add(new Boolean(false));
            }
        }

        public List<IProject> getSelectedProjects()
        {
            // Walks selections by index and returns the matching projects from data, keeping table
            // order.
            List<IProject> selected = new ArrayList<IProject>();
            for (int i = 0; i < selections.size(); i++ )
            {
                if (selections.get(i).booleanValue())
                {
                    selected.add(data.get(i));
                }
            }
            return selected;
        }
    }

    public List<IProject> getSelectedProjects()
    {
        return selectedProjects;
    }

    /**
     * Blocks until confirm or cancel hides the modal dialog, then returns true only if confirm
     * ran.
     */
    public boolean showDialog()
    {
        setVisible(true);
        return ok;
    }
}
