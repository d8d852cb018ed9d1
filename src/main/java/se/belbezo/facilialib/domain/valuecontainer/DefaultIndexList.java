/*
 * Provides an index list, the names along one dimension of a value container, that is also a full
 * data object with identity, naming, tags, comments, validation and properties. The list behaviour
 * comes from the listenable list superclass, and most data-object calls are forwarded to a
 * DataObjectDelegate. Each listener registration or removal is applied to both the list's own
 * support and the delegate, so one listener receives element changes and data-object property
 * changes alike. Equality and hashing are computed by DefaultDataObject's static helpers.
 */
package se.belbezo.facilialib.domain.valuecontainer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.belbezo.facilialib.collections.DefaultListenableList;
import se.belbezo.facilialib.domain.common.DataObjectDelegate;
import se.belbezo.facilialib.domain.common.DefaultDataObject;
import se.belbezo.facilialib.domain.common.DomainUtil;
import se.belbezo.facilialib.domain.common.GUID;
import se.belbezo.facilialib.domain.common.ICategory;
import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.domain.common.IModelNode;
import se.belbezo.facilialib.domain.common.ISubSystem;
import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.domain.common.ITag;
import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.IVisitor;
import se.belbezo.facilialib.domain.model.DataObjectModel;
import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.facilialib.util.NotImplementedException;
import se.belbezo.math.common.PropertyInfo;

public class DefaultIndexList extends DefaultListenableList<Object> implements IIndexList<Object> {

	/**
	 * Holds all data-object state and is created first in every constructor, because most methods
	 * forward to it.
	 */
	DataObjectDelegate dataObjectDelegate;
	DataObjectModel<?> parent;
	
	/**
	 * Not supported: every call throws NotImplementedException.
	 */
	@Override
	public List<Object> getEnabled() {
		throw new NotImplementedException();
	}
	
	
	/**
	 * Typed property access through PropertyInfo is answered by the delegate.
	 */
	@Override
	public <T> T getProperty(PropertyInfo<T> info) {
		return dataObjectDelegate.getProperty(info);
	}
	
	@Override
	public void setProperties(Map<String, Object> properties) {
	 // The whole map is handed to the delegate, which stores the properties.
	 dataObjectDelegate.setProperties(properties);
	}
	
