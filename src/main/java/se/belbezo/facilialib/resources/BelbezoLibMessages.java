/*
 * Looks up localized message text by key from the messages bundle, loading the bundle on first
 * use; a missing key is printed and returned wrapped in exclamation marks, so "Foo" becomes
 * "!Foo!".
 */
package se.belbezo.facilialib.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BelbezoLibMessages {
	private static final String BUNDLE_NAME = "se.belbezo.facilialib.resources.messages"; //$NON-NLS-1$

	private static ResourceBundle RESOURCE_BUNDLE = null;

	private BelbezoLibMessages() {
	}

	public static String getString(String key) {
		if (RESOURCE_BUNDLE == null)
			RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			e.printStackTrace();
			return '!' + key + '!';
		}
	}
}
