/*
 * Keeps a listenable list of data objects alongside several lookup aids: tables by name and by id,
 * a lazily built element-to-index map, and a lazily built list of implicitly enabled elements. The
 * mutators add, set, remove, swap and silentSort keep these aids in step. Appends and removal of
 * the last element patch the index map; other changes drop the caches so the next read rebuilds
 * them. Each element gets this model as parent, a notify call, and listeners that keep the name
 * and id tables current, track enablement and relay the element's own events to the model's
 * listeners. Adds, sets and removes also mark the model modified and invalidate its validation
 * state.
 */
package se.belbezo.facilialib.domain.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.belbezo.facilialib.collections.DefaultListenableList;
import se.belbezo.facilialib.domain.AlreadyExistsException;
import se.belbezo.facilialib.domain.IValidateable;
import se.belbezo.facilialib.domain.common.DomainUtil;
import se.belbezo.facilialib.domain.common.GUID;
import se.belbezo.facilialib.domain.common.IDataObject;
import se.belbezo.facilialib.domain.common.IModelNode;
import se.belbezo.facilialib.domain.common.IVisitor;
import se.belbezo.facilialib.domain.common.ModifiedDelegate;
import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.ValidatableDelegate;
import se.belbezo.facilialib.domain.validation.ValidationResult;

/**
 * Basic implementation of <code>IDataObjectModel</code>.
 * @param <T>
 *            Element type.
 */
