/*
 * Extends the SwingX table with clipboard cut, copy and paste, deletion of selected cells, cached
 * per-cell tooltips, optional automatic column packing and per-class sort comparators. The
 * constructor wires it all together: it installs the column factory and the string converter,
 * registers the actions in the action map and a popup menu, and hooks listeners into the model,
 * the column model and the header. Paste splits clipboard text into rows and cells, converts each
 * piece with the string converter and writes it into the model. Delete and cut write null into the
 * editable selected cells. Both map view indices to model indices first, and both wrap their
 * writes in setEditInProgress(true/false) when the model implements IEditableTableModel.
 */
package se.belbezo.facilialib.gui.component.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.search.AbstractSearchable;
import org.jdesktop.swingx.search.SearchFactory;
import org.jdesktop.swingx.search.TableSearchable;
import org.jdesktop.swingx.sort.TableSortController;
import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.ITableTooltipGenerator;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.gui.util.dialogs.Dialogs;
import se.belbezo.facilialib.gui.workbench.ActionRepository;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.CollectionUtil;

public class BelbezoTable extends JXTable {
    /**
     * View column of the cell whose tooltip is cached in toolTipText. Compared with the cell under
     * the mouse so that the text is only rebuilt when the pointer moves to another cell.
     */
    int toolTipCol;
    String toolTipText;
    /**
     * View row of the cached tooltip cell. AutoPackHandler resets it to -1 on every model change,
     * so the next hover over a cell rebuilds its text.
     */
    int toolTipRow;
    ITableTooltipGenerator toolTipGenerator;
    /**
     * When true, every model change schedules packAll through AutoPackHandler. The constructor
     * sets it from the "general.auto-pack" preference.
     */
    boolean autoPack;
    TableModelListener autoPackHandler;

    /**
     * Needed to find out which row we edited.
     */
    int myRow = -1;
    /**
     * Rebuilt from the column control's visibility actions on each right click in the header.
     */
    private JPopupMenu headerMenu;
    /**
     * Created lazily by setDefaultComparator. Keyed by column class and read by the row sorter to
     * replace its generic comparators.
     */
    private Map<Class<?>, Comparator<?>> comparators;
    /**
     * Used by PasteAction to turn clipboard text into cell values. When it is null, paste does
     * nothing.
     */
    private IStringConverter stringConverter;

    /**
     * Converts pasted text for one cell, given in model coordinates. A null result leaves the cell
     * unchanged unless the text was empty.
     */
    public interface IStringConverter {
        /**
         * @return The value converted for the given cell, or null if it could not be converted.
         */
        Object convert(String value, int rowIdx, int colIdx);
    }

    /**
     * Returns null both for column classes it does not handle and for any text that fails to
     * parse. The paste keeps such a cell's value, unless the pasted text is empty.
     */
    private class DefaultStringConverter implements IStringConverter {

        /**
         * Chooses the conversion by the model's column class. Double accepts a comma as the
         * decimal separator, so "1,5" becomes 1.5. Long is parsed with the default date format and
         * returned as seconds since the epoch (milliseconds / 1000). Integer "12" becomes 12, but
         * "abc" throws inside the try and yields null. String and Object columns get the text
         * unchanged.
         */
        public Object convert(String value, int rowIdx, int colIdx) {
            TableModel tableModel = getModel();
            Class<?> columnClass = tableModel.getColumnClass(colIdx);
            try {
                if (columnClass == String.class)
                    return value;
                if (columnClass == Double.class) {
                    value = value.replace(',', '.');
                    return Double.parseDouble(value);
                }
                if (columnClass == Long.class) {
                    Date date = DateFormat.getDateInstance().parse(value); // TODO: Set formatter.
                    return date.getTime() / 1000L;
                }
                if (columnClass == Integer.class) {
                    return Integer.parseInt(value);
                }
                if (columnClass == Object.class) {
                    return value;
                }
            }
            catch (Exception e) {
            }
            return null;
        }
    }

    public BelbezoTable() {
        this(null);
    }

