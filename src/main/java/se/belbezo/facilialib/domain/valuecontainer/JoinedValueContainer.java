/*
 * Layers two value containers. A lookup that finds null in the primary falls back to the
 * secondary, while every write, index-list change, size, iteration and index query goes to the
 * primary alone. A value that exists only in the secondary is therefore visible through get and
 * getByInt, but not through iterator, getValues or getSize.
 */
package se.belbezo.facilialib.domain.valuecontainer;

import java.util.Collection;
import java.util.Iterator;

/**
 * Holds two maps and adds everything to the primary one.
 * On lookup, values missing in primary are taken from secondary.
 * Iteration only traverses the primary map.
 * 
 * Only the primary container is modified
 * 
 * @param <V> Value type 
 * @param <I> Index list type
 */
public class JoinedValueContainer<V, I extends IIndexList<?>> implements IValueContainer<V, I> {

    private static final long serialVersionUID = 6569376157836461911L;
    
    /**
     * Receives all writes and defines the index lists and the shape that the joined container
     * reports.
     */
    private final IValueContainer<V, I> primary;
    /**
     * Only read, by get and getByInt, when the primary returns null.
     */
    private final IValueContainer<V, I> secondary;
    
    public JoinedValueContainer(IValueContainer<V, I> primary,  IValueContainer<V, I> secondary) {
        this.primary = primary; 
        this.secondary = secondary;
    }

    @Override
    public V get(Object... object) {
        // A null stored in the primary counts the same as a missing value, so the secondary's
        // value shows through.
        V value = primary.get(object);
        if (value == null) {
            return secondary.get(object);
        }
        return value;
    }

    @Override
    public void setIndexList(int index, I val) {
        primary.setIndexList(index, val);
    }

    @Override
    public void setIndexLists(I... val) {
        primary.setIndexLists(val);        
    }
    
    @Override
    public void put(V value, Object... indices) {
        primary.put(value, indices);
    }

    @Override
    public I getIndexList(int index) {
        
        return primary.getIndexList(index);
    }

    @Override
    public I[] getIndexLists() {
        return primary.getIndexLists();
    }

    @Override
    public Iterator<Object[]> iterateIndices() {     
        return primary.iterateIndices();
    }

    @Override
    public int getDimension() { 
        return primary.getDimension();
    }

    @Override
    public Iterator<V> iterator() {
        return primary.iterator();
    }

    public IValueContainer<V, I> getPrimary() {
        return primary;
    }

    public IValueContainer<V, I> getSecondary() {
        return secondary;
    }

    @Override
    public int[] getIndices(Object... names) {
        return primary.getIndices(names);
    }

    @Override
    public Object[] getNames(int... indices) {
        return primary.getNames(indices);
    }

    @Override
    public int getSize() {
        return primary.getSize();
    }

    @Override
    public Collection<V> getValues() {
        return primary.getValues();
    }

    @Override
    public Object[] indexOf(Object o) {
        return primary.indexOf(o);
    }

    @Override
    public void remove(Object... indices) {
        primary.remove(indices);
    }

    @Override
    public V getByInt(int... indices) {
        // Same fallback as get, but by integer positions. The positions are handed to the
        // secondary unchanged, so they are read against the secondary's own index lists.
        V value = primary.getByInt(indices);
        if (value == null) {
            return secondary.getByInt(indices);
        }
        return value;
    }

    @Override
    public boolean isScalar() {
        return primary.isScalar();
    }

}
