package se.belbezo.facilialib.domain.common;

import java.util.Collection;

/**
 * Gives access to the categories and tags of the annotation system.
 * 
 */
public interface IAnnotationFactory {
	/**
	 * Category lookup by name; tags are looked up the same way.
	 */
	public ICategory getCategory(String categoryName);

	public Collection<ICategory> getAllCategories();

	public ITag getTag(String tagName);

	public Collection<ITag> getAllTags();
}
