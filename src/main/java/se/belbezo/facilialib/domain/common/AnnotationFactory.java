/*
 * Interns categories and tags by name. A lazily created shared instance holds two name-keyed maps.
 * The first lookup of a name creates and stores a DefaultCategory or DefaultTag. getCategory and
 * getTag always read and write the shared instance's maps, even when called on another instance,
 * while getAllCategories, getAllTags, addCategory and addTag use the receiver's own maps.
 * addCategory and addTag replace any entry of the same name and fire a property change carrying
 * the old and new object; lookups that create entries fire nothing.
 */
package se.belbezo.facilialib.domain.common;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import se.belbezo.facilialib.gui.util.BelbezoPropertyChangeSupport;
import se.belbezo.facilialib.util.StringUtil;

public class AnnotationFactory implements IAnnotationFactory {

	public static final String PROPERTY_CATEGORY_ADDED = "category-added";

	public static final String PROPERTY_TAG_ADDED = "tag-added";

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static AnnotationFactory instance;

	public static AnnotationFactory getInstance() {
		if (instance == null)
			instance = createDefaultInstance();
		return instance;
	}

	private static AnnotationFactory createDefaultInstance() {
		return new AnnotationFactory();
	}

	@Override
	public ICategory getCategory(String categoryName) {
		// A name that StringUtil.isEmpty rejects yields null and stores nothing.
		if (StringUtil.isEmpty(categoryName))
			return null;
		ICategory category = getInstance().categories.get(categoryName);
		if (category == null) {
			category = new DefaultCategory(categoryName);
			getInstance().categories.put(categoryName, category);
		}
		return category;
	}

	@Override
	public Collection<ICategory> getAllCategories() {
		// HashMap.values() is a live view: later additions show through, and removing from it
		// removes map entries.
		return categories.values();
	}

	public static Collection<ICategory> getCategories() {
		return getInstance().getAllCategories();
	}

	@Override
	public ITag getTag(String tagName) {
		if (StringUtil.isEmpty(tagName))
			return null;
		ITag tag = getInstance().tags.get(tagName);
		if (tag == null) {
			tag = new DefaultTag(tagName);
			getInstance().tags.put(tagName, tag);
		}
		return tag;
	}

	@Override
	public Collection<ITag> getAllTags() {
		return tags.values();
	}

	public static Collection<ITag> getTags() {
		return getInstance().getAllTags();
	}

	private final BelbezoPropertyChangeSupport support;
	private final Map<String, ICategory> categories = new HashMap<String, ICategory>();
	private final Map<String, ITag> tags = new HashMap<String, ITag>();

	public AnnotationFactory() {
		this.support = new BelbezoPropertyChangeSupport(this);
	}

	public void addCategory(ICategory category) {
		// Keyed by the category's own name, replacing any earlier entry with that name.
		addCategory(category, category.getName());
	}

	private void addCategory(ICategory category, String name) {
		// old is null when the name was not yet present, so listeners can tell an addition from a
		// replacement.
		ICategory old = categories.get(name);
		this.categories.put(name, category);
		this.support.firePropertyChange(PROPERTY_CATEGORY_ADDED, old, category);
	}

	public void addTag(ITag tag) {
		addTag(tag, tag.getName());
	}

	private void addTag(ITag tag, String name) {
		ITag old = tags.get(name);
		this.tags.put(name, tag);
		this.support.firePropertyChange(PROPERTY_TAG_ADDED, old, tag);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}
}
