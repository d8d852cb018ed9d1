package se.belbezo.facilialib.domain.common;

/**
 * Annotation for IDataObjects.
 * 
 */
public interface IAnnotation extends IDataObject {
}
