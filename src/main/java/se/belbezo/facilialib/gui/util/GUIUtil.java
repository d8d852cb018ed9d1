/*
 * Static helpers for Swing applications, held in one class with no instance state. They cover tree
 * and list model traversal, table selection and clipboard export, image filtering and icons,
 * cancelling and sequencing workers, and saving and restoring table and frame layout through
 * preference keys. The static initializers fix the screen configuration, headless flag and cursors
 * once, at class load. CONFIGURATION is null when headless, so helpers that paint into compatible
 * images need a display. Paired methods share formats: storeStateToPreferences writes the "view."
 * and "frame" keys that initStateFromPreferences reads back, and saveExpansionState returns the
 * enumeration that loadExpansionState replays.
 */
package se.belbezo.facilialib.gui.util;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Paint;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.print.PrintException;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.plaf.basic.core.BasicTransferable;
import org.jdesktop.swingx.table.TableColumnExt;
import org.jdesktop.swingx.table.TableColumnModelExt;
import org.jdesktop.swingx.util.OS;

import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.ConfirmPanel;
import se.belbezo.facilialib.gui.component.IActionValidator;
import se.belbezo.facilialib.gui.component.table.BeanTableModelAdapter;
import se.belbezo.facilialib.gui.util.dialogs.Dialogs;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.ArrayUtil;
import se.belbezo.facilialib.util.IPropertyModel;
import se.belbezo.facilialib.util.StringUtil;
import se.belbezo.math.common.IAbortable;

public class GUIUtil
{
    /**
     * Stays null if the flavor's representation class cannot be loaded, because the static block
     * only prints the exception. The MIME type is the standard Java file list flavor, so a drop of
     * files carries a java.util.List of File objects.
     */
    public static DataFlavor FILE_LIST_DATAFLAVOR;
    /**
     * A source-over composite with alpha 0.5, so anything painted while it is set on a Graphics2D
     * is half transparent over what lies underneath.
     */
    public static final Composite ALPHA_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

