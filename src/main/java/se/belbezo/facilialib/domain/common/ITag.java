package se.belbezo.facilialib.domain.common;

/**
 * A Tag property. Used as a list property to annotate IDataObjects.
 * 
 */
public interface ITag extends IAnnotation {
}
