/*
 * Describes a named user with an email address and an organisation, and defines typed property
 * descriptors for both fields.
 */
package se.belbezo.facilialib.domain.common;

import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.math.common.PropertyInfo;

public interface IUser extends INamedObject {

	public static final String PROPERTY_EMAIL_ADDRESS = "emailAddress";
	public static final String PROPERTY_ORGANISATION = "organisation";
	/**
	 * Each descriptor pairs a property key with its GUI label and a default value.
	 */
	public static final PropertyInfo<String> EMAIL_ADDRESS = new PropertyInfo<String>(PROPERTY_EMAIL_ADDRESS, Labels.EMAIL, "");
	public static final PropertyInfo<String> ORGANISATION = new PropertyInfo<String>(PROPERTY_ORGANISATION, Labels.ORGANISATION, "");
	
	public String getEmailAddress();
	public String getOrganisation();

}
