/*
 * Builds Swing, SwingX and JIDE components through static shortcut methods that all route to one
 * shared factory instance. Each instance method constructs a component, usually passes it to the
 * ComponentUpdater returned for a class key, and records a weak reference to it. Constructing the
 * instance writes custom keys into the UIManager defaults, so the look and feel must be chosen
 * with setLookAndFeel before the first getFactory or install call. Tables, trees and tree tables
 * get renderers and editors that the instance creates lazily and caches, so most of them are
 * shared by every component this instance configures. Buttons built from an Action get derived
 * icon variants and a listener that keeps their tooltip and icons in step with later changes to
 * the action.
 */
package se.belbezo.facilialib.gui.component;

import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTitledPanel;
import org.jdesktop.swingx.JXTree;
import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.action.ActionContainerFactory;
import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.IconValue;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;
import org.jdesktop.swingx.renderer.StringValues;
import org.jdesktop.swingx.treetable.TreeTableModel;

import se.belbezo.facilialib.domain.common.ICategory;
import se.belbezo.facilialib.domain.common.ICommentable;
import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.facilialib.gui.component.matrix.ITreeConnectionModel;
import se.belbezo.facilialib.gui.component.table.BooleanTableCellRenderer;
import se.belbezo.facilialib.gui.component.table.CategoryTableCellEditor;
import se.belbezo.facilialib.gui.component.table.CategoryTableCellRenderer;
import se.belbezo.facilialib.gui.component.table.CommentCellEditor;
import se.belbezo.facilialib.gui.component.table.DateTableCellRenderer;
import se.belbezo.facilialib.gui.component.table.BelbezoTable;
import se.belbezo.facilialib.gui.component.table.HTMLTextTableCellEditor;
import se.belbezo.facilialib.gui.component.table.SymbolCellEditor;
import se.belbezo.facilialib.gui.component.table.UnitTableCellEditor;
import se.belbezo.facilialib.gui.component.table.ValidationResultTableCellRenderer;
import se.belbezo.facilialib.gui.component.textfield.DecoratedTextField;
import se.belbezo.facilialib.gui.component.textfield.SearchTextField;
import se.belbezo.facilialib.gui.component.textfield.SettingTextField;
import se.belbezo.facilialib.gui.component.tree.generic.GenericTreeCellRenderer;
import se.belbezo.facilialib.gui.component.wizard.JWizardDescriptionPanel;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.gui.util.GridBagAdder;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.StringUtil;
import se.belbezo.math.common.FunctionParameterMetadata;

/**
 * Subclasses can override any createFactory method and then register themselves with install; the
 * static methods always resolve the instance through getFactory, so they pick up whichever
 * instance is installed at call time.
 */
public class ComponentFactory {
	/**
	 * Weak references to the components passed to store, so this list does not keep discarded
	 * components alive. Entries are only ever added, so a reference whose component has been
	 * collected stays in the list as an empty entry. Panels, frames, split panes, file choosers,
	 * status bars, confirm panels and wizard panels never reach store.
	 */
	private final List<WeakReference<JComponent>> components;
	/**
	 * SwingX factory that builds the buttons and menu items created from an Action; one per
	 * factory instance, used by createFactoryButton and createFactoryMenuItem.
	 */
	private final ActionContainerFactory actionContainerFactory;
	/**
	 * This field and the renderer and editor fields below start null and are filled on the first
	 * call to the matching create method. From then on the same object is handed to every tree or
	 * table this instance configures.
	 */
	private TreeCellRenderer treeCellRenderer;
	private TableCellRenderer unitRenderer;
	private TableCellEditor unitEditor;
	private TableCellRenderer symbolRenderer;
	private TableCellRenderer categoryRenderer;
	private TableCellEditor categoryEditor;
	private TableCellEditor commentsEditor;
	private TableCellRenderer booleanCellRenderer;
	private TableCellRenderer dateCellRenderer;
	private TableCellRenderer validationResultRenderer;
	private TableCellRenderer commentsRenderer;
	/**
	 * Protected so a subclass can read it or assign its own renderer; createHTMLCellRenderer only
	 * builds the default when this is still null, so a value assigned beforehand is the one tables
	 * receive.
	 */
	protected TableCellRenderer htmlRenderer;
	private TableCellEditor htmlEditor;
	private TableCellRenderer iconRenderer;
	private SymbolCellEditor symbolEditor;
	private DefaultTableRenderer colorRenderer;

