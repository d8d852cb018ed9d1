/*
 * Moves values between an ISettings object and the widgets the builder placed on this panel.
 * readValues and storeValues walk the page's ungrouped keys first, then each group's keys. They
 * find each widget by the name that SettingPagePanelBuilder.getKey gives it, and the widget's type
 * picks how a value is converted. Values in ISettings are always addressed by the bare setting
 * key; only the widget lookup adds the group prefix.
 */
package se.belbezo.facilialib.gui.component.settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import se.belbezo.facilialib.domain.model.ISettings;
import se.belbezo.facilialib.gui.component.ColorButton;
import se.belbezo.facilialib.gui.component.DoubleArrayTextField;
import se.belbezo.facilialib.gui.component.FontButton;
import se.belbezo.facilialib.gui.component.OnOffPanel;
import se.belbezo.facilialib.gui.component.textfield.SettingTextField;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.math.common.FunctionParameterMetadata;

/**
 * Panel for setting page, normally created using SettingPagePanelBuilder
 */

public class SettingPagePanel extends JPanel {
	/**
	 * The page whose keys and groups drive both the read and the store loops.
	 */
	ISettingPage<?> page;

	/**
	 * Normally created through SettingPagePanelBuilder, which adds the components
	 * 
	 * @param page
	 */
	public SettingPagePanel(ISettingPage<?> page) {
		this.page = page;
	}

	/**
	 * Read values from settings and transfer them to UI
	 */
	public void readValues(ISettings settings) {
		if (settings != null) {
			// Ungrouped settings are looked up with a null group, so their widgets carry the bare
			// key as name.
			for (String key : page.getSettingKeys()) {
				FunctionParameterMetadata<?> setting = page.getMethodParameter(key);
				readSetting(settings, key, setting);
			}

			for (ISettingContainer<?> group : page.getGroups()) {
				for (String key : group.getSettingKeys()) {
					FunctionParameterMetadata<?> setting = group.getMethodParameter(key);
					readSetting(settings, key, setting, group);
				}
			}

		} else {
			// A null settings object reads nothing and drops the page reference.
			page = null;
		}

	}

	/**
	 * Read setting without group
	 * 
	 * @param settings
	 * @param setting
	 */
	private void readSetting(ISettings settings, String key, FunctionParameterMetadata<?> setting) {
		readSetting(settings, key, setting, null);
	}

	/**
	 * Read one setting
	 * 
	 * 
	 * @param settings
	 * @param setting
	 * @param group
	 */
	@SuppressWarnings("unchecked")
	private void readSetting(ISettings settings, String key, FunctionParameterMetadata<?> setting,
			ISettingContainer<?> group) {
		// If no widget carries the name, or it has an unhandled type, the setting is skipped
		// without error.
		Component component = getComponent(setting, group);
		if (component instanceof JComboBox) {
			// The builder makes a combo box for any setting with allowed values, whatever its
			// parameter type, so this check comes first. The model is rebuilt from the allowed
			// values on every read, before the stored value is selected.
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			for (Object o : setting.getAllowedValues()) {
				model.addElement(o);
			}
			((JComboBox) component).setModel(model);
			Object value = settings.getSetting(key);
			((JComboBox) component).setSelectedItem(value);
		} else if (component instanceof OnOffPanel) {
			Boolean value = settings.getBoolean(key);
			((OnOffPanel) component).setSelected(value);
		} else if (component instanceof SettingTextField) {
			// The stored value must be a Number or null, or this cast throws ClassCastException;
			// the same holds for the Color, Font and double[] casts below.
			Number value = (Number) settings.getSetting(key);
			((SettingTextField) component).setValue(value);
		} else if (component instanceof ColorButton) {
			Color color = (Color) settings.getSetting(key);
			((ColorButton) component).setIconColor(color);
		} else if (component instanceof FontButton) {
			Font font = (Font) settings.getSetting(key);
			((FontButton) component).setFont(font);
		} else if (component instanceof DoubleArrayTextField) {
			double[] values = (double[]) settings.getSetting(key);
			((DoubleArrayTextField) component).setValue(values);
		}
	}

	public void storeValues(ISettings settings) {
		if (settings != null) {
			for (String key : page.getSettingKeys()) {
				FunctionParameterMetadata<?> setting = page.getMethodParameter(key);
				storeSetting(settings, key, setting);
			}

			for (ISettingContainer<?> group : page.getGroups()) {
				for (String key : group.getSettingKeys()) {
					FunctionParameterMetadata<?> setting = group.getMethodParameter(key);
					storeSetting(settings, key, setting, group);
				}
			}

		} else {
			page = null;
		}

	}

	/**
	 * Store setting without group
	 * 
	 * @param settings
	 * @param setting
	 */
	private void storeSetting(ISettings settings, String key, FunctionParameterMetadata<?> setting) {
		storeSetting(settings, key, setting, null);
	}

	/**
	 * Store setting with group
	 * 
	 * @param settings
	 * @param setting
	 * @param group
	 */
	private void storeSetting(ISettings settings, String key, FunctionParameterMetadata<?> setting,
			ISettingContainer<?> group) {
		Component component = getComponent(setting, group);
		// The value stays null when no handled widget is found.
		Object value = null;
		if (component instanceof OnOffPanel) {
			value = ((OnOffPanel) component).isSelected();
		} else if (component instanceof SettingTextField) {
			value = ((SettingTextField) component).getValue();
		} else if (component instanceof JComboBox) {
			value = ((JComboBox) component).getSelectedItem();

		} else if (component instanceof FontButton) {
			value = ((FontButton) component).getFont();
		} else if (component instanceof ColorButton) {
			value = ((ColorButton) component).getIconColor();
		} else if (component instanceof DoubleArrayTextField) {
			value = ((DoubleArrayTextField) component).getValue();
		}
		// putSetting runs even when value is null, so a missing widget still writes null under
		// that key.
		settings.putSetting(key, value);

	}

	public Component getComponent(FunctionParameterMetadata<?> setting) {
		return getComponent(setting, null);
	}

	public Component getComponent(FunctionParameterMetadata<?> setting, ISettingContainer<?> group) {
		// For example, key "size" in group "Axis" gives "Axis.size", and without a group it gives
		// just "size". This matches the name the builder sets on each widget.
		String fullKey = SettingPagePanelBuilder.getKey(setting, group);
		Component component = GUIUtil.getComponent(this, fullKey);
		return component;

	}

	/**
	 * Toggle enabled property on all components
	 */
	@Override
	public void setEnabled(boolean editable) {
		// Only direct children are toggled, and labels keep their state so their text stays as it
		// is.
		for (Component c : this.getComponents()) {
			if (c instanceof JComponent) {
				if (!(c instanceof JLabel)) {
					((JComponent) c).setEnabled(editable);
				}
			}
		}
	}
}
