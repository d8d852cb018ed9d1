/*
 * Caches users by name in one shared instance, creating a DefaultUser for any name not seen yet.
 * It also builds a default user once from resource strings.
 */
package se.belbezo.facilialib.domain.common;

import java.util.HashMap;
import java.util.Map;

import se.belbezo.facilialib.resources.Resources;

public class UserFactory {

	Map<String, IUser> users = new HashMap<String, IUser>();
	private IUser defaultUser;
	
	private static UserFactory instance = new UserFactory();
	
	public static IUser get(String name) {
		IUser user = instance.users.get(name);
		if (user == null) {
			user = new DefaultUser(name);
			instance.users.put(name, user);
		}
		return user;
	}

	public static UserFactory getInstance() {
		return instance;
	}

	public IUser getDefaultUser() {
		// Built on the first call and reused after that; later resource changes do not affect it.
		if (defaultUser == null) {
			String name = Resources.getDefaultString("user.name");
			String organisation = Resources.getDefaultString("user.organisation");
			String email = Resources.getDefaultString("user.email");
			defaultUser = new DefaultUser(name, organisation, email);
		}
		return defaultUser;
	}
}
