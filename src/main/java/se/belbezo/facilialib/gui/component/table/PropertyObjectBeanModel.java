/*
 * Exposes IPropertyObject entries as table columns, with one PropertyInfo per column giving the
 * name, type, key and prototype value. Reads and writes go through a reflective getter or setter
 * for each column. Each method is looked up once, on the first entry seen, and cached. When no
 * method is found, the entry's generic getProperty or setProperty is called with the property key
 * instead. Cells are never editable and no empty value is created.
 */
package se.belbezo.facilialib.gui.component.table;

import java.lang.reflect.Method;

import se.belbezo.facilialib.domain.common.IPropertyObject;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.Util;
import se.belbezo.math.common.PropertyInfo;

/**
 * A default implementation of a table model for <code>IPropertyObject</code>
 * Use this in lists where you do not need editable cells.
 * Accessor methods are looked up once per property, falling back to the generic property access.
 *
 */
public class PropertyObjectBeanModel<T extends IPropertyObject> implements IBeanModel<T> {

    /**
     * Parallel arrays indexed by column. The flags record that a lookup was tried, so a failed
     * lookup with a null method is not retried.
     */
    private final PropertyInfo<?>[] properties;
    private final boolean[] getInitialized;
    private final boolean[] setInitialized;
    private final Method[] getMethods;
    private final Method[] setMethods;

    /**
     * Create a default table model for a number of properties
     * @param properties the properties to use
     */
    public PropertyObjectBeanModel(PropertyInfo<?> ... properties) {
        this.properties = properties;

        getInitialized = new boolean[properties.length];
        setInitialized = new boolean[properties.length];
        getMethods = new Method[properties.length];
        setMethods = new Method[properties.length];
    }

    @Override
    public T createEmptyValue() {
        // Returns no empty bean.
        return null;
    }

    @Override
    public int getAttributeCount() {
        return properties.length;
    }

    @Override
    public void setAttribute(Object attributeValue, int attributeNumber, T entry) {
        if(entry != null) {
            // The setter is resolved from the first entry's class and reused for every later entry
            // in that column.
            if (!setInitialized[attributeNumber]) {
                setInitialized[attributeNumber] = true;
                try {
                    setMethods[attributeNumber] = Util.getSetMethod(properties[attributeNumber], entry.getClass());
                } catch (Exception e) {
                    // ok, property method not available
                }
            }
            // A failing setter call is logged and the generic setProperty is not tried. Only a
            // missing setter falls back.
            if (setMethods[attributeNumber] != null) {
                try {
                    setMethods[attributeNumber].invoke(entry,attributeValue);
                } catch (Exception ex) {
                    Resources.log("Failed to set property", ex);
                }
            }
            else {
                PropertyInfo<?> info = properties[attributeNumber];
                entry.setProperty(info.getKey(), attributeValue);
            }
        }
    }

    @Override
    public Class<?> getAttributeClass(int attributeNumber) {
        return properties[attributeNumber].getParameterType();
    }

    @Override
    public String getAttributeName(int attributeNumber) {
        return properties[attributeNumber].getName();
    }

    @Override
    public Object getAttribute(int attributeNumber, T entry) {
        if (entry != null) {
            // The getter is found by the property key. The setter above is found from the whole
            // PropertyInfo.
            if(!getInitialized[attributeNumber]) {
                getInitialized[attributeNumber] = true;
                try {
                    getMethods[attributeNumber] = Util.getGetMethod(properties[attributeNumber].getKey(), entry.getClass());
                } catch (Exception e) {
                    // ok, property method not available
                }
            }
            // Unlike setting, a failing getter call falls through to the generic getProperty.
            if (getMethods[attributeNumber] != null) {
                try {
                    return getMethods[attributeNumber].invoke(entry);
                } catch (Exception ex) {
                    // fall back to the generic property access below
                }
            }
            PropertyInfo<?> info = properties[attributeNumber];
            return entry.getProperty(info.getKey());
        }
        // A null entry gives a null cell value.
        return null;
    }

    @Override
    public boolean isEditable(int attributeNumber, T entry) {
        // Every column is read-only, whatever the entry.
        return false;
    }

    @Override
    public Object getPrototypeValue(int attributeNumber) {
        return properties[attributeNumber].getDefaultValue();
    }

    @Override
    public boolean isVisibleByDefault(int attributeNumber) {
        return true;
    }

    @Override
    public String getProperty(int attributeNumber) {
        return properties[attributeNumber].getKey();
    }

}
