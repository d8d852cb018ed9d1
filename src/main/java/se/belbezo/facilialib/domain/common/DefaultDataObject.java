/*
 * Implements a named, observable model object that can be validated and tracks when it was
 * modified; subclasses such as indexes build on it. Every setter goes through the
 * vetoable/property-change helpers near the end, and each real change marks the object modified
 * and forwards that to its sub-system. The id is derived from the name and the nearest namespace
 * sub-system, and it is kept current by a listener registered on the sub-system. Enabled and
 * visible states are combined with the sub-system chain into cached "implicit" flags. Optional
 * values such as author, category and tags live in the inherited property map, where an empty
 * string or empty collection is stored as null.
 */
package se.belbezo.facilialib.domain.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.ValidatableDelegate;
import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.facilialib.gui.component.settings.ISettingContainer;
import se.belbezo.facilialib.gui.component.settings.ISettingPage;
import se.belbezo.facilialib.gui.util.BelbezoPropertyChangeSupport;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.util.CollectionUtil;
import se.belbezo.facilialib.util.EventUtil;
import se.belbezo.facilialib.util.StringUtil;
import se.belbezo.facilialib.util.Util;
import se.belbezo.math.common.FunctionParameterMetadata;

/**
 * This is a main implementation of generic data object defining concepts
 * like:
 *   - simple naming mechanism
 *   - validation
 *   - modification tracking
 * 
 */
public class DefaultDataObject extends PropertyObject implements IDataObject {

	private final static long serialVersionUID = -3664737184913505174L;
	/**
	 * Shared result returned by getTags when no tags are stored; addTag and removeTag copy it
	 * before changing anything.
	 */
	private final static Set<ITag> EMPTY_TAGS = new HashSet<ITag>();

	/**
	 * Parent of this data object
	 */
	IModelNode parent;

	/**
	 * Name of object (shouldn't be used for identifying it)
	 */
	private String name;

	/**
	 * Sub system of this data object
	 */
	private ISubSystem subSystem;

	/**
	 * Variable used for convenience when dealing with object id:s
	 * ( this is generated from name and namespace )
	 */
	private String id;

	/**
	 * Created on first use by getGUID if no constructor has set it.
	 */
	private GUID guid = null;

	/**
	 * Unit of this object
	 */
	private IUnit unit;

	/**
	 * Variable reflecting if the user may alter this data object or not
	 */
	private boolean editable;

	/**
	 * Variable reflecting if this data object is enabled or not
	 */
	private boolean enabled;

	/**
	 * Property change support
	 */
	protected BelbezoPropertyChangeSupport changeSupport;

	/**
	 * Vetoable change support
	 */
	protected VetoableChangeSupport vetoSupport;

	/**
	 * Sub system handler integrating with this object in order the subsystem may
	 * force id-changes
	 */
	private PropertyChangeListener subSystemHandler;

	/**
	 * Helper to maintain validation result
	 */
	protected ValidatableDelegate validateableDelegate;

	/**
	 * Helper for maintaining modification tracking
	 */
	protected ModifiedDelegate modifiedDelegate;

	/**
	 * Variable reflecting this data object is visualized or not
	 */
	private boolean visible;

	/**
	 * Cached result of isImplicitlyEnabled(); checkIsImplicitlyEnabled compares the fresh value
	 * with this one to decide whether to fire "implicitlyEnabled".
	 */
	private boolean isImplicitlyEnabled;

	/**
	 * Cached result of isImplicitlyVisible(), compared in the same way before "implicitly-visible"
	 * is fired.
	 */
	private boolean isImplicitlyVisible;

	/**
	 * Set of property keys that are treated as user defined
	 */
	private Set<String> userDefinedPropertyKeys;
	/**
	 * Null whenever there are no comments; getComments turns that into an empty list.
	 */
	private List<IComment> comments;
	/**
	 * States if this node has been reviewed
	 */
	private boolean reviewed;

	/**
	 * Creates a empty (wo name) model data object
	 * 
	 */
	public DefaultDataObject() {
		// The cast picks the String constructor, because a bare null would match both the String
		// and the IDataObject overload.
		this((String) null);
	}