    /**
     * Order matters: the column factory and converter are set before the optional model so that
     * columns created by setModel are configured by EcolegoColumnFactory.
     */
    public BelbezoTable(TableModel model) {
        super();

        setColumnFactory(new EcolegoColumnFactory());
        setStringConverter(new DefaultStringConverter());
        if (model != null)
            setModel(model);
        configureToolTips();
        configureHeaders();

        // Standard JTable client property that makes the table stop editing and keep the edited
        // value when focus leaves the editor.
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        setFillsViewportHeight(true);
        setAutoPack(Resources.getBooleanPreference("general.auto-pack", false));
        // setModel calls made before this point ran while autoPackHandler was still null, so the
        // handler is attached to the current model explicitly here. Later setModel calls move it
        // between models.
        autoPackHandler = new AutoPackHandler();
        getModel().addTableModelListener(autoPackHandler);
        setSearchable(new EcolegoTableSearchable(this));

        // Hmm, take me out of here!
        setRowHeightEnabled(true);

        // TODO: Must be somewhere else, like EcolegoTableUI or something like that.
        getColumnModel().addColumnModelListener(new EditFinalizer());

        // These keys replace the table's default clipboard bindings. The popup menu below reuses
        // the same Action instances, so key and menu trigger identical code.
        getActionMap().put("cut", new CutAction());
        getActionMap().put("copy", new CopyAction());
        getActionMap().put("paste", new PasteAction());
        getActionMap().put("delete-selected", new DeleteSelectedAction());

        getInputMap().put(KeyStroke.getKeyStroke("DELETE"), "delete-selected");

        JPopupMenu menu = ComponentFactory.createPopupMenu();
        menu.add(ComponentFactory.createMenuItem(getActionMap().get("cut")));
        menu.add(ComponentFactory.createMenuItem(getActionMap().get("copy")));
        menu.add(ComponentFactory.createMenuItem(getActionMap().get("paste"), Labels.PASTE, menu));
        menu.add(ComponentFactory.createMenuItem(getActionMap().get("delete-selected"), Labels.DELETE, menu));
        // "column.packSelected" is an action key that JXTable registers itself.
        menu.add(ComponentFactory.createMenuItem(getActionMap().get("column.packSelected")));

        setComponentPopupMenu(menu);
    }

    /**
     * Passing null disables paste, because PasteAction returns early without a converter.
     */
    public void setStringConverter(IStringConverter stringConverter) {
        this.stringConverter = stringConverter;
    }

    /**
     * A later call for the same class replaces the earlier comparator.
     */
    public void setDefaultComparator(Class<?> clazz, Comparator<?> comparator) {
        if (comparators == null)
            comparators = new HashMap<Class<?>, Comparator<?>>();
        comparators.put(clazz, comparator);
    }

    /**
     * Returns null until a comparator has been registered. Otherwise the lookup by class is
     * delegated to CollectionUtil.getByClass.
     */
    public Comparator<?> getDefaultComparator(Class<?> clazz) {
        if (comparators != null) {
            return CollectionUtil.getByClass(comparators, clazz);
        }
        return null;
    }

    private void configureHeaders() {
        JTableHeader header = getTableHeader();
        headerMenu = new JPopupMenu();
        header.addMouseListener(new ColumnPopupMenuHandler());
        header.setComponentPopupMenu(headerMenu);
    }
    
    /**
     * Only a BelbezoColumnControlButton supplies visibility actions. With any other column control
     * the menu is left empty.
     */
    private void configureHeaderMenu() {
        headerMenu.removeAll();
        JComponent button = getColumnControl();
        if (button instanceof BelbezoColumnControlButton) {
            List<? extends Action> actions = ((BelbezoColumnControlButton)button).getColumnVisibilityActions();
            for (Action action : actions) {
                headerMenu.add(ComponentFactory.createMenuItem(action));
            }
        }
    }

    /**
     * Makes the column control a BelbezoColumnControlButton, which configureHeaderMenu relies on
     * to fill the header menu.
     */
    protected JComponent createDefaultColumnControl() {
        return new BelbezoColumnControlButton(this);
    }

    /**
     * Trick to always select the cell on a plain left press when it is not
     * already selected.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        // Only a plain left press qualifies. Shift and Ctrl presses are left to the default range
        // and toggle selection. changeSelection with false, false replaces the whole selection
        // with the pressed cell before normal mouse handling runs.
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e)
                && !e.isShiftDown() && !e.isControlDown()) {
            // Force the selection if not already selected.
            Point pt = e.getPoint();
            int row = rowAtPoint(pt);
            int col = columnAtPoint(pt);
            if (row >= 0 && col >= 0 && !super.isCellSelected(row, col))
                changeSelection(row, col, false, false);
        }
        super.processMouseEvent(e);
    }

    private void configureToolTips() {
        InputMap inputMap = getInputMap(WHEN_FOCUSED); // default
        inputMap.put(KeyStroke.getKeyStroke(0, 1234), "fjoff");
        setTooltipGenerator(createDefaultTooltipGenerator());
    }

    /**
     * Subclasses can override this to supply their own tooltips. The default returns the
     * component's ordinary tooltip text for every cell.
     */
    protected ITableTooltipGenerator createDefaultTooltipGenerator() {
        return new DefaultTooltipGenerator();
    }

