package se.belbezo.facilialib.domain.common;

import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.math.common.PropertyInfo;

/**
 * An object identified by a {@link GUID}.
 */
public interface IGUIDIdentifiable {
	/**
	 * Key "guid" equals PROPERTY_GUID; change both together. Typed as PropertyInfo<?>, so reads
	 * through it return Object.
	 */
	public static final PropertyInfo<?> GUID_IDENTITY = new PropertyInfo<GUID>("guid",
			Labels.GUID, GUID.class,
			BelbezoLibMessages.getString("IGUIDIdentifiable.PropertyGUIDDescription"));
	/** Name of the GUID property */
	public static final String PROPERTY_GUID = "guid";

	public GUID getGUID();
}
