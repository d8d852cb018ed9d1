package se.belbezo.facilialib.domain.valuecontainer;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Handle symmetric keys.
 * 
 * Sorts all indices in a 'symmetric' map, so that each combination of indices only occurs once.
 * 
 */
class SymmetricIndexKey implements Serializable {
    
    private Object[] indices;
    
    private static final Comparator<Object> comparator = new HashCodeComparator(); // Note: the order it gives can change each time a key is deserialized...

    public SymmetricIndexKey(int size) {
        this(new Object[size]);
    }

    public SymmetricIndexKey(SymmetricIndexKey key) {
        // Passes through the varargs constructor, which clones the array, so the two keys do not
        // share storage.
        this(key.indices); // Never modified
    }

    public SymmetricIndexKey(Object... indices) {
        // Cloned so that later changes to the caller's array do not alter the key.
        setIndices(indices.clone());
    }

    private Object[] sort(Object[] indices) {
        // TODO: sort indices on logical dimension, required name to be convertable to float numbers, otherwise sort using hashCode

        if (indices.length > 1) {
            // Sorting a copy leaves the caller's array untouched. Arrays.sort on objects is
            // stable, so indices with equal hash codes keep their input order.
            Object[] cloned = indices.clone();
            Arrays.sort(cloned, comparator); // since the set is symmetric/repeatable we always arrive to the same key.
            return cloned;
        } else {
            return indices;
        }
    }

    private static class HashCodeComparator implements Comparator<Object> {
        public int compare(Object arg0, Object arg1) {
            return Integer.compare(arg0.hashCode(), arg1.hashCode());
        }
    }

    /**
     * Sets the indices in sorted order; arrays with at most one element are stored without copying
     * 
     * @param indices
     */
    public void setIndices(Object... indices) {
        this.indices = sort(indices);
    }

    /**
     * Returns the indices, does NOT clone the array
     * 
     * @return
     */
    public Object[] getIndices() {
        return indices;
    }

    /**
     * Weighting by position makes the hash order-dependent, which is why indices are sorted before
     * being stored. Every index must be non-null.
     */
    public int hashCode() {
        int h = 0x627CD978;
        for (int i = 0; i < indices.length; i++) {
            h ^= indices[i].hashCode() * (i + 1); 
        }
        return h;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SymmetricIndexKey k = (SymmetricIndexKey) o;
        if (k.indices.length != indices.length) {
            return false;
        }

        // Compares element by element in the stored, sorted order.
        for (int i = 0; i < indices.length; i++) {
            if (!indices[i].equals(k.indices[i])) {
                return false;
            }
        }
        return k.indices.length == indices.length;
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < indices.length; i++) {
            b.append('[').append(indices[i]).append("]");
        }
        return b.toString();
    }

}
