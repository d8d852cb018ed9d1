package se.belbezo.facilialib.domain.valuecontainer;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a list of values in a multi-dimensional/matrix structure.
 * getIndexList(int index) ... object list for each of the index dimensions.
 * 
 * TODO: implements a permutation iterator
 * TODO: check idx consistency for entire container? (idxlists where not combined if determined consistent with respect to each other, also must have null-checking per element)
 * TODO: Only support 2 dim or test on dim in get/put (otherwise may be missing details for maps...)
 *
 * @param <V> Value type 
 * @param <T> Index list type
 */
public interface IValueContainer<V, T extends List<?>> extends Iterable<V>, Serializable {
    /**
     * get takes index objects, one per dimension; getByInt takes integer positions instead.
     */
    V get(Object... object);
    V getByInt(int... object);
    
    /**
     * The iterators in this package remove an entry by putting null at its indices.
     */
    void put(V value, Object... indices);
    void remove(Object... indices);
    
    T[] getIndexLists();
    T getIndexList(int index);
    void setIndexList(int index, T val);
    void setIndexLists(T... val);

    Iterator<Object[]> iterateIndices(); 
    
    int getDimension();
    int getSize(); // getTotalSize
    
    Collection<V> getValues(); 
    
    Object[] indexOf(Object o); // returns the matching indices (the combination in each dimension matching) or null if not in map
    
    /**
     * Do not modify return indices!
     */

    Object[] getNames(int... indices); // gets names from indices
    int[] getIndices(Object... names); // gets indcies for names
    boolean isScalar();
}