	/**
	 * Creates a model data object
	 * 
	 * @param name
	 */
	public DefaultDataObject(final String name) {
		this(name, null);
	}

	public DefaultDataObject(final String name, final ISubSystem subSystem) {
		this(null, name, subSystem);
	}

	/**
	 * A null guid gets a freshly created one. Modification tracking is switched on only after the
	 * initial values have been set.
	 */
	public DefaultDataObject(GUID guid, final String name, final ISubSystem subSystem) {
		enabled = true;
		isImplicitlyEnabled = true;
		isImplicitlyVisible = true;
		editable = true;
		visible = true;
		// For convenience properties should not increase modification count
		changeSupport = new BelbezoPropertyChangeSupport(this);
		validateableDelegate = new ValidatableDelegate(this);
		modifiedDelegate = new ModifiedDelegate(this);

		try {
			// No veto listener can exist yet, so vetoSupport is still null, fireVetoableChange
			// does nothing, and the catch below cannot be reached from these setters.
			if (guid == null) guid = GUID.create();
			setGUID(guid);
			setName(name);
			if (subSystem != null) {
				setSubSystem(subSystem);
			}
		} catch (final PropertyVetoException e) {
			// Should never happen
		}

		// Turned on last, so the changes fired by the setters above are made while tracking is
		// still in its initial state.
		modifiedDelegate.setEnabled(true);
	}

	/**
	 * Copy constructor
	 * 
	 * @param d
	 */
	public DefaultDataObject(final IDataObject d) {
		// Field defaults stay false here; update(d) copies the enabled, editable and visible flags
		// from the source through their setters.
		changeSupport = new BelbezoPropertyChangeSupport(this);
		validateableDelegate = new ValidatableDelegate(this);
		modifiedDelegate = new ModifiedDelegate(this);

		try {
			// The copy receives the source's GUID as well, so the two objects share an identity
			// GUID while holding separate symbol and comment copies.
			update(d);
		} catch (final PropertyVetoException ignore) {
			ignore.printStackTrace();
		}

		modifiedDelegate.setEnabled(true);
	}

	/**
	 * Will establish if this data object track modification or not
	 * 
	 * @param track
	 */
	public void setTrackModifications(final boolean track) {
		modifiedDelegate.setEnabled(track);
	}

	@Override
	public void notifyModified() {
		modifiedDelegate.notifyModified();
		// The sub-system is told only while tracking is enabled, so a change made with tracking
		// off stays local to this object.
		if (subSystem != null && modifiedDelegate.isEnabled()) subSystem.notifyModified();
	}

	@Override
	public long getModificationDate() {
		return modifiedDelegate.getModificationDate();
	}

	@Override
	public void setModificationDate(final long modificationDate) {
		modifiedDelegate.setModificationDate(modificationDate);
	}

	/**
	 * Establish default values
	 * 
	 * @param container
	 */
	@SuppressWarnings("unchecked")
	public void setDefaults(final ISettingContainer<?> container) {
		// Each setting key's metadata default goes through setProperty, so an empty string or
		// empty collection default is stored as null.
		for (final String key : container.getSettingKeys()) {
			final FunctionParameterMetadata<?> metadata = container.getMethodParameter(key);

			setProperty(key, metadata.getDefaultValue());
		}

		// Pages are walked recursively, through their groups first and then their sub-pages, so
		// defaults come from the whole settings tree.
		if (container instanceof ISettingPage<?>) {
			final ISettingPage<?> page = (ISettingPage<?>) container;

			for (final ISettingContainer<?> group : page.getGroups()) {
				setDefaults(group);
			}

			for (final ISettingPage p : page.getPages()) {
				setDefaults(p);
			}
		}
	}

	@Override
	public GUID getGUID() {
		// The GUID is created lazily. If a veto listener rejects it, the stack trace is printed
		// and null is returned.
		if (guid == null) {
			try {
				setGUID(GUID.create());
			} catch (final PropertyVetoException e) {
				e.printStackTrace();
			}
		}
		return guid;
	}

