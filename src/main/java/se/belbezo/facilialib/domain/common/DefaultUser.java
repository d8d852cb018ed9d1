package se.belbezo.facilialib.domain.common;

/**
 * Bean implementation of a {@link IUser}
 */
public class DefaultUser extends DefaultDataObject implements IUser {

	/**
	 * Basic constructor for this user class.
	 * 
	 * @param name
	 *            Name of user
	 */
	public DefaultUser(String name) {
		// Organisation and e-mail start as null.
		this(name, null, null);
	}

	/**
	 * Basic constructor for this user class.
	 * 
	 * @param name
	 *            Name of user
	 * @param organisation
	 *            Organisation of user
	 * @param email
	 *            E-mail address of user
	 */
	public DefaultUser(String name, String organisation, String email) {
		super(name);
		// Both values are held as generic properties under IUser keys, so the getters return
		// whatever setProperty stored.
		setOrganisation(organisation);
		setEmailAddress(email);
	}

	@Override
	public String getOrganisation() {
		return getProperty(IUser.ORGANISATION);
	}


	public void setOrganisation(String organisation) {
		setProperty(IUser.ORGANISATION, organisation);
	}

	@Override
	public String getEmailAddress() {
		return getProperty(IUser.EMAIL_ADDRESS);
	}

	public void setEmailAddress(String email) {
		setProperty(IUser.EMAIL_ADDRESS, email);
	}

}