    public void setTooltipGenerator(ITableTooltipGenerator tooltipGenerator) {
        this.toolTipGenerator = tooltipGenerator;
    }

    /**
     * Moves the auto-pack listener from the old model to the new one, so only the current model's
     * changes trigger packing and reset the tooltip cache.
     */
    public void setModel(TableModel model) {
        if (getModel() != null)
            getModel().removeTableModelListener(autoPackHandler);
        super.setModel(model);
        if (getModel() != null)
            getModel().addTableModelListener(autoPackHandler);
    }

    /**
     * Wraps the SwingX sort controller so that columns which would fall back to a collator or the
     * plain Comparable comparator use a comparator registered with setDefaultComparator, if one
     * exists for the column class.
     */
    protected RowSorter<? extends TableModel> createDefaultRowSorter() {
        return new TableSortController<TableModel>(getModel()) {
            @Override
            public Comparator<?> getComparator(int column) {
                Comparator<?> comp = super.getComparator(column);

                if (comp instanceof Collator || comp == COMPARABLE_COMPARATOR) {
                    // Check if we have defined a better one.
                    Class<?> columnClass = getModel().getColumnClass(column);
                    Comparator<?> better = BelbezoTable.this.getDefaultComparator(columnClass);
                    if (better != null)
                        return better;
                }

                return comp;
            }
        };
    }

    /**
     * Opens the SwingX find input bound to the EcolegoTableSearchable installed in the
     * constructor.
     */
    public void find() {
        SearchFactory.getInstance().showFindInput(this, getSearchable());
    }

    public boolean isAutoPack() {
        return autoPack;
    }

    public void setAutoPack(boolean autoPack) {
        this.autoPack = autoPack;
    }

    /**
     * Refreshes the tooltip cache for the mouse position and returns the cached text, which may be
     * null.
     */
    public String getToolTipText(MouseEvent me) {
        checkUpdateTooltipInfo(me.getPoint());
        return toolTipText;
    }

    public void packAll() {
        super.packAll();
    }

    /**
     * Works in view coordinates for caching and in model coordinates for the generator. Example:
     * with the rows sorted, hovering view row 2 might pass model row 7 to the generator. A pointer
     * outside any cell leaves the text null.
     */
    private void checkUpdateTooltipInfo(Point pos) {
        boolean shouldUpdate = false;
        int row = rowAtPoint(pos);
        int col = columnAtPoint(pos);
        if (row != toolTipRow || col != toolTipCol) {
            toolTipRow = row;
            toolTipCol = col;
            toolTipText = null;

            if (toolTipRow != -1 && toolTipCol != -1) {

                // As usual, convert coordinates to model.

                int modelRow = convertRowIndexToModel(toolTipRow);
                int modelCol = convertColumnIndexToModel(toolTipCol);
                if (modelRow != -1 && modelCol != -1)
                    toolTipText = createToolTipText(modelRow, modelCol);
            }
        }
    }

    private String createToolTipText(int row, int col) {
        if (toolTipGenerator != null) {
            return toolTipGenerator.getTooltipText(row, col);
        }

        return null;
    }

    /**
     * Scrolls so that column 0 of the given view row is visible. -1 is ignored, so a "not found"
     * index can be passed straight in.
     */
    public void scrollTo(int viewIndex) {
        if (viewIndex != -1) {
            Rectangle cellRect = getCellRect(viewIndex, 0, true);
            scrollRectToVisible(cellRect);
        }
    }

    /**
     * Returns true when the table is shorter than its viewport, which stretches it to fill the
     * space. Example: preferred height 200 in a 400-pixel viewport gives true; 500 gives false and
     * scrolling. Outside a viewport it is always false.
     */
    public boolean getScrollableTracksViewportHeight() {

        // Support fill parent always.
        Container viewport = getParent();
        if (!(viewport instanceof JViewport))
            return false;
        return getPreferredSize().height < viewport.getHeight();
    }

