package se.belbezo.facilialib.gui.component.table;

import java.awt.Color;
import java.util.Date;

import se.belbezo.facilialib.domain.common.DefaultCategory;
import se.belbezo.facilialib.domain.common.DefaultSubSystem;
import se.belbezo.facilialib.domain.common.DefaultSymbol;
import se.belbezo.facilialib.domain.common.DefaultUnit;
import se.belbezo.facilialib.domain.parser.InventoryReference;
import se.belbezo.facilialib.domain.validation.Severity;

/**
 * Maps a bean of type V to table columns. A column index here is an attribute index.
 */
public interface IBeanModel<V> {

    /**
     * Prototype values for columns of the corresponding kind.
     * <p/>
     * Note: Not all prototypes are possible to use for an editable field! Custom renderer and editor..
     */
    static final Object PROTOTYPE_DATE = new Date();
    /**
     * Prototypes are sample values of typical size, used to set a column's first width. They are
     * shared static objects.
     */
    static final Object PROTOTYPE_VALIDITY = Severity.ERROR;
    static final Object PROTOTYPE_NAME = "Compartment";
    static final Object PROTOTYPE_SUB_SYSTEM = new DefaultSubSystem("Sub-system");
    static final Object PROTOTYPE_COLOR = new Color(1, 2, 3);
    static final Object PROTOTYPE_TYPE = "Compartment";
    static final Object PROTOTYPE_COMMENT = "A useless comment";
    /**
     * toString is overridden so that column sizing measures this text.
     */
    static final InventoryReference PROTOTYPE_INVENTORY_REFERENCE = new InventoryReference(null) {
        public String toString() {
            return "Compartment[Nuclide]";
        }
    };
    static final Object PROTOTYPE_AUTHOR = "Jane Doe";
    static final Object PROTOTYPE_ENABLED = Boolean.TRUE;
    static final Object PROTOTYPE_IN_USE = Boolean.TRUE;
    static final Object PROTOTYPE_FULL_NAME = "Comp art e ment";
    static final Object PROTOTYPE_ID = "SubSystem.Compartement";
    static final Object PROTOTYPE_UNIT = new DefaultUnit("bq/l");
    static final Object PROTOTYPE_CATEGORY = new DefaultCategory("Releases");
    static final Object PROTOTYPE_CONSTANT = new Double(1234000.0);
    static final Object PROTOTYPE_SYMBOL = new DefaultSymbol("ABC");

    /**
     * @return Returns one bean with default values (some value for every column).
     */
    V createEmptyValue();

    int getAttributeCount();

    /**
     * Writes the value of the given attribute into the bean.
     */
    void setAttribute(Object aValue, int columnIndex, V bean);

    String getAttributeName(int columnIndex);    // TODO: Translate!

    Object getAttribute(int columnIndex, V bean);

    Class<?> getAttributeClass(int columnIndex);

    /**
     * May depend on the bean, so editability can differ from row to row.
     */
    boolean isEditable(int columnIndex, V bean);

    /**
     * Always return a created object which will work as prototype.
     */
    Object getPrototypeValue(int columnIndex);

    /**
     * Read by the column factory when columns are created, to set each column's first visibility.
     */
    boolean isVisibleByDefault(int columnIndex);

    /**
     * Returns the property used by the getter and the setter.
     */
    String getProperty(int columnIndex);
}
