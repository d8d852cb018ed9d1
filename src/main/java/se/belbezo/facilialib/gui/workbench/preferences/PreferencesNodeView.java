/*
 * One preference page that loads, saves and resets its fields and builds their panel.
 */
package se.belbezo.facilialib.gui.workbench.preferences;

import javax.swing.JPanel;

public interface PreferencesNodeView  {

	public void readValues();
	
	public void storeValues();
	
	public JPanel buildPanel();
	
	public void revertToDefaults();
	
	default boolean isRestartRequired()
	{
		return false;
	}
}
