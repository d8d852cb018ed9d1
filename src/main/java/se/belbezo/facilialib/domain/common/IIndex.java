package se.belbezo.facilialib.domain.common;

/**
 * An element of an index list.
 */
public interface IIndex extends IDataObject {
}
