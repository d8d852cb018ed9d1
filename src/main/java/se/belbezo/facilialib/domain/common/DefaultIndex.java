package se.belbezo.facilialib.domain.common;

import se.belbezo.facilialib.domain.valuecontainer.IIndexList;

public class DefaultIndex extends DefaultDataObject implements IIndex {

	public DefaultIndex() {
	}

	public DefaultIndex(final IDataObject s) {
		// The index is named after the source's full id, not its name.
		this(s.getId());
		setEnabled(s.isEnabled());
	}

	/**
	 * Create index with given name
	 * 
	 * @param name
	 */
	public DefaultIndex(final String name) {
		super(name);
	}

	/**
	 * Copy constructor
	 * 
	 * @param index
	 */
	public DefaultIndex(final DefaultIndex index) {
		super(index);
	}

	@Override
	public IIndexList<?> getParent() {
		return (IIndexList<?>) super.getParent();
	}

	@Override
	public boolean equals(final Object o) {
		// Identity only: two indexes with the same id are still different.
		return o == this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(final Object o) {
		// Same-named indexes are told apart by comparing their parent lists.
		if (o instanceof IIndex && ((DefaultIndex) o).getName().equals(getName())) {
			// Yes, only in context of parent it is possible to say if we are 
			// the same as other
			final IIndexList hisParent = ((DefaultIndex) o).getParent();
			return hisParent.compareTo(getParent());
		}

		return super.compareTo(o);
	}
}