	/**
	 * Refuses to run once any factory instance exists, whether it came from install or from the
	 * lazy creation in getFactory. The constructor copies colors from whatever look and feel is
	 * current into matrix keys, so switching look and feel afterwards would leave those copies
	 * behind.
	 */
	public static void setLookAndFeel(String className) {
		try {
			if (factory != null) {
				throw new IllegalArgumentException("Must set look and feel before creating components with the ComponentFactory");
			}
            UIManager.setLookAndFeel(className);
			// UIDefaults consults the ClassLoader key when it resolves UI class names, so
			// delegates named by string, such as MatrixUI below, are loaded through this library's
			// class loader.
			UIManager.getLookAndFeelDefaults().put("ClassLoader", ComponentFactory.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // Each of these checked failures is printed and swallowed; the caller is not told, and
            // the previous look and feel stays active.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Called from the constructor, so an override runs before the subclass's own field
	 * initializers and before the components list and actionContainerFactory are assigned; it must
	 * not rely on any of them.
	 */
	protected void setUIDefaults () {
		UIDefaults table = UIManager.getDefaults();

		// These colors are read once, from the defaults active at this moment, and stored under
		// matrix keys below, so the matrix colors follow the look and feel that was current when
		// the factory was constructed.
		Color window = table.getColor("window");
		Color controlHighlight = table.getColor("controlHighlight");
		Color controlLtHighlight = table.getColor("controlLtHighlight");
		Color controlShadow = table.getColor("controlShadow");
		Color controlDkShadow = table.getColor("controlDkShadow");
		Color controlText = table.getColor("controlText");
        Icon icon;

		// Maps the UI class ID ToolbarButtonUI to the basic button delegate, so any component that
		// reports this ID is painted with BasicButtonUI whatever the look and feel is.
		table.put("ToolbarButtonUI", "javax.swing.plaf.basic.BasicButtonUI");

		// Icons come in groups of normal, pressed and rollover for collapse, expand, less, more,
		// insert below and insert above. Wrapping them in IconUIResource marks them as
		// look-and-feel values, which Swing replaces when a UI is reinstalled while keeping values
		// the application set itself. IconUIResource rejects a null icon, so if
		// Resources.getImageIcon ever returns null the constructor fails with
		// IllegalArgumentException.
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/Collapse16.png");
		table.put("matrix.collapseIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/CollapsePressed16.png");
		table.put("matrix.collapsePressedIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/CollapseHover16.png");
		table.put("matrix.collapseRolloverIcon", new IconUIResource(icon));

		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/Expand16.png");
		table.put("matrix.expandIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/ExpandPressed16.png");
		table.put("matrix.expandPressedIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/ExpandHover16.png");
		table.put("matrix.expandRolloverIcon", new IconUIResource(icon));

		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/Less16.png");
		table.put("matrix.lessIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/LessPressed16.png");
		table.put("matrix.lessPressedIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/LessHover16.png");
		table.put("matrix.lessRolloverIcon", new IconUIResource(icon));

		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/More16.png");
		table.put("matrix.moreIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/MorePressed16.png");
		table.put("matrix.morePressedIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/MoreHover16.png");
		table.put("matrix.moreRolloverIcon", new IconUIResource(icon));

		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/InsertBelow16.png");
		table.put("matrix.insertBelowIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/InsertBelowPressed16.png");
		table.put("matrix.insertBelowPressedIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/InsertBelowHover16.png");
		table.put("matrix.insertBelowRolloverIcon", new IconUIResource(icon));

		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/InsertAbove16.png");
		table.put("matrix.insertAboveIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/InsertAbovePressed16.png");
		table.put("matrix.insertAbovePressedIcon", new IconUIResource(icon));
		icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/matrix/InsertAboveHover16.png");
		table.put("matrix.insertAboveRolloverIcon", new IconUIResource(icon));

		// A later put under the same key replaces this value, so tabbed panes end up with the zero
		// insets set further down.
		table.put("TabbedPane.contentBorderInsets", new Insets(0, 0, 1, 0));

		// Registered by class name rather than by class; UIDefaults loads it when a component
		// reporting the MatrixUI class ID installs its UI, using the ClassLoader key when
		// setLookAndFeel has stored one.
		table.put("MatrixUI", "se.belbezo.facilialib.gui.component.plaf.basic.BasicMatrixUI");

		table.put("matrix.foreground", controlText);
		table.put("matrix.background", window);
		table.put("matrix.highlight", controlHighlight);
		table.put("matrix.ltHighlight", controlLtHighlight);
		table.put("matrix.shadow", controlShadow);
		table.put("matrix.dkShadow", controlDkShadow);
		// Unlike the colors above, the selection colors are fixed RGB values and do not follow the
		// look and feel.
		table.put("matrix.selectionForeground", new ColorUIResource(0, 32, 64));
		table.put("matrix.selectionBackground", new ColorUIResource(128, 192, 255));

		table.put("matrix.font", new FontUIResource("Dialog", Font.PLAIN, 16));
		table.put("matrix.border", new BorderUIResource.TitledBorderUIResource("Lego"));
		table.put("matrix.titleFont", new FontUIResource("Dialog", Font.BOLD, 16));
		// Boxed numbers and booleans are required because UIDefaults stores objects; readers fetch
		// them with getInt or getBoolean style lookups under these keys.
		table.put("matrix.titleHeight", new Integer(20));
		table.put("matrix.cellSize", new Integer(96));
		table.put("matrix.regionsTransparent", new Boolean(true));
		
		// Entries alternate between a keystroke string and an action name. LazyInputMap builds the
		// actual InputMap only when a component first asks for matrix.focusInputMap, and a key
		// then fires whatever action that component's ActionMap holds under the paired name.
		table.put("matrix.focusInputMap", new UIDefaults.LazyInputMap(new Object[] {
				"DELETE", "delete",
				"INSERT", "insert",
				"ctrl C", "copy",
				"ctrl X", "cut",
				"ctrl V", "paste",
				"ctrl F", "deleteBefore",
				"ctrl alt F", "deleteAfter",
				"ctrl I", "insertBefore",
				"ctrl alt I", "insertAfter",
				"H", "hide",
				"ADD", "zoom-in",
				"SUBTRACT", "zoom-out",
				"alt A", "zoomAll",
				"ctrl A", "selectAll",
				"LEFT", "focus-left",
				"RIGHT", "focus-right",
				"UP", "focus-up",
				"DOWN", "focus-down"
			}));

		// Label.font must exist in the current defaults; deriveFont(13f) keeps its family and
		// style and changes only the size, giving 13-point titled border text.
		Font standardFont = UIManager.getFont("Label.font");
		Font titleFont = standardFont.deriveFont(13f);
		// The alpha of 128 out of 255 draws titled border captions in half-transparent black.
		table.put("TitledBorder.titleColor", new Color(0, 0, 0, 128));
		table.put("TitledBorder.font", titleFont);
		table.put("TabbedPane.contentBorderInsets", new Insets(0,0,0,0));
		// This later put of TabbedPane.contentBorderInsets is the one that stays in effect,
		// replacing the value set near the matrix keys.
		table.put("TabbedPane.tabsOverlapBorder", true);
		table.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);

		// Split panes and their dividers get empty borders, and the divider is 7 pixels wide.
		table.put("SplitPane.border", BorderFactory.createEmptyBorder());
		table.put("SplitPane.dividerSize", 7);
		table.put("SplitPaneDivider.border", BorderFactory.createEmptyBorder());

	}

	/**
	 * setUIDefaults runs before the fields are assigned, so both the defaults and the state are in
	 * place before any create method can be called on the new instance.
	 */
	public ComponentFactory () {
        setUIDefaults();
		components = new ArrayList<WeakReference<JComponent>>();
		actionContainerFactory = new ActionContainerFactory();
	}

	/**
	 * Synchronized so that components created on different threads cannot corrupt the ArrayList.
	 * The raw WeakReference holds the component without preventing its collection.
	 */
	protected synchronized void store (JComponent item) {
		components.add(new WeakReference(item));
	}

	/**
	 * The body is empty in this class, so calling it has no effect unless a subclass overrides it.
	 */
	public synchronized void factoryUpdateComponentUI () {
	}

	/**
	 * Shared no-op updater returned for every class key by the base getComponentUpdater. The
	 * createFactory methods ask for it under JComponent, JLabel, JTable or JXTitledPanel, which
	 * lets a subclass return different updaters per kind of component.
	 */
	ComponentUpdater DUMMY_UPDATER = new ComponentUpdater();
	/**
	 * The instance every static create method uses. It is set by install or lazily by getFactory,
	 * and its being non-null is what makes setLookAndFeel refuse to run.
	 */
	private static ComponentFactory factory;
		
	/**
	 * Ignores the class key and returns the same updater for all requests; a subclass overrides
	 * this to style components differently by kind.
	 */
	public synchronized ComponentUpdater getComponentUpdater(Class<?> cls) {
		return DUMMY_UPDATER;
	}

	/**
	 * Inner rather than static so that a subclass's updater can reach the factory's state; the
	 * base updateComponent leaves the component unchanged.
	 */
	public class ComponentUpdater {
		public void updateComponent(JComponent comp) {
		}
	}

	/**
	 * Replaces the shared instance; components created earlier keep whatever the previous instance
	 * configured, and the new instance has already written its UI defaults in its own constructor.
	 */
	public static void install (ComponentFactory instance) {
		factory = instance;
    }
	
    /**
     * Synchronized so that two threads calling it first cannot both construct a factory. The first
     * call is what triggers setUIDefaults when install was never used.
     */
    public static synchronized ComponentFactory getFactory () {
        if (factory == null) {
            install(new ComponentFactory());
        }
        return factory;
    }

	/*
	 * Helper access methods
	 */

	public static BoundedDoubleTextField createBoundedDoubleTextField (double min, double max) {
		return getFactory().createFactoryBoundedDoubleTextField(min, max);
	}

	public static BoundedIntegerTextField createBoundedIntegerTextField (int min, int max) {
		return getFactory().createFactoryBoundedIntegerTextField(min, max);
	}

	/**
	 * Passes no default directory and no name; the filters array may be empty.
	 */
	public static BrowsePanel createBrowsePanel(FileFilter... fileFilter) {
		return createBrowsePanel(null, null, fileFilter);
	}

	/**
	 * Goes through the three-argument overload with a null name, which then reorders the arguments
	 * into the varargs form.
	 */
	public static BrowsePanel createBrowsePanel(FileFilter fileFilter, File defDir) {
		return createBrowsePanel(fileFilter, defDir, null);
	}

	public static BrowsePanel createBrowsePanel(FileFilter fileFilter, File defDir, String name) {
		return createBrowsePanel(defDir, name, fileFilter);
	}

	public static BrowsePanel createBrowsePanel(File defDir, String name, FileFilter... fileFilter) {
		return getFactory().createFactoryBrowsePanel(defDir, name, fileFilter);
	}
    
    /**
     * With a null container and no explicit name, the button text is taken from the action's NAME.
     * A null action is only usable together with a non-null name, since otherwise
     * createFactoryButton reads the name from the action.
     */
    public static AbstractButton createButton (Action action) {
		return createButton(action, null);
    }

    public static AbstractButton createButton(Action action, JComponent container) {
		return createButton(action, null, container);
    }
    
    /**
     * A null action makes createFactoryButton build a plain JButton carrying just this text.
     */
    public static AbstractButton createButton (String name) {
		return createButton(null, name, null);
    }
    
    /**
     * Empty text counts as custom text, so no action name is looked up for this plain JButton.
     */
    public static AbstractButton createButton () {
		return createButton(null, "", null);
    }
    
    public static AbstractButton createButton(Action action, String name, JComponent container) {
        return getFactory().createFactoryButton(action, name, container);
    }
    
    public static JCheckBox createCheckBox() {
		return createCheckBox("");
    }
    
    public static JCheckBox createCheckBox(Action action) {
        return getFactory().createFactoryCheckBox(action);
    }
    
    public static JCheckBox createCheckBox(String name) {
		return createCheckBox(name, null, false, null);
    }

    public static JCheckBox createCheckBox(String name, Icon icon) {
		return createCheckBox(name, icon, false, null);
    }

    public static JCheckBox createCheckBox(String name, boolean selected) {
		return createCheckBox(name, null, selected, null);
    }

    public static JCheckBox createCheckBox(String name, String tooltip) {
		return createCheckBox(name, null, false, tooltip);
    }

    public static JCheckBox createCheckBox(String name, Icon icon, boolean selected, String tooltip) {
        return getFactory().createFactoryCheckBox(name, icon, selected, tooltip);
    }

    /**
     * The action must not be null, because its NAME is read to build the item.
     */
    public static JCheckBoxMenuItem createCheckBoxMenuItem(Action action) {
		return getFactory().createFactoryCheckBoxMenuItem(action);
    }

    public static JCheckBoxMenuItem createCheckBoxMenuItem(String label) {
		return getFactory().createFactoryCheckBoxMenuItem(label);
    }

    public static JXDatePicker createDatePicker() {
		return getFactory().createFactoryDatePicker();
    }

    public static CommentTextArea createCommentTextArea() {
		return getFactory().createFactoryCommentTextArea();
    }
    
    public static ConfirmPanel createConfirmPanel() {
		return createConfirmPanel(null);
    }

	public static ConfirmPanel createConfirmPanel(IConfirmable conf) {
        return getFactory().createFactoryConfirmPanel(conf);
    }

	/**
	 * The contents are placed in a new DefaultComboBoxModel by createFactoryComboBox; an empty
	 * argument list gives an empty combo box.
	 */
	@SafeVarargs
	public static <T> JComboBox<T> createComboBox(T... contents) {
		return getFactory().createFactoryComboBox(contents);
	}

	public static <T> JComboBox<T> createComboBox(ComboBoxModel<T> model) {
		return getFactory().createFactoryComboBox(model);
	}

    /**
     * Same as createButton, but with zero top and bottom margins and 4-pixel side margins.
     */
    public static AbstractButton createCompactButton (Action action) {
		return createCompactButton(action, null);
    }

    public static AbstractButton createCompactButton(Action action, JComponent container) {
        return getFactory().createFactoryCompactButton(action, container);
    }

    public static DoubleArrayTextField createDoubleArrayTextField() {
		return getFactory().createFactoryDoubleArrayTextField();
    }

    public static JEditorPane createEditorPane() {
		return getFactory().createFactoryEditorPane();
    }

    /**
     * A Format instance configures the field's formatter directly; any other object is treated as
     * the initial value, and JFormattedTextField chooses a formatter from its type.
     */
    public static JFormattedTextField createFormattedTextField(Object format) {
        return getFactory().createFactoryFormattedTextField(format);
    }

    public static SearchTextField createSearchTextField() {
        return getFactory().createFactorySearchTextField();
    }

    public static DecoratedTextField createDecoratedTextField() {
        return getFactory().createFactoryDecoratedTextField();
    }

    /**
     * Empty text, no icon and left alignment; JLabel treats the orientation argument as its
     * horizontal alignment.
     */
    public static JLabel createLabel () {
		return createLabel("", null, SwingConstants.LEFT);
    }
    
    public static JLabel createLabel(String text) {
		return createLabel(text, null, SwingConstants.LEFT);
    }

    public static JLabel createLabel(String text, String tooltip) {
		return createLabel(text, null, SwingConstants.LEFT, tooltip);
    }

    public static JLabel createLabel(Icon icon) {
		return createLabel(null, icon, SwingConstants.LEFT);
    }

    public static JLabel createLabel(String text, Icon icon) {
		return createLabel(text, icon, SwingConstants.LEFT);
    }

    public static JLabel createLabel(String text, int orientation) {
		return createLabel(text, null, orientation);
    }

    public static JLabel createLabel(String text, Icon icon, int orientation) {
		return createLabel(text, icon, orientation, null);
    }

    public static JLabel createLabel(String text, Icon icon, int orientation, String tooltip) {
        return getFactory().createFactoryLabel(text, icon, orientation, tooltip);
    }

	public static <T> JXList createList() {
		getFactory();
		// The cast selects the ListModel overload; a bare null would match both the ListModel and
		// Vector overloads and fail to compile.
		return createList((ListModel) null);
	}

	public static JXList createList(ListModel model) {
		return getFactory().createFactoryList(model);
	}

	/**
	 * The values go into a fresh DefaultListModel through GUIUtil.copyInto, and the list is built
	 * from that model rather than from the Vector.
	 */
	public static JXList createList(Vector<?> values) {
		DefaultListModel model = new DefaultListModel();
		GUIUtil.copyInto(model, values);
		return getFactory().createFactoryList(model);
	}

	public static JMatrix createMatrix() {
		return createMatrix(null);
	}

	public static JMatrix createMatrix(ITreeConnectionModel matrixModel) {
		return getFactory().createFactoryMatrix(matrixModel);
	}

	/**
	 * A null action makes createFactoryMenu fall back to the name.
	 */
	public static JMenu createMenu(String name) {
		return getFactory().createFactoryMenu(null, name);
    }
	
	public static JMenu createMenu (Action action) {
		return getFactory().createFactoryMenu(action, null);
    }

    /**
     * Empty text satisfies the rule in createFactoryMenuItem that an action or a name must be
     * given.
     */
    public static JMenuItem createMenuItem () {
		return createMenuItem(null, "", null);
    }
	
    public static JMenuItem createMenuItem(Action action) {
		return createMenuItem(action, null, null);
    }
    
    public static JMenuItem createMenuItem(Action action, JComponent container) {
		return createMenuItem(action, null, container);
    }
    
    public static JMenuItem createMenuItem(Action action, String name, JComponent container) {
        return getFactory().createFactoryMenuItem(action, name, container);
    }

    public static JMenuBar createMenuBar() {
		return getFactory().createFactoryMenuBar();
    }

    public static JPopupMenu createPopupMenu() {
		return getFactory().createFactoryPopupMenu(null);
    }

	public static JPopupMenu createPopupMenu(String name) {
		return getFactory().createFactoryPopupMenu(name);
    }

    public static JProgressBar createProgressBar() {
		return getFactory().createFactoryProgressBar();
    }

    public static OnOffPanel createOnOffPanel() {
		return createOnOffPanel(null);
    }
    
    public static OnOffPanel createOnOffPanel(Component comp) {
		// Labels.ON and Labels.OFF supply the default captions.
		return createOnOffPanel(comp, Labels.ON, Labels.OFF);
    }
    
    public static OnOffPanel createOnOffPanel(String onLabel, String offLabel) {
		return createOnOffPanel(null, onLabel, offLabel);
    }

    public static OnOffPanel createOnOffPanel(String onLabel, String offLabel, int selectionMode) {
		return createOnOffPanel(null, onLabel, offLabel, selectionMode);
    }

	public static OnOffPanel createOnOffPanel(Component comp, String onLabel, String offLabel) {
		// Selection mode 1 is the default passed to OnOffPanel when none is given.
		return createOnOffPanel(comp, onLabel, offLabel, 1);
    }

    public static OnOffPanel createOnOffPanel(Component comp, String onLabel, String offLabel, int selectionMode) {
        return getFactory().createFactoryOnOffPanel(comp, onLabel, offLabel, selectionMode);
    }

    public static JRadioButton createRadioButton() {
		return getFactory().createFactoryRadioButton();
    }
    
    public static JRadioButton createRadioButton(String name) {
		return getFactory().createFactoryRadioButton(name);
    }
    
    public static JRadioButton createRadioButton(Action action) {
		return getFactory().createFactoryRadioButton(action);
	}

	public static RecentFilesMenu createRecentFilesMenu(Action action) {
		return createRecentFilesMenu(action, null, null, null);
    }

	public static RecentFilesMenu createRecentFilesMenu(String name) {
		return createRecentFilesMenu(null, name, null, null);
    }

	public static RecentFilesMenu createRecentFilesMenu(Action action, String name, String recentFilesDirPreference, String pinnedFilesDirPreference) {
		return getFactory().createFactoryRecentFilesMenu(action, name, recentFilesDirPreference, pinnedFilesDirPreference);
    }

	public static JScrollPane createScrollPane(Component component) {
		// Both scroll bars appear only when the content needs them.
		return createScrollPane(component, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

	public static JScrollPane createScrollPane(Component component, int verticalPolicy, int horizontalPolicy) {
		return getFactory().createFactoryScrollPane(component, verticalPolicy, horizontalPolicy);
	}

	public static SettingTextField createSettingTextField(FunctionParameterMetadata<?> setting) {
		return getFactory().createFactorySettingTextField(setting);
	}
	
	/**
	 * Without a title the result is a bare JSeparator rather than a panel.
	 */
	public static JComponent createSeparator() {
		return createSeparator(null, SwingConstants.HORIZONTAL);
	}
	
	public static JComponent createSeparator(String title) {
		return createSeparator(title, SwingConstants.HORIZONTAL);
	}
	
	public static JComponent createSeparator(int orientation) {
		return createSeparator(null, orientation);
	}
	
	public static JComponent createSeparator(String title, int orientation) {
		return getFactory().createFactorySeparator(title, orientation);
	}
	
	public static JideTabbedPane createTabbedPane () {
		return createTabbedPane(SwingConstants.TOP);
    }

    public static JideTabbedPane createTabbedPane(int pos) {
        return getFactory().createFactoryTabbedPane(pos);
    }

	public static BelbezoTable createTable() {
		// The cast picks the TableModel overload; createFactoryTable then uses the no-argument
		// table constructor.
		return createTable((TableModel) null);
	}

	public static BelbezoTable createTable(TableModel model) {
		return getFactory().createFactoryTable(model);
	}

	public static JXTreeTable createTreeTable(TreeTableModel model) {
		return getFactory().createFactoryTreeTable(model);
    }

    public static JTextArea createTextArea (String text) {
        // Rows and columns of -1 tell createFactoryTextArea to use the default JTextArea
        // constructor.
        return getFactory().createFactoryTextArea(text, -1, -1);
    }
    
    public static JTextArea createTextArea () {
		return getFactory().createFactoryTextArea("", -1, -1);
    }
    
    public static JTextArea createTextArea (int rows, int columns) {
		// Null text leaves the area empty; the given size is used only when both rows and columns
		// differ from -1.
		return getFactory().createFactoryTextArea(null, rows, columns);
    }
    
    public static JPasswordField createPasswordField () {
		// Any value of zero or less makes createFactoryPasswordField use the default constructor.
		return createPasswordField(-1);
    }
    
    public static JPasswordField createPasswordField (int columns) {
        return getFactory().createFactoryPasswordField(columns);
    }

    public static JTextField createTextField () {
		// With null text the size is used as the column count, so this yields an empty field with
		// zero columns.
		return createTextField(0);
    }
    
    public static JTextField createTextField (int size) {
		return getFactory().createFactoryTextField(null, size);
    }
    
    public static JTextField createTextField (String text) {
		// The -1 size is ignored while text is non-null; a null text here would reach new
		// JTextField(-1), which rejects a negative column count with IllegalArgumentException.
		return getFactory().createFactoryTextField(text, -1);
    }

    public static JTextPane createTextPane() {
		return getFactory().createFactoryTextPane();
    }

	/**
	 * The cast in createFactoryToolBarToggleButton succeeds only when the created button is a
	 * JToggleButton; with a null action a plain JButton is built, so the cast throws
	 * ClassCastException.
	 */
	public static JToggleButton createToolBarToggleButton(Action action) {
		return createToolBarToggleButton(action, null, null);
    }
	
	public static JToggleButton createToolBarToggleButton(Action action, String name) {
		return createToolBarToggleButton(action, name, null);
    }
	
	public static JToggleButton createToolBarToggleButton(Action action, String name, JComponent container) {
        return getFactory().createFactoryToolBarToggleButton(action, name, container);
    }
	
	@Deprecated
	public static JToggleButton createToggleButton(Action action) {
        return getFactory().createFactoryToggleButton(action);
    }
    
	/**
	 * Icon-only buttons with small margins, see createFactoryTinyToolBarButton.
	 */
	public static AbstractButton createTinyToolBarButton(Action action) {
		return createTinyToolBarButton(action, null);
    }

	public static AbstractButton createTinyToolBarButton(Action action, JComponent container) {
        return getFactory().createFactoryTinyToolBarButton(action, container);
    }
    
    /**
     * No actions gives an empty horizontal tool bar.
     */
    public static JToolBar createToolBar() {
		return createToolBar(null, false);
    }
	
    public static JToolBar createToolBar(int orientation) {
		return createToolBar(null, orientation, false);
    }

	public static JToolBar createToolBar(Action... actions) {
		return createToolBar(actions, false);
	}

    /**
     * Always horizontal; the orientation overload below is for vertical bars.
     */
    public static JToolBar createToolBar(Action[] actions, boolean buttonGroup) {
        return getFactory().createFactoryToolBar(actions, SwingConstants.HORIZONTAL, buttonGroup);
    }

	public static JToolBar createToolBar(Action[] actions, int orientation, boolean buttonGroup) {
		return getFactory().createFactoryToolBar(actions, orientation, buttonGroup);
    }
	
	public static AbstractButton createToolBarButton(Action action) {
		return createToolBarButton(action, (String)null);
    }

	/**
	 * Creates a button on a tool bar with the action specified
	 *
	 * @param action
	 * @param nameAsText if true, set the text on the button to the action name
	 * @return The newly created button
	 */
    public static AbstractButton createToolBarButton(Action action, boolean nameAsText) {
        // The key "Name" is the value of Action.NAME. When nameAsText is false the text is null,
        // and the tool bar path calls createFactoryButton with useName false, so no text is set
        // from here.
        String text = (nameAsText)?(String)action.getValue("Name"):null;

		return createToolBarButton(action, text);
    }
    
	public static AbstractButton createToolBarButton(Action action, String text) {
		return createToolBarButton(action, text, null);
	}

	public static AbstractButton createToolBarButton(Action action, String text, JComponent container) {
        return getFactory().createFactoryToolBarButton(action, text, container);
    }

    public static JXTree createTree() {
		return createTree(null);
    }

	public static JXTree createTree(TreeModel model) {
		return getFactory().createFactoryTree(model);
    }

    /**
     * The cast picks the LayoutManager overload; a null layout gives JPanel's default FlowLayout.
     * Panels skip the updater and are not stored.
     */
    public static JPanel createPanel() {
		return getFactory().createFactoryPanel((LayoutManager) null);
    }

    public static JPanel createPanel(LayoutManager layout) {
		return getFactory().createFactoryPanel(layout);
    }

    public static JFileChooser createFileChooser(File homeDir) {
        return getFactory().createFactoryFileChooser(homeDir);
    }

    public static JFrame createFrame() {
		return createFrame("");
    }
	
    public static JFrame createFrame(String title) {
        return getFactory().createFactoryFrame(title);
    }

	/*
	 * Default implementation of methods (these methods does not create any components)
	 */

	public void setRenderersAndEditors(JTree tree) {
		// Every tree configured here shares the single cached tree cell renderer.
		tree.setCellRenderer(createTreeCellRenderer());
	}

	/**
	 * Empty in this class; createFactoryNList calls it, so a subclass can override it to configure
	 * lists.
	 */
	public void setRenderersAndEditors(JList list) {
	}
	
	/**
	 * Empty in this class; createFactoryComboBox calls it for every combo box, so a subclass can
	 * override it.
	 */
	public void setRenderersAndEditors(JComboBox box) {
	}
	
	public void setRenderersAndEditors(JXTreeTable treeTable) {
		treeTable.setTreeCellRenderer(createTreeCellRenderer());
		// The cast is needed: JXTreeTable is itself a JXTable, so without it this call would
		// resolve to the current method and recurse endlessly.
		setRenderersAndEditors((JXTable) treeTable);
	}

	/**
	 * Despite the name, this returns the cached renderer after the first call rather than a new
	 * one.
	 */
	public TreeCellRenderer createTreeCellRenderer() {
		if (treeCellRenderer == null) {
			treeCellRenderer = new GenericTreeCellRenderer();
		}
		return treeCellRenderer;
	}

	public TableCellRenderer createIconCellRenderer() {
		if (iconRenderer == null) {
			// Casts the cell value straight to Icon, so a column registered for Icon must hold
			// Icon values; any other non-null value throws ClassCastException while painting.
			IconValue value = new IconValue() {

				@Override
				public Icon getIcon(Object item) {
					return (Icon)item;
				}
				
			};
			// No StringValue is given, so cells show only the icon, centered horizontally.
			iconRenderer = new DefaultTableRenderer(null, value, SwingConstants.CENTER);
		}
		return iconRenderer;
	}

	public TableCellRenderer createColorCellRenderer() {
		if (colorRenderer == null) {
			// StringValues.EMPTY yields no text, and the overridden format replaces
			// LabelProvider's own formatting, so the cell shows only its background. The value
			// must be a Color or null, otherwise the cast throws while painting.
			colorRenderer = new DefaultTableRenderer(new LabelProvider(StringValues.EMPTY) {
				protected void format(CellContext context) {
					rendererComponent.setBackground((Color) context.getValue());
				}
			});
		}
		return colorRenderer;
	}

	public TableCellRenderer createCommentCellRenderer() {
		if (commentsRenderer == null) {
			// For a List value, the text is the element count and the icon appears only when the
			// list is non-empty; for example, a list of 3 comments shows "3" with the comment
			// icon, while an empty list or any non-List value shows nothing.
			commentsRenderer = new DefaultTableRenderer(new StringValue() {
				@Override
				public String getString(Object value) {
					if (value instanceof List<?>) {
						int size = ((List<?>) value).size();
						return size > 0 ? size + "" : null;
					}
					return null;
				}
			}, new IconValue() {
				// The icon is loaded on first need and kept in this IconValue instance, so the
				// resource is read at most once per renderer.
				private Icon icon;
				@Override
				public Icon getIcon(Object value) {
					if (value instanceof List<?>) {
						int size = ((List<?>) value).size();
						if (size > 0) {
							if (icon == null) {
								icon = Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Comment16.png");
							}
							return icon;
						}
					}
					return null;
				}
			});
		}
		return commentsRenderer;
	}

	public TableCellRenderer createValidationResultCellRenderer() {
		if (validationResultRenderer == null) {
			validationResultRenderer = new ValidationResultTableCellRenderer();
		}
		return validationResultRenderer;
	}


	public TableCellRenderer createUnitCellRenderer() {
		if (unitRenderer == null) {
			// UnitStringValue supplies the text, and BelbezoLabelProvider draws it.
			unitRenderer  = new DefaultTableRenderer(new BelbezoLabelProvider(new UnitStringValue()));
		}
		return unitRenderer;
	}

	public TableCellRenderer createBooleanCellRenderer() {
		if (booleanCellRenderer == null) {
			booleanCellRenderer = new BooleanTableCellRenderer();
		}
		return booleanCellRenderer;
	}

	public TableCellRenderer createDateCellRenderer() {
		if (dateCellRenderer == null) {
			dateCellRenderer = new DateTableCellRenderer();
		}
		return dateCellRenderer;
	}

	public TableCellEditor createUnitCellEditor() {
		if (unitEditor == null) {
			unitEditor = new UnitTableCellEditor();
		}
		return unitEditor;
	}

	public TableCellRenderer createSymbolCellRenderer() {
		if (symbolRenderer == null) {
			symbolRenderer = new DefaultTableRenderer(new BelbezoLabelProvider(new SymbolStringValue()));
		}
		return symbolRenderer;
	}
	
	public TableCellEditor createSymbolCellEditor() {
		if (symbolEditor == null) {
			symbolEditor = new SymbolCellEditor();
		}
		return symbolEditor;
	}

	public TableCellEditor createCommentCellEditor() {
		if (commentsEditor == null) {
			commentsEditor = new CommentCellEditor();
		}
		return commentsEditor;
    }

	/**
	 * Unlike the other create methods, this builds a new renderer on each call, so the Set and
	 * List registrations get separate instances. The value is cast to Collection, so a
	 * non-Collection value throws ClassCastException while painting.
	 */
	public TableCellRenderer createCollectionCellRenderer() {
		return new DefaultTableRenderer(new StringValue() {
			@Override
			public String getString(Object value) {
				return StringUtil.toString((Collection<?>) value);
			}
		});
	}

    public TableCellRenderer createCategoryCellRenderer() {
		if (categoryRenderer == null) {
			categoryRenderer = new CategoryTableCellRenderer();
		}
		return categoryRenderer;
    }

    public TableCellRenderer createHTMLCellRenderer() {
		if (htmlRenderer == null) {
			// configureState is overridden so that multi-line HTML text starts at the top of a
			// tall row rather than centered vertically.
			htmlRenderer = new DefaultTableRenderer(new BelbezoLabelProvider(new HtmlTextStringValue()) {
				@Override
				protected void configureState(CellContext context) {
					 rendererComponent.setVerticalAlignment(SwingConstants.TOP);
				}
			});
		}
		return htmlRenderer;
    }

	public TableCellEditor createHTMLCellEditor() {
		if (htmlEditor == null) {
			htmlEditor = new HTMLTextTableCellEditor();
		}
		return htmlEditor;
    }

    public TableCellEditor createCategoryCellEditor() {
		if (categoryEditor == null) {
			categoryEditor = new CategoryTableCellEditor();
		}
		return categoryEditor;
    }

    /**
     * JTable looks up a default renderer or editor by the exact column class and then its
     * superclasses, never its interfaces, so the interface entries such as IUnit or ISymbol apply
     * only when the model's getColumnClass returns the interface itself. The Boolean and Date
     * entries replace JTable's built-in renderers for those classes.
     */
    public void setRenderersAndEditors(JXTable table) {
		table.setDefaultRenderer(Icon.class, createIconCellRenderer());
		table.setDefaultRenderer(Color.class, createColorCellRenderer());
		table.setDefaultRenderer(IUnit.class, createUnitCellRenderer());
		table.setDefaultRenderer(ValidationResult.class, createValidationResultCellRenderer());
		// TODO: check if we can use the string representation of objects here instead.
		table.setDefaultRenderer(ICategory.class, createCategoryCellRenderer());
		table.setDefaultRenderer(ICommentable.class, createCommentCellRenderer());
		table.setDefaultRenderer(HTMLText.class, createHTMLCellRenderer());
		table.setDefaultRenderer(ISymbol.class, createSymbolCellRenderer());
		table.setDefaultRenderer(Boolean.class, createBooleanCellRenderer());
		table.setDefaultRenderer(Date.class, createDateCellRenderer());
		table.setDefaultRenderer(Set.class, createCollectionCellRenderer());
		table.setDefaultRenderer(List.class, createCollectionCellRenderer());

		// TODO: check if we can use the string representation of objects here instead.
		table.setDefaultEditor(ISymbol.class, createSymbolCellEditor());
		table.setDefaultEditor(IUnit.class, createUnitCellEditor());
		table.setDefaultEditor(ICategory.class, createCategoryCellEditor());
		table.setDefaultEditor(HTMLText.class, createHTMLCellEditor());
		table.setDefaultEditor(ICommentable.class, createCommentCellEditor());
    }

	/*
	 * Factory methods
	 */

	public BoundedDoubleTextField createFactoryBoundedDoubleTextField(double min, double max) {
		// Construct, pass to the updater under the JComponent key, then record with store: most
		// create methods below follow this sequence.
		BoundedDoubleTextField textField = new BoundedDoubleTextField(min, max);
		getComponentUpdater(JComponent.class).updateComponent(textField);
		store(textField);
		return textField;
	}

	public BoundedIntegerTextField createFactoryBoundedIntegerTextField(int min, int max) {
		BoundedIntegerTextField textField = new BoundedIntegerTextField(min, max);
		getComponentUpdater(JComponent.class).updateComponent(textField);
		store(textField);
		return textField;
	}

	public JEditorPane createFactoryEditorPane () {
		JEditorPane editor = null;
		editor = new JEditorPane(); 
		// Setting the content type to text/html is what makes getEditorKit return an
		// HTMLEditorKit, so the cast below depends on this line running first.
		// HONOR_DISPLAY_PROPERTIES makes the HTML text use the component's font and foreground.
		editor.setContentType("text/html");
		editor.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		HTMLEditorKit htmlEditorKit = (HTMLEditorKit)editor.getEditorKit();
		// override default bullet setup
		addBulletToStyleSheet(htmlEditorKit);
		
		getComponentUpdater(JComponent.class).updateComponent(editor);
		store(editor);
		return editor;
	}

	/**
	 * HTMLEditorKit's default style sheet is shared by all HTMLEditorKit instances, so the rule
	 * added here affects every HTML editor pane in the application, and each call adds the rule
	 * once more.
	 */
	public static void addBulletToStyleSheet(HTMLEditorKit htmlEditorKit) {
		try {
			// replace the default list bullet with a bundled image
			String url = Resources.getResourceAsURL("se/belbezo/facilialib/resources/images/misc/Bullet16.png").toURI().toString();
			StyleSheet styleSheet = htmlEditorKit.getStyleSheet();
			styleSheet.addRule(String.format("ul{list-style-image:url(%s);margin:0px 20px;", url));
		} catch (URISyntaxException ex) {
			// Only a URISyntaxException is caught; it is printed and the style sheet keeps its
			// default bullets.
			ex.printStackTrace();
		}
	}

	public BrowsePanel createFactoryBrowsePanel(FileFilter fileFilter, File defDir) {
		return createFactoryBrowsePanel(defDir, null, fileFilter);
	}

	public BrowsePanel createFactoryBrowsePanel(File defDir, String name, FileFilter... fileFilter) {
		BrowsePanel panel = new BrowsePanel(defDir, name, fileFilter);
		getComponentUpdater(JComponent.class).updateComponent(panel);
		store(panel);
		return panel;
	}
	
	public AbstractButton createFactoryToolBarButton(Action action, String text, JComponent container) {
		// Tool bar buttons use the large icon, enable rollover, are not focusable and take no text
		// from the action name unless text is given.
		return createFactoryButton(action, text, true, true, false, false, container);
	}
	
	public JToggleButton createFactoryToolBarToggleButton(Action action, String text, JComponent container) {
		return (JToggleButton) createFactoryButton(action, text, true, true, false, false, container);
	}
	
	/**
	 * When the action has a small icon the text is forced to empty so the button shows only the
	 * icon; otherwise the text stays null and, with useName false, no text is taken from the
	 * action.
	 */
	public AbstractButton createFactoryTinyToolBarButton(Action action, JComponent container) {
		String text = null;
		if (action != null && action.getValue(Action.SMALL_ICON) != null) {
			text = "";
		}
		AbstractButton button = createFactoryButton(action, text, false, true, false, false, container);
		button.setMargin(new Insets(2, 2, 2, 2));
		// Text-only buttons are made 4 pixels shorter; for example, a preferred size of 60 by 24
		// becomes 60 by 20. The icon check comes after createFactoryButton, which is where any
		// decorated icon was set.
		if (button.getIcon() == null) {
			Dimension pref = button.getPreferredSize();
			button.setPreferredSize(new Dimension(pref.width, pref.height - 4));
		}
		return button;
	}

	public AbstractButton createFactoryButton(Action a, String name, JComponent container) {
		// Standard buttons use the small icon, enable rollover, are focusable and show the
		// action's NAME unless a name is given.
		return createFactoryButton(a, name, false, true, true, true, container);
	}
	
	/**
	 * The use-large-icon client property must be set before decorateButton runs, because
	 * decorateButton throws IllegalArgumentException when the property is missing, and the action
	 * listener later unboxes it. Custom text wins over the action name; useName true with a null
	 * action and null text fails when the name is read.
	 */
	private AbstractButton createFactoryButton(Action action, String customText, boolean useLargeIcon, boolean rollover, boolean focusable, boolean useName, JComponent container) {
		AbstractButton button;
		if (action != null) {
			button = actionContainerFactory.createButton(action, container);
			button.putClientProperty("use-large-icon", useLargeIcon);
				decorateButton(action, button);
			// Binds after decorating, so the initial icons come from the action's current values
			// and later changes arrive through the listener.
			bindButtonToAction(button, action);
		} else {
			button = new JButton();
			button.putClientProperty("use-large-icon", useLargeIcon);
		}
		if (customText != null) {
			button.setText(customText);
		} else if (useName) {
			button.setText((String)action.getValue(Action.NAME));
		}
		button.setRolloverEnabled(rollover);
		button.setFocusable(focusable);
		// Here the button is stored before the updater runs, the reverse of most other create
		// methods.
		store(button);
		getComponentUpdater(JComponent.class).updateComponent(button);
		return button;
	}

	public JCheckBox createFactoryCheckBox(Action action) {
		JCheckBox checkBox = new JCheckBox(action);
		getComponentUpdater(JComponent.class).updateComponent(checkBox);
		store(checkBox);
		return checkBox;
	}

	public JCheckBox createFactoryCheckBox(String name, Icon icon, boolean selected, String tooltip) {
		JCheckBox checkBox = new JCheckBox(name, icon, selected);
		checkBox.setToolTipText(tooltip);
		getComponentUpdater(JComponent.class).updateComponent(checkBox);
		store(checkBox);
		return checkBox;
	}
    
	/**
	 * The action must not be null because its NAME is read first. setAction then applies the
	 * action's properties, and the trailing setIcon(null) removes any icon the action supplied.
	 */
	public JCheckBoxMenuItem createFactoryCheckBoxMenuItem(Action action) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem((String) action.getValue(Action.NAME));
		getComponentUpdater(JComponent.class).updateComponent(item);
		item.setSelected(true);
		item.setAction(action);
		item.setIcon(null);
		store(item);
		return item;
    }

	public JCheckBoxMenuItem createFactoryCheckBoxMenuItem(String name) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(name);
		getComponentUpdater(JComponent.class).updateComponent(item);
		// Starts checked; callers that need it unchecked must clear it.
		item.setSelected(true);
		item.setIcon(null);
		store(item);
		return item;
    }

	public <T> JComboBox<T> createFactoryComboBox(T[] contents) {
		// The array is copied into a new model through GUIUtil.copyInto, and the model overload
		// does the rest.
		DefaultComboBoxModel<T> model = new DefaultComboBoxModel<>();
		GUIUtil.copyInto(model, contents);
		return createFactoryComboBox(model);
	}
	
	public <T> JComboBox<T> createFactoryComboBox(ComboBoxModel<T> model) {
		// BelbezoComboBox is created with a raw type, so the element type is not checked here.
		JComboBox<T> comboBox = new BelbezoComboBox(model);
		setRenderersAndEditors(comboBox);
		getComponentUpdater(JComponent.class).updateComponent(comboBox);
		store(comboBox);
		return comboBox;
	}

	public CommentTextArea createFactoryCommentTextArea() {
		CommentTextArea textArea = new CommentTextArea();
		getComponentUpdater(JComponent.class).updateComponent(textArea);
		store(textArea);
		return textArea;
	}

	public AbstractButton createFactoryCompactButton(Action action, JComponent container) {
		AbstractButton button = createFactoryButton(action, null, container);
		// Zero top and bottom margins and 4-pixel side margins make the button shorter than a
		// standard one.
		button.setMargin(new Insets(0,4,0,4));
		return button;
	}

	public ConfirmPanel createFactoryConfirmPanel(IConfirmable conf) {
		// Confirm panels skip both the updater and store.
		return new ConfirmPanel(conf);
	}

	public JXDatePicker createFactoryDatePicker() {
		JXDatePicker picker = new JXDatePicker();
		getComponentUpdater(JComponent.class).updateComponent(picker);
		store(picker);
		return picker;
	}

	public DoubleArrayTextField createFactoryDoubleArrayTextField() {
		DoubleArrayTextField textField = new DoubleArrayTextField();
		getComponentUpdater(JComponent.class).updateComponent(textField);
		store(textField);
		return textField;
	}

	public JFormattedTextField createFactoryFormattedTextField(Object format){
        JFormattedTextField textField;
        // For example, a DecimalFormat yields a field that formats numbers with it, while an
        // Integer such as 5 yields a field showing 5 with a formatter chosen for Integer.
        if(format instanceof Format)
            textField = new JFormattedTextField((Format)format);
        else
            textField = new JFormattedTextField(format);
		getComponentUpdater(JComponent.class).updateComponent(textField);
		store(textField);
		return textField;
	}

	public JLabel createFactoryLabel(String text, Icon icon, int orientation, String tooltip) {
		JLabel label = new JLabel(text, icon, orientation);
		label.setToolTipText(tooltip);
		// Labels use the JLabel updater key, so a subclass can style them apart from other
		// components.
		getComponentUpdater(JLabel.class).updateComponent(label);
		store(label);
		return label;
	}

	public <T> JXList createFactoryList(ListModel<T> model) {
		// No renderer hook is called for this list, unlike createFactoryNList.
		JXList list = new JXList(model);
		getComponentUpdater(JComponent.class).updateComponent(list);
		store(list);
		return list;
	}
	
	public <T> JXList createFactoryNList(ListModel<T> model, boolean addFilter) {
		JXList list = new JXList(model);
		// Calls the list hook, which is empty in this class, before the updater runs.
		setRenderersAndEditors(list);
		getComponentUpdater(JComponent.class).updateComponent(list);
		store(list);
		return list;
	}

	protected JMatrix createFactoryMatrix(ITreeConnectionModel matrixModel) {
		// Matrices are stored but never passed to an updater.
		JMatrix matrix = new JMatrix(matrixModel);
		store(matrix);
		return matrix;
	}
    
	protected JMenu createFactoryMenu(Action action, String name) {
		JMenu menu = null;
		// A non-null action wins, and the name is then ignored.
		if (action != null) {
			menu = new JMenu(action);
		} else {
			menu = new JMenu(name);
		}
		getComponentUpdater(JComponent.class).updateComponent(menu);
		store(menu);
		return menu;
	}
	
    protected JMenuBar createFactoryMenuBar() {
		JMenuBar menuBar = new JMenuBar();
        getComponentUpdater(JComponent.class).updateComponent(menuBar);
		store(menuBar);
		return menuBar;
	}
    
    public JMenuItem createFactoryMenuItem(Action action, String name, JComponent container) {
		// At least one of action or name must be given; the name, when present, replaces whatever
		// text the action supplied.
		if(action == null && name == null) {
			throw new IllegalArgumentException("Either action or name must be set");
		}
		JMenuItem item = actionContainerFactory.createMenuItem(action, container);
		// Items for SwingX state actions lose their icon, leaving only the check mark to show the
		// state.
		if (action instanceof AbstractActionExt && ((AbstractActionExt) action).isStateAction()) {
			item.setIcon(null);
		}
		if(name != null)
			item.setText(name);
		store(item);
		getComponentUpdater(JComponent.class).updateComponent(item);
		return item;
    }
    
    public OnOffPanel createFactoryOnOffPanel(Component comp, String onLabel, String offLabel, int selectionMode) {
		OnOffPanel panel = new OnOffPanel(comp, onLabel, offLabel, selectionMode);
		getComponentUpdater(JComponent.class).updateComponent(panel);
		store(panel);
		return panel;
    }

    protected JPopupMenu createFactoryPopupMenu(String name) {
		JPopupMenu menu = new JPopupMenu(name);
		getComponentUpdater(JComponent.class).updateComponent(menu);
		store(menu);
		return menu;
    }

    /**
	 * Creates  a component to indicate the progress of the time consuming procedure
	 * @return a JProgressBar
	 */
    public JProgressBar createFactoryProgressBar() {
		JProgressBar bar = new JProgressBar();
		getComponentUpdater(JComponent.class).updateComponent(bar);
		store(bar);
		return bar;
    }

    public JRadioButton createFactoryRadioButton() {
		JRadioButton radioButton = new JRadioButton();
        getComponentUpdater(JComponent.class).updateComponent(radioButton);
		store(radioButton);
		return radioButton;
    }

    /**
     * Anything that is not an Action is cast to String, so another type throws ClassCastException;
     * null becomes a radio button without text.
     */
    public JRadioButton createFactoryRadioButton(Object actionOrText) {
		JRadioButton radioButton = null;
		if (actionOrText instanceof Action) {
			radioButton = new JRadioButton((Action) actionOrText);
		} else {
			radioButton = new JRadioButton((String) actionOrText);
		}
        getComponentUpdater(JComponent.class).updateComponent(radioButton);
		store(radioButton);
		return radioButton;
	}

	protected RecentFilesMenu createFactoryRecentFilesMenu(Action action, String name, String recentFilesDirPreference, String pinnedFilesDirPreference) {
		RecentFilesMenu menu = new RecentFilesMenu(action, name, recentFilesDirPreference, pinnedFilesDirPreference);
		getComponentUpdater(JComponent.class).updateComponent(menu);
		store(menu);
		return menu;
    }

	protected RecentFilesMenu createFactoryRecentFilesMenu(String name) {
		RecentFilesMenu menu = new RecentFilesMenu(name);
		getComponentUpdater(JComponent.class).updateComponent(menu);
		store(menu);
		return menu;
    }

	/**
	 * The returned pane is a BelbezoScrollPane; it is neither stored nor passed to an updater.
	 */
	public JideScrollPane createFactoryScrollPane(Component component, int verticalPolicy, int horizontalPolicy) {
		BelbezoScrollPane pane = new BelbezoScrollPane(component, verticalPolicy, horizontalPolicy);
		if (component instanceof JTree) {
			// Puts a tiny collapse-all button in the top corner of the vertical scroll bar. If the
			// tree's ActionMap has no entry under collapse-all, the action is null and the corner
			// holds a plain JButton with no action.
			Action collapseAll = ((JTree) component).getActionMap().get("collapse-all");
			// This goes through the static method, so the button is built by the installed
			// factory, which need not be this instance.
			AbstractButton button = createTinyToolBarButton(collapseAll);
			button.setPreferredSize(new Dimension(16, 16));
			button.setBackground(UIManager.getColor("control"));
			button.setRequestFocusEnabled(false);
			button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			pane.setScrollBarCorner("VERTICAL_TOP", button);
		}
		// Copying the component's background to the viewport makes the area below short content
		// match the component.
		pane.getViewport().setBackground(component.getBackground());
		return pane;
	}

	protected JToolBar createTinyToolBar(Action... actions) {
		// Vertical, with one icon-only button per action in the order given; it is built through
		// the installed factory.
		JToolBar bar = createToolBar(SwingConstants.VERTICAL);
		for (Action action : actions) {
			bar.add(createTinyToolBarButton(action));
		}
		return bar;
	}

    public SearchTextField createFactorySearchTextField() {
        SearchTextField textField  = new SearchTextField();
        getComponentUpdater(JComponent.class).updateComponent(textField);
		store(textField);
		return textField;
	}

	public DecoratedTextField createFactoryDecoratedTextField() {
        DecoratedTextField textField  = new DecoratedTextField();
        getComponentUpdater(JComponent.class).updateComponent(textField);
		store(textField);
		return textField;
	}

	public SettingTextField createFactorySettingTextField(FunctionParameterMetadata<?> setting) {
        SettingTextField textField  = new SettingTextField(setting);
        getComponentUpdater(JComponent.class).updateComponent(textField);
		store(textField);
		return textField;
	}

	/**
	 * With a title, returns a panel holding a label followed by a horizontal-filling separator in
	 * a GridBagLayout; the label and panel come from the static methods and so from the installed
	 * factory. Neither the separator nor the panel is stored.
	 */
	public JComponent createFactorySeparator(String title, int orientation) {
		if (title != null) {
			JLabel label = createLabel(title);
			JSeparator separator = new JSeparator(orientation);
			JPanel panel = createPanel(new GridBagLayout());
			GridBagAdder.add(panel, label, 0, 0, 1, 1, 2, 17, 0.0, 0.0, new Insets(0, 0, 0 ,0));
			GridBagAdder.add(panel, separator, 1, 0, 1, 1, 2, 17, 1.0, 0.0, new Insets(0, 5, 0 ,0));
			return panel;
		}
		return new JSeparator(orientation);
	}

	public static JSplitPane createSplitPane() {
		// The default policy is a vertical split.
		return createSplitPane(JSplitPane.VERTICAL_SPLIT);
	}
	
	public static JSplitPane createSplitPane(int policy) {
		return createSplitPane(policy, null, null);
	}
	
	public static JSplitPane createSplitPane(int policy, Component left, Component right) {
		return getFactory().createFactorySplitPane(policy, left, right);
	}

	/**
	 * Split panes are neither stored nor passed to an updater.
	 */
	public JSplitPane createFactorySplitPane(int policy, Component left, Component right) {
		JSplitPane pane = new JSplitPane(policy, left, right);
		return pane;
	}

	public BelbezoTable createFactoryTable(TableModel model) {
		BelbezoTable table;
		if (model != null) {
			table = new BelbezoTable(model);
		} else {
			table = new BelbezoTable();
		}
		// Shows the SwingX column control button in the table's upper corner.
		table.setColumnControlVisible(true);
		getComponentUpdater(JTable.class).updateComponent(table);
		// Runs after the updater, so for the classes registered there these renderers and editors
		// replace any the updater may have set.
		setRenderersAndEditors(table);
		store(table);
		return table;
	}
    
	public JXTreeTable createFactoryTreeTable(TreeTableModel model) {
		JXTreeTable treeTable;
		if (model != null) {
			treeTable = new JXTreeTable(model);
		} else {
			treeTable = new JXTreeTable();
		}
		getComponentUpdater(JTable.class).updateComponent(treeTable);
		// This resolves to the JXTreeTable overload, which sets the tree column renderer and then
		// the table defaults.
		setRenderersAndEditors(treeTable);
		store(treeTable);
		return treeTable;
	}

	public JideTabbedPane createFactoryTabbedPane(int pos) {
		JideTabbedPane pane = new JideTabbedPane(pos);
		pane.setBorder(BorderFactory.createEmptyBorder());
		getComponentUpdater(JComponent.class).updateComponent(pane);
		store(pane);
		return pane;
	}

	public JPasswordField createFactoryPasswordField(int columns) {
        JPasswordField textField;
        // A column count of zero or less falls back to the default constructor.
        if(columns > 0)
            textField = new JPasswordField(columns);
        else
            textField = new JPasswordField();
		getComponentUpdater(JComponent.class).updateComponent(textField);
		store(textField);
		return textField;
    }

	public JTextField createFactoryTextField(String text, int size) {
        JTextField textField;
        if(text != null)
            textField = new JTextField(text);
        else
            textField = new JTextField(size);
		getComponentUpdater(JComponent.class).updateComponent(textField);
		store(textField);
		return textField;
    }
    
    public JTextArea createFactoryTextArea(String text, int rows, int columns) {
		JTextArea textArea = null;
		// The sized constructor is used only when neither rows nor columns is -1; for example,
		// rows 5 with columns -1 gives the default constructor.
		if (rows != -1 && columns != -1) {
			textArea = new JTextArea(rows, columns);
		} else {
			textArea = new JTextArea();
		}
		if (text != null) {
			textArea.setText(text);
		}
		// Long lines wrap at word boundaries instead of scrolling sideways.
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		getComponentUpdater(JComponent.class).updateComponent(textArea);
		store(textArea);
		return textArea;
    }

	public JTextPane createFactoryTextPane() {
		JTextPane textPane = new JTextPane();
		getComponentUpdater(JComponent.class).updateComponent(textPane);
		store(textPane);
		return textPane;
    }

	public JToolBar createFactoryToolBar(Action[] actions, int orientation, boolean buttonGroup) {
		JToolBar toolBar = new JToolBar(orientation);
		// Horizontal bars replace JToolBar's default layout with an X-axis BoxLayout; vertical
		// bars keep the default.
		if(orientation == SwingConstants.HORIZONTAL)
			toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));
		toolBar.setRollover(true);
		toolBar.setFloatable(false);
		toolBar.setOpaque(true);
        getComponentUpdater(JComponent.class).updateComponent(toolBar);
		// A null array gives an empty bar. When buttonGroup is true the buttons are toggle buttons
		// without text; otherwise plain buttons showing each action's NAME. The tool bar itself is
		// never stored.
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				AbstractButton button;
				if (buttonGroup) {
					button = createFactoryToolBarToggleButton(actions[i], null, toolBar);
				} else {
					button = createFactoryToolBarButton(actions[i], (String) actions[i].getValue(Action.NAME), toolBar);
				}
				toolBar.add(button);
			}
		}
		return toolBar;
	}

	/**
	 * Creates the toggle button directly from the action, so it gets neither decorated icons nor
	 * the property listener that createFactoryButton adds.
	 */
	public JToggleButton createFactoryToggleButton(Action action) {
	        JToggleButton button = new JToggleButton(action);
	        store(button);
			getComponentUpdater(JComponent.class).updateComponent(button);
	        return button;
	}

	public JXTree createFactoryTree(TreeModel model) {
		JXTree tree;
		if (model == null) {
			tree = new JXTree();
		} else {
			tree = new JXTree(model);
		}
		// The shared tree renderer is set before the updater, so an updater may still replace it.
		setRenderersAndEditors(tree);
		getComponentUpdater(JComponent.class).updateComponent(tree);
		store(tree);
		return tree;
	}

    private JPanel createFactoryPanel (LayoutManager layout) {
        if (layout == null) {
            return new JPanel();
        }
        return new JPanel(layout);
    }

    public JFileChooser createFactoryFileChooser (File homeDir) {
		// File choosers skip both the updater and store.
		return new BelbezoFileChooser(homeDir);
    }

	public JFrame createFactoryFrame (String title) {
		return new JFrame(title);
    }
    
	public static JXStatusBar createStatusBar() {
		return getFactory().createFactoryStatusBar();
	}
	private JXStatusBar createFactoryStatusBar() {
		JXStatusBar bar = new JXStatusBar();
		return bar;
	}
    
    public static JSlider createSlider(BoundedRangeModel model) {
        return createSlider(model, SwingConstants.HORIZONTAL);
    }
    
    public static JSlider createSlider(BoundedRangeModel model, int orientation) {
		return getFactory().createFactorySlider(model, orientation);
    }
    
    public static JSlider createSlider(int min, int max) {
		// The model starts at min with zero extent; for example, createSlider(0, 100) gives value
		// 0 in the range 0 to 100.
		return createSlider(new DefaultBoundedRangeModel(min, 0, min, max));
    }
	
	private JSlider createFactorySlider(BoundedRangeModel model, int orientation) {
        // Built with JSlider's default model, which is then replaced when a model is given.
        JSlider slider = new JSlider(orientation);
        if (model != null) {
            slider.setModel(model);
		}
		getComponentUpdater(JComponent.class).updateComponent(slider);
		store(slider);
        return slider;
	}
    
    public static JWizardDescriptionPanel createWizardDescriptionPanel() {
		return getFactory().createFactoryWizardDescriptionPanel();
    }

    public JWizardDescriptionPanel createFactoryWizardDescriptionPanel() {
		// Wizard description panels skip both the updater and store.
		JWizardDescriptionPanel panel = new JWizardDescriptionPanel();
		return panel;
    }
    
    public static JXTitledPanel createTitledPanel(String title, JComponent collapsiblePane) {
		return getFactory().createFactoryTitledPanel(title, collapsiblePane);
    }
	
	private JXTitledPanel createFactoryTitledPanel(String title, JComponent component) {
		JXTitledPanel panel = new JXTitledPanel(title, component);
		// Titled panels use the JXTitledPanel updater key.
		getComponentUpdater(JXTitledPanel.class).updateComponent(panel);
		store(panel);
		return panel;
	}

	/**
	 * Adds a separator only after existing items, and never right after another separator; an
	 * empty menu or one ending in a JSeparator is left unchanged.
	 */
	public static void addSeparator(JPopupMenu menu) {
		int count = menu.getComponentCount();
		if(count > 0 && !(menu.getComponent(count-1) instanceof JSeparator))
			menu.addSeparator();
	}

	/**
	 * Re-entrancy guard for decorateButton. Because that method is static synchronized, other
	 * threads wait on the lock instead, so the flag only stops a nested call on the same thread
	 * from decorating again.
	 */
	private static boolean decoratingLoopCheck = false;
	
	/**
	 * Restores icons in buttons after 'action decoration' by trying to reach the originally marked up icon.
	 * @param action
	 * @param button 
	 */
	public static synchronized void decorateButton(Action action, AbstractButton button) {
		if (!decoratingLoopCheck) {
			try {
				decoratingLoopCheck = true;
                Icon icon;
				if (button.getClientProperty("use-large-icon") == null) {
    				throw new IllegalArgumentException();
				}
                if (Boolean.TRUE.equals(button.getClientProperty("use-large-icon"))) {
                    icon = (Icon)action.getValue("___LargeIcon___");
                } else {
                    icon = (Icon)action.getValue(Action.SMALL_ICON);
                }
				if (icon != null) {
					setIcon(button, icon);
				}
			} finally {
				decoratingLoopCheck = false;
			}
		}
	}

	/**
	 * All variants are derived from the one base icon by IconFactory; the selected variant is
	 * added only for toggle buttons, since only they show a selected state.
	 */
	protected static void setIcon(AbstractButton button, Icon icon) {
		Icon normal = IconFactory.createShadowedIcon(icon, 2, -2);
		button.setIcon(normal);

		Icon pressed = IconFactory.createPressed(icon, 2, -2, 2);
		button.setPressedIcon(pressed);

		Icon disabled = IconFactory.createDisabledIcon(icon, 2, -2);
		button.setDisabledIcon(disabled);

		Icon rollOver = IconFactory.createRolloverIcon(icon, 2, -2, 1);
		button.setRolloverIcon(rollOver);

		if (button instanceof JToggleButton) {
			Icon selected = IconFactory.createSelectedIcon(icon, 2, -2, 3);
			button.setSelectedIcon(selected);
		}
	}

	/**
	 * The action keeps the listener and the listener keeps the button, so the button stays
	 * reachable for as long as the action does, whatever the weak list holds. Each call adds one
	 * more listener.
	 */
	protected void bindButtonToAction(AbstractButton button, Action action) {
		action.addPropertyChangeListener(new ActionPropertyChangeListener(button));
	}

	/**
	 * Inner class of the factory, so each listener also keeps the factory instance reachable.
	 */
	private class ActionPropertyChangeListener implements PropertyChangeListener {
		private final AbstractButton button;
		public ActionPropertyChangeListener(AbstractButton button) {
			this.button = button;
		}
		@Override
		public void propertyChange( PropertyChangeEvent evt) {
			// Tooltips follow the action's SHORT_DESCRIPTION. An icon change triggers redecoration
			// only when it matches the size the button uses, so a small-icon button ignores
			// changes to the large icon and vice versa.
			if ( Action.SHORT_DESCRIPTION.equals( evt.getPropertyName())) {
				button.setToolTipText((String) evt.getNewValue());
			} else if (Action.SMALL_ICON.equals(evt.getPropertyName()) && !(Boolean) button.getClientProperty("use-large-icon")) {
				// Redecorates from button.getAction() rather than from the event source, so if the
				// button's action was replaced the icons come from the current action. The
				// unboxing requires the use-large-icon property, which createFactoryButton always
				// sets.
				decorateButton(button.getAction(), button);
			} else if ("___LargeIcon___".equals(evt.getPropertyName()) && (Boolean) button.getClientProperty("use-large-icon")) {
				decorateButton(button.getAction(), button);
			}
		}
	}

	public static JSplitPane createHorizontalSplitPane(Component left, Component right) {
		// Left and right components sit side by side.
		return createSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
	}
	public static JSplitPane createVerticalSplitPane(Component top, Component bottom) {
		// Top and bottom components are stacked.
		return createSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
	}
}