    /**
     * Runs after super commits the value, which may re-sort rows. The model row saved by
     * editCellAt is converted back to its current view row and scrolled into view. Example: edit
     * view row 3 (model 10); after the sort model 10 sits at view 0, so row 0 is shown.
     */
    public void editingStopped(ChangeEvent e) {
        super.editingStopped(e);
        if (myRow != -1) {
            int newViewRow = convertRowIndexToView(myRow);
            if (newViewRow != -1)
                scrollRowToVisible(newViewRow);
        }
        myRow = -1;
    }

    /**
     * Remembers the model row, which stays stable across sorting, rather than the view row. A
     * refused edit clears it so that editingStopped does not scroll.
     */
    public boolean editCellAt(int row, int column, EventObject e) {
        if (super.editCellAt(row, column, e)) {
            /* TODO: Now we already know the prefered size of the component that */
            /* resides in the new cell. Scroll to it. */
            myRow = convertRowIndexToModel(row);
            return true;
        }

        myRow = -1;
        return false;
    }

    /**
     * When the editor component has no next focusable component, the table is set as next, so
     * leaving the editor by focus traversal returns to the table.
     */
    public Component prepareEditor(TableCellEditor editor, int row, int column) {
        Object value = getValueAt(row, column);

        // TODO: isSelected?
        boolean isSelected = isCellSelected(row, column);

        // Let the editor create the component.
        Component comp = editor.getTableCellEditorComponent(this, value, isSelected, row, column);

        // TODO: Hmm, is this a sign of poor quality? What if the ComboBox does not support it?
        if (comp instanceof JComponent) {
            JComponent jComp = (JComponent) comp;
            Component next = jComp.getNextFocusableComponent();
            if (next == null)
                jComp.setNextFocusableComponent(this);
        }
        return comp;
    }

    /**
     * Converts the selected view rows and columns to model indices and sorts them, then walks both
     * lists from the highest index down. It writes null into each editable cell only. Non-editable
     * cells in the selection are skipped silently. The finally block restores the cursor and ends
     * the edit-in-progress state even when a write throws.
     */
    private void delete() {
        int[] rows = getSelectedRows();
        int[] cols = getSelectedColumns();
        TableModel tableModel = getModel();
        if (rows == null || cols == null)
            return;
        /* Start by removing all invalid indices. */
        try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            List<Integer> modelRows = new ArrayList<Integer>();

            List<Integer> modelCols = new ArrayList<Integer>();
            int modelRow, modelCol;
            for (int i = 0; i < rows.length; i++) {
                if ((modelRow = convertRowIndexToModel(rows[i])) != -1)
                    modelRows.add(modelRow);
            }
            for (int i = 0; i < cols.length; i++) {
                if ((modelCol = convertColumnIndexToModel(cols[i])) != -1)
                    modelCols.add(modelCol);
            }
            Collections.sort(modelRows);
            Collections.sort(modelCols);
            if (tableModel instanceof IEditableTableModel)
                ((IEditableTableModel) tableModel).setEditInProgress(true);
            
            int mr, mc;
            for (int r = modelRows.size() - 1; r >= 0; r--) {
                for (int c = modelCols.size() - 1; c >= 0; c--) {
                    mr = modelRows.get(r);
                    mc = modelCols.get(c);
                    if (mr != -1 && mc != -1) {
                        boolean editable = tableModel.isCellEditable(mr, mc);
                        if (editable) {
                            tableModel.setValueAt(null, mr, mc);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            // TODO: This must not catch.
            ex.printStackTrace();
        }
        finally {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            if (tableModel instanceof IEditableTableModel)
                ((IEditableTableModel) tableModel).setEditInProgress(false);
        }
    }

    /**
     * Stops any active cell edit when a column is resized or moved, so the editor is finished
     * before its column changes width or position.
     */
    private class EditFinalizer implements TableColumnModelListener {

        public void columnAdded(TableColumnModelEvent e) {
        }

        public void columnMarginChanged(ChangeEvent e) {
            GUIUtil.stopEditing(BelbezoTable.this);
        }

        public void columnMoved(TableColumnModelEvent e) {
            GUIUtil.stopEditing(BelbezoTable.this);
        }

        public void columnRemoved(TableColumnModelEvent e) {
        }

        public void columnSelectionChanged(ListSelectionEvent e) {
        }
    }

    public class AutoPackHandler implements TableModelListener {

        /**
         * packAll is deferred with invokeLater so it runs after the current event has been
         * handled. The tooltip cache is reset on every change, whether or not auto-pack is on,
         * because cell contents may differ now.
         */
        public void tableChanged(TableModelEvent e) {
            if (autoPack)
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        packAll();
                    }
                });
            toolTipRow = -1;
            toolTipCol = -1;
        }
    }

