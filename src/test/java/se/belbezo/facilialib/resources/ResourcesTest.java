/*
 * Checks the Resources layer: a button bundle that fills Swing actions with name, icon, mnemonic
 * and accelerator by key, preferences that fall back to a default bundle, removal of application
 * preferences by key prefix, and message lookup with a visible marker for unknown keys.
 */
package se.belbezo.facilialib.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.workbench.ActionRepository;

class ResourcesTest {
	@Test
	void buttonBundleDecoratesActions() {
		ButtonBundle bundle = new ButtonBundle();
		assertNotNull(bundle.getObject("EditValueCommentsAction.icon"));

		AbstractAction action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
			}
		};
		// Values are read from bundle entries under the given key: "NewProjectAction" gives the
		// name "New project", mnemonic N and accelerator ctrl N.
		ActionRepository.decorate(action, "NewProjectAction");
		assertEquals("New project", action.getValue(Action.NAME));
		assertNotNull(action.getValue(Action.SMALL_ICON));
		assertEquals(KeyEvent.VK_N, action.getValue(Action.MNEMONIC_KEY));
		assertEquals(KeyStroke.getKeyStroke("ctrl N"), action.getValue(Action.ACCELERATOR_KEY));

		// Decorating the same action again overwrites its name with the other key's value.
		ActionRepository.decorate(action, "ZoomInAction");
		assertEquals("Zoom in", action.getValue(Action.NAME));
	}

	@Test
	void preferencesFallBackToDefaults() {
		Resources.setDefaultBundlePath("se.belbezo.facilialib.resources.DefaultsBundle");
		// Removing the stored value makes the read fall back to the default bundle's 12. A stored
		// 14 wins until it is removed again.
		Resources.removePreference("information.font-size.normal");
		assertEquals(12, Resources.getIntPreference("information.font-size.normal"));
		Resources.putIntPreference("information.font-size.normal", 14);
		assertEquals(14, Resources.getIntPreference("information.font-size.normal"));
		Resources.removePreference("information.font-size.normal");
		assertEquals(12, Resources.getIntPreference("information.font-size.normal"));
		assertTrue(!Resources.getBooleanPreference("validation.units.warnings"));
	}

	@Test
	void applicationPreferencesAreRemovedByPrefix() {
		Resources.putStringPreference("test.removed.a", "1");
		Resources.putStringPreference("test.kept", "2");
		// The removal key carries the application prefix while put and get use the short key, so
		// this removes "test.removed.a" and keeps "test.kept".
		Resources.removeAllApplicationPreferences(Resources.getApplicationPrefix() + "test.removed");
		assertNull(Resources.getStringPreference("test.removed.a", null));
		assertEquals("2", Resources.getStringPreference("test.kept", null));
		Resources.removePreference("test.kept");
	}

	@Test
	void messagesInitialiseLabelsAndMarkMissingKeys() {
		assertEquals("Save...", Labels.dottify(Labels.SAVE));
		assertEquals("An object with the id 'x' already exists.", String.format(Errors.ID_X_EXISTS, "x"));
		// An unknown key comes back wrapped in exclamation marks, not as null.
		assertEquals("!No.Such.Key!", BelbezoLibMessages.getString("No.Such.Key"));
	}
}
