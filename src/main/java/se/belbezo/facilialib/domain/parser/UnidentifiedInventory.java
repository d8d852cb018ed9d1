/*
 * Represents an inventory named by an identifier that is not otherwise defined. It keeps only that
 * identifier, which becomes the DefaultNamedObject name, and a dimension count. Apart from the
 * constructors, getDimension, getId and equals, every method returns null, false or zero, or
 * returns without keeping any state. ValueIterator checks for this type when a parsed name comes
 * back from the inventory source and is directly followed by '('. In that case it emits an
 * UnidentifiedFunction with that name instead of an InventoryReference.
 */
package se.belbezo.facilialib.domain.parser;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.belbezo.facilialib.domain.common.DefaultNamedObject;
import se.belbezo.facilialib.domain.common.GUID;
import se.belbezo.facilialib.domain.common.ICategory;
import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.domain.common.IEntryDataObject;
import se.belbezo.facilialib.domain.common.IModelNode;
import se.belbezo.facilialib.domain.common.ISubSystem;
import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.domain.common.ITag;
import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.IVisitor;
import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.facilialib.domain.valuecontainer.IIndexList;
import se.belbezo.math.common.PropertyInfo;

/**
 * Fixes the entry value type to Object and the index list type to IIndexList<?>, so the
 * Object-typed get, put and indexOf methods below satisfy the interface.
 */
