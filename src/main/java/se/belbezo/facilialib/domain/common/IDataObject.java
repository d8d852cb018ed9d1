package se.belbezo.facilialib.domain.common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Map;
import java.util.Set;

import se.belbezo.facilialib.domain.IValidateable;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.math.common.PropertyInfo;

/**
 * Central domain object: named, GUID-identified, commentable and carrying key-based properties,
 * with bean-style change and veto listeners.
 */
public interface IDataObject extends INamedObject, IModelNode, IValidateable, IPropertyObject,
		ICommentable {
	/**
	 * These strings are the PropertyInfo keys below; spellings vary, e.g. "implicitlyEnabled"
	 * against "implicitly-visible", so refer to the constant.
	 */
	public static final String PROPERTY_SUB_SYSTEM = "sub-system";
	public static final String PROPERTY_NAME = "name";
	public static final String PROPERTY_ID = "id";
	public static final String PROPERTY_UNIT = "unit";
	public static final String PROPERTY_URL = "url";
	/** Name of the "enabled" property */
	public static final String PROPERTY_ENABLED = "enabled";
	/**
	 * Name of the implicitly enabled property. Takes parent being disabled in
	 * consideration.
	 */
	public static final String PROPERTY_IMPLICITLY_ENABLED = "implicitlyEnabled";
	/** Name of the editable property */
	public static final String PROPERTY_EDITABLE = "editable";
	/** Name of the visible property */
	public static final String PROPERTY_VISIBLE = "visible";
	/** Name of the implicitly visible property */
	public static final String PROPERTY_IMPLICITLY_VISIBLE = "implicitly-visible";
	public static final String PROPERTY_REVIEWED = "reviewed";
	/**
	 * The description is keyed "comment", not "description".
	 */
	public static final String PROPERTY_DESCRIPTION = "comment";
	public static final String PROPERTY_AUTHOR = "author";
	public static final String PROPERTY_FULL_NAME = "full-name";
	public static final String PROPERTY_CATEGORY = "category";
	/* Name of object symbol */
	public static final String PROPERTY_SYMBOL = "symbol";
	/** Name of the pinned property */
	public static final String PROPERTY_PINNED = "pinned";
	/** Name of the tags property */
	public static final String PROPERTY_TAGS = "tags";
	
	/**
	 * Key for the set of property ids marked user-defined.
	 */
	public static final String PROPERTY_USER_DEFINED_PROPERTY_KEYS = "user-defined-property-keys";

	/**
	 * Labels come from Labels and descriptions from the message bundle, read once when the
	 * interface is initialized.
	 */
	public PropertyInfo<ISubSystem> SUB_SYSTEM = new PropertyInfo<>(PROPERTY_SUB_SYSTEM,
			Labels.SUB_SYSTEM, ISubSystem.class,
			BelbezoLibMessages.getString("IDataObject.PropertySubSystemDescription"));
	public PropertyInfo<String> NAME = new PropertyInfo<String>(PROPERTY_NAME, Labels.NAME,
			String.class, BelbezoLibMessages.getString("IDataObject.PropertyNameDescription"));
	public PropertyInfo<String> ID = new PropertyInfo<String>(PROPERTY_ID, Labels.ID, String.class,
			BelbezoLibMessages.getString("IDataObject.PropertyIDDescription"));
	public PropertyInfo<IUnit> UNIT = new PropertyInfo<IUnit>(PROPERTY_UNIT, Labels.UNIT,
			IUnit.class, BelbezoLibMessages.getString("IDataObject.PropertyUnitDescription"));
	public PropertyInfo<String> URL = new PropertyInfo<String>(PROPERTY_URL, Labels.URL,
			String.class, BelbezoLibMessages.getString("IDataObject.PropertyURLDescription"));
	public PropertyInfo<Boolean> ENABLED = new PropertyInfo<Boolean>(PROPERTY_ENABLED,
			Labels.ENABLED, Boolean.class,
			BelbezoLibMessages.getString("IDataObject.PropertyEnabledDescription"));
	/**
	 * Shares ENABLED's description text.
	 */
	public PropertyInfo<Boolean> IMPLICITLY_ENABLED = new PropertyInfo<Boolean>(
			PROPERTY_IMPLICITLY_ENABLED,
			BelbezoLibMessages.getString("IDataObject.PropertyImplicitlyEnabledName"),
			Boolean.class,
			BelbezoLibMessages.getString("IDataObject.PropertyEnabledDescription"));
	public PropertyInfo<Boolean> EDITABLE = new PropertyInfo<Boolean>(PROPERTY_EDITABLE,
			Labels.EDITABLE, Boolean.class,
			BelbezoLibMessages.getString("IDataObject.PropertyEditableDescription"));
	public PropertyInfo<Boolean> VISIBLE = new PropertyInfo<Boolean>(PROPERTY_VISIBLE,
			Labels.VISIBLE, Boolean.class,
			BelbezoLibMessages.getString("IDataObject.PropertyVisibleDescription"));
	/**
	 * Reuses VISIBLE's label and description, so both properties show the same text.
	 */
	public PropertyInfo<Boolean> IMPLICITLY_VISIBLE = new PropertyInfo<Boolean>(
			PROPERTY_IMPLICITLY_VISIBLE, Labels.VISIBLE, Boolean.class,
			BelbezoLibMessages.getString("IDataObject.PropertyVisibleDescription"));
	/**
	 * Label and description are literal, not localized through the bundle.
	 */
	public PropertyInfo<Boolean> REVIEWED = new PropertyInfo<Boolean>(PROPERTY_REVIEWED,
			"Reviewed", Boolean.class, "The object has a comment of type Reviewed.");
	public PropertyInfo<String> DESCRIPTION = new PropertyInfo<String>(PROPERTY_DESCRIPTION,
			Labels.DESCRIPTION, String.class,
			BelbezoLibMessages.getString("IDataObject.PropertyCommentDescription"));
	public PropertyInfo<String> AUTHOR = new PropertyInfo<String>(PROPERTY_AUTHOR, Labels.AUTHOR,
			String.class, BelbezoLibMessages.getString("IDataObject.PropertyAuthorDescription"));
	public PropertyInfo<String> FULL_NAME = new PropertyInfo<String>(PROPERTY_FULL_NAME,
			Labels.FULL_NAME, String.class,
			BelbezoLibMessages.getString("IDataObject.PropertyFullNameDescription"));
	public PropertyInfo<ICategory> CATEGORY = new PropertyInfo<ICategory>(PROPERTY_CATEGORY,
			Labels.CATEGORY, ICategory.class,
			BelbezoLibMessages.getString("IDataObject.PropertyCategoryDescription"));
	public PropertyInfo<ISymbol> SYMBOL = new PropertyInfo<ISymbol>(PROPERTY_SYMBOL, Labels.SYMBOL,
			ISymbol.class,
			BelbezoLibMessages.getString("IDataObject.PropertySymbolDescription"));
	public PropertyInfo<Boolean> PINNED = new PropertyInfo<Boolean>(PROPERTY_PINNED, Labels.PINNED,
			Boolean.class, BelbezoLibMessages.getString("IDataObject.PropertyPinnedDescription"));
	/**
	 * Raw Set type; getTags gives its elements as ITag.
	 */
	public PropertyInfo<Set> TAGS = new PropertyInfo<Set>(PROPERTY_TAGS, Labels.TAGS, Set.class,
			BelbezoLibMessages.getString("IDataObject.PropertyTagsDescription"));

	/** Serializable UID */
	public static final long serialVersionUID = -3664737184913805174L;

	/**
	 * DATA_OBJECT_COMPARATOR calls compareToIgnoreCase on ids, so a null id there throws.
	 */
	public String getId();

	public String getAuthor();

	public String getDescription();

	public String getURL();

	@Deprecated
	public void setComment(String comment);

	@Deprecated
	public String getComment();
	
	/**
	 * @param id - id of property
	 * @return true if property is user defined
	 */
	public boolean isUserDefinedPropertyKey(String id);

	public void addUserDefinedPropertyKey(String id);
	
	public void removeUserDefinedPropertyKey(String id);

	public Set<String> getUserDefinedPropertyKeys();

	/**
	 * 
	 * @return - the tags of the object
	 */
	public Set<ITag> getTags();

	/**
	 * A single category, unlike the tag set.
	 */
	public ICategory getCategory();

	/**
	 * Returns true if object is enabled.
	 */
	public boolean isEnabled();

	/**
	 * Per PROPERTY_IMPLICITLY_ENABLED, false also when a parent is disabled; DomainUtil.getEnabled
	 * filters on this.
	 */
	public boolean isImplicitlyEnabled();

	public boolean isImplicitlyVisible();

	public boolean isVisible();

	public boolean isEditable();

	public IUnit getUnit();

	/**
	 * Returns the full name of the data object. This can be used when there are
	 * linked data objects with similar names. A sometimes useful convention
	 * hence is to use the full hierarchical structure as a full name and leave
	 * the name part in the last part of the full name string.
	 */
	public String getFullName();

	public void setTags(Set<ITag> nextTags);

	public void addTag(ITag tag);

	public void removeTag(ITag tag);
	
	/**
	 * REVIEWED's description ties this to a comment of type Reviewed.
	 */
	public boolean isReviewed();

	/**
	 * @return the subSystem
	 */
	public ISubSystem getSubSystem();

	/**
	 * @return The namespace of the sub-system of the data-object.
	 */
	public ISubSystem getNamespace();

	/**
	 * A null full name makes the full-name comparator fall back to the name.
	 */
	public void setFullName(String nextFullName);

	public void setDescription(String nextDescription);

	public void setAuthor(String nextAuthor);

	public void setURL(String nextURL);

	public void setEditable(boolean nextEditable);

	public void setVisible(boolean nextVisible);

	/**
	 * Gets the symbol of the object.
	 */
	public ISymbol getSymbol();

	/**
	 * Sets the symbol.
	 * 
	 */
	public void setSymbol(ISymbol symbol);

	public void setUnit(IUnit unit);

	public void setCategory(ICategory category);

	/**
	 * Sets the enabled property of the data object.
	 */
	public void setEnabled(boolean enabled);

	/**
	 * The parent chain set here is what getDepth and isAncestor walk. May be vetoed.
	 */
	public void setSubSystem(ISubSystem subSystem) throws PropertyVetoException;

	/**
	 * Vetoable: a PropertyVetoException means the rename was refused.
	 */
	void setName(String name) throws PropertyVetoException;

	/**
	 * Vetoable like setName; GUID lookups and GUID ordering use this value.
	 */
	void setGUID(GUID guid) throws PropertyVetoException;

	/**
	 * Updates a data object with a similar object. The implementing class
	 * should check for errors if passed object is not of matching class or
	 * matching supertype.
	 * 
	 * @param otherObject
	 *            the other object resembling the correct state
	 * @throws PropertyVetoException
	 *             thrown if a correct state could not be set, without firing
	 *             events
	 */
	public void update(Object otherObject) throws PropertyVetoException;

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * propertyName takes a PROPERTY_ constant, such as PROPERTY_NAME.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

	public void addVetoableChangeListener(VetoableChangeListener listener);

	public void removeVetoableChangeListener(VetoableChangeListener listener);

	/**
	 * Same keys as the named change listeners.
	 */
	public void addVetoableChangeListener(String propertyName, VetoableChangeListener listener);

	public void removeVetoableChangeListener(String propertyName, VetoableChangeListener listener);

	public void setProperties(Map<String, Object> properties);

}
