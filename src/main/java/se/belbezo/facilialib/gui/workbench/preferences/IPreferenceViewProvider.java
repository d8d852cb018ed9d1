/*
 * Supplies a named preference page; PreferencesDialog discovers implementations through
 * ServiceLoader.
 */
package se.belbezo.facilialib.gui.workbench.preferences;

public interface IPreferenceViewProvider
{
	String getName();
	PreferencesNodeView getView();
}
