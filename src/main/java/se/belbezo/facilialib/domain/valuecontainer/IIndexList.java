package se.belbezo.facilialib.domain.valuecontainer;

import java.util.List;

import se.belbezo.facilialib.collections.IListenableList;
import se.belbezo.facilialib.domain.common.IDataObject;

/**
 * IIndexList is a list of objects (values) which also can be referred to by name.
 * 
 * @param <T>
 */
public interface IIndexList<T> extends IDataObject, IListenableList<T> {
    /**
     * Complements the positional access inherited from the list interfaces with lookup by name.
     */
    T getByName(String name);
    boolean isGrid();
    List<T> getEnabled();
}
