/*
 * A material holding only the data object state of its superclass, built from a name or copied
 * from another material.
 */
package se.belbezo.facilialib.domain.common;

/**
 * Bean implementation of an {@link IMaterial}.
 */
public class DefaultMaterial extends DefaultDataObject implements IMaterial {
	private static final long serialVersionUID = 1L;

	public DefaultMaterial(String name) {
		super(name);
	}

	public DefaultMaterial(DefaultMaterial material) {
		super(material);
	}
}
