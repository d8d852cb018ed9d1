/*
 * Declares a data object that can be a root or a namespace in the sub-system hierarchy.
 */
package se.belbezo.facilialib.domain.common;

import java.beans.PropertyVetoException;

import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.math.common.PropertyInfo;

public interface ISubSystem extends IDataObject {
	public static final String PROPERTY_NAMESPACE = "namespace";

	public static final PropertyInfo<Boolean> NAMESPACE = new PropertyInfo<Boolean>(
			PROPERTY_NAMESPACE, Labels.NAMESPACE, Boolean.FALSE, BelbezoLibMessages.getString("ISubSystem.PropertyNamespaceDescription"));

	boolean isRoot();

	boolean isNamespace();

	/**
	 * May throw PropertyVetoException, like the other vetoable setters on data objects.
	 */
	void setNamespace(boolean namespace) throws PropertyVetoException;

}
