/*
 * Acts as a static hub for the application's per-user directory, log file, temporary files,
 * classpath resources and images, bundled defaults and stored preferences. Most paths derive from
 * the application name, so setApplicationName or setApplicationDir should run before the first
 * directory lookup, whose result is then cached. Typed default getters read the bundle named by
 * defaultBundlePath. The preference getters without a default take that bundle value as fallback,
 * read the user-root Preferences entry under applicationPrefix plus key, and memoize the result in
 * a shared map keyed by the bare key. The put methods write the store and refresh the same map.
 */
package se.belbezo.facilialib.resources;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jdesktop.swingx.util.OS;

import se.belbezo.facilialib.io.util.IOUtil;
import se.belbezo.facilialib.util.StringUtil;

public class Resources {


	/**
	 * Prepended to every preference key stored in the user root; setApplicationPrefix keeps it
	 * ending in a dot.
	 */
	static private String applicationPrefix = "se.belbezo.facilialib.";
	/**
	 * Bundle read by every default getter and by getAllDefaults; it can be replaced through
	 * setDefaultBundlePath.
	 */
	static private String defaultBundlePath = "se.belbezo.facilialib.resources.DefaultsBundle";
	static private String applicationName = null;
	static private String packagePrefix = "se.belbezo.facilialib.";
	/**
	 * Set by the first getApplicationDir call or by setApplicationDir; a null result is not
	 * remembered, so the lookup repeats until a name is set.
	 */
	private static volatile File cachedApplicationDir;
	/**
	 * Preference values keyed without the prefix, guarded by synchronizing on the map itself. Each
	 * entry keeps the type of the getter or put that stored it, so a key must be read with one
	 * type or another getter's cast fails.
	 */
	private static Map<String, Object> cache = new HashMap<>();
	private static File logFile;
	/**
	 * Created lazily by createTempFile or createTempDir and reset to null by
	 * deleteApplicationTempDir.
	 */
	private static File tempDir;
	/**
	 * Null until setAvailableLocales runs, which getAvailableLocales needs first.
	 */
	private static List<String> availableLocales;
	private static String buildVersion;
	

	static public File getApplicationLibDir() {
		return new File(getApplicationDir(), "lib");
	}
	
	public static File getApplicationDir() {
		if (cachedApplicationDir == null)
			cachedApplicationDir = getApplicationDir(applicationName);
		return cachedApplicationDir;
	}

	/**
	 * Linux gives ~/.belbezo/<name>, macOS uses the ApplicationSupportDirectory property, and
	 * anything else goes under IOUtil's directory. A null name returns null. A missing directory
	 * is created.
	 */
	public static File getApplicationDir(String name) {
		File appDir = null;
		if (name != null) {
			if (OS.isLinux())
				appDir = new File(System.getProperty("user.home"), ".belbezo/" + name);
			else if (OS.isMacOSX())
				appDir = new File(System.getProperty("ApplicationSupportDirectory"), name);
			else
				appDir = new File(IOUtil.getApplicationDir(), name);
		}
		if ((appDir != null) && (!appDir.exists()))
			appDir.mkdirs();
		return appDir;
	}
	
	public static void setApplicationDir(File dir){
		cachedApplicationDir = dir;
	}
	
	public static boolean isApplicationDirSet(){
		return (cachedApplicationDir != null);
	}
	
	/**
	 * Chooses lib/dll/64 on a 64-bit JRE and lib/dll/32 otherwise; a failure is logged and printed
	 * but not rethrown, so the caller continues.
	 */
	static public void updateLibraryPath(){
		boolean is64bits = IOUtil.is64bitJRE();
		File path = new File(Resources.getApplicationLibDir(), "dll" + (is64bits?"/64":"/32"));
		try {
			IOUtil.appendLibraryPath(path);
		} catch (Exception e) {
			Resources.log("Failed to set library path", e);
			e.printStackTrace();
		}

	}

