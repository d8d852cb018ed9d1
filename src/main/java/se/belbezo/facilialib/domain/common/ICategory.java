package se.belbezo.facilialib.domain.common;

/**
 * A category. Used as a property of IDataObjects.
 * 
 */
public interface ICategory extends IAnnotation {
}