public class DataObjectModel<T extends IDataObject> extends
		DefaultListenableList<T> implements IDataObjectModel<T>,
		IValidateable {

	private static final long serialVersionUID = -1752898345750315574L;

	/**
	 * Stored and returned as set; nothing in this class reads it otherwise.
	 */
	private boolean valueAdjusting;
	private IModelNode parent;
	/**
	 * A single relayer instance is added to every element, so the same reference can be removed
	 * again on set or remove.
	 */
	private final PropertyChangeRelayer relayer = new PropertyChangeRelayer();
	private ValidatableDelegate validatableDelegate;
	private ModifiedDelegate modifiedDelegate;
	/**
	 * Created once per model, so the identity survives any change to the contents.
	 */
	private final GUID guid = GUID.create();
	/**
	 * Maps objects by their names.
	 */
	Map<String, T> byName;

	/**
	 * Maps objects by their ids; IdHandler moves an entry when an element's id changes.
	 */
	Map<String, T> byId;
	/*
	 * Maps objects to their indexes.
	 */
	Map<T, Integer> indexOf;
	/**
	 * Cached implicitly enabled elements in list order, or null when getEnabled must rebuild it.
	 */
	List<T> enabled;
	/**
	 * Each handler is created once and shared by all elements, so the exact instance registered on
	 * add can be removed on set or remove.
	 */
	private DataObjectModel<T>.NameHandler nameHandler;
	private DataObjectModel<T>.IdHandler idHandler;
	private DataObjectModel<T>.EnabledHandler enabledHandler;
	/**
	 * Read-only view over the enabled cache; it sees later in-place removals from that list, but
	 * not a list rebuilt after clearEnabled.
	 */
	private List<T> unmodifiableEnabled;

	public DataObjectModel() {
		this(null);
	}

	public DataObjectModel(IModelNode parent) {

		this(parent, 10);
	}

	public DataObjectModel(IModelNode parent, int capacity) {
		super(null, capacity);

		this.parent = parent;
		this.validatableDelegate = new ValidatableDelegate(this, parent);
		this.modifiedDelegate = new ModifiedDelegate(this);
		this.byName = new HashMap<String, T>();
		this.byId = new HashMap<String, T>();
		this.modifiedDelegate.setEnabled(true);

	}

	@Override
	public GUID getGUID() {
		return this.guid;
	}

	/**
	 * From five elements up, the first call builds the index map as a side effect, so later calls
	 * and indexOf reuse it.
	 */
	public boolean contains(T value) {
		if (this.indexOf == null) {
			// small lists are searched linearly instead of building the index
			if (size() < 5)
				return super.contains(value);
			else
				return getIndexOf().containsKey(value);
		}
		return this.indexOf.containsKey(value);
	}

	@Override
	public void silentSort(Comparator<? super T> comp) {

		super.silentSort(comp);
		// Sorting moves elements, so both position-dependent caches are dropped.
		clearIndexOf();
		clearEnabled();

	}

	@Override
	public void add(int index, T value) {
		// An element already in the list is rejected before veto listeners are asked, and nothing
		// is changed.
		if (contains(value))
			throw new AlreadyExistsException(value.getId());
		// Veto listeners can refuse before anything changes
		veto(null, value);
		if (value != null) {
			// Appending keeps the index map valid with one new entry; for example, add(3, x) on a
			// 3-element list maps x to 3. An insertion anywhere else shifts later elements, so the
			// map is dropped.
			if (index == size() && this.indexOf != null)
				this.indexOf.put(value, index);
			else
				clearIndexOf();
			// A newly enabled element must appear at its list position in the enabled order, so
			// the cache is rebuilt rather than patched.
			if (this.enabled != null && value.isImplicitlyEnabled())
				clearEnabled();
			// The name and id tables are keyed by the values at insertion time; the handlers move
			// the key when the element later changes its name or id.
			value.addVetoableChangeListener("name", getNameHandler());
			this.byName.put(value.getName(), value);
			value.addPropertyChangeListener("id", getIdHandler());
			this.byId.put(value.getId(), value);
			value.addPropertyChangeListener("implicitlyEnabled",
					getEnabledHandler());
			// initialize before registering so you dont get any events
			value.setParent(this);
			value.addNotify();
			value.addPropertyChangeListener(this.relayer);
			value.addVetoableChangeListener(this.relayer);
		}
		// Goes straight to the backing list, and the element event is fired here with the
		// insertion index.
		super.list.add(index, value);
		firePropertyChange("elements", index, null, value);
		notifyModified();
		invalidate();
	}

	@Override
	public T set(int index, T value) {
		// Setting an element that is already held is a no-op at its own index and an error at any
		// other index.
		if (contains(value)) {
			if (get(index) != value)
				throw new AlreadyExistsException(value.getId());
			return value;
		}
		final T old = get(index);
		// The new element is wired up before the old one is unhooked. The two-argument map
		// removals below drop a key only while it still maps to old, so a new element sharing
		// old's name or id keeps its entry.
		if (value != null && old != value) {
			value.setParent(this);
			value.addNotify();
			value.addPropertyChangeListener(this.relayer);
			value.addVetoableChangeListener(this.relayer);
			value.addVetoableChangeListener("name", getNameHandler());
			this.byName.put(value.getName(), value);
			value.addPropertyChangeListener("id", getIdHandler());
			this.byId.put(value.getId(), value);
			value.addPropertyChangeListener("implicitlyEnabled",
					getEnabledHandler());
		}
		super.set(index, value);
		notifyModified();
		// A replacement can change both the enabled set and positions, so both caches are dropped.
		clearIndexOf();
		clearEnabled();
		if (old != null && old != value) {
			old.removePropertyChangeListener(this.relayer);
			old.removeVetoableChangeListener(this.relayer);
			old.removeNotify();
			old.setParent(null);
			old.removeVetoableChangeListener("name", getNameHandler());
			this.byName.remove(old.getName(), old);
			old.removePropertyChangeListener("id", getIdHandler());
			this.byId.remove(old.getId(), old);
			old.removePropertyChangeListener("implicitlyEnabled",
					getEnabledHandler());
		}
		invalidate();
		return old;
	}

	@Override
	public void swap(T a, T b) {
		// Positions are read before the swap, then the cached entries are exchanged; for example,
		// a at 1 and b at 4 become a=4 and b=1.
		final int indexA = indexOf(a);
		final int indexB = indexOf(b);
		super.swap(a, b);
		notifyModified();
		if (this.indexOf != null) {
			this.indexOf.put(a, indexB);
			this.indexOf.put(b, indexA);
		}
		// Enabled order follows list order, so the enabled cache is dropped.
		clearEnabled();
	}

	/**
	 * Delegates the copy to oldValue.update, which may be vetoed; the model itself only
	 * invalidates its validation state and leaves its caches as they are.
	 */
	public void update(T oldValue, T newValue) throws PropertyVetoException {
		oldValue.update(newValue);
		invalidate();
	}

	@Override
	public T remove(int index) {
		final T old = get(index);
		try {
			// Veto listeners are asked first, so a veto leaves both list and element untouched;
			// the veto reaches the caller wrapped in an IllegalArgumentException.
			fireVetoableChange("elements", old, null);
			if (old != null) {
				old.removeVetoableChangeListener("name", getNameHandler());
				this.byName.remove(old.getName(), old);
				old.removePropertyChangeListener("id", getIdHandler());
				this.byId.remove(old.getId(), old);
				old.removePropertyChangeListener("implicitlyEnabled",
						getEnabledHandler());
				old.removePropertyChangeListener(this.relayer);
				old.removeVetoableChangeListener(this.relayer);
				old.removeNotify();
				old.setParent(null);
			}
			// Removing the last element leaves every other index unchanged, so only its entry is
			// dropped; any other removal shifts later elements and drops the map.
			if (index == size() - 1 && this.indexOf != null)
				this.indexOf.remove(old);
			else
				clearIndexOf();
			// Removal does not reorder the remaining enabled elements, so the cache is patched in
			// place.
			if (this.enabled != null && old != null && old.isImplicitlyEnabled())
				this.enabled.remove(old);
			T removed = super.list.remove(index);
			firePropertyChange("elements", index, old, null);
			notifyModified();
			invalidate();
			return removed;
		} catch (PropertyVetoException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	/**
	 * Note that this method calls <code>remove</code> for each element to
	 * remove. If you have 100 items to remove this will cause it to validate
	 * the list as many times (100 times).
	 */
	@Override
	public boolean removeAll(Collection<?> c) {
		boolean b = false;
		// Elements not in the list are skipped, and the result is true if at least one element was
		// removed. Each removal of a non-last element drops the index map, so the next indexOf
		// rebuilds it.
		for (Object o : c) {
			final int index = indexOf(o);
			if (index != -1) {
				remove(index);
				b = true;
			}
		}
		return b;
	}

	@Override
	public List<String> getNames() {
		return DomainUtil.getNames(this);
	}

	@Override
	public T getByName(String name) {
		return this.byName.get(name);
	}

	public T getById(String id) {
		return this.byId.get(id);
	}

	/**
	 * Searched through DomainUtil; no table by GUID is kept.
	 */
	public T getByGUID(GUID guid) {
		return DomainUtil.getByGUID(guid, this);
	}

	@Override
	public int indexOf(Object o) {
		// Builds the map on first use, so each later lookup is one hash probe; an element that is
		// not present yields -1.
		final Map<T, Integer> indexOf = getIndexOf();
		if (indexOf != null) {
			final Integer index = getIndexOf().get(o);
			return index != null ? (int) index : -1;
		}
		return -1;
	}

	private Map<T, Integer> getIndexOf() {
		if (this.indexOf == null) {
			// An empty list returns the shared empty map without caching it, so the next call
			// after an add builds a real map. For example, [a, b, c] gives {a=0, b=1, c=2}.
			final int n = size();
			if (n <= 0)
				return Collections.emptyMap();
			this.indexOf = new HashMap<T, Integer>();
			for (int i = 0; i < n; i++) {
				this.indexOf.put(get(i), i);
			}
		}
		return this.indexOf;
	}

	protected void clearIndexOf() {
		this.indexOf = null;
	}

	public List<T> getEnabled() {
		// Built on demand by filtering the list in order; an empty model returns an empty list
		// without caching it. Fetch the view again after changes, because a view returned earlier
		// keeps pointing at a dropped cache.
		if (this.enabled == null) {
			final int n = size();
			if (n <= 0)
				return Collections.emptyList();
			this.enabled = new IndexOfList<T>(n);
			this.unmodifiableEnabled = Collections
					.<T> unmodifiableList(this.enabled);
			for (T t : this) {
				if (t.isImplicitlyEnabled())
					this.enabled.add(t);
			}
		}
		return this.unmodifiableEnabled;
	}

	private void clearEnabled() {
		this.enabled = null;
	}

	@Override
	public boolean contains(Object o) {
		// Goes through indexOf, so unlike contains(T) it builds the index map even for small
		// lists.
		return indexOf(o) != -1;
	}

	public boolean isValidName(String name) {
		// A name counts as valid only while no element holds it.
		return getByName(name) == null;
	}

	@Override
	public void setParent(IModelNode parent) {
		this.parent = parent;
		// The validation delegate receives the same parent, so its view of the hierarchy stays in
		// step with this model.
		this.validatableDelegate.setParent(parent);
	}

	@Override
	public IModelNode getParent() {
		return this.parent;
	}

	@Override
	public void addNotify() {
		// Forwarded to each element in list order; null slots are skipped.
		for (IModelNode node : this) {
			if (node != null)
				node.addNotify();
		}

	}

	@Override
	public void removeNotify() {
		for (IModelNode node : this) {
			if (node != null)
				node.removeNotify();
		}
	}

	@Override
	public void accept(IVisitor visitor) {
		// Visits the elements in list order; the model itself is not passed to the visitor.
		for (IDataObject d : this)
			d.accept(visitor);
	}

	@Override
	public int hashCode() {
		// The hash depends on identity rather than contents, so it stays stable while elements
		// change.
		return System.identityHashCode(this);
	}

	@Override
	public void setValueAdjusting(boolean adjusting) {
		this.valueAdjusting = adjusting;

	}

	@Override
	public boolean isValueAdjusting() {
		return this.valueAdjusting;
	}

	@Override
	public void notifyModified() {
		this.modifiedDelegate.notifyModified();
	}

	@Override
	public long getModificationDate() {
		return this.modifiedDelegate.getModificationDate();
	}

	@Override
	public void setModificationDate(long modificationDate) {
		this.modifiedDelegate.setModificationDate(modificationDate);

	}

	@Override
	public ValidationResult getValidationResult() {
		return this.validatableDelegate.getValidationResult();
	}

	@Override
	public Severity getValidationState() {
		return this.validatableDelegate.getValidationState();
	}

	@Override
	public void invalidate() {
		this.validatableDelegate.invalidate();

	}

	@Override
	public boolean isValidated() {
		return this.validatableDelegate.isValidated();
	}

	@Override
	public void setValidationResult(ValidationResult result) {
		this.validatableDelegate.setValidationResult(result);
	}

	/**
	 * Forwards each element event unchanged, with the element still as source, to the model's own
	 * listeners. A veto thrown by a model veto listener propagates back and stops the element's
	 * change. Nothing is fired while the support objects are null.
	 */
	private class PropertyChangeRelayer implements PropertyChangeListener,
			VetoableChangeListener, Serializable {
		private static final long serialVersionUID = -822191071446129594L;

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			if (DataObjectModel.this.changeSupport != null)
				DataObjectModel.this.changeSupport.firePropertyChange(event);
		}

		@Override
		public void vetoableChange(PropertyChangeEvent evt)
				throws PropertyVetoException {
			if (DataObjectModel.this.vetoSupport != null)
				DataObjectModel.this.vetoSupport.fireVetoableChange(evt);

		}

	}

	private NameHandler getNameHandler() {
		if (this.nameHandler == null)
			this.nameHandler = new NameHandler();
		return this.nameHandler;
	}

	/**
	 * Runs in the vetoable phase of a name change, so byName is remapped before the new name takes
	 * effect. Only an entry that points at the event source moves, so another element holding the
	 * old name keeps its entry.
	 */
	private class NameHandler implements VetoableChangeListener {

		@Override
		public void vetoableChange(PropertyChangeEvent evt)
				throws PropertyVetoException {
			String oldName = (String) evt.getOldValue();
			String newName = (String) evt.getNewValue();
			final T value = DataObjectModel.this.byName.get(oldName);
			if (value == evt.getSource()) {
				DataObjectModel.this.byName.remove(oldName);
				DataObjectModel.this.byName.put(newName, value);
			}

		}
	}

	private IdHandler getIdHandler() {
		if (this.idHandler == null)
			this.idHandler = new IdHandler();
		return this.idHandler;
	}

	/**
	 * Same remapping as NameHandler, but for ids and after the change has taken place.
	 */
	private class IdHandler implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String oldId = (String) evt.getOldValue();
			String newId = (String) evt.getNewValue();
			final T value = DataObjectModel.this.byId.get(oldId);
			if (value == evt.getSource()) {
				DataObjectModel.this.byId.remove(oldId);
				DataObjectModel.this.byId.put(newId, value);
			}

		}
	}

	private EnabledHandler getEnabledHandler() {
		if (this.enabledHandler == null)
			this.enabledHandler = new EnabledHandler();
		return this.enabledHandler;
	}

	/**
	 * An element turning off is removed from the cached list in place. One turning on needs its
	 * list position, so the cache is dropped if the element still belongs to this model.
	 */
	private class EnabledHandler implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			final Boolean wasEnabled = (Boolean) evt.getOldValue();
			if (DataObjectModel.this.enabled != null) {
				if (wasEnabled)
					DataObjectModel.this.enabled.remove(evt.getSource());
				else if (DataObjectModel.this.contains(evt.getSource())) {
					clearEnabled();
				}
			}

		}
	}

}
