/*
 * Classifies property change events on an "elements" property by which of the old and new values
 * are null, with an indexed event at index -2 marking a swap, and adds null-tolerant change and
 * table-structure checks.
 */
package se.belbezo.facilialib.util;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.event.TableModelEvent;

public class EventUtil {

    public static boolean isReplace(PropertyChangeEvent e) {
        // Replace and swap share the same value test and differ only in the -2 index marker.
        boolean swapped = e instanceof IndexedPropertyChangeEvent && ((IndexedPropertyChangeEvent)e).getIndex() == -2;
        return !swapped && "elements".equals(e.getPropertyName()) && e.getOldValue() != null && e.getNewValue() != null;
    }

    /**
     * Check if the event signals that elements have been swapped.
     *
     * @param e
     * @return
     */
    public static boolean isSwap(PropertyChangeEvent e) {
        boolean swapped = e instanceof IndexedPropertyChangeEvent && ((IndexedPropertyChangeEvent)e).getIndex() == -2;
        return swapped && "elements".equals(e.getPropertyName()) && e.getOldValue() != null && e.getNewValue() != null;
    }

    public static boolean isAdded(PropertyChangeEvent e) {
        return "elements".equals(e.getPropertyName()) && e.getOldValue() == null && e.getNewValue() != null;
    }

    public static boolean isRemoved(PropertyChangeEvent e) {
        return "elements".equals(e.getPropertyName()) && e.getOldValue() != null && e.getNewValue() == null;
    }

    /**
     * null safe check if a object has changed or not
     *
     * @param old
     * @param newObject
     * @return
     */
    public static boolean hasChanged(Object old, Object newObject) {
        // Identical references, including two nulls, count as unchanged; a null old value against
        // a non-null new one is a change.
        if (old == newObject) {
            return false;
        } else if (old != null) {
            return !old.equals(newObject);
        }
        return true;
    }

    public static boolean isStructureChanged(TableModelEvent e) {
        // A null event, or a first row of -1 (the header row in TableModelEvent), counts as a
        // structural change.
        return e == null || e.getFirstRow() == -1;
    }

}