    public static class EcolegoTableSearchable extends TableSearchable {

        public EcolegoTableSearchable(JXTable table) {
            super(table);
        }

        /**
         * Overriden to always manifest as string representation.
         */
        protected AbstractSearchable.SearchResult findMatchAt(Pattern pattern, int row, int column) {
            // Matches the pattern against the value's toString at view row and column. A null
            // value never matches, and any match inside the text counts, not just a whole-string
            // match.
            Object value = table.getValueAt(row, column);
            if (value != null) {
                String toString = value.toString();
                if (toString != null) {
                    Matcher matcher = pattern.matcher(value.toString());
                    if (matcher.find()) {
                        return createSearchResult(matcher, row, column);
                    }
                }
            }
            return null;
        }
    }

    public class CutAction extends AbstractAction {

        public CutAction() {
            ActionRepository.decorate(this, "CutAction");
        }

        /**
         * The copy action is run with the event re-sourced to this table so that it exports this
         * table's selection. Delete then clears the same cells, so only editable cells are
         * actually removed.
         */
        public void actionPerformed(ActionEvent e) {
            // first perform copy
            // the native action tries to put the action to clipboard.
            TransferHandler.getCopyAction().actionPerformed(GUIUtil.convertEvent(e, BelbezoTable.this));
            // delete selected
            delete();
        }
    }

    public class CopyAction extends AbstractAction {

        public CopyAction() {
            ActionRepository.decorate(this, "CopyAction");
        }

        public void actionPerformed(ActionEvent e) {
            // the native action tries to put the action to clipboard.
            TransferHandler.getCopyAction().actionPerformed(GUIUtil.convertEvent(e, BelbezoTable.this));

        }
    }

    public class PasteAction extends AbstractAction {

        public PasteAction() {
            ActionRepository.decorate(this, "PasteAction");
        }

        /**
         * Pasting starts at the lead selected cell, not the whole selection. Example: clipboard
         * "1\t2\n3\t4\n" at view row 5, column 1 writes 1 and 2 into row 5 at columns 1 and 2,
         * then 3 and 4 into row 6. A failing cell prints its exception and the rest of the paste
         * continues.
         */
        public void actionPerformed(ActionEvent e) {
            int startRow = getSelectedRow();
            int startCol = getSelectedColumn();

            TableModel tableModel = getModel();

            if (startRow == -1 || startCol == -1 || stringConverter == null)
                return;

            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (tableModel instanceof IEditableTableModel)
                ((IEditableTableModel) tableModel).setEditInProgress(true);

            try {
                String data = null;
                try {
                    // Passing this as requestor has no effect on the read. Only text in the string
                    // flavor is accepted.
                    Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
                    data = (String) contents.getTransferData(DataFlavor.stringFlavor);
                }
                catch (Exception ex) {
                    Dialogs.error("Failed to read from system clipboard.");
                }
                // Clipboard lines are rows and tabs separate cells. Rows past the last view row
                // are skipped, and cells past the last column are cut off. An empty line is an
                // empty row; a trailing line break adds none.
                String[] rows = (data.endsWith("\n") ? data.substring(0, data.length() - 1) : data).split("\n", -1);
                int c, r, mr, mc;
                r = startRow;
                for (String row : rows) {
                    // can't paste beyond row limit
                    if (r >= getRowCount())
                        continue;
                    c = startCol;
                    // An empty cell keeps its column
                    for (String value : row.split("\t", -1)) {
                        // can't paste beyond column limit
                        if (c >= getColumnCount())
                            break;
                        // Each target cell is converted from view to model coordinates separately,
                        // because sorting and hidden or moved columns make view and model
                        // positions differ.
                        mr = convertRowIndexToModel(r);
                        mc = convertColumnIndexToModel(c);
                        if (mr != -1 && mc != -1 && tableModel.isCellEditable(mr, mc)) {
                            try {
                                // A scheme: The converter tries to convert the object and we try to apply the new value.
                                Object converted = stringConverter.convert(value, mr, mc);
                                // Example: "abc" in an Integer column converts to null and the
                                // cell keeps its value, while "" converts to null too but is
                                // written, clearing the cell.
                                if (converted != null || value.isEmpty())
                                    tableModel.setValueAt(converted, mr, mc);
                            }
                            catch (Exception ex2) {
                                ex2.printStackTrace();
                            }
                        }
                        // The column counter advances even for skipped non-editable cells, so
                        // later values stay aligned with their clipboard columns.
                        c++;
                    }
                    r++;
                }
            }
            catch (Exception ex) {
                // TODO: This must not catch.
                ex.printStackTrace();
            }
            finally {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                if (tableModel instanceof IEditableTableModel)
                    ((IEditableTableModel) tableModel).setEditInProgress(false);
            }
        }
    }