	/**
	 * Builds one entry: name, the optional version from the application.version system property,
	 * US full date and time, a tab and the message. A throwable adds its class, its message and
	 * tab-indented stack frames, and a blank line ends the entry.
	 */
	final public static void log(String message, Throwable e) {
		File logFile = getLogFile();
		final StringBuilder builder = new StringBuilder();
		String buildVersion = System.getProperties().getProperty("application.version");
		builder.append(Resources.getApplicationName()).append(" ");
		if (buildVersion != null)
			builder.append(buildVersion).append(" ");
		DateFormat format = DateFormat.getDateInstance(DateFormat.FULL, Locale.US);
		builder.append(format.format(Calendar.getInstance().getTime()));
		builder.append(" ");
		format = DateFormat.getTimeInstance(DateFormat.FULL, Locale.US);
		builder.append(format.format(Calendar.getInstance().getTime()));
		builder.append("\t").append(message);
		builder.append(StringUtil.getLineSeparator());
		if (e != null) {
			builder.append(e.getClass().getCanonicalName()).append(":").append(e.getMessage()).append(StringUtil.getLineSeparator());
			for (StackTraceElement element : e.getStackTrace())
				builder.append("\t").append(element.toString()).append(StringUtil.getLineSeparator());
		}
		builder.append(StringUtil.getLineSeparator());
		try {
			// Write errors are only printed, so logging never throws to the caller.
			IOUtil.writeText(builder.toString(), logFile, true);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Resolves once to <application dir>/log/log.txt; only the log folder is created here.
	 */
	public static File getLogFile() {
		if (logFile == null) {
			File logDir = new File(Resources.getApplicationDir(), "log");
			if (!logDir.exists())
				logDir.mkdirs();
			logFile = new File(logDir, "log.txt");
		}
		return logFile;
	}
	
	/**
	 * Copies a classpath resource into a new file in the application temp dir, named from the text
	 * after the last slash: "images/logo.png" gives prefix "logo.png" and suffix "temp".
	 * File.createTempFile rejects a prefix shorter than three characters.
	 */
	static public File readResourceToFile(String path) throws IOException{
		InputStream fis = getResourceAsStream(path);
		String name = path.substring(path.lastIndexOf("/")+1);
		File file = createTempFile(name, "temp");
		IOUtil.copyToFile(fis, file);
		return file;
	}
	
	public static File getApplicationTempDir() throws IOException{
		return getApplicationTempDir(false);
	}
	
	/**
	 * Only the create=true path makes the directory, so the public no-argument form returns null
	 * until a temp file or directory has been made.
	 */
	private static File getApplicationTempDir(boolean create) throws IOException{
		if ((create) && (tempDir == null)){
			tempDir = IOUtil.createTempDir(applicationName);
		}
		return tempDir;
	}
	
	public static File createTempFile(String prefix, String suffix) throws IOException{
		return File.createTempFile(prefix, suffix, getApplicationTempDir(true));
	}
	
	public static File createTempDir(String name) throws IOException{
		return IOUtil.createTempDir(name, getApplicationTempDir(true));
	}
	
	/**
	 * The field is cleared in finally even when deletion fails, so the next temp request makes a
	 * fresh directory.
	 */
	public static void deleteApplicationTempDir(){
		if (tempDir != null){
			try{
				IOUtil.deleteRecursively(tempDir.toPath());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				tempDir = null;
			}
		}
	}
	
	/**
	 * Paths go to ResourceAnchor's class loader, so they take no leading slash; a missing resource
	 * gives null.
	 */
	public static InputStream getResourceAsStream(String path){
		return ResourceAnchor.class.getClassLoader().getResourceAsStream(path);
	}
	
	public static URL getResourceAsURL(String path){
		return ResourceAnchor.class.getClassLoader().getResource(path);		
	}
	
	/**
	 * Locks the whole ImageCache instance, so only one image is looked up or read at a time.
	 */
	public static BufferedImage getImage(String path) {

		ImageCache cache = ImageCache.getInstance();

		// TODO The synchronizer needs to be improved so that it allows
		// multiple images to get read at once, and only one synchronized
		// block for each specific image
		synchronized (cache) {
			BufferedImage image = cache.get(path);
			if (image == null) {
				try {

					ClassLoader l = ResourceAnchor.class.getClassLoader();
					image = ImageIO.read(l.getResource(path));
					cache.put(path, image);

				} catch (IOException ioe) {
					// A failed read is printed, nothing is cached and null is returned, so the
					// next call tries the read again.
					System.out.println("Image missing for: " + path);
				}
			}
			return image;
		}
	}

	/**
	 * Any RuntimeException while wrapping the image, including one caused by a null image, is
	 * printed and turns into a null icon.
	 */
	public static Icon getImageIcon(String path) {

		try {
			ImageIcon icon = new ImageIcon(getImage(path));
			return icon;
		} catch (RuntimeException e) {
			System.out.println("Image missing for: " + path);
		}
		return null;
	}
		

	/**
	 * The default getters read the library's DefaultsBundle until setDefaultBundlePath names
	 * another bundle.
	 */
	public static String getDefaultString(String key) throws IllegalArgumentException {
		return getString(defaultBundlePath, key);
	}

	public static int getDefaultInt(String key) throws IllegalArgumentException {
		return getInt(defaultBundlePath, key);
	}

	public static long getDefaultLong(String key) throws IllegalArgumentException {
		return getLong(defaultBundlePath, key);
	}

	public static double getDefaultDouble(String key) throws IllegalArgumentException {
		return getDouble(defaultBundlePath, key);
	}

	public static boolean getDefaultBoolean(String key) throws IllegalArgumentException {
		return getBoolean(defaultBundlePath, key);
	}
	
	public static File getDefaultFile(String key) throws IllegalArgumentException {
		return getFile(defaultBundlePath, key);
	}
	
	
	public static String getString(String bundleName, String key) {
		final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
		return bundle.getString(key);
	}
	
	public static Object getObject(String bundleName, String key) {
		final ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
		return bundle.getObject(key);
	}

	/**
	 * String values are parsed and other values cast; a parse or cast failure becomes
	 * IllegalArgumentException. The bundle's Integer 16 for information.font-size.large comes back
	 * as 16.
	 */
	public static int getInt(String bundleName, String key) {
		Object o = getObject(bundleName, key);
		try {
			if (o instanceof String)
				return Integer.parseInt((String) o);
			else
				return (Integer) o;
		} catch (Exception e) {
			throw new IllegalArgumentException("Resource " + key + " does not exist or is not a number");
		}
	}

	public static long getLong(String bundleName, String key) {
		Object o = getObject(bundleName, key);
		try {
			if (o instanceof String)
				return Long.parseLong((String) o);
			else
				return (Long) o;
		} catch (Exception e) {
			throw new IllegalArgumentException("Resource " + key + " does not exist or is not a number");
		}
	}

	/**
	 * An Integer value fails the Double cast, so an entry read here must be a Double or a numeric
	 * String.
	 */
	public static double getDouble(String bundleName, String key) {
		Object o = getObject(bundleName, key);
		try {
			if (o instanceof String)
				return Double.parseDouble((String) o);
			else
				return (Double) o;
		} catch (Exception e) {
			throw new IllegalArgumentException("Resource " + key + " does not exist or is not a number");
		}
	}

	public static File getFile(String bundleName, String key) {
		Object o = getObject(bundleName, key);
		try {
			if (o instanceof String)
				return new File((String) o);
			else
				return (File) o;
		} catch (Exception e) {
			throw new IllegalArgumentException("Resource " + key + " does not exist or is not a file");
		}
	}

	/**
	 * Boolean.valueOf never fails on a String: any text other than "true", ignoring case, such as
	 * "yes", gives false.
	 */
	public static boolean getBoolean(String bundleName, String key) {
		Object o = getObject(bundleName, key);
		try {
			if (o instanceof String)
				return Boolean.valueOf((String)o);
			else
				return (Boolean) o;
		} catch (Exception e) {
			throw new IllegalArgumentException("Resource " + key + " does not exist or is not a boolean");
		}
	}
		
	/**
	 * On a cache miss the bundle default is fetched first, so a key absent from the defaults
	 * bundle fails even when a stored preference exists; the stored value, or else the default, is
	 * then cached.
	 */
	public static String getStringPreference(String key) throws IllegalArgumentException {
		synchronized (cache) {
			String value = (String) cache.get(key);
			if (value == null) {
				String defaultValue = getDefaultString(key);
				value = getStringPreference(key, defaultValue);
				cache.put(key, value);
			}
			return value;
		}
	}

	public static String getStringPreference(String key, String defaultValue) {
		// Stored flat in the user root as prefix plus key, e.g. "se.belbezo.facilialib.db.url".
		return Preferences.userRoot().get(applicationPrefix + key, defaultValue);
	}
	
	/**
	 * Removes both the stored entry and the cached value, so the next typed read falls back to the
	 * bundle default.
	 */
	public static void removePreference(String key){
		Preferences.userRoot().remove(applicationPrefix + key);
		synchronized (cache) {
			if (cache.containsKey(key)){
				cache.remove(key);
			}
		}
	}

	/**
	 * Writes through to the Preferences store and caches the same String.
	 */
	public static void putStringPreference(String key, String value) {
		Preferences.userRoot().put(applicationPrefix + key, value);
		synchronized (cache) {
			cache.put(key, value);
		}
	}

	/**
	 * Same cache-then-default flow as the String form but caching an Integer; a stored value that
	 * isn't a number makes parseInt throw NumberFormatException.
	 */
	public static int getIntPreference(String key) throws IllegalArgumentException {
		synchronized (cache) {
			Integer value = (Integer) cache.get(key);
			if (value == null) {
				int defaultValue = getDefaultInt(key);
				value = getIntPreference(key, defaultValue);
				cache.put(key, value);
			}
			return value;
		}
	}

	/**
	 * The default is turned into text so it can stand in for a missing entry, and the result is
	 * parsed back: a stored "14" gives 14.
	 */
	public static int getIntPreference(String key, int defaultValue) {
		return Integer.parseInt(getStringPreference(key, Integer.toString(defaultValue)));
	}

	public static void putIntPreference(String key, int value) {
		Preferences.userRoot().put(applicationPrefix + key, Integer.toString(value));
		synchronized (cache) {
			cache.put(key, value);
		}
	}

	public static long getLongPreference(String key) throws IllegalArgumentException {
		synchronized (cache) {
			Long value = (Long) cache.get(key);
			if (value == null) {
				long defaultValue = getDefaultLong(key);
				value = getLongPreference(key, defaultValue);
				cache.put(key, value);
			}
			return value;
		}
	}

	public static long getLongPreference(String key, long defaultValue) {
		return Long.parseLong(getStringPreference(key, Long.toString(defaultValue)));
	}

	public static void putLongPreference(String key, long value) {
		Preferences.userRoot().put(applicationPrefix + key, Long.toString(value));
		synchronized (cache) {
			cache.put(key, value);
		}
	}

	public static boolean getBooleanPreference(String key) throws IllegalArgumentException {
		synchronized (cache) {
			Boolean value = (Boolean) cache.get(key);
			if (value == null) {
				boolean defaultValue = getDefaultBoolean(key);
				value = getBooleanPreference(key, defaultValue);
				cache.put(key, value);
			}
			return value;
		}
	}
	
	/**
	 * parseBoolean gives false for any stored text other than "true", ignoring case.
	 */
	public static boolean getBooleanPreference(String key, boolean defaultValue) {
		return Boolean.parseBoolean(getStringPreference(key, Boolean.toString(defaultValue)));
	}

	/**
	 * putStringPreference caches the String "true" or "false"; the put below must replace it with
	 * a Boolean, or the cast in getBooleanPreference would fail.
	 */
	public static void putBooleanPreference(String key, boolean value) {
		putStringPreference(key, Boolean.toString(value));
		synchronized (cache) {
			cache.put(key, value);
		}
	}
		
	/**
	 * File preferences skip the cache, so every call rereads both the bundle default and the
	 * Preferences store.
	 */
	public static File getFilePreference(String key) throws IllegalArgumentException {
		File defaultValue = getDefaultFile(key);
		return getFilePreference(key, defaultValue);
	}
	
	/**
	 * A null default is passed on as null, so with no stored entry the method returns null.
	 */
	public static File getFilePreference(String key, File defaultFile){
		String s = getStringPreference(key, defaultFile==null?null:defaultFile.getAbsolutePath());
		if (s != null)
			return new File(s);
		return defaultFile;
	}
	
	/**
	 * Stores the absolute path, so a relative file is resolved against the working directory at
	 * the time of the call.
	 */
	public static void putFilePreference(String key, File file){
		putStringPreference(key, file.getAbsolutePath());		
	}

	/**
	 * Unlike the other preference methods, this returns a child node named by the key, not a
	 * prefixed entry in the user root.
	 */
	public static Preferences getPreferencesNode(String key){
		return Preferences.userRoot().node(key);
	}
		
	static public String getApplicationPrefix(){
		return applicationPrefix;
	}
	
	/**
	 * A missing trailing dot is added, so "com.example" becomes "com.example."; values already
	 * cached are not cleared by the change.
	 */
	static public void setApplicationPrefix(String prefix) {
		if (!prefix.endsWith("."))
			prefix += ".";
		applicationPrefix = prefix;
	}
	
	static public String getPackagePrefix(){
		return packagePrefix;
	}
	
	static public void setPackagePrefix(String prefix) {
		if (!prefix.endsWith("."))
			prefix += ".";
		packagePrefix = prefix;
	}

	public static void setApplicationName(String name) {
		applicationName = name;
	}

	public static String getApplicationName() {
		return applicationName;
	}

	public static void setDefaultBundlePath(String path) {
		defaultBundlePath = path;
	}
	
	/**
	 * Copies every key of the defaults bundle and of its parents, with values in their bundle
	 * types, into a new map.
	 */
	public static Map<String, Object> getAllDefaults(){
		final ResourceBundle bundle = ResourceBundle.getBundle(defaultBundlePath);
		Enumeration<String> keys = bundle.getKeys();
		Map<String, Object> values = new HashMap<>();
		while (keys.hasMoreElements()){
			String key = keys.nextElement();
			Object value = bundle.getObject(key);
			values.put(key, value);
		}
		
		return values;
	}
		
	/**
	 * Removes each user-root entry whose name starts with the given prefix, then empties the whole
	 * cache, not only the matching keys. If listing the keys fails, the error is printed and the
	 * cache is left as it is.
	 */
	public static void removeAllApplicationPreferences(String prefix){
		Preferences pref = Preferences.userRoot();
		try {
			// Preferences are keys of the user root, not child nodes
			String[] childNames = pref.keys();
			if (childNames != null){
				for (String name : childNames){
					if (name.startsWith(prefix)){
						pref.remove(name);
					}
				}
			}
			synchronized (cache) {
				cache.clear();
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	public static List<Locale> getAvailableLocales() {
		List<Locale> locales = new ArrayList<>();
		for (String language : availableLocales){
			locales.add(new Locale(language));
		}
		return locales;
	}

	public static void setAvailableLocales(String... languages) {
		availableLocales = Arrays.<String>asList(languages);
	}
	
	/**
	 * Reads the stored language directly, bypassing the cache, and falls back to English when none
	 * is stored.
	 */
	public static Locale getLocale(){
		String localeLanguage = Resources.getStringPreference("general.locale", null);
		Locale locale = null;
		if (localeLanguage == null)
			locale = new Locale("en");
		else
			locale = new Locale(localeLanguage);
		return locale;
	}
	
	/**
	 * Changes the JVM default at once and stores only the language, so a Locale for sv_SE is saved
	 * as "sv" and comes back without the country.
	 */
	public static void setLocale(Locale locale){
		Locale.setDefault(locale);
		Resources.putStringPreference("general.locale", locale.getLanguage());
	}
	
	

}
