/*
 * A DefaultDataObject that acts for another IDataObject. Its property-change support,
 * vetoable-change support and validation delegate all name the delegator as their source, so
 * listeners see the delegator rather than this helper. Each constructor ends in the four-argument
 * one, passing null for any GUID, name or subsystem left out. Equality compares getId values
 * against objects of this class or of the delegator's exact class.
 */
package se.belbezo.facilialib.domain.common;

import java.beans.VetoableChangeSupport;

import se.belbezo.facilialib.domain.validation.ValidatableDelegate;
import se.belbezo.facilialib.gui.util.BelbezoPropertyChangeSupport;

public class DataObjectDelegate extends DefaultDataObject {

	private final IDataObject delegator;

	public DataObjectDelegate(IDataObject delegator) {
		this((String) null, delegator);
	}

	public DataObjectDelegate(String name, IDataObject delegator) {
		this(null, name, null, delegator);
	}

	public DataObjectDelegate(GUID guid, String name, IDataObject delegator) {
		this(guid, name, null, delegator);
	}

	public DataObjectDelegate(GUID guid, String name, ISubSystem subSystem, IDataObject delegator) {
		super(guid, name, subSystem);
		this.delegator = delegator;
		// These replace the inherited supports built by the superclass constructor, so events are
		// sourced from the delegator.
		this.changeSupport = new BelbezoPropertyChangeSupport(delegator);
		this.validateableDelegate = new ValidatableDelegate(delegator);
	}

	protected void lazilyCreateVetoableChangeSupport() {
		// Built on first need, again with the delegator as source.
		if (vetoSupport == null) {
			this.vetoSupport = new VetoableChangeSupport(delegator);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && (o.getClass() == getClass() || o.getClass() == delegator.getClass())) {
			String id = ((IDataObject) o).getId();
			// Two null ids count as equal; one null id against a non-null id does not.
			return id == null && this.getId() == null || id != null && this.getId() != null
					&& this.getId().equals(id);
		}
		return false;
	}
}