	/**
	 * Copy constructor: the delegate starts without a GUID or name, then update copies the
	 * source's data-object state and all of its elements. A veto during the copy is only printed,
	 * not rethrown.
	 */
	public DefaultIndexList(IIndexList<?> l) {
		dataObjectDelegate = new DataObjectDelegate(this);
		try {
			update(l);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The editability flag is held by the delegate.
	 */
	@Override
	public boolean isEditable() {
		return dataObjectDelegate.isEditable();
	}
	
	@Override
	public void setEditable(boolean editable) {
		dataObjectDelegate.setEditable(editable);
	}

	/**
	 * The symbol is stored and returned by the delegate.
	 */
	@Override
	public ISymbol getSymbol() {
		return dataObjectDelegate.getSymbol();
	}

	@Override
	public void setSymbol(ISymbol symbol) {
		dataObjectDelegate.setSymbol(symbol);
	}
	
	/**
	 * Creates an empty list; the cast selects the varargs constructor with a null array, which
	 * adds no elements.
	 */
	public DefaultIndexList(String name) {
		this(name, (Object[]) null);
	}

	public DefaultIndexList(String name, Object... indices) {
		this(null,name,indices);
	}

	/**
	 * Each given index is appended in order through the list's own add; a null array adds nothing.
	 */
	public DefaultIndexList(GUID guid, String name, Object... indices) {
		dataObjectDelegate = new DataObjectDelegate(guid, name, this);
		if (indices != null)
			for (Object n : indices) {
				add(n);
			}
	}

	/**
	 * The lookup is handed to DomainUtil.getByToString, with this list as the collection searched.
	 */
	@Override
	public Object getByName(String name) {
		return DomainUtil.getByToString(name, this);
	}

	@Override
	public String toString() {
		// The text comes from the delegate, so it reflects the data-object identity rather than
		// the list elements.
		return dataObjectDelegate.toString();
	}

	/**
	 * Ordering is decided by the delegate.
	 */
	@Override
	public int compareTo(Object arg0) {
		return dataObjectDelegate.compareTo(arg0);
	}

	/**
	 * Registered twice, once on the list's own support and once on the delegate, so the listener
	 * hears both element and data-object changes. The removal methods mirror this so that neither
	 * registration is left behind.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener p) {
		super.addPropertyChangeListener(p);
		dataObjectDelegate.addPropertyChangeListener(p);
	}

	@Override
	public GUID getGUID() {
		return dataObjectDelegate.getGUID();
	}

	/**
	 * A GUID change can be vetoed by the delegate's vetoable listeners and then throws
	 * PropertyVetoException.
	 */
	@Override
	public void setGUID(GUID guid) throws PropertyVetoException {
		dataObjectDelegate.setGUID(guid);
	}

	@Override
	public String getAuthor() {
		return dataObjectDelegate.getAuthor();
	}

	@Override
	public String getDescription() {
		return dataObjectDelegate.getDescription();
	}

	@Override
	public String getFullName() {
		return dataObjectDelegate.getFullName();
	}

	@Override
	public String getId() {
		return dataObjectDelegate.getId();
	}

	@Override
	public IModelNode getParent() {
		return dataObjectDelegate.getParent();
	}

	@Override
	public String getName() {
		return dataObjectDelegate.getName();
	}

	@Override
	public ISubSystem getSubSystem() {
		return dataObjectDelegate.getSubSystem();
	}

	@Override
	public ISubSystem getNamespace() {
		return dataObjectDelegate.getNamespace();
	}

	/**
	 * Deprecated unit access is still forwarded to the delegate.
	 */
	@Deprecated
	@Override
	public IUnit getUnit() {
		return dataObjectDelegate.getUnit();
	}

	@Override
	public String getURL() {
		return dataObjectDelegate.getURL();
	}

	/**
	 * Index lists are never grids.
	 */
	@Override
	public boolean isGrid() {
		return false;
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener p) {
		super.removePropertyChangeListener(p);
		dataObjectDelegate.removePropertyChangeListener(p);
	}

	@Override
	public void setAuthor(String author) {
		dataObjectDelegate.setAuthor(author);
	}

	@Override
	public void setDescription(String comment) {
		dataObjectDelegate.setDescription(comment);
	}

	@Override
	public void setFullName(String fullName) {
		dataObjectDelegate.setFullName(fullName);
	}

	/**
	 * Tags are kept in the delegate; setTags replaces them and addTag and removeTag edit them
	 * there.
	 */
	@Override
	public Set<ITag> getTags() {
		return dataObjectDelegate.getTags();
	}

	@Override
	public void setTags(Set<ITag> tags) {
		dataObjectDelegate.setTags(tags);
	}

	@Override
	public void addTag(ITag tag) {
		dataObjectDelegate.addTag(tag);
	}

	@Override
	public void removeTag(ITag tag) {
		dataObjectDelegate.removeTag(tag);
	}

	@Override
	public void setParent(IModelNode parent) {
		dataObjectDelegate.setParent(parent);
	}

	/**
	 * Renaming goes through the delegate and can be vetoed, like setGUID and setSubSystem.
	 */
	@Override
	public void setName(String name) throws PropertyVetoException {
		dataObjectDelegate.setName(name);
	}

	@Override
	public void setSubSystem(ISubSystem subSystem)
			throws PropertyVetoException {
		dataObjectDelegate.setSubSystem(subSystem);
	}

	@Deprecated
	@Override
	public void setUnit(IUnit unit) {
		dataObjectDelegate.setUnit(unit);
	}

	@Override
	public void setURL(String url) {
		dataObjectDelegate.setURL(url);
	}

	@Override
	public ICategory getCategory() {
		return dataObjectDelegate.getCategory();
	}

	/**
	 * Always reports not reviewed; this class has no setter for it.
	 */
	@Override
	public boolean isReviewed() {
		return false;
	}

	/**
	 * Comment is an alias for the description: both this setter and getComment read and write the
	 * delegate's description.
	 */
	@Override
	public void setComment(String comment) {
		setDescription(comment);
	}

	@Override
	public String getComment() {
		return getDescription();
	}

	/**
	 * A visitor is handed to the delegate, so it visits the delegate's view of this object.
	 */
	@Override
	public void accept(IVisitor v) {
		dataObjectDelegate.accept(v);
	}

	@Override
	public void update(Object o) throws PropertyVetoException {
		update(o, true);
	}

	/**
	 * Inputs that are not an IIndexList are ignored. The delegate copies the data-object state
	 * first, so a veto throws before the elements are touched; with updateIndices, the elements
	 * are then replaced wholesale by clear followed by addAll.
	 */
	public void update(Object o, boolean updateIndices)
			throws PropertyVetoException {
		if (o instanceof IIndexList<?>) {
			IIndexList<?> i = (IIndexList<?>) o;
			dataObjectDelegate.update(o);
			if (updateIndices) {
				this.clear();
				this.addAll(i);
			}
		}

	}

	/**
	 * Same dual registration as the unnamed form, limited to one property name.
	 */
	@Override
	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener p) {
		super.addPropertyChangeListener(propertyName, p);
		dataObjectDelegate.addPropertyChangeListener(propertyName, p);
	}

	/**
	 * Vetoable listeners are registered on both sides as well, so they are asked about list and
	 * data-object changes alike.
	 */
	@Override
	public void addVetoableChangeListener(String propertyName,
			VetoableChangeListener p) {
		super.addVetoableChangeListener(propertyName, p);
		dataObjectDelegate.addVetoableChangeListener(propertyName, p);
	}

	@Override
	public void addVetoableChangeListener(VetoableChangeListener p) {
		super.addVetoableChangeListener(p);
		dataObjectDelegate.addVetoableChangeListener(p);
	}

	@Override
	public void removePropertyChangeListener(String propertyName,
			PropertyChangeListener p) {
		// Removal mirrors the named registration on both sides.
		super.removePropertyChangeListener(propertyName, p);
		dataObjectDelegate.removePropertyChangeListener(propertyName, p);
	}

	@Override
	public void removeVetoableChangeListener(String propertyName,
			VetoableChangeListener p) {
		super.removeVetoableChangeListener(propertyName, p);
		dataObjectDelegate.removeVetoableChangeListener(propertyName, p);
	}

	@Override
	public void removeVetoableChangeListener(VetoableChangeListener p) {
		super.removeVetoableChangeListener(p);
		dataObjectDelegate.removeVetoableChangeListener(p);
	}

	/**
	 * Uses DefaultDataObject's static helper, and hashCode below uses the matching helper of the
	 * same class, so the two should be changed together.
	 */
	@Override
	public boolean equals(Object o) {
		return DefaultDataObject.equals(this, o);
	}

	@Override
	public int hashCode() {
		return DefaultDataObject.hashCode(this);
	}

	/**
	 * Visibility and enabled state, explicit and implicit, are all answered by the delegate.
	 */
	@Override
	public boolean isImplicitlyVisible() {
		return dataObjectDelegate.isImplicitlyVisible();
	}

	@Override
	public boolean isVisible() {
		return dataObjectDelegate.isVisible();
	}

	@Override
	public void setVisible(boolean visible) {
		dataObjectDelegate.setVisible(visible);
	}

	@Override
	public boolean isImplicitlyEnabled() {
		return dataObjectDelegate.isImplicitlyEnabled();
	}

	@Override
	public void setEnabled(boolean enabled) {
		dataObjectDelegate.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled() {
		return dataObjectDelegate.isEnabled();
	}

	/**
	 * Comments are stored as a list in the delegate; setComments replaces it and updateComment
	 * swaps one entry.
	 */
	@Override
	public void addComment(IComment comment) {
		dataObjectDelegate.addComment(comment);
	}

	@Override
	public void removeComment(IComment comment) {
		dataObjectDelegate.removeComment(comment);
	}

	@Override
	public List<IComment> getComments() {
		return dataObjectDelegate.getComments();
	}

	@Override
	public void setCategory(ICategory category) {
		dataObjectDelegate.setCategory(category);
	}

	/**
	 * Validation state and results are kept by the delegate; invalidate and setValidationResult
	 * act on the same state.
	 */
	@Override
	public ValidationResult getValidationResult() {
		return dataObjectDelegate.getValidationResult();
	}

	@Override
	public Severity getValidationState() {
		return dataObjectDelegate.getValidationState();
	}

	@Override
	public void invalidate() {
		dataObjectDelegate.invalidate();
	}

	@Override
	public boolean isValidated() {
		return dataObjectDelegate.isValidated();
	}

	@Override
	public void setValidationResult(ValidationResult result) {
		dataObjectDelegate.setValidationResult(result);
	}
	
	/**
	 * Attach and detach notifications go only to the delegate.
	 */
	@Override
	public void addNotify() {
		dataObjectDelegate.addNotify();
	}
	
	@Override
	public void removeNotify() {
		dataObjectDelegate.removeNotify();
	}


	/**
	 * Typed getters forward to the delegate's key-value property store.
	 */
	@Override
	public Boolean getBoolean(String key) {
		return dataObjectDelegate.getBoolean(key);
	}

	@Override
	public Double getDouble(String key) {
		return dataObjectDelegate.getDouble(key);
	}

	@Override
	public Integer getInteger(String key) {
		return dataObjectDelegate.getInteger(key);
	}

	@Override
	public Object getProperty(String key) {
		return dataObjectDelegate.getProperty(key);
	}

	@Override
	public Set<String> getPropertyKeys() {
		return dataObjectDelegate.getPropertyKeys();
	}

	@Override
	public String getString(String key) {
		return dataObjectDelegate.getString(key);
	}

	@Override
	public void setProperty(String key, Object value) {
		dataObjectDelegate.setProperty(key, value);
	}

	/**
	 * User-defined property keys are managed by the delegate, which may reject a key with
	 * IllegalArgumentException.
	 */
	@Override
	public void addUserDefinedPropertyKey(String s)
			throws IllegalArgumentException {
		dataObjectDelegate.addUserDefinedPropertyKey(s);
	}

	@Override
	public Set<String> getUserDefinedPropertyKeys() {
		return dataObjectDelegate.getUserDefinedPropertyKeys();
	}

	@Override
	public boolean isUserDefinedPropertyKey(String key) {
		return dataObjectDelegate.isUserDefinedPropertyKey(key);
	}

	@Override
	public void removeUserDefinedPropertyKey(String s) {
		dataObjectDelegate.removeUserDefinedPropertyKey(s);
	}

	@Override
	public Map<String, Object> getProperties() {
		return dataObjectDelegate.getProperties();
	}

	/**
	 * Modification tracking and its timestamp are kept in the delegate.
	 */
	@Override
	public void notifyModified() {
		dataObjectDelegate.notifyModified();
	}

	@Override
	public long getModificationDate() {
		return dataObjectDelegate.getModificationDate();
	}

	@Override
	public void setModificationDate(long modificationDate) {
		dataObjectDelegate.setModificationDate(modificationDate);
	}

	@Override
	public void setComments(List<IComment> comments) {
		dataObjectDelegate.setComments(comments);
	}

	@Override
	public void updateComment(IComment old, IComment newComment) {
		dataObjectDelegate.updateComment(old, newComment);
	}
	
	/**
	 * Property metadata comes from the delegate.
	 */
	@Override
	public Collection<PropertyInfo<?>> getPropertyInfos() {
		return dataObjectDelegate.getPropertyInfos();
	}
	
	@Override
	public PropertyInfo<?> getPropertyInfo(String key) {
		return dataObjectDelegate.getPropertyInfo(key);
	}
}
