/*
 * Keeps list items in an ArrayList and fires the matching AbstractListModel interval events after
 * each change, so views stay in step. Single adds and removes report one index, bulk additions
 * report the appended range, and setData and multi-item removal report a full clear followed by a
 * full re-add.
 */
package se.belbezo.facilialib.gui.component.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

import se.belbezo.facilialib.util.StringUtil;

/**
 * A very basic generic ListModel backed by a list.
 */
public class GenericListModel<T> extends AbstractListModel<T> {
    /**
     * Starts empty; setData replaces it with a new ArrayList copied from the given collection.
     */
    private List<T> values = new ArrayList<>();

    public GenericListModel() {
    }

    public GenericListModel(Collection<T> data) {
        this();
        setData(data);
    }

    @Override
    public int getSize() {
        if (values == null) {
            return 0;
        }
        return values.size();
    }

    @Override
    public String toString() {
        return StringUtil.toString(values);
    }

    public int indexOf(Object t) {
        return values != null ? values.indexOf(t):-1;
    }

    /**
     * @see java.util.List#contains(java.lang.Object)
     */
    public boolean contains(Object t) {
        return values != null ? values.contains(t):false;
    }

    @Override
    public T getElementAt(int i) {
        if (i >= 0 && i <= values.size() - 1) {
            return values.get(i);
        }
        return null;
    }

    public void clear() {

        // An empty list fires nothing; otherwise one removal of 0..size-1 is fired after the items
        // are gone.
        if (values.size() > 0) {
            int size = values.size();
            values.clear();
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    public void setData(Collection<T> values) {
        if (this.values != null) {
            clear();
        }
        // An empty collection leaves the cleared list in place and fires only the removal from
        // clear.
        if (values.size() > 0) {
            this.values = new ArrayList<T>(values);
            fireIntervalAdded(this, 0, this.values.size() - 1);
        }
    }

    public void add(T value) {
        add(values.size(), value);
    }

    public void add(int index, T value) {
        // An index outside 0..size appends instead: with three items, index 7 adds at 3 and fires
        // 3..3.
        if (index >= 0 && index <= values.size()) {
            values.add(index, value);
        } else {
            index = values.size();
            values.add(value);
        }
        fireIntervalAdded(this, index, index);
    }

    public boolean remove(T value) {
        int index = values.indexOf(value);
        return remove(index);
    }

    public boolean remove(int index) {
        // An index of -1, as from remove(T) on a missing value, changes nothing and returns false.
        if (index != -1) {
            values.remove(index);
            fireIntervalRemoved(this, index, index);
            return true;
        } else {
            return false;
        }
    }

    @Deprecated
    public void add(List<T> toAdd) {
        addAll(toAdd);
    }

    public void addAll(Collection<T> toAdd) {
        if (toAdd.size() > 0) {
            int b = values.size();
            values.addAll(toAdd);
            // The range starts at the old size: two items plus three added fires 2..4.
            fireIntervalAdded(this, b, b + toAdd.size() - 1);
        }
    }

    public void remove(List<T> toRemove) {
        if (toRemove.size() > 0) {
            if (toRemove.size() == 1) {
                remove(toRemove.get(0));
            } else {
                List<T> oldValues = values;
                // Swapping in an empty list means listeners handling the removal event see a size
                // of zero; with five items minus two, they get removal 0..4 and then addition
                // 0..2.
                values = Collections.emptyList();
                fireIntervalRemoved(this, 0, oldValues.size() - 1);
                oldValues.removeAll(toRemove);

                values = oldValues;
                if (values.size() > 0) {
                    fireIntervalAdded(this, 0, values.size() - 1);
                }
            }
        }
    }
}
