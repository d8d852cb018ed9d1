/*
 * Swing table model over its own list of SVNKit log entries. init replaces the contents and fires
 * a full data change so that attached tables redraw. getValueAt maps the four columns to the
 * revision, date, author and message of the row's entry. The column name array, the column class
 * array and the switch in getValueAt are all indexed by the same column number, so they have to
 * stay in step.
 */
package se.belbezo.facilialib.ui.svn;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.tmatesoft.svn.core.SVNLogEntry;

import se.belbezo.facilialib.gui.component.Labels;

/**
 * The log entries of a repository path, one a row in log order: revision, date, author, message.
 */
public class SVNHistoryTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { Labels.SVN_REVISION, Labels.DATE, Labels.AUTHOR, Labels.MESSAGE };
	private static final Class<?>[] CLASSES = { Long.class, Date.class, String.class, String.class };

	private final List<SVNLogEntry> entries = new ArrayList<SVNLogEntry>();

	/** Shows the given entries; null shows none. */
	public void init(List<SVNLogEntry> entries) {
		this.entries.clear();
		if (entries != null)
			this.entries.addAll(entries);
		fireTableDataChanged();
	}

	/**
	 * Returns the whole log entry of the row, not just its message text; an index outside 0 to
	 * getRowCount() - 1 throws from List.get.
	 */
	public SVNLogEntry getMessage(int row) {
		return entries.get(row);
	}

	public int getRowCount() {
		return entries.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return CLASSES[column];
	}

	public Object getValueAt(int row, int column) {
		SVNLogEntry entry = entries.get(row);
		switch (column) {
		case 0:
			// The revision is a primitive long boxed to Long, which matches the Long class
			// declared for column 0.
			return entry.getRevision();
		case 1:
			return entry.getDate();
		case 2:
			return entry.getAuthor();
		// Every column number from 3 up lands here and shows the message.
		default:
			return entry.getMessage();
		}
	}
}