    public class DeleteSelectedAction extends AbstractAction {

        /**
         * The DELETE accelerator matches the input map binding made in the constructor.
         */
        public DeleteSelectedAction() {
            super(Labels.DELETE);
            KeyStroke k = KeyStroke.getKeyStroke("DELETE");
            putValue(Action.ACCELERATOR_KEY, k);
            putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
            putValue(Action.LONG_DESCRIPTION, BelbezoLibMessages.getString("BelbezoTable.DeleteSelectedCellsDescription"));
        }

        public void actionPerformed(ActionEvent e) {
            delete();
        }
    }

    /**
     * EcolegoColumnFactory.
     * <p/>
     * TODO: Put somewhere else!
     */
    public static class EcolegoColumnFactory extends ColumnFactory {

        /**
         * For IBeanTableModel models, the column's initial visibility and its prototype value,
         * used for sizing, come from the model, by model index.
         */
        public void configureTableColumn(TableModel tableModel, TableColumnExt columnExt) {
            super.configureTableColumn(tableModel, columnExt);

            int index = columnExt.getModelIndex();
            if (tableModel instanceof IBeanTableModel) {
                IBeanTableModel beanModel = (IBeanTableModel) tableModel;
                columnExt.setVisible(beanModel.isVisibleByDefault(index));
                columnExt.setPrototypeValue(beanModel.getPrototypeValue(index));
            }
        }

        /**
         * The width is the largest preferred width of the header and of every rendered row, plus a
         * margin on each side, capped at max unless max is -1. Example: header 40, widest cell 90,
         * margin 4 gives 98; with max 80 it gives 80. A negative margin uses the factory default,
         * and hidden columns are rejected.
         */
        public void packColumn(JXTable table, TableColumnExt columnExt, int margin, int max) {
            if (!columnExt.isVisible())
                throw new IllegalStateException("column must be visible to pack");
            int column = table.convertColumnIndexToView(columnExt.getModelIndex());
            int width = 0;
            TableCellRenderer headerRenderer = getHeaderRenderer(table, columnExt);
            if (headerRenderer != null) {
                Component comp = headerRenderer.getTableCellRendererComponent(table, columnExt.getHeaderValue(), false, false, 0, column);
                width = comp.getPreferredSize().width;
            }
            TableCellRenderer renderer = getCellRenderer(table, columnExt);
            int rowCount = 0;
            // Rows are only measured when the model has rows. Otherwise the header width alone
            // decides.
            if (table.getModel().getRowCount() > 0) {
                rowCount = getRowCount(table);
            }
            for (int r = 0; r < rowCount; r++) {
                Component comp = renderer.getTableCellRendererComponent(table, table.getValueAt(r, column), false, false, r, column);
                width = Math.max(width, comp.getPreferredSize().width);
            }
            if (margin < 0)
                margin = getDefaultPackMargin();
            width += (2 * margin);
            if ((max != -1) && (width > max)) {
                width = max;
            }
            columnExt.setPreferredWidth(width);
        }
    }

    private class DefaultTooltipGenerator implements ITableTooltipGenerator {

        public String getTooltipText(int row, int col) {
            // Ignores row and column and returns the tooltip set with setToolTipText on the table,
            // so every cell shows the same text.
            return getToolTipText();
        }
    }

    public class ColumnPopupMenuHandler extends MouseAdapter {
        /**
         * The menu is rebuilt on every right click so that it reflects the current set of columns
         * before it is shown at the click point.
         */
        public void mouseClicked(MouseEvent e) {
            if (SwingUtilities.isRightMouseButton(e)) {
                BelbezoTable.this.configureHeaderMenu();
                headerMenu.show(BelbezoTable.this.getTableHeader(), e.getX(), e.getY());
            }
        }
    }
}
