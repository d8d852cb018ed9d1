/*
 * Toggle action bound to a boolean preference. Its selected state is loaded from Resources when it
 * is built and written back each time the action fires.
 */
package se.belbezo.facilialib.gui.util;

import java.awt.event.ActionEvent;

import se.belbezo.facilialib.resources.Resources;

@SuppressWarnings("serial")
public class BooleanPreferenceAction extends AbstractStateAction {

	private final String preference;
	public BooleanPreferenceAction(String preference, String key) {
		this(preference, key, null);
	}

	public BooleanPreferenceAction(String preference, String key, String group) {
		super(key, group);
		this.preference = preference;
		Boolean value = Resources.getBooleanPreference(preference);
		setSelected(value);
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);
		// Saves the selection state as it stands when the action fires.
		Resources.putBooleanPreference(preference, isSelected());
	}

}
