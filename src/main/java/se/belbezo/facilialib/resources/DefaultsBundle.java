/*
 * Supplies the library's built-in default settings as a list bundle of key and typed value pairs,
 * which Resources reads through its default getters; main prints each pair to standard output.
 */
package se.belbezo.facilialib.resources;

import java.util.ListResourceBundle;

public class DefaultsBundle extends ListResourceBundle {

	/**
	 * Values keep their Java types, so the Booleans and Integers here are cast directly by the
	 * typed getters in Resources, and user.name is read from the system property each time the
	 * bundle is constructed.
	 */
	private final Object[][] contents = {
			{ "general.auto-pack", false }, 
			{ "db.url", "jdbc:sqlserver://127.0.0.1;databasename=belbezo_db_template;integratedSecurity=true;" },
			{ "db.username", "" },
			{ "db.password", "" },
			{ "db.remember", Boolean.FALSE },
			{ "db.server.username", "" },
			{ "db.server.password", "" },
			{ "db.ui.instances.show-owner", true },
			{ "db.ui.instances.show-dependencies", true },
			{ "db.ui.instances.show-unit", true },
			{ "db.ui.instances.show-usability", true },
			{ "svn.host", "http://<computer name or IP>" },
			{ "svn.repository", "<path>" },
			{ "svn.username", "" },
			{ "svn.password", "" },
			{ "user.details-entered", false },
			{ "user.name", System.getProperty("user.name") },
			{ "user.organisation", "" },
			{ "user.email", "" },
			{ "information.font-size.large", 16 },
			{ "information.font-size.normal", 12 },
			{ "validation.units.no-unit-checking", false },
			{ "validation.units.warnings", false },
		};

	@Override
	public Object[][] getContents() {
		return contents;
	}

	public static void main(String[] args) {
		DefaultsBundle bundle = new DefaultsBundle();
		for (Object[] o : bundle.getContents()) {
			System.out.println(o[0] + " " + o[1]);
		}
	}
}