    static
    {
        try
        {
            FILE_LIST_DATAFLAVOR = new DataFlavor("application/x-java-file-list;class=java.util.List");
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The same source-over rule at quarter, half and three-quarter opacity; alphaComposite50
     * behaves like ALPHA_COMPOSITE.
     */
    public static final Composite alphaComposite25 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f);
    public static final Composite alphaComposite50 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.50f);
    public static final Composite alphaComposite75 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f);
    /**
     * Holds the default configuration of the default screen, or null when headless;
     * getGraphicsConfiguration and getIconImage read it.
     */
    public static GraphicsConfiguration CONFIGURATION;
    public static final boolean HEADLESS;
    public static final Cursor WAIT_CURSOR;
    public static final Cursor DEFAULT_CURSOR;

    static
    {

        // The headless flag is checked before the screen device is asked for, because
        // getDefaultScreenDevice throws HeadlessException when there is no display.
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        HEADLESS = GraphicsEnvironment.isHeadless();
        if (!HEADLESS)
            CONFIGURATION = ge.getDefaultScreenDevice().getDefaultConfiguration();
        else
            CONFIGURATION = null;

        WAIT_CURSOR = new Cursor(Cursor.WAIT_CURSOR);
        DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);

    }

    public final static Color LIGHT_YELLOW = new Color(255, 255, 64);
    public final static Color LIGHT_RED = new Color(255, 192, 192);

    /**
     * Remove any registered binding in any handler for the specified binding
     * object.
     *
     * @param binding
     *            The object representing the binding we wish to clear.
     */
    public static void removeKeyBindings(JComponent c, Object binding)
    {
        // Clears the binding in all three input map modes, which covers every InputMap a
        // JComponent owns.
        removeKeyBindings(c, binding, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        removeKeyBindings(c, binding, JComponent.WHEN_FOCUSED);
        removeKeyBindings(c, binding, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Remove any registered binding in a single InputMap for the specified
     * binding object.
     *
     * @param binding
     *            The object representing the binding we wish to clear.
     * @param mode
     *            The type of manager we wish to search in.
     */
    private static void removeKeyBindings(JComponent c, Object binding, int mode)
    {
        // Follows the parent chain as well, because a stroke bound in a parent map still resolves
        // through the child and would keep triggering the binding.
        InputMap im = c.getInputMap(mode);
        while (im != null)
        {
            // keys() returns null for a map without bindings
            KeyStroke[] keys = im.keys();
            if (keys != null)
            {
                for (KeyStroke k : keys)
                {
                    // Compares with binding.equals, so binding must be non-null; the stroke is
                    // removed from whichever map holds it, the child or a parent.
                    if (binding.equals(im.get(k)))
                    {
                        im.remove(k);
                    }
                }
            }
            im = im.getParent();
        }
    }

    /**
     * Maps a severity to its full-size icon; OK and null both give no icon.
     */
    public static Icon getIcon(Severity error)
    {
        if (error != null)
        {
            switch (error)
            {
            case ERROR:
                return Icons.ERROR_ICON;
            case WARNING:
                return Icons.WARNING_ICON;
            case INFO:
                return Icons.INFO_ICON;
            case OK:
                return null;
            }
        }
        return null;
    }

    /**
     * Small-size counterpart of getIcon, with the same handling of null and OK.
     */
    public static Icon getSmallIcon(Severity error)
    {
        if (error != null)
        {
            switch (error)
            {
            case ERROR:
                return Icons.SMALL_ERROR_ICON;
            case WARNING:
                return Icons.SMALL_WARNING_ICON;
            case INFO:
                return Icons.SMALL_INFO_ICON;
            case OK:
                return null;
            }
        }
        return null;
    }

    /**
     * Calls the setter only when the height differs, because JTable resizes and repaints on every
     * setRowHeight call, even with an unchanged value.
     */
    public static void setRowHeight(JTable table, int row, int height)
    {
        if (table.getRowHeight(row) != height)
            table.setRowHeight(row, height);
    }

    public static void setRowHeight(JTable table, int height)
    {
        if (table.getRowHeight() != height)
            table.setRowHeight(height);
    }

    /**
     * Does nothing when the Desktop API is unavailable; errors from the platform open action
     * propagate to the caller.
     */
    static void open(File file) throws Exception
    {
        if (Desktop.isDesktopSupported())
        {
            Desktop.getDesktop().open(file);
        }
    }

    /**
     * Climbs the parents until it reaches a Frame or Dialog. Other Window types, such as a plain
     * JWindow, are passed over, and null comes back when the top of the hierarchy holds neither.
     */
    public static Window getWindowForComponent(Component parentComponent) throws HeadlessException
    {
        if (parentComponent == null)
            return null;
        if (parentComponent instanceof Frame || parentComponent instanceof Dialog)
        {
            return (Window) parentComponent;
        }
        return getWindowForComponent(parentComponent.getParent());
    }

    /**
     * Reads only the direct children of parentNode, in child order. With includeNullObjects false,
     * children whose user object is null are dropped, so the list can be shorter than the child
     * count.
     */
    public static List<Object> getUserObjects(DefaultMutableTreeNode parentNode, boolean includeNullObjects)
    {
        List<Object> order = new ArrayList<Object>();
        for (int i = 0; i < parentNode.getChildCount(); i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentNode.getChildAt(i);
            if (node != null)
            {
                if (node.getUserObject() != null || includeNullObjects)
                    order.add(node.getUserObject());
            }
        }
        return order;
    }

    /**
     * Casts each direct child, so every child must be a DefaultMutableTreeNode.
     */
    public static List<DefaultMutableTreeNode> getChildren(DefaultMutableTreeNode parentNode)
    {
        List<DefaultMutableTreeNode> children = new ArrayList<DefaultMutableTreeNode>();
        for (int i = 0; i < parentNode.getChildCount(); i++)
        {
            children.add((DefaultMutableTreeNode) parentNode.getChildAt(i));
        }
        return children;
    }

    /**
     * With several paths selected, only the one getSelectionPath returns is used.
     */
    public static Object getSelectedUserObject(JTree tree)
    {
        if (!tree.isSelectionEmpty())
        {
            return getUserObject(tree.getSelectionPath());
        }
        return null;
    }

    public static Object getUserObject(TreePath path)
    {
        if (path == null || path.getPathCount() == 0)
            return null;
        return ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    /**
     * pos counts from the root at 0. For the path [root, a, b], pos 1 gives the user object of a
     * and pos 3 gives null.
     */
    public static Object getUserObject(TreePath path, int pos)
    {
        if (path != null && path.getPathCount() > pos)
        {
            return ((DefaultMutableTreeNode) path.getPathComponent(pos)).getUserObject();
        }
        return null;
    }

    /**
     * Collects the user object of the last node of each path, in array order, including null user
     * objects.
     */
    public static List<?> getUserObjects(TreePath[] treePaths)
    {
        List<Object> leafs = new ArrayList<Object>();
        for (TreePath path : treePaths)
        {
            leafs.add(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
        }

        return leafs;
    }

    /**
     * Returns the model's leaf node objects themselves, not their user objects, in depth-first
     * order from the root.
     */
    public static List<Object> getLeafs(TreeModel model)
    {
        List<Object> leafs = new ArrayList<Object>();
        addLeafs(model.getRoot(), model, leafs);
        return leafs;
    }

    /**
     * Collects every non-leaf node depth-first, beginning with the root; a root that is itself a
     * leaf yields an empty list.
     */
    public static List<TreeNode> getNonLeafs(TreeModel model)
    {
        List<TreeNode> leafs = new ArrayList<TreeNode>();
        addNonLeafs((TreeNode) model.getRoot(), model, leafs);
        return leafs;
    }

    /**
     * @param shape
     *            - shape of the icon, e.g. Ellipse2D object
     * @param fillPaint
     *            - filler of the icon
     * @param outlinePaint
     *            - outline
     * @return - new custom Icon
     */
    public static Icon createIcon(Shape shape, final Paint fillPaint, final Paint outlinePaint)
    {
        // The icon's size comes from the shape's bounds, but the shape is painted at its own
        // coordinates offset by x and y. A shape meant to fill the icon therefore needs bounds
        // that start at 0,0.
        final int width = shape.getBounds().width;
        final int height = shape.getBounds().height;

        // The shape is copied into a GeneralPath so the icon can move it in place while painting
        // without touching the caller's shape.
        final GeneralPath path = new GeneralPath(shape);
        return new Icon()
        {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y)
            {
                Graphics2D g2 = (Graphics2D) g;
                // The path is translated in place and moved back at the end, which keeps it at its
                // original coordinates between paints; the two transforms must stay paired.
                path.transform(AffineTransform.getTranslateInstance(x, y));
                if (fillPaint != null)
                {
                    g2.setPaint(fillPaint);
                    g2.fill(path);
                }
                if (outlinePaint != null)
                {
                    g2.setPaint(outlinePaint);
                    g2.draw(path);
                }
                path.transform(AffineTransform.getTranslateInstance(-x, -y));
            }

            @Override
            public int getIconWidth()
            {
                return width;
            }

            @Override
            public int getIconHeight()
            {
                return height;
            }
        };
    }

    /**
     * Recursion uses only the TreeModel, so it works for any model whose node objects answer
     * isLeaf, getChildCount and getChild.
     */
    private static void addLeafs(Object node, TreeModel model, List<Object> leafs)
    {
        if (model.isLeaf(node))
        {
            leafs.add(node);
        }
        else
        {
            for (int i = 0; i < model.getChildCount(node); i++)
            {
                addLeafs(model.getChild(node, i), model, leafs);
            }
        }
    }

    /**
     * Nodes are cast to TreeNode, so the model's nodes must implement it; recursion never descends
     * below a leaf.
     */
    private static void addNonLeafs(TreeNode node, TreeModel model, List<TreeNode> nonLeafs)
    {
        if (!model.isLeaf(node))
        {
            nonLeafs.add(node);
            for (int i = 0; i < model.getChildCount(node); i++)
            {
                addNonLeafs((TreeNode) model.getChild(node, i), model, nonLeafs);
            }
        }
    }

    /**
     * Adds parent before its descendants, in pre-order. Children that are plain Components rather
     * than Containers are not added; every Swing JComponent is a Container, so all of those are
     * reached.
     */
    private static void addComponents(List<Component> l, Container parent)
    {
        l.add(parent);
        Component[] children = parent.getComponents();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i] instanceof Container)
            {
                addComponents(l, (Container) children[i]);
            }
        }
    }

    public static List<Component> getComponents(Container parent)
    {
        List<Component> comps = new LinkedList<Component>();
        addComponents(comps, parent);
        return comps;
    }

    public static <T> void copyFrom(ListModel<T> model, Collection<T> values)
    {
        for (int i = 0; i < model.getSize(); i++)
        {
            values.add(model.getElementAt(i));
        }
    }

    /**
     * Fills values from index 0. The array must be at least as long as the model, and slots beyond
     * the model's size are left as they were.
     */
    public static <T> void copyFrom(ListModel<T> model, T[] values)
    {
        for (int i = 0; i < model.getSize(); i++)
        {
            values[i] = model.getElementAt(i);
        }
    }

    public static <T> void copyFrom(ComboBoxModel<T> model, Collection<T> values)
    {
        for (int i = 0; i < model.getSize(); i++)
        {
            values.add(model.getElementAt(i));
        }
    }

    /**
     * Appends without clearing, so elements already in the model stay in front of the new ones.
     */
    public static <T> void copyInto(DefaultListModel<T> model, Collection<T> values)
    {
        for (T v : values)
            model.addElement(v);
    }

    public static <T> void copyInto(DefaultListModel<T> model, T[] values)
    {
        for (T v : values)
            model.addElement(v);
    }

    public static <T> void copyInto(DefaultComboBoxModel<T> model, Collection<T> values)
    {
        for (T v : values)
            model.addElement(v);
    }

    public static <T> void copyInto(DefaultComboBoxModel<T> model, T[] values)
    {
        for (T v : values)
            model.addElement(v);
    }
    /**
     * Each double is boxed into a Double element.
     */
    public static void copyInto(DefaultComboBoxModel<Double> model, double... values)
    {
        for (double v : values)
            model.addElement(v);
    }
    

    /**
     * Sorts by natural order through a copy, then clears and refills the model, which fires
     * removal and addition events rather than a single change.
     */
    public static <T extends Comparable<T>> void sort(DefaultListModel<T> model)
    {
        List<T> data = new ArrayList<T>(model.getSize());
        copyFrom(model, data);
        Collections.sort(data);
        model.clear();
        for (T t : data)
        {
            model.addElement(t);
        }
    }

    public static void maximizeColumns(JTable table)
    {

    }

    public static DataFlavor[] getClipboardFlavor()
    {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        return clipboard.getAvailableDataFlavors();
    }

    /**
     * Runs the image's pixels through a BrightnessFilter built with the given factor. The Toolkit
     * produces the result asynchronously, so it may not be fully loaded when it is returned.
     */
    public static Image createImage(Image i, int brightnessFactor)
    {
        BrightnessFilter filter = new BrightnessFilter(brightnessFactor);
        ImageProducer prod = new FilteredImageSource(i.getSource(), filter);
        Image grayImage = Toolkit.getDefaultToolkit().createImage(prod);
        return grayImage;
    }

    public static Image createHighlightedImage(Image i)
    {
        HighlightFilter filter = new HighlightFilter();
        ImageProducer prod = new FilteredImageSource(i.getSource(), filter);
        Image grayImage = Toolkit.getDefaultToolkit().createImage(prod);
        return grayImage;
    }

    public static Image createTransparentImage(Image i)
    {
        WhiteToTransparentHighlightFilter filter = new WhiteToTransparentHighlightFilter();
        ImageProducer prod = new FilteredImageSource(i.getSource(), filter);
        Image grayImage = Toolkit.getDefaultToolkit().createImage(prod);
        return grayImage;
    }

    /**
     * Area averaging blends source pixels while resizing; a null image gives null.
     */
    public static Image createScaledImage(Image lighter, int width, int height)
    {
        AreaAveragingScaleFilter filter = new AreaAveragingScaleFilter(width, height);
        if (lighter != null)
        {
            ImageProducer prod = new FilteredImageSource(lighter.getSource(), filter);
            Image grayImage = Toolkit.getDefaultToolkit().createImage(prod);
            return grayImage;
        }
        else
            return null;
    }

    public static Image createBrighterImage(Image i)
    {
        return createImage(i, 130);
    }

    public static Image createDarkerImage(Image i)
    {
        return createImage(i, 70);
    }

    /**
     * A null icon gives null instead of an icon built from a missing image.
     */
    public static Icon createIcon(ImageIcon icon, int brightnessFactor)
    {
        return icon == null ? null : new ImageIcon(createImage(icon.getImage(), brightnessFactor));
    }

    public static Icon createBrighterIcon(ImageIcon icon)
    {
        return icon == null ? null : new ImageIcon(createBrighterImage(icon.getImage()));
    }

    public static Icon createDarkerIcon(ImageIcon icon)
    {
        return icon == null ? null : new ImageIcon(createDarkerImage(icon.getImage()));
    }

    /**
     * Only JTables are handled; other components are ignored. The editing state is checked a
     * second time because the focus request can already end the edit, and only the editor of the
     * cell still being edited is stopped.
     */
    public static void stopEditing(JComponent c)
    {
        if (c instanceof JTable)
        {
            JTable t = (JTable) c;
            if (t.isEditing())
            {
                // workaround to make this work..
                t.requestFocus();

                if (t.isEditing())
                {
                    t.getCellEditor(t.getEditingRow(), t.getEditingColumn()).stopCellEditing();
                }
            }

        }
    }

    /**
     * Centres using sizes only, so the location is in the parent's own coordinate space. For
     * example, a 100x50 component in a 400x300 parent goes to (150, 125); a component larger than
     * its parent gets a negative location.
     */
    public static void centerComponent(Container parent, Component comp)
    {
        Rectangle parentBounds = parent.getBounds();
        Rectangle compBounds = comp.getBounds();
        Point newLocation = new Point((parentBounds.width - compBounds.width) / 2,
                (parentBounds.height - compBounds.height) / 2);

        comp.setLocation(newLocation);
    }

    /**
     * Copies the decoded image into one created for the default screen's configuration, so drawing
     * it needs no format conversion. createCompatibleImage with only a width and height returns an
     * opaque image, so transparent source pixels do not carry over.
     */
    public static BufferedImage loadCompatibleImage(URL resource) throws IOException
    {
        BufferedImage image = ImageIO.read(resource);
        GraphicsConfiguration configuration = GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getDefaultScreenDevice().getDefaultConfiguration();

        BufferedImage compatibleImage = configuration.createCompatibleImage(image.getWidth(), image.getHeight());
        Graphics g = compatibleImage.getGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return compatibleImage;
    }

    public static GraphicsConfiguration getGraphicsConfiguration()
    {
        return CONFIGURATION;
    }

    /**
     * Returns true if running on a machine without a graphical environment.
     *
     * @return true if running on a machine without a graphical environment.
     */
    public static final boolean isHeadless()
    {
        return HEADLESS;
    }

    /**
     * Sets each column's preferred width to its rendered header plus 4 pixels and ignores cell
     * contents; header values must be Strings because of the cast.
     */
    public static void adjustTableColumns(JTable table)
    {
        TableColumnModel colModel = table.getColumnModel();
        TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();
        for (int i = 0; i < colModel.getColumnCount(); i++)
        {
            TableColumn column = colModel.getColumn(i);
            String value = (String) column.getHeaderValue();
            Component comp = headerRenderer.getTableCellRendererComponent(table, value, false, false, 0, 0);
            column.setPreferredWidth(comp.getPreferredSize().width + 4);
        }
    }

    /**
     * EXIT_ON_CLOSE ends the whole JVM when this frame is closed.
     */
    public static void showPanel(JComponent panel)
    {
        JFrame frame = ComponentFactory.createFrame();
        frame.setContentPane(panel);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * Wraps the model in a scrolling table on a border-layout panel and shows it through
     * showPanel.
     */
    public static void showTable(TableModel tableModel)
    {
        JTable table = ComponentFactory.createTable(tableModel);
        JPanel panel = ComponentFactory.createPanel(new BorderLayout());
        panel.add(ComponentFactory.createScrollPane(table));
        showPanel(panel);
    }

    /**
     * Renames only the first tab whose title is exactly oldName; an unknown title changes nothing.
     */
    public static void renameTab(JTabbedPane tabbedPane, String oldName, String newName)
    {
        int index = getFirstIndexForTab(tabbedPane, oldName);
        if (index != -1)
        {
            tabbedPane.setTitleAt(index, newName);
        }
    }

    /**
     * Compares with name.equals, so name must be non-null; returns -1 when no title matches.
     */
    public static int getFirstIndexForTab(JTabbedPane tabbedPane, String name)
    {
        for (int i = 0; i < tabbedPane.getTabCount(); i++)
        {
            if (name.equals(tabbedPane.getTitleAt(i)))
                return i;
        }
        return -1;
    }

    /**
     * Empties the clipboard by replacing its contents with a Transferable that offers no flavors.
     * IllegalStateException, which is thrown when the system clipboard is unavailable, is ignored.
     */
    public static void clearClipboard()
    {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        try
        {
            clipboard.setContents(new Transferable()
            {
                @Override
                public DataFlavor[] getTransferDataFlavors()
                {
                    return new DataFlavor[] {};
                }

                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor)
                {
                    return false;
                }

                @Override
                public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
                {
                    throw new UnsupportedFlavorException(flavor);
                }
            }, null);
        }
        catch (IllegalStateException e)
        {

        }
    }

    /**
     * Cell (i, j) holds the Integer i + j, so row 2, column 3 reads 5.
     */
    public static TableModel createDummyTableModel(int rows, int cols)
    {
        DefaultTableModel model = new DefaultTableModel(rows, cols);
        for (int i = 0; i < model.getRowCount(); i++)
        {
            for (int j = 0; j < model.getColumnCount(); j++)
            {
                model.setValueAt(i + j, i, j);
            }
        }
        return model;
    }

    /**
     * Searches direct children only, by Component name, and returns null when none matches.
     */
    public static Component getComponent(Container cont, String key)
    {
        for (Component c : cont.getComponents())
        {
            if (key.equals(c.getName()))
                return c;
        }
        return null;
    }

    public static String clipString(String text, int availableWidth, FontMetrics fm)
    {
        return clipString(text, availableWidth, fm, true, "...");
    }

    /**
     * Measures the text after trimming it, and text that already fits comes back trimmed.
     * Otherwise the loop starts from the width of dots and adds characters from the chosen end
     * until the running width exceeds availableWidth.
     */
    public static String clipString(String text, int availableWidth, FontMetrics fm, boolean clipEnd, String dots)
    {
        if (text == null)
            return null;
        text = text.trim();
        int length = text.length();
        if (length == 0)
            return text;
        int fullWidth = fm.stringWidth(text);

        if (fullWidth > availableWidth)
        {
            int dotsWidth = fm.stringWidth(dots);
            int currentWidth = dotsWidth;
            int cursor = clipEnd ? 0 : length - 1;
            char c;
            while (currentWidth <= availableWidth && cursor < length && cursor >= 0)
            {
                c = text.charAt(cursor);
                int charWidth = fm.charWidth(c);
                currentWidth += charWidth;
                if (clipEnd)
                    cursor++;
                else
                    cursor--;
            }
            // Suppose every character is 10 pixels wide, "..." is 30 pixels, the text is
            // "abcdefgh" and 60 pixels are available. Clipping the end adds a, b, c and d (70 >
            // 60) and stops with cursor 4; substring(0, 3) drops the character that overflowed,
            // which gives "abc..." at exactly 60 pixels.
            if (clipEnd)
            {
                // cursor is still 0 only when dots alone are wider than the space, so the result
                // is just dots. In the other branch the same case leaves cursor at length - 1, and
                // substring(length) is empty.
                if (cursor <= 0)
                {
                    text = dots;
                }
                else
                {
                    text = text.substring(0, cursor - 1) + dots;
                }
            }
            else
            {
                text = dots + text.substring(cursor + 1);
            }
        }
        return text;
    }

    /**
     * depthFirstEnumeration visits children before their parent, so when several nodes hold equal
     * objects the first one in that order wins. equals is called on each node's user object, so
     * none may be null.
     */
    public static TreePath getPathByUserObject(DefaultMutableTreeNode root, Object object)
    {
        Enumeration<TreeNode> e = root.depthFirstEnumeration();
        while (e.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (node.getUserObject().equals(object))
            {
                return new TreePath(node.getPath());
            }
        }
        return null;
    }

    /**
     * A node two levels below the root has depth 3, and the array is filled from its end, giving
     * [root, parent, child].
     */
    public static TreePath getPath(TreeNode child)
    {
        int depth = getDepth(child);
        TreeNode[] path = new TreeNode[depth];
        path[path.length - 1] = child;
        for (int i = path.length - 2; i >= 0; i--)
        {
            path[i] = path[i + 1].getParent();
        }
        return new TreePath(path);
    }

    /**
     * Counts the node itself plus each ancestor, so a root yields 1.
     */
    private static int getDepth(TreeNode node)
    {
        int depth = 1;
        TreeNode parent = node;
        while ((parent = node.getParent()) != null)
        {
            node = parent;
            depth++;
        }
        return depth;
    }

    /**
     * Returns the first visible direct child, in component order, or null.
     */
    public static Component getFirstVisibleComponent(Container viewPort)
    {
        for (Component c : viewPort.getComponents())
        {
            if (c.isVisible())
                return c;
        }
        return null;
    }

    /**
     * Sorts the array in place into tree order using TreePathComparator.
     */
    public static void sort(TreePath[] paths)
    {
        Comparator<TreePath> comparator = new TreePathComparator();
        Arrays.sort(paths, comparator);

    }

    /**
     * Returns the first index whose element the comparator places after item, or the list's size
     * when none does. In a list kept sorted by the same comparator, this is the insertion point
     * after any equal elements: for 1, 3, 5 and item 3 the result is 2.
     */
    public static <T> int findIndex(ListModel<T> listModel, T item, Comparator<? super T> comparator)
    {
        int index;
        for (index = 0; index < listModel.getSize(); index++)
        {
            T o = listModel.getElementAt(index);
            if (comparator.compare(o, item) > 0)
            {
                return index;
            }
        }
        return index;
    }

    /**
     * Orders two paths by the child index at the first depth where they differ, with p tracking
     * the ancestor they share; when one path is a prefix of the other, the shorter comes first.
     * Both paths must start at the same root and hold DefaultMutableTreeNodes. For [root, A, C]
     * and [root, B], with A at index 0 and B at index 1 under root, the result is -1.
     */
    public static class TreePathComparator implements Comparator<TreePath>
    {
        @Override
        public int compare(TreePath o1, TreePath o2)
        {
            // ASSUMING same parents, different leaf
            // assume same parent and sort on index

            int min = Math.min(o1.getPathCount(), o2.getPathCount());

            DefaultMutableTreeNode p = (DefaultMutableTreeNode) o1.getPathComponent(0);
            for (int i = 1; i < min; i++)
            {
                DefaultMutableTreeNode n1 = (DefaultMutableTreeNode) o1.getPathComponent(i);
                DefaultMutableTreeNode n2 = (DefaultMutableTreeNode) o2.getPathComponent(i);
                if (n1 != n2)
                {
                    return p.getIndex(n1) - p.getIndex(n2);
                }
                p = n1;
            }
            return o1.getPathCount() - o2.getPathCount();
        }
    }

    /**
     * Repaints the union of the old and new bounds in one call, or whichever of them is non-null;
     * when both are null nothing is repainted.
     */
    public static void repaint(JComponent comp, Rectangle before, Rectangle after)
    {
        Rectangle union = null;
        if (before != null && after != null)
        {
            union = before.union(after);
        }
        else if (before != null)
        {
            union = before;
        }
        else if (after != null)
        {
            union = after;
        }
        if (union != null)
            comp.repaint(union);
    }

    /**
     * A null worker counts as not running.
     */
    public static boolean isRunning(SwingWorker<?, ?> worker)
    {
        return worker != null && !worker.isCancelled() && !worker.isDone();
    }

    public static void cancel(SwingWorker<?, ?> worker)
    {
        cancel(worker, true);
    }

    /**
     * Workers that implement IAbortable get abort() instead of cancel, so interrupt matters only
     * for the others. get() then blocks the caller until the worker has finished, so the worker is
     * done when this returns. The CancellationException or ExecutionException that get throws is
     * swallowed. Synchronizing on the worker makes concurrent cancels of the same worker run one
     * after the other.
     */
    public static void cancel(SwingWorker<?, ?> worker, boolean interrupt)
    {
        if (worker == null)
            return;
        synchronized (worker)
        {
            if (worker instanceof IAbortable)
            {
                ((IAbortable) worker).abort();
            }
            else
                worker.cancel(interrupt);
            try
            {
                worker.get();
            }
            catch (Exception e)
            {

            }
        }
    }

    /**
     * Cancels with interruption and blocks until the worker has finished.
     */
    public static void assertFinished(SwingWorker<?, ?> worker)
    {
        cancel(worker);
    }

    /**
     * Creates a new ActionEvent so that the source is the specified source =
     * same as the old event, but using a new source.
     *
     * @param e
     *            ActionEvent that should be cloned.
     * @param newSource
     *            The new source of the ActionEvent.
     *
     * @return The new ActionEvent created.
     */
    public static ActionEvent convertEvent(ActionEvent e, Object newSource)
    {
        // Copies the id, command, time stamp and modifiers, so only the source differs.
        ActionEvent newEvent = new ActionEvent(newSource, e.getID(),
                e.getActionCommand(), e.getWhen(),
                e.getModifiers());
        return newEvent;
    }

    /**
     * Looks the action up by name in comp's ActionMap. If it carries an ACCELERATOR_KEY, that
     * stroke is bound in the ancestor-of-focused map, so the key works whenever focus is inside
     * comp. An unknown action or one without an accelerator changes nothing.
     */
    public static void bindAccelerator(String actionName, JComponent comp)
    {
        Action action = comp.getActionMap().get(actionName);
        if (action != null)
        {
            KeyStroke key = (KeyStroke) action
                    .getValue(Action.ACCELERATOR_KEY);
            if (key != null)
                comp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(key,
                        actionName);
        }
    }

    /**
     * Puts both a plain-text and an HTML form of the selected cells on the system clipboard.
     */
    public static void copyTextToClipboard(JTable table)
    {
        Transferable t = createTransferable(table);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(t, null);
    }

    /**
     * When row selection is off, every row is taken; when column selection is off, every column is
     * taken. Null comes back when neither kind of selection is allowed or when the chosen rows or
     * columns are empty. Indices are view indices and are read through table.getValueAt.
     */
    private static Transferable createTransferable(JTable table)
    {
        if (!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed())
            return null;

        int[] rows;
        int counter;

        if (!table.getRowSelectionAllowed())
        {
            int rowCount = table.getRowCount();
            rows = new int[rowCount];

            for (counter = 0; counter < rowCount; counter++)
                rows[counter] = counter;
        }
        else
            rows = table.getSelectedRows();

        int[] cols;

        if (!table.getColumnSelectionAllowed())
        {
            int colCount = table.getColumnCount();
            cols = new int[colCount];

            for (counter = 0; counter < colCount; counter++)
                cols[counter] = counter;
        }
        else
            cols = table.getSelectedColumns();

        if (rows == null || cols == null || rows.length == 0 || cols.length == 0)
            return null;

        // Builds a tab-separated text form and an HTML table from the same cell strings. For a 2x2
        // selection holding a, b / c, d, the text is "a\tb\nc\td" once each row's trailing tab and
        // the final newline are removed.
        StringBuilder plainBuf = new StringBuilder();
        StringBuilder htmlBuf = new StringBuilder();

        htmlBuf.append("<html>\n<body>\n<table>\n");

        for (int row = 0; row < rows.length; row++)
        {
            htmlBuf.append("<tr>\n");

            for (int col = 0; col < cols.length; col++)
            {
                Object obj = table.getValueAt(rows[row], cols[col]);
                String val;

               val = convertToText(obj);

                plainBuf.append(val + "\t");
                htmlBuf.append("  <td>" + val + "</td>\n");
            }
            // we want a newline at the end of each line and not a tab

            plainBuf.deleteCharAt(plainBuf.length() - 1).append("\n");

            htmlBuf.append("</tr>\n");
        }

        // Drops the last newline so the text does not end with an empty line.
        plainBuf.deleteCharAt(plainBuf.length() - 1);
        htmlBuf.append("</table>\n</body>\n</html>");

        return new BasicTransferable(plainBuf.toString(), htmlBuf.toString());
    }

    /**
     * null becomes an empty string. Collections and arrays of objects, doubles and ints go to the
     * StringUtil overload for their type, and anything else goes to StringUtil.toString(Object).
     */
    private static String convertToText(Object obj)
    {
        if (obj == null)
        {
            return "";
        }
        else if (obj instanceof Collection)
        {
            return StringUtil.toString((Collection<?>) obj);
        }
        else if (obj instanceof Object[])
        {
            return StringUtil.toString((Object[]) obj);
        }
        else if (obj instanceof double[])
        {
            return StringUtil.toString((double[]) obj);
        }
        else if (obj instanceof int[])
        {
            return StringUtil.toString((int[]) obj);
        }
        else
            return StringUtil.toString(obj);
    }

    /**
     * Icons that are not ImageIcons are first painted into a compatible image; the result is then
     * scaled by area averaging.
     */
    public static Icon resizeIcon(Icon icon, int width, int height)
    {
        Image image = getIconImage(icon);
        return new ImageIcon(createScaledImage(image, width, height));
    }

    /**
     * Painting uses CONFIGURATION, which is null when headless, so non-ImageIcon icons need a
     * display here; the icon is painted with a null component.
     */
    private static Image getIconImage(Icon icon)
    {
        Image image;
        if (icon instanceof ImageIcon)
            image = ((ImageIcon) icon).getImage();
        else
        {
            image = CONFIGURATION.createCompatibleImage(icon.getIconWidth(), icon.getIconHeight());
            Graphics g = image.getGraphics();
            icon.paintIcon(null, g, 0, 0);
        }
        return image;
    }

    /**
     * Inserts HTML markup into the document of the component at its caret
     * position.
     *
     * @param component
     *            An editor pane using an HTMLEditorKit
     * @param text
     *            A String of HTML markup to be inserted into the document
     */
    public static void insertHTML(JEditorPane component, String text)
    {
        // The pane's editor kit must be an HTMLEditorKit. read parses the markup and inserts it at
        // the caret, and failures are printed rather than thrown.
        HTMLEditorKit kit = (HTMLEditorKit) component.getEditorKit();
        try
        {
            kit.read(new StringReader(text), component.getDocument(), component.getCaretPosition());
        }
        catch (BadLocationException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the current preferred height and fixes only the width; setPreferredHeight does the
     * reverse.
     */
    public static void setPreferredWidth(Component label, int i)
    {
        int height = label.getPreferredSize().height;
        label.setPreferredSize(new Dimension(i, height));
    }

    public static void setPreferredHeight(Component label, int i)
    {
        int width = label.getPreferredSize().width;
        label.setPreferredSize(new Dimension(width, i));
    }

    /**
     * Rebuilds the model only when the items differ by equals from its current contents, so an
     * unchanged list fires no events and keeps the selection. After a rebuild, the old selection
     * is restored if it is still among the items; otherwise the model's own choice after the
     * additions stands.
     */
    public static <T> void setData(DefaultComboBoxModel<T> model, List<T> items)
    {
        final List<T> currentData = new ArrayList<T>();
        for (int i = 0; i < model.getSize(); i++)
            currentData.add(model.getElementAt(i));
        T selected = (T) model.getSelectedItem();
        if (!items.equals(currentData))
        {
            model.removeAllElements();
            for (T item : items)
                model.addElement(item);
            if (items.contains(selected))
                model.setSelectedItem(selected);
        }
    }

    public static void initStateFromPreferences(String tableName, final JXTable table)
    {
        initStateFromPreferences(tableName, table, 0);
    }

    public static void initStateFromPreferences(String tableName, final JXTable table, int startColumn)
    {
        // Keys are "view." plus the table name plus a suffix; storeStateToPreferences writes the
        // same keys.
        final String prefix = "view." + tableName;
        final String visibleColumnString = Resources.getStringPreference(prefix + ".columns", null);
        TableColumnModelExt model = (TableColumnModelExt) table.getColumnModel();
        List<TableColumn> columns = model.getColumns(true);
        // When storing, List.toString turns an empty list into "[]", so a length above 2 means at
        // least one column id was saved.
        if (visibleColumnString != null && visibleColumnString.length() > 2)
        {
            final List<String> columnIds = StringUtil.parseList(visibleColumnString);
            // Visibility is applied only when every saved id still names a column; a single stale
            // id leaves the current visibility untouched.
            boolean allExist = true;
            for (String id : columnIds)
            {
                allExist &= model.getColumnExt(id) != null;
            }
            if (allExist)
            {
                // getColumns(true) includes hidden columns, so hidden ones can be made visible
                // again, while columns before startColumn keep their state. Columns are matched by
                // identifier, or by header value when there is no identifier.
                for (int i = startColumn; i < columns.size(); i++)
                {
                    TableColumn column = columns.get(i);
                    Object identifier = column.getIdentifier() != null ? column.getIdentifier() : column
                            .getHeaderValue();
                    ((TableColumnExt) column).setVisible(columnIds.contains(identifier));
                }
            }
        }

        final String sortedColumnId = Resources.getStringPreference(prefix + ".sorted-column", null);
        final String sortOrder = Resources.getStringPreference(prefix + ".sorted-column-order", null);
        if (sortedColumnId != null && sortOrder != null)
        {
            final TableColumnExt column = table.getColumnExt(sortedColumnId);
            if (column != null)
            {
                // A hidden column gets no sort order. The sort is applied at the column's current
                // view index.
                if (column.isVisible())
                {
                    final int columnIndex = table.getColumnModel().getColumnIndex(sortedColumnId);
                    SortOrder order = SortOrder.UNSORTED;
                    // Only the exact names of ASCENDING and DESCENDING are recognized; any other
                    // stored text sets UNSORTED.
                    if (sortOrder.equals(SortOrder.ASCENDING.toString()))
                    {
                        order = SortOrder.ASCENDING;
                    }
                    else if (sortOrder.equals(SortOrder.DESCENDING.toString()))
                    {
                        order = SortOrder.DESCENDING;
                    }
                    table.setSortOrder(columnIndex, order);
                }
            }
        }

        // Horizontal scrolling defaults to enabled when nothing is stored.
        final Boolean horizontalScroll = Resources.getBooleanPreference(prefix + ".horizontal-scroll", true);
        if (horizontalScroll != null)
            table.setHorizontalScrollEnabled(horizontalScroll);
    }

    public static void storeStateToPreferences(String tableTitle, final JXTable table)
    {
        storeStateToPreferences(tableTitle, table, 0);
    }

    /**
     * Saves the identifiers of the visible columns from startColumn onward, in the order the
     * table's column model lists them, as a List.toString string.
     */
    public static void storeStateToPreferences(String tableTitle, final JXTable table, int startColumn)
    {
        List<String> columns = new ArrayList<String>();
        for (int i = startColumn; i < table.getColumnCount(); i++)
        {
            TableColumnExt column = (TableColumnExt) table.getColumnModel().getColumn(i);
            if (column.isVisible())
                columns.add(column.getIdentifier().toString());
        }
        final String prefix = "view." + tableTitle;

        Resources.putStringPreference(prefix + ".columns", columns.toString());

        // Sort keys are written only when a column is sorted, so a sort saved earlier stays stored
        // when none is active. The model index is converted to a view index because getSortOrder
        // takes a view index.
        TableColumnExt sortedColumn = (TableColumnExt) table.getSortedColumn();
        SortOrder order = null;
        if (sortedColumn != null)
        {
            int modelIndex = sortedColumn.getModelIndex();
            int viewIndex = table.convertColumnIndexToView(modelIndex);
            order = table.getSortOrder(viewIndex);
            Resources.putStringPreference(prefix + ".sorted-column-order", order.toString());
            Resources.putStringPreference(prefix + ".sorted-column", sortedColumn.getTitle());
        }

        boolean horizontalScroll = table.isHorizontalScrollEnabled();
        Resources.putBooleanPreference(prefix + ".horizontal-scroll", horizontalScroll);
    }

    /**
     * Defaults to 80 percent of the screen, centred on the graphics environment's centre point. On
     * a 1920x1080 screen with the centre at (960, 540), that is 1536x864 at (192, 108). Stored
     * sizes larger than the screen are cut down to it, while stored positions are used as saved.
     */
    public static void initStateFromPreferences(JFrame frame)
    {
        int defaultExtendedState = Frame.NORMAL;
        Dimension minSize = Toolkit.getDefaultToolkit().getScreenSize();
        int defaultWidth = (minSize.width * 4) / 5;
        int defaultHeight = (minSize.height * 4) / 5;

        int width = Resources.getIntPreference("frame.width", defaultWidth);
        int height = Resources.getIntPreference("frame.height", defaultHeight);

        if (minSize.width < width)
            width = minSize.width;
        if (minSize.height < height)
            height = minSize.height;

        Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        int defaultX = centerPoint.x - width / 2;
        int defaultY = centerPoint.y - height / 2;

        int extendedState = Resources.getIntPreference("frame.extended-state", defaultExtendedState);
        int x = Resources.getIntPreference("frame.x", defaultX);
        int y = Resources.getIntPreference("frame.y", defaultY);

        // The extended state is set before size and location, in that order.
        frame.setExtendedState(extendedState);
        frame.setSize(width, height);
        frame.setLocation(x, y);
    }

    /**
     * Writes the five "frame" keys that initStateFromPreferences(JFrame) reads.
     */
    public static void storeStateToPreferences(JFrame frame)
    {
        String prefix = "frame";
        int extendedState = frame.getExtendedState();
        // getLocation is used, as getLocationOnScreen throws IllegalComponentStateException unless
        // the frame is showing.
        Point location = frame.getLocation();
        Dimension size = frame.getSize();

        Resources.putIntPreference(prefix + ".extended-state", extendedState);
        Resources.putIntPreference(prefix + ".x", location.x);
        Resources.putIntPreference(prefix + ".y", location.y);
        Resources.putIntPreference(prefix + ".width", size.width);
        Resources.putIntPreference(prefix + ".height", size.height);
    }

    public static Point getPreferredLocation(JDialog dialog)
    {
        return getPreferredLocation(dialog, null);
    }

    /**
     * Starts from the mouse pointer. With c given, it subtracts c's centre as seen in dialog
     * coordinates, so a dialog placed at the result has c's centre under the pointer. The point is
     * then clamped to the screen size: for a 400x300 dialog, a pointer at (1800, 100) and a
     * 1920-wide screen, x becomes 1520.
     */
    public static Point getPreferredLocation(JDialog dialog, Component c)
    {
        PointerInfo info = MouseInfo.getPointerInfo();
        Point p = info.getLocation();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = dialog.getSize();

        if (c != null)
        {
            Point point = SwingUtilities.convertPoint(c, new Point(c.getWidth() / 2, c.getHeight() / 2), dialog);
            p.x -= point.x;
            p.y -= point.y;
        }

        if (p.x + size.width > screen.width)
            p.x = screen.width - size.width;
        if (p.x < 0)
            p.x = 0;
        if (p.y + size.height > screen.height)
            p.y = screen.height - size.height;
        if (p.y < 0)
            p.y = 0;
        return p;
    }

    public static void showMenu(Component matrix, final JPopupMenu menu, MouseEvent me)
    {
        showMenu(matrix, menu, me.getX(), me.getY());
    }

    /**
     * Opens the menu 10 pixels up and left of the point, so the pointer is already over it.
     * Selecting the first item is queued so that it runs after show has put the menu up. A null or
     * empty menu is not shown.
     */
    public static void showMenu(Component matrix, final JPopupMenu menu, int x, int y)
    {
        if (menu != null && menu.getComponentCount() > 0)
        {
            if (menu.getComponent(0) instanceof JMenuItem)
            {
                final JMenuItem item = (JMenuItem) menu.getComponent(0);
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MenuSelectionManager.defaultManager()
                                .setSelectedPath(new MenuElement[] { menu, item });
                    }
                });
            }
            menu.show(matrix, x - 10, y - 10);
        }
    }

    /**
     * Converts the view column to a model index; -1 for no selection stays -1.
     */
    public static int getSelectedColumn(JXTable table)
    {
        int col = table.getSelectedColumn();
        if (col != -1)
            col = table.convertColumnIndexToModel(col);
        return col;
    }

    /**
     * Converts each view index to a model index in place, in the array the table returned.
     */
    public static int[] getSelectedColumns(JXTable table)
    {
        int[] col = table.getSelectedColumns();
        if (!ArrayUtil.isEmpty(col))
        {
            for (int i = 0; i < col.length; i++)
            {
                col[i] = table.convertColumnIndexToModel(col[i]);
            }
        }
        return col;
    }

    /**
     * Converts the view row to a model row, which differs once the table is sorted or filtered; -1
     * stays -1.
     */
    public static int getSelectedRow(JXTable table)
    {
        int row = table.getSelectedRow();
        if (row != -1)
            row = table.convertRowIndexToModel(row);
        return row;
    }

    public static int[] getSelectedRows(JXTable table)
    {
        int[] row = table.getSelectedRows();
        if (!ArrayUtil.isEmpty(row))
        {
            for (int i = 0; i < row.length; i++)
            {
                row[i] = table.convertRowIndexToModel(row[i]);
            }
        }
        return row;
    }

    /**
     * The same view-to-model conversion for a JXList index.
     */
    public static int getSelectedRow(JXList list)
    {
        int row = list.getSelectedIndex();
        if (row != -1)
            row = list.convertIndexToModel(row);
        return row;
    }

    public static int[] getSelectedRows(JXList table)
    {
        int[] row = table.getSelectedIndices();
        if (!ArrayUtil.isEmpty(row))
        {
            for (int i = 0; i < row.length; i++)
            {
                row[i] = table.convertIndexToModel(row[i]);
            }
        }
        return row;
    }

    /**
     * Indices must be valid for listModel, and items come back in the order of indices.
     */
    public static <V> List<V> getItems(ListModel<V> listModel, int[] indices)
    {
        List<V> items = new ArrayList<V>(indices.length);
        for (int i : indices)
            items.add(listModel.getElementAt(i));
        return items;
    }

    /**
     * Casts the pane's third child to its divider, so a basic-UI divider must sit at that
     * position; getDivider searches by type instead. The divider is made 4 pixels wider than the
     * buttons, leaving a 2-pixel margin that setBounds uses, and the resize listener re-centres
     * the buttons whenever the divider changes size. The buttons get the default cursor so they do
     * not show the divider's own cursor.
     */
    public static void addButtonsToDivider(JSplitPane splitPane, final JPanel buttons)
    {
        final BasicSplitPaneDivider divider = (BasicSplitPaneDivider) splitPane.getComponent(2);
        divider.setBorder(BorderFactory.createEmptyBorder());
        divider.addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                Component source = (Component) e.getSource();
                int x = (source.getWidth() - buttons.getWidth()) / 2;
                int y = (source.getHeight() - buttons.getHeight()) / 2;
                buttons.setLocation(x, y);
            }
        });
        splitPane.setDividerSize(4 + buttons.getPreferredSize().width);

        divider.add(buttons);
        buttons.setBounds(2, 2, buttons.getPreferredSize().width, buttons.getPreferredSize().height);
        for (Component c : buttons.getComponents())
            c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * When no title matches, index -1 is passed on, which leaves no tab selected.
     */
    public static void selectTab(JTabbedPane viewport, String id)
    {
        int index = getTabIndex(viewport, id);
        viewport.setSelectedIndex(index);
    }

    private static int getTabIndex(JTabbedPane viewport, String id)
    {
        for (int i = 0; i < viewport.getTabCount(); i++)
        {
            if (viewport.getTitleAt(i).equals(id))
                return i;
        }
        return -1;
    }

    /**
     * Every cell gets the height the renderer reports for a null value at index 0, so the list
     * does not measure each cell.
     */
    public static void setFixedHeight(JXList instancesL)
    {
        instancesL.setFixedCellHeight(instancesL.getCellRenderer()
                .getListCellRendererComponent(instancesL, null, 0, false, false).getPreferredSize().height);
    }

    /**
     * A model whose root has no children counts as empty, like a null model or a null root.
     */
    public static boolean isEmpty(TreeModel treeModel)
    {
        return treeModel == null ||
                treeModel.getRoot() == null ||
                treeModel.getChildCount(treeModel.getRoot()) == 0;
    }

    public static boolean isEmpty(TableModel source)
    {
        return source == null || source.getRowCount() == 0;
    }

    public static <T> boolean isEmpty(ListModel<T> source)
    {
        return source == null || source.getSize() == 0;
    }

    /**
     * Adds the listener below the listeners previously installed on the
     * TableModel. As listeners are notified in reverse order, the new listener
     * is notified after the listeners that were already installed.
     * 
     * @param tableModel
     * @param tableDataHandler
     */
    public static void insertTableModelListener(AbstractTableModel tableModel, TableModelListener tableDataHandler)
    {
        // Detaches every current listener, adds the new one, then re-adds the old ones in the
        // order getTableModelListeners returned them. Their relative order is unchanged and the
        // new listener becomes the earliest added.
        TableModelListener[] listeners = tableModel.getTableModelListeners();
        for (int i = 0; i < listeners.length; i++)
            tableModel.removeTableModelListener(listeners[i]);
        
        tableModel.addTableModelListener(tableDataHandler);
        
        for (int i = 0; i < listeners.length; i++)
            tableModel.addTableModelListener(listeners[i]);
    }

    /**
     * Each index is added as a single-element interval after the selection is cleared; repeated
     * indices do no harm.
     */
    public static void setSelectedIndices(int[] indices, ListSelectionModel model)
    {
        model.clearSelection();
        for (int i = 0; i < indices.length; i++)
            model.addSelectionInterval(indices[i], indices[i]);
    }

    /**
     * Reads the width and height of image 0 through the first ImageReader that accepts the stream,
     * instead of loading the whole image, and returns null when no reader knows the format. The
     * reader is disposed and the stream closed on every path.
     */
    public static Dimension getImageDimension(File imageFile) throws IOException
    {
        ImageInputStream in = ImageIO.createImageInputStream(imageFile);
        try
        {
            final Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext())
            {
                ImageReader reader = readers.next();
                try
                {
                    reader.setInput(in);
                    return new Dimension(reader.getWidth(0), reader.getHeight(0));
                }
                finally
                {
                    reader.dispose();
                }
            }
        }
        finally
        {
            if (in != null)
                in.close();
        }
        return null;
    }

    /**
     * Sets the font on the component and then, depth-first, on every descendant. A ConfirmPanel is
     * reconfigured after its children already have the new font.
     */
    public static void setFont(Font font, Component container)
    {
        container.setFont(font);
        if (container instanceof Container)
        {
            for (Component c : ((Container) container).getComponents())
            {
                setFont(font, c);
            }
        }
        if (container instanceof ConfirmPanel)
        {
            ((ConfirmPanel) container).configureAllButtons();
        }
    }

    /**
     * Starts the box from the model's value and then keeps the two in step: box changes write
     * through setAcceptProperty, and property changes set the box. Each listener's loop flag stops
     * that listener from re-entering while it pushes a value across. New property values must be
     * Booleans because of the cast.
     */
    public static void bind(final JCheckBox box, final IPropertyModel exportModel, final String property)
    {
        boolean b = exportModel.acceptProperty(property);
        box.setSelected(b);
        box.addItemListener(new ItemListener()
        {
            boolean loop;

            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (!loop)
                {
                    loop = true;
                    exportModel.setAcceptProperty(property, box.isSelected());
                    loop = false;
                }
            }
        });

        exportModel.addPropertyChangeListener(property, new PropertyChangeListener()
        {
            private boolean loop;

            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (!loop)
                {
                    loop = true;
                    box.setSelected((Boolean) evt.getNewValue());
                    loop = false;
                }

            }
        });
    }

    /**
     * Only SELECTED events write the model, because changing a combo selection also fires a
     * DESELECTED event for the old item. Values flow from box to model only; later model changes
     * do not update the box.
     */
    public static <T extends Enum<T>> void bind(final JComboBox<T> box, final IPropertyModel exportModel,
            final Class<T> enumClass)
    {
        Object o = exportModel.getOption(enumClass);
        box.setSelectedItem(o);
        box.addItemListener(new ItemListener()
        {
            boolean loop;

            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED && !loop)
                {
                    loop = true;
                    exportModel.setOption((T) box.getSelectedItem());
                    loop = false;
                }
            }
        });
    }

    /**
     * Finds the closest point pp to a point p on a line segment (a, b).
     * The distance from p to pp can the be found like this:
     * <code>
     *      Point2D pp = GUIUtil.nearestPointOnLine(a.x, a.y, b.x, b.y, x, y, true);
     *      double distance = pp.distance(x, y);
     * </code>
     * @param ax - x-coordinate a
     * @param ay - y-coordinate a
     * @param bx - x-coordinate b
     * @param by - y-coordinate b
     * @param px - x-coordinate p
     * @param py - y-coordinate p
     * @param clampToSegment - if true, find the closest point on the line segment, else, anywhere on the line
     * @return the requested point
     */
    public static Point2D nearestPointOnLine(double ax, double ay, double bx, double by,
            double px, double py, boolean clampToSegment)
    {
        // t is the projection of ap onto ab, as a fraction of ab. For a = (0,0), b = (10,0) and p
        // = (15,5), t = 150 / 100 = 1.5, which gives (15,0) on the line, or b itself at (10,0)
        // when clamped to 1. When a equals b, both sums are zero, t is NaN, and the result has NaN
        // coordinates.
        Point2D.Double dest = new Point2D.Double();
        double apx = px - ax;
        double apy = py - ay;

        double abx = bx - ax;
        double aby = by - ay;

        double ab2 = abx * abx + aby * aby;
        double ap_ab = apx * abx + apy * aby;
        
        double t = ap_ab / ab2;
        if (clampToSegment)
        {
            if (t < 0.0)
            {
                t = 0.0;
            }
            else if (t > 1.0)
            {
                t = 1.0;
            }
        }
        
        dest.setLocation(ax + abx * t, ay + aby * t);
        
        return dest;
    }

    /**
     * Ignores events while the selection is still adjusting, so a drag validates the actions once,
     * when it ends.
     */
    public static void bindToActionValidator(JTable table, final IActionValidator validator)
    {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                {
                    validator.validateActions();
                }
            }
        });
    }

    /**
     * On Windows this returns the platform look-and-feel class name; elsewhere it returns a fixed
     * class name, which must be on the class path when it is installed.
     */
    public static Object getDefaultLookAndFeel()
    {
        if (OS.isWindows())
            return UIManager.getSystemLookAndFeelClassName();
        else return "com.jgoodies.looks.plastic.Plastic3DLookAndFeel";
    }

    /**
     * Replays paths saved by saveExpansionState against the tree's current model. Each saved node
     * is matched by toString text to a child of the parent already matched, so paths still apply
     * after the model is rebuilt with new node objects. A null enumeration does nothing, which
     * covers getExpandedDescendants returning null for a collapsed root.
     */
    public static <T> void loadExpansionState(JTree tree, Enumeration<T> enumeration)
    {
        if (enumeration != null)
        {
            while (enumeration.hasMoreElements())
            {
                TreePath treePath = (TreePath) enumeration.nextElement();
                TreeModel model = tree.getModel();
                Object[] newPath = new Object[treePath.getPathCount()];
                newPath[0] = model.getRoot();
                for (int d = 1; d < newPath.length; d++)
                {
                    Object oldNode = treePath.getPathComponent(d);
                    Object newNode = search(model, newPath[d - 1], oldNode);
                    // A path with any step that cannot be matched is skipped entirely. The saved
                    // root is not compared; the model's root is used directly.
                    if (newNode == null)
                    {
                        newPath = null;
                        break;
                    }
                    newPath[d] = newNode;
                }
                if (newPath != null)
                {
                    tree.expandPath(new TreePath(newPath));
                }
            }
        }
    }

    /**
     * Returns the first child whose toString equals the old node's, so among duplicate texts the
     * earliest child wins.
     */
    private static Object search(TreeModel model, Object parent, Object oldNode)
    {
        String text = oldNode.toString();

        for (int i = 0; i < model.getChildCount(parent); i++)
        {
            Object node = model.getChild(parent, i);
            if (text.equals(node.toString()))
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Returns the expanded paths at and below the root, or null when the root itself is not
     * expanded.
     */
    public static Enumeration<?> saveExpansionState(JTree tree)
    {
        return tree.getExpandedDescendants(new TreePath(tree.getModel().getRoot()));
    }

    /**
     * Keeps the first i components, so [root, a, b] with i = 2 gives [root, a]. i must be from 1
     * to the path's length, because TreePath rejects an empty array and copyOf pads with nulls
     * beyond the length.
     */
    public static TreePath getSubPath(TreePath path, int i)
    {
        return new TreePath(Arrays.copyOf(path.getPath(), i));
    }

    public static void runInSequence(final ReportingSwingWorker<?,?> ... worker)
    {
        runInSequence(Arrays.asList(worker));
    }
    
    /**
     * Runs on a new thread, so waiting for each worker never blocks the caller or the event
     * thread.
     */
    public static void runInSequence(List<ReportingSwingWorker<?, ?>> worker)
    {
        SequenceRunnable runnable = new SequenceRunnable(worker);
        new Thread(runnable).start();
    }

    /**
     * Starts the workers one after another, each only after the previous one has reached the DONE
     * state.
     */
    private static class SequenceRunnable implements Runnable
    {
        private final List<ReportingSwingWorker<?, ?>> workers;

        public SequenceRunnable(List<ReportingSwingWorker<?, ?>> worker)
        {
            workers = worker;
        }

        @Override
        public void run()
        {
            // The run thread holds this monitor from the start and releases it only inside wait().
            // The DONE listener, which runs on the event thread, must take the same monitor to
            // notify, so the notify cannot happen before this thread is waiting for it.
            synchronized (SequenceRunnable.this)
            {
                for (final SwingWorker<?, ?> worker : workers)
                {

                    PropertyChangeListener listener = new PropertyChangeListener()
                    {

                        @Override
                        public void propertyChange(PropertyChangeEvent evt)
                        {
                            if ("state".equals(evt.getPropertyName())
                                    && SwingWorker.StateValue.DONE == evt.getNewValue())
                            {
                                SwingWorker<?, ?> worker = (SwingWorker<?, ?>) evt.getSource();
                                if (worker.isCancelled() || worker.isDone())
                                {
                                    synchronized (SequenceRunnable.this)
                                    {
                                        SequenceRunnable.this.notify();
                                    }
                                }
                            }
                        }
                    };
                    worker.addPropertyChangeListener(listener);
                    worker.execute();
                    try
                    {
                        // An interrupt ends the wait early, and the loop then moves on to the next
                        // worker.
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                    finally
                    {
                        worker.removePropertyChangeListener(listener);
                    }
                    // A cancelled worker ends the sequence; a worker that failed with an exception
                    // does not.
                    if (worker.isCancelled())
                        break;
                }
            }
        }
    }

    public static void sortLastSection(JMenu windowMenu)
    {
        sortLastSection(windowMenu.getPopupMenu());
    }

    /**
     * Walks back from the end to the last separator, removing each button in that section, sorts
     * the buttons by the locale's collation of their text, and reinserts them right after the
     * separator. With no separator, pos ends at -1 and they go to the top. For example, "Zeta"
     * then "alpha" become alpha, Zeta. Non-button components in the section end up after the
     * sorted buttons.
     */
    public static void sortLastSection(JPopupMenu windowMenu)
    {
        List<AbstractButton> comps = new ArrayList<AbstractButton>();
        int pos = windowMenu.getComponentCount() - 1;
        for (; pos >= 0; pos--)
        {
            Component c = windowMenu.getComponent(pos);
            if (c instanceof JSeparator)
            {
                break;
            }
            if (c instanceof AbstractButton)
            {
                windowMenu.remove(c);
                comps.add((AbstractButton) c);
            }
        }
        Collections.sort(comps, new Comparator<AbstractButton>()
        {
            @Override
            public int compare(AbstractButton o1, AbstractButton o2)
            {
                return Collator.getInstance().compare(o1.getText(), o2.getText());
            }
        });
        for (AbstractButton button : comps)
        {
            windowMenu.add(button, ++pos);
        }
    }

    /**
     * Collator.compare(Object, Object) casts both arguments to String, so each action's NAME must
     * be a String.
     */
    public static void sort(List<? extends Action> actions)
    {
        Collections.sort(actions, new Comparator<Action>()
        {
            @Override public int compare(Action o1, Action o2)
            {
                return Collator.getInstance().compare(o1.getValue(Action.NAME), o2.getValue(Action.NAME));
            }
        });
    }
    /**
     * Uses the tallest component that each column's renderer returns for a null value in row 0.
     * The table needs at least one column, because JTable rejects a row height of 0.
     */
    public static void setPreferredRowHeight(JXTable table)
    {
        int max = 0;
        for (int col = 0; col < table.getColumnCount(); col++)
        {
            TableCellRenderer r = table.getCellRenderer(0, col);
            Component c = r.getTableCellRendererComponent(table, null, false, false, 0, 0);
            Dimension d = c.getPreferredSize();
            max = Math.max(d.height, max);
        }
        table.setRowHeight(max);
    }

    /**
     * Prefers the desktop print action. If that throws, it falls back to printClassic, and an
     * error dialog appears only when that fails too. When the desktop print action is unsupported,
     * nothing is printed.
     */
    public static void print(File file)
    {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.PRINT))
        {
            try
            {
                Desktop.getDesktop().print(file);
            }
            catch (Exception e)
            {
                try
                {
                    printClassic(file);
                }
                catch (Exception ex)
                {
                    Dialogs.error("Failed to print " + file.getName());
                }
            }
        }
    }

    /**
     * Prints the file through a print dialog where the user selects the
     * print service.
     * @param file
     * @throws FileNotFoundException
     * @throws PrintException 
     */
    public static void printClassic(File file) throws FileNotFoundException, PrintException
    {
        // AUTOSENSE lets the print service detect the stream's format. The dialog lists the
        // services that accept it with the default preselected, and it returns null when the user
        // cancels, in which case nothing is printed.
        javax.print.attribute.PrintRequestAttributeSet pras = new javax.print.attribute.HashPrintRequestAttributeSet();
        javax.print.DocFlavor flavor= javax.print.DocFlavor.INPUT_STREAM.AUTOSENSE;
        final javax.print.PrintService[] printService = javax.print.PrintServiceLookup.lookupPrintServices( flavor, pras );
        javax.print.PrintService defaultService = javax.print.PrintServiceLookup.lookupDefaultPrintService();

        javax.print.PrintService service= javax.print.ServiceUI.printDialog
           (GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration(),
                   200, 200, printService, defaultService, flavor, pras);
        if (service != null)
        {
            javax.print.DocPrintJob job = service.createPrintJob();
            FileInputStream fis= new FileInputStream( file );

            javax.print.attribute.DocAttributeSet das= new javax.print.attribute.HashDocAttributeSet();
            javax.print.Doc document= new javax.print.SimpleDoc( fis, flavor, das );
            job.print(document, pras);
        }
    }

    /**
     * Rows come back as model indices, so getBeanAt sees the model row even when the table is
     * sorted or filtered; an empty selection returns an immutable empty list.
     */
    public static <T> List<T> getSelectedBeans(JXTable table, BeanTableModelAdapter<T> tableModel)
    {
        int[] rows = GUIUtil.getSelectedRows(table);
        if (!ArrayUtil.isEmpty(rows))
        {
            final List<T> selected = new ArrayList<T>();
            for (int row : rows)
            {
                selected.add(tableModel.getBeanAt(row));
            }
            return selected;
        }
        return Collections.emptyList();
    }

    /**
     * Off the event thread it only prints a stack trace, so the caller continues either way.
     */
    public static void assertEventDispatchThread()
    {
        if (!EventQueue.isDispatchThread())
        {
            Exception e = new RuntimeException("Not on event thread");
            e.printStackTrace();
        }
    }

    /**
     * Runs the runnable at once on the event thread and otherwise queues it, so callers cannot
     * assume it has run when this returns.
     */
    public static void onEventDispatchTread(Runnable runnable)
    {
        if (EventQueue.isDispatchThread())
            runnable.run();
        else
            EventQueue.invokeLater(runnable);
    }

    /**
     * Finds the divider by type among the pane's children and returns null when there is none.
     */
    public static BasicSplitPaneDivider getDivider(JSplitPane pane)
    {
        for (int i = 0; i < pane.getComponentCount(); i++)
        {
            Component c = pane.getComponent(i);
            if (c instanceof BasicSplitPaneDivider)
            {
                return (BasicSplitPaneDivider) c;
            }
        }
        return null;
    }
}