	@Override
	public void setGUID(final GUID guid) throws PropertyVetoException {
		final GUID old = this.guid;
		// The veto check comes before the assignment, so a PropertyVetoException leaves the old
		// GUID in place.
		fireVetoableChange("guid", old, guid);

		this.guid = guid;

		firePropertyChange("guid", old, guid);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(final String name) throws PropertyVetoException {
		// Nothing happens for an equal name, so no veto, event or id recomputation takes place.
		if (!Util.safeEquals(this.name, name)) {
			final String old = this.name;
			fireVetoableChange("name", old, name);

			this.name = name;

			firePropertyChange("name", old, name);
			// The id must be recomputed after each rename; for example, name "flow" in namespace
			// "plant" gives id "plant.flow".
			setId(computeId(name, subSystem));
		}
	}

	@Override
	public ISubSystem getSubSystem() {
		return subSystem;
	}

	@Override
	public ISubSystem getNamespace() {
		// We may not use getParent as we can be located elsewhere
		// within a model yet being in a namespace
		if (subSystem != null && !subSystem.isNamespace()) {
			ISubSystem s = subSystem;

			for (;;) {
				s = s.getSubSystem();
				if (s == null) {
					break;
				} else if (s.isNamespace()) {
					return s;
				}
			}

			return s;
		} else {
			return subSystem;
		}
	}

	@Override
	public void setSubSystem(final ISubSystem subSystem) throws PropertyVetoException {
		// Reference comparison: assigning the same sub-system instance is a no-op.
		if (this.subSystem != subSystem) {
			final ISubSystem old = this.subSystem;
			fireVetoableChange("sub-system", old, subSystem);

			// Read before the sub-system is replaced, so the "implicitly-visible" event below
			// reports the state under the old sub-system.
			final boolean wasImplicitlyVisible = isImplicitlyVisible();

			// We need to update the naming context if required
			if (old != null) {
				// The handler moves from the old sub-system to the new one, so only the current
				// sub-system can change this object's id or implicit flags.
				old.removePropertyChangeListener(subSystemHandler);
			}

			this.subSystem = subSystem;

			if (subSystem != null) {
				if (subSystemHandler == null) {
					// One handler is created per object and reused for every later sub-system; it
					// holds this object only weakly.
					subSystemHandler = new SubSystemHandler(this);
				}

				subSystem.addPropertyChangeListener(subSystemHandler);
			}

			firePropertyChange("sub-system", old, subSystem);
			// The sub-system takes part in the id, so the id changes with it, for example from "a"
			// to "ns.a".
			setId(computeId(name, subSystem));

			checkIsImplicitlyEnabled();
			isImplicitlyVisible = isImplicitlyVisible();
			firePropertyChange("implicitly-visible", wasImplicitlyVisible, isImplicitlyVisible);
		}
	}

	@Override
	public String getId() {
		return id;
	}

	/**
	 * Protected and not vetoable; SubSystemHandler calls it when the sub-system's id or namespace
	 * changes.
	 */
	protected void setId(final String id) {
		final String old = this.id;
		this.id = id;
		firePropertyChange("id", old, id);
	}

	/**
	 * Climbs the sub-system chain to the first namespace and prefixes that namespace's id. With
	 * name "x", a non-namespace S whose parent is namespace N with id "n", the result is "n.x";
	 * with no namespace above, it is just "x".
	 */
	public static String computeId(final String name, final ISubSystem subSystem) {
		if (subSystem == null) {
			return computeId(name, (String) null);
		} else if (subSystem.isNamespace()) {
			return computeId(name, subSystem.getId());
		} else {
			return computeId(name, subSystem.getSubSystem());
		}
	}

	public static String computeId(final String name, final String namespace) {
		if (namespace != null) {
			// A null name is concatenated as text, so name null with namespace "n" gives "n.null".
			return namespace + "." + name;
		} else {
			return name;
		}
	}

	@Override
	public String getAuthor() {
		// Author, description, URL, category, symbol and full name are kept in the property map
		// rather than in fields, so setting them also invalidates validation.
		return (String) getProperty("author");
	}

	@Override
	public void setAuthor(final String author) {
		setProperty("author", author);
	}

	@Override
	public String getDescription() {
		return (String) getProperty("comment");
	}

	@Override
	public void setDescription(final String comment) {
		setProperty("comment", comment);
	}

	@Override
	public boolean isEditable() {
		return editable;
	}

	@Override
	public void setEditable(final boolean editable) {
		// Boolean autoboxing yields the cached Boolean instances, so setting the same value gives
		// old == new and firePropertyChange fires nothing.
		final boolean old = this.editable;
		this.editable = editable;
		firePropertyChange("editable", old, editable);
	}

	@Override
	public String getURL() {
		return (String) getProperty("url");
	}

	@Override
	public void setURL(final String url) {
		setProperty("url", url);
	}

	@Override
	public IUnit getUnit() {
		return unit;
	}

	@Override
	public void setUnit(final IUnit unit) {
		final IUnit old = this.unit;
		this.unit = unit;
		firePropertyChange("unit", old, unit);
	}

	@Override
	public ICategory getCategory() {
		return (ICategory) getProperty("category");
	}

	@Override
	public void setCategory(final ICategory category) {
		setProperty("category", category);
	}

	@Override
	public ISymbol getSymbol() {
		return (ISymbol) getProperty("symbol");
	}

	@Override
	public void setSymbol(final ISymbol symbol) {
		setProperty("symbol", symbol);
	}

	/**
	 * Checks if this data object is enabled or not
	 * 
	 * @return
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean isImplicitlyEnabled() {
		return isImplicitlyEnabled(enabled, subSystem);
	}

	private static boolean isImplicitlyEnabled(final boolean enabled, final ISubSystem subSystem) {
		// Example: enabled is true but the sub-system reports false, so the result is false.
		// Without a sub-system the object's own flag decides.
		return enabled && (subSystem == null || subSystem.isImplicitlyEnabled());
	}

	protected void checkIsImplicitlyEnabled() {
		final boolean old = isImplicitlyEnabled;
		isImplicitlyEnabled = isImplicitlyEnabled();
		// The event name "implicitlyEnabled" is the one SubSystemHandler listens for on
		// sub-systems, so renaming it breaks the propagation down to children.
		firePropertyChange("implicitlyEnabled", old, isImplicitlyEnabled);
	}

	/**
	 * Enables/disables this data object
	 * 
	 * @param enabled
	 */
	@Override
	public void setEnabled(final boolean enabled) {
		// Guarded so that checkIsImplicitlyEnabled runs only on a real change.
		if (this.enabled != enabled) {
			final boolean old = this.enabled;
			this.enabled = enabled;
			firePropertyChange("enabled", old, enabled);
			checkIsImplicitlyEnabled();
		}
	}

	@Override
	public boolean isImplicitlyVisible() {
		return isImplicitlyVisible(visible, subSystem);
	}

	private static boolean isImplicitlyVisible(final boolean visible, final ISubSystem subSystem) {
		return visible && (subSystem == null || subSystem.isImplicitlyVisible());
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Changes visual state for this data object
	 * 
	 * @param visible
	 */
	@Override
	public void setVisible(final boolean visible) {
		final boolean old = this.visible;
		this.visible = visible;
		firePropertyChange("visible", old, visible);
		// Recomputed on every call; the event fires only when the cached value actually flips.
		checkIsImplicitlyVisible();
	}

	protected void checkIsImplicitlyVisible() {
		final boolean old = isImplicitlyVisible;
		isImplicitlyVisible = isImplicitlyVisible();

		// "implicitly-visible" uses a hyphen, unlike "implicitlyEnabled"; SubSystemHandler matches
		// both spellings exactly.
		firePropertyChange("implicitly-visible", old, isImplicitlyVisible);
	}

	@Override
	public String getFullName() {
		return (String) getProperty("full-name");
	}

	@Override
	public boolean isReviewed() {
		return reviewed;
	}

	@Override
	public void setFullName(final String fullName) {
		setProperty("full-name", fullName);
	}

	@Override
	public boolean isUserDefinedPropertyKey(final String key) {
		// Null means no user-defined keys exist.
		return userDefinedPropertyKeys != null && userDefinedPropertyKeys.contains(key);
	}

	@Override
	public Set<String> getUserDefinedPropertyKeys() {
		// Returns a read-only view; the caller cannot change the stored set.
		if (userDefinedPropertyKeys == null)
			return Collections.emptySet();
		else 
			return Collections.unmodifiableSet(userDefinedPropertyKeys);
	}

	@Override
	public void addUserDefinedPropertyKey(final String s) throws IllegalArgumentException {
		if (!getUserDefinedPropertyKeys().contains(s)) {
			// Verify property key have no conflict with internal property keys
			if (getPropertyKeys().contains(s)) {
				throw new IllegalArgumentException(BelbezoLibMessages.getString("DefaultDataObject.0") + s + " is used internally");
			}

			// A new set is built and swapped in, so the "old" value carried by the event still
			// shows the previous contents.
			final Set<String> keys = new HashSet<String>(getUserDefinedPropertyKeys());
			keys.add(s);
			setUserDefinedPropertyKeys(keys);
		}
	}

	private void setUserDefinedPropertyKeys(Set<String> keys) {
		final Set<String> old = getUserDefinedPropertyKeys();

		// An empty set is stored as null. If it was already empty, no event fires.
		if (CollectionUtil.isEmpty(keys)) {
			if (CollectionUtil.isEmpty(old)) return;
			keys = null;
		}

		userDefinedPropertyKeys = keys;

		firePropertyChange("user-defined-property-keys", old, userDefinedPropertyKeys);
	}

	@Override
	public void removeUserDefinedPropertyKey(final String s) {
		if (getUserDefinedPropertyKeys().contains(s)) {
			final Set<String> keys = new HashSet<String>(getUserDefinedPropertyKeys());
			keys.remove(s);

			// Clear properties
			setProperty(s, null);

			setUserDefinedPropertyKeys(keys);
		}
	}

	@Override
	public void setProperty(final String key, Object value) {
		// Empty strings and empty collections are turned into null, so clearing and emptying a
		// value store the same thing.
		if (value instanceof String && StringUtil.isEmpty(value))
			value = null;
		else if (value instanceof Collection)
			if (((Collection) value).isEmpty())
				value = null;

		final Object old = getProperty(key);
		// Reference comparison: an equal but distinct value is still stored, invalidates
		// validation, and then EventUtil.hasChanged decides whether it counts as a modification.
		if (old != value) {
			super.setProperty(key, value);
			// We may have changed the validation state
			invalidate();
			firePropertyChange(key, old, value);
		}
	}

	@Override
	public IModelNode getParent() {
		return parent;
	}

	@Override
	public void setParent(final IModelNode parent) {
		this.parent = parent;
		// The validation delegate gets the parent too, so validation results can relate to the
		// hierarchy.
		validateableDelegate.setParent(parent);
	}

	@Override
	public void addNotify() {
		// If a deriving class wants to implement support for
		// when parent hierarchy is setup
	}

	@Override
	public void removeNotify() {
		// If a deriving class wants to implement support for
		// when parent hierarchy is cleared
	}

	/**
	 * This method allows conveniently updating a data object with values of another one
	 * 
	 * @param o
	 */
	@Override
	public void update(final Object o) throws PropertyVetoException {
		// The source must be an IDataObject, or a ClassCastException is thrown.
		final IDataObject d = (IDataObject) o;
		final String oldName = getName();
		// The name is set first. If the sub-system change is vetoed, only the name is rolled back
		// before the exception is rethrown.
		setName(d.getName());
		try {
			setSubSystem(d.getSubSystem());
		} catch (final PropertyVetoException pve) {
			// Restore
			setName(oldName);
			throw pve;
		}
		setGUID(d.getGUID());
		setEnabled(d.isEnabled());
		setEditable(d.isEditable());
		setVisible(d.isVisible());
		setUnit(d.getUnit());
		setCategory(d.getCategory());
		if (d.getSymbol() != null) {
			// The symbol is deep-copied so the two objects do not share one mutable symbol.
			setSymbol(new DefaultSymbol(d.getSymbol()));
		} else {
			setSymbol(null);
		}

		final List<IComment> comments = d.getComments();
		List<IComment> clonedComments = null;
		if (!CollectionUtil.isEmpty(comments)) {
			clonedComments = new ArrayList<IComment>(comments.size());
			for (final IComment c : comments) {
				// Each comment is copied, because addComment sets its parent to this object.
				clonedComments.add(new DefaultComment(c));
			}
		}
		setComments(clonedComments);

		// Keys present here but missing from the source are cleared, so the property map ends up
		// with the source's keys.
		if (!getPropertyKeys().equals(d.getPropertyKeys())) {
			final Set<String> removedKeys = new HashSet<String>(getPropertyKeys());
			removedKeys.removeAll(d.getPropertyKeys());
			// Remove old properties
			for (final String key : removedKeys) {
				setProperty(key, null);
			}
		}

		for (final String key : d.getPropertyKeys()) {
			// The symbol's copy is set above
			if (!"symbol".equals(key)) {
				setProperty(key, d.getProperty(key));
			}
		}

		// Runs last, after every property value has been copied.
		setUserDefinedPropertyKeys(d.getUserDefinedPropertyKeys());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<ITag> getTags() {
		final Set<ITag> tags = (Set<ITag>) getProperty(TAGS);
		// Callers may get the shared empty set, which must not be modified.
		return tags != null ? tags : EMPTY_TAGS;
	}

	@Override
	public void setTags(final Set<ITag> tags) {
		setProperty(TAGS, tags);
	}

	@Override
	public void addTag(final ITag tag) {
		// A new set is built and then set, because setProperty compares by reference and mutating
		// the stored set would fire nothing. Removing the last tag stores an empty set, which
		// becomes null.
		final Set<ITag> newTags = new HashSet<ITag>(getTags());
		newTags.add(tag);
		setTags(newTags);
	}

	@Override
	public void removeTag(final ITag tag) {
		final Set<ITag> newTags = new HashSet<ITag>(getTags());
		newTags.remove(tag);
		setTags(newTags);
	}

	@Override
	public void setComment(final String comment) {
		setDescription(comment);
	}

	@Override
	public String getComment() {
		return getDescription();
	}

	@Override
	public void addComment(final IComment comment) {
		if (comments == null) {
			// The list is created lazily, when the first comment arrives.
			comments = new ArrayList<IComment>(3);
		}

		comments.add(comment);
		// The comment's parent is set so it can reach the data object it belongs to.
		comment.setParent(this);
		fireIndexedPropertyChange("comment-changed", comments.size() - 1, null, comment);
		updateReviewedFlag();
	}

	@Override
	public void removeComment(final IComment comment) {
		// Requires at least one earlier addComment, since comments is null until then.
		comments.remove(comment);
		comment.setParent(null);
		fireIndexedPropertyChange("comment-changed", comments.size(), comment, null);
		updateReviewedFlag();
	}

	@Override
	public void updateComment(IComment old, IComment newComment) {
		// The old comment must be in the list; otherwise indexOf returns -1 and set throws.
		final int index = comments.indexOf(old);
		old.setParent(null);
		comments.set(index, newComment);
		newComment.setParent(this);
		fireIndexedPropertyChange("comment-changed", index, old, newComment);
		updateReviewedFlag();
	}

	private void updateReviewedFlag() {
		final boolean old = reviewed;
		reviewed = false;
		if (comments != null) {
			for (final IComment c : comments) {
				// The node counts as reviewed when any comment has type REVIEWED; removing the
				// last such comment clears the flag.
				if (c.getType() == IComment.EType.REVIEWED) {
					reviewed = true;
				}
			}

		}
		firePropertyChange("reviewed", old, reviewed);
	}

	@Override
	public void setComments(final List<IComment> newComments) {
		if (comments == null) {
			if (newComments != null) {
				for (final IComment c : newComments) {
					addComment(c);
				}
			}
		} else {
			// Runs backwards so that removing an entry does not shift the ones still to be
			// checked. Comments not in newComments (by equals) are removed.
			for (int i = comments.size() - 1; i >= 0; i--) {
				final IComment c = comments.get(i);
				if (newComments == null || !newComments.contains(c)) {
					removeComment(c);
				}
			}

			if (newComments != null) {
				for (final IComment c : newComments) {
					// Adds only new entries. For example, current [a,b] with new [b,c] removes a,
					// keeps b and adds c.
					if (comments == null || !comments.contains(c)) {
						addComment(c);
					}
				}
			}
		}

		// Resets an emptied list to null, so that state matches the one getComments and
		// updateReviewedFlag expect when there are no comments.
		if (comments != null && comments.size() == 0) {
			comments = null;
		}
	}

	@Override
	public List<IComment> getComments() {
		if (comments == null) {
			return Collections.emptyList();
		} else {
			return Collections.unmodifiableList(comments);
		}
	}

	@Override
	public void accept(final IVisitor v) {
		v.visit(this);
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Helper data objects will become ordered as in alphanumerical 
	 * 
	 */
	@Override
	public int compareTo(final Object o) {
		return DefaultDataObject.compareTo(this, o);
	}

	/**
	 * (Static) helper data objects will become ordered as in alphanumerical 
	 * 
	 * @param a
	 * @param b
	 * @return - An integer < 0 if a < b, an integer > 0 if a > b, 0 otherwise
	 */
	public final static int compareTo(final Object a, final Object b) {
		// Non-data objects sort after data objects. Objects are then ordered by id string, with
		// null ids first; for example, a null id against "x" gives -1.
		if (!(a instanceof IDataObject)) return 1;
		if (!(b instanceof IDataObject)) return -1;

		final String aId = ((IDataObject) a).getId();
		final String bId = ((IDataObject) b).getId();

		if(aId == null && bId == null) return 0;
		if(aId == null ) return -1;
		if(bId == null) return 1;

		return aId.compareTo(bId);
	}

	protected void firePropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
		// Identical references, including the same boxed Boolean, produce no event. Only changes
		// that EventUtil.hasChanged accepts mark the object modified. The null check covers calls
		// made before the constructor body has assigned changeSupport.
		if (changeSupport != null && oldValue != newValue) {
			if (EventUtil.hasChanged(oldValue, newValue)) {
				notifyModified();
			}
			changeSupport.firePropertyChange(propertyName, oldValue, newValue);
		}
	}

	protected void fireIndexedPropertyChange(final String propertyName, final int index, final Object oldValue,
			final Object newValue) {
		if (changeSupport != null && oldValue != newValue) {
			if (EventUtil.hasChanged(oldValue, newValue)) {
				notifyModified();
			}
			changeSupport.fireIndexedPropertyChange(propertyName, index, oldValue, newValue);
		}
	}

	protected BelbezoPropertyChangeSupport getBelbezoPropertyChangeSupport() {
		return changeSupport;
	}

	@Override
	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public void removePropertyChangeListener(final PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(propertyName, listener);
	}

	protected void fireVetoableChange(final String propertyName, final Object oldValue, final Object newValue)
			throws PropertyVetoException {
		if (vetoSupport != null) {
			// Equal values in either direction skip the veto listeners entirely.
			if (oldValue == newValue || (oldValue != null && oldValue.equals(newValue)) || (newValue != null && newValue.equals(oldValue))) {
				// Do nothing
			} else {
				vetoSupport.fireVetoableChange(propertyName, oldValue, newValue);
			}
		}
	}

	@Override
	public void addVetoableChangeListener(final VetoableChangeListener listener) {
		lazilyCreateVetoableChangeSupport();
		vetoSupport.addVetoableChangeListener(listener);
	}

	/**
	 * Created on first listener registration, so objects that never get veto listeners pay nothing
	 * for vetoes.
	 */
	protected void lazilyCreateVetoableChangeSupport() {
		if (vetoSupport == null) {
			vetoSupport = new VetoableChangeSupport(this);
		}
	}

	@Override
	public void addVetoableChangeListener(final String propertyName, final VetoableChangeListener listener) {
		lazilyCreateVetoableChangeSupport();
		vetoSupport.addVetoableChangeListener(propertyName, listener);
	}

	@Override
	public void removeVetoableChangeListener(final VetoableChangeListener listener) {
		lazilyCreateVetoableChangeSupport();
		vetoSupport.removeVetoableChangeListener(listener);
	}

	@Override
	public void removeVetoableChangeListener(final String propertyName, final VetoableChangeListener listener) {
		lazilyCreateVetoableChangeSupport();
		vetoSupport.removeVetoableChangeListener(propertyName, listener);
	}

	@Override
	public final int hashCode() {
		// Identity-based and final, so subclasses cannot replace it.
		return System.identityHashCode(this);
	}

	/**
	 * Helper hashcode will look up uniqueness based on object identity
	 * 
	 * @param o
	 * @return
	 */
	public final static int hashCode(final Object o) {
		return System.identityHashCode(o);
	}

	@Override
	public boolean equals(final Object o) {
		return DefaultDataObject.equals(this, o);
	}

	/**
	 * Helper equals will compare class and id:s for objects to be equal
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	public final static boolean equals(final Object a, final Object b) {
		// Requires the exact same runtime class, then compares ids; two objects whose ids are both
		// null count as equal.
		if (a == b) {
			return true;
		} else if ((b != null) && (b.getClass() == a.getClass())) {
			final String aId = ((IDataObject) a).getId();
			final String bId = ((IDataObject) b).getId();

			if (aId == bId) {
				// Both are null
				return true;
			} else if (aId != null && bId != null) {
				return aId.equals(bId);
			} else {
				// One of them are null
				return false;
			}
		}

		return false;
	}

	private static class SubSystemHandler implements PropertyChangeListener, VetoableChangeListener {
		/**
		 * A weak reference, so the sub-system's listener list does not keep this data object
		 * alive.
		 */
		WeakReference<DefaultDataObject> dataObjectRef;

		public SubSystemHandler(final DefaultDataObject dataObject) {
			dataObjectRef = new WeakReference<DefaultDataObject>(dataObject);
		}

		@Override
		public void propertyChange(final PropertyChangeEvent evt) {
			if (evt.getSource() instanceof IDataObject) {
				final DefaultDataObject dataObject = dataObjectRef.get();
				if (dataObject == null) {
					// Remove as no longer reachable
					((IDataObject) evt.getSource()).removePropertyChangeListener(this);
				} else {
					if ("id".equals(evt.getPropertyName())) {
						final ISubSystem source = (ISubSystem) evt.getSource();
						// The sub-system's id or namespace feeds into this object's id, so the id
						// is recomputed from the current name.
						dataObject.setId(computeId(dataObject.getName(), source));
					} else if ("namespace".equals(evt.getPropertyName())) {
						final ISubSystem source = (ISubSystem) evt.getSource();
						dataObject.setId(computeId(dataObject.getName(), source));
					} else if ("implicitlyEnabled".equals(evt.getPropertyName())) {
						// The change in the sub-system's implicit state is pushed down, and this
						// object re-fires its own event for its children.
						dataObject.checkIsImplicitlyEnabled();
					} else if ("implicitly-visible".equals(evt.getPropertyName())) {
						dataObject.checkIsImplicitlyVisible();
					}
				}
			}
		}

		@Override
		public void vetoableChange(final PropertyChangeEvent evt) throws PropertyVetoException {
			if (evt.getSource() instanceof IDataObject) {
				final DefaultDataObject dataObject = dataObjectRef.get();
				if (dataObject == null) {
					// Remove as no longer reachable
					((IDataObject) evt.getSource()).removePropertyChangeListener(this);
				}
			}
		}
	}

	@Override
	public ValidationResult getValidationResult() {
		return validateableDelegate.getValidationResult();
	}

	@Override
	public Severity getValidationState() {
		return validateableDelegate.getValidationState();
	}

	/**
	 * Invalidate this data object validation state
	 * 
	 */
	@Override
	public void invalidate() {
		// Called by setProperty after every stored value, so the validation result is thrown away
		// whenever a property changes.
		validateableDelegate.invalidate();
	}

	@Override
	public boolean isValidated() {
		return validateableDelegate.isValidated();
	}

	@Override
	public void setValidationResult(final ValidationResult result) {
		validateableDelegate.setValidationResult(result);
	}

}