public class UnidentifiedInventory extends DefaultNamedObject implements
		IEntryDataObject<Object, IIndexList<?>> {

	/**
	 * Package-private and written only by the two-argument constructor. Nothing in this class
	 * changes it afterwards, so getDimension always reports the value given at construction.
	 */
	int dimension;

	public UnidentifiedInventory(String id) {
		// Chains to the two-argument constructor with dimension 0, so new
		// UnidentifiedInventory("x").getDimension() returns 0.
		this(id, 0);
	}

	public UnidentifiedInventory(String id, int dimension) {
		// The id is handed to DefaultNamedObject as the name, which is where getId later reads it
		// back.
		super(id);
		this.dimension = dimension;
	}

	public Object get(Object... indexes) {
		return null;
	}

	public Object getByInt(int... indexes) {
		return null;
	}

	/**
	 * Reports only the stored count. It is not derived from index lists, since getIndexLists
	 * returns null whatever the dimension is.
	 */
	public int getDimension() {
		return dimension;
	}

	public IIndexList<?> getIndexList(int index) {
		return null;
	}

	public IIndexList<?>[] getIndexLists() {
		return null;
	}

	public int[] getIndices(Object... names) {
		return null;
	}

	public Object[] getNames(int... indices) {
		return null;
	}

	public int getSize() {
		return 0;
	}

	public Collection<Object> getValues() {
		return null;
	}

    public Object[] indexOf(Object value) {
        return null;
    }

	/**
	 * Returns false even for an instance built with dimension 0.
	 */
	public boolean isScalar() {
		return false;
	}

	public Iterator<Object[]> iterateIndices() {
		return null;
	}

	public void put(Object value, Object... indexes) {
	}

	public void remove(Object... indexes) {
	}

	public void setIndexList(int dimension, IIndexList<?> list) {
	}

	public void setIndexLists(IIndexList<?>... indexLists) {
	}

	public Iterator<Object> iterator() {
		return null;
	}

    /**
     * Equality is limited to UnidentifiedInventory instances and their subclasses. For these, the
     * result is whatever DefaultNamedObject.equals decides.
     */
    @Override
    public boolean equals(Object another)
    {
        // Returns false for null before any cast or superclass call is attempted.
        if (another == null)
            return false;
        // Rejects any other type, even one the superclass comparison alone might accept. A plain
        // DefaultNamedObject with the same name is therefore not equal to this object when
        // compared from this side.
        if (!(another instanceof UnidentifiedInventory))
            return false;
        return super.equals(another);
    }

    public void addPropertyChangeListener(PropertyChangeListener p)
    {
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener p)
    {
    }

    public void addVetoableChangeListener(VetoableChangeListener p)
    {
    }

    public void addVetoableChangeListener(String propertyName, VetoableChangeListener p)
    {

    }

    public String getAuthor()
    {
        return null;
    }

    public Boolean getBoolean(String key)
    {
        return null;
    }

    public ICategory getCategory()
    {
        return null;
    }

    public String getDescription()
    {
        return null;
    }

    public Double getDouble(String key)
    {
        return null;
    }

    public String getFullName()
    {
        return null;
    }

    /**
     * Returns the DefaultNamedObject name, so the id and the name are always the same value. For
     * new UnidentifiedInventory("stock"), getId() returns whatever getName() yields for "stock".
     */
    public String getId()
    {
        return this.getName();
    }

    public Integer getInteger(String key)
    {
        return null;
    }

    public Object getProperty(String key)
    {
        return null;
    }

    public Set<String> getPropertyKeys()
    {
        return null;
    }

    public String getString(String key)
    {
        return null;
    }

    public ISubSystem getSubSystem()
    {
        return null;
    }

    public ISymbol getSymbol()
    {
        return null;
    }

    public String getURL()
    {
        return null;
    }

    public IUnit getUnit()
    {
        return null;
    }

    public boolean isEditable()
    {
        return false;
    }

    public boolean isEnabled()
    {
        return false;
    }

    public boolean isImplicitlyEnabled()
    {
        return false;
    }

    public void removePropertyChangeListener(PropertyChangeListener p)
    {

    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener p)
    {

    }

    public void removeVetoableChangeListener(VetoableChangeListener p)
    {

    }

    public void removeVetoableChangeListener(String propertyName, VetoableChangeListener p)
    {

    }

    public void setAuthor(String author)
    {

    }

    public void setCategory(ICategory category)
    {

    }

    public void setDescription(String comment)
    {

    }

    public void setEditable(boolean editable)
    {

    }

    public void setEnabled(boolean enabled)
    {

    }

    public void setFullName(String name)
    {

    }

    public void setGUID(GUID guid) throws PropertyVetoException
    {

    }

    public void setProperty(String key, Object value)
    {

    }

    public void setSubSystem(ISubSystem subSystem) throws PropertyVetoException
    {

    }

    public void setSymbol(ISymbol sym)
    {

    }

    public void setURL(String URL)
    {

    }

    public void setUnit(IUnit unit)
    {

    }

    public void accept(IVisitor v)
    {

    }

    /**
     * Takes no action on being attached or detached (removeNotify below), and getParent returns
     * null, so this object never records where it sits in a model tree.
     */
    public void addNotify()
    {

    }

    public GUID getGUID()
    {
        return null;
    }

    public IModelNode getParent()
    {
        return null;
    }

    public void removeNotify()
    {

    }

    public void setParent(IModelNode parent)
    {

    }

    /**
     * Validation state is not stored: setValidationResult discards its argument,
     * getValidationResult and getValidationState return null, and isValidated returns false.
     */
    public ValidationResult getValidationResult()
    {
        return null;
    }

    public Severity getValidationState()
    {
        return null;
    }

    public void invalidate()
    {

    }

    public boolean isValidated()
    {
        return false;
    }

    public void setValidationResult(ValidationResult result)
    {

    }

    public boolean isImplicitlyVisible()
    {
        return false;
    }

    public boolean isVisible()
    {
        return false;
    }

    public void setVisible(boolean visible)
    {

    }

    public void addUserDefinedPropertyKey(String key)
    {

    }

    public Set<String> getUserDefinedPropertyKeys()
    {
        return null;
    }

    public boolean isUserDefinedPropertyKey(String key)
    {
        return false;
    }

    public void removeUserDefinedPropertyKey(String key)
    {

    }

    /**
     * Discards the given map. getProperties, getPropertyKeys and each typed getter return null
     * regardless of what was passed here or to setProperty.
     */
    public void setProperties(Map<String, Object> properties)
    {
    }

    public Map<String, Object> getProperties()
    {
        return null;
    }

	/**
	 * The PropertyInfo-keyed lookup returns null for any key, just like the String-keyed
	 * getProperty above.
	 */
	public <T> T getProperty(PropertyInfo<T> key) {
		return null;
	}

	public ISubSystem getNamespace() {
		return null;
	}

	public Set<ITag> getTags() {
		return null;
	}

	public void setTags(Set<ITag> tags) {
	}

	public void addTag(ITag tag) {
	}

	public void removeTag(ITag tag) {
	}

	public boolean getSupportsArguments() {
		return false;
	}

    public void notifyModified()
    {
    }

	/**
	 * Returns 0 because setModificationDate and notifyModified keep nothing.
	 */
	public long getModificationDate() {
		return 0;
	}

	public void setModificationDate(long modificationDate) {
	}

	public void setComment(String comment) {
	}

	public String getComment() {
		return null;
	}

	/**
	 * Comments are not collected: addComment, removeComment, setComments and updateComment store
	 * nothing, and getComments returns null rather than an empty list.
	 */
	public void addComment(IComment comment) {
	}

	public List<IComment> getComments() {
		return null;
	}

	public void removeComment(IComment comment) {
	}

	public void setComments(List<IComment> comment) {
	}

	public Collection<PropertyInfo<?>> getPropertyInfos() {
		return null;
	}

	public PropertyInfo<?> getPropertyInfo(String key) {
		return null;
	}

	public void updateComment(IComment old, IComment newComment) {
	}

    /**
     * Overrides the interface method and always returns false.
     */
    @Override
    public boolean isReviewed()
    {
        return false;
    }
}
