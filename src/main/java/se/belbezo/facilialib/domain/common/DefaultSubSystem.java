package se.belbezo.facilialib.domain.common;

import java.beans.PropertyVetoException;

/**
 * Default implementation of a {@link ISubSystem} class.
 */
@SuppressWarnings("serial")
public class DefaultSubSystem extends DefaultDataObject implements ISubSystem {

	/**
	 * Creates an unnamed subsystem with no parent, so isRoot returns true.
	 */
	public DefaultSubSystem() {
		this(null, null);

	}

	/**
	 * Copy constructor.
	 *
	 * @param d Subsystem to copy
	 */
	public DefaultSubSystem(ISubSystem d) {
		super(d);
	}

	/**
	 * Basic constructor.
	 *
	 * @param name Name of the subsystem
	 */
	public DefaultSubSystem(String name) {
		this(name, null);
	}

	/**
	 * Basic constructor including sub-system.
	 *
	 * @param name      Name of the subsystem
	 * @param subSystem Parent subsystem
	 */
	public DefaultSubSystem(String name, ISubSystem subSystem) {
		this(null, name, subSystem);
	}

	/**
	 * Basic constructor including sub-system.
	 *
	 * @param guid      Identifier of the subsystem
	 * @param name      Name of the subsystem
	 * @param subSystem Parent subsystem
	 */
	public DefaultSubSystem(GUID guid, String name, ISubSystem subSystem) {
		// Subsystems built through this constructor start as namespaces.
		super(guid, name, subSystem);
		namespace = true;
	}

	@Override
	public boolean isRoot() {
		return getSubSystem() == null;
	}

	@Override
	public boolean isNamespace() {
		return namespace;
	}

	@Override
	public void setNamespace(boolean namespace) throws PropertyVetoException {
		final boolean old = this.namespace;
		// The veto is checked before assignment, so a vetoed change leaves the flag untouched.
		fireVetoableChange("namespace", old, namespace); //$NON-NLS-1$
		this.namespace = namespace;
		firePropertyChange("namespace", old, namespace); //$NON-NLS-1$

		// The id is recomputed from name and parent after every call, even when the flag did not
		// change.
		setId(computeId(getName(), getSubSystem()));
	}

	/** Indicating if this subsystem defines a namespace or not. */
	private boolean namespace;

	@Override
	public void update(Object o) throws PropertyVetoException {
		if (o instanceof ISubSystem) {
			// The namespace flag is applied before the rest of the state is copied.
			setNamespace(((ISubSystem) o).isNamespace());
		}
		super.update(o);
	}

	@Override
	public boolean equals(Object o) {
		// Equality is by identity only.
		return o == this;
	}

	/**
	 * Computes the reference to this subsystem's namespace.
	 *
	 * @param subSystem   Subsystem for which to compute namespace
	 * @param isNamespace Indicating if namespace or not
	 * @return String reference to this subsystem's namespace
	 */
	public static String computeNamespace(ISubSystem subSystem, boolean isNamespace) {
		// A namespace is referenced by its own id. Otherwise the id is computed from its name and
		// parent.
		if (isNamespace)
			return subSystem.getId();
		return DefaultDataObject.computeId(subSystem.getName(), subSystem.getSubSystem());
	}

}
