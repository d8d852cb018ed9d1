package se.belbezo.facilialib.gui.component.settings;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

import se.belbezo.facilialib.gui.component.ColorButton;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.DoubleArrayTextField;
import se.belbezo.facilialib.gui.component.FontButton;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.math.common.FunctionParameterMetadata;

/**
 * Builder for a SettingPagePanel This builder should be used to obtain a
 * SettingPagePanel from a Settingpage To store and retrieve values, use the
 * SettingPagePanel created from this builder
 * 
 */
public class SettingPagePanelBuilder {
	private boolean defaultDialogBorder;
	private boolean appendDescription;
	private boolean appendTitle;

	public boolean isAppendDescription() {
		return appendDescription;
	}

	public void setAppendDescription(boolean appendDescription) {
		this.appendDescription = appendDescription;
	}

	public boolean isAppendTitle() {
		return appendTitle;
	}

	public void setAppendTitle(boolean appendTitle) {
		this.appendTitle = appendTitle;
	}

	/**
	 * Builds the panel without a listener, so edits trigger no handleChange calls.
	 */
	public SettingPagePanel buildPanel(ISettingPage<?> page) {
		return buildPanel(page, null);
	}

	/**
	 * Create the actual panel
	 * 
	 * @param page
	 * @param listener
	 * @return
	 */
	public SettingPagePanel buildPanel(ISettingPage<?> page, SettingListener listener) {
		// Rows are added in this order: title, description, page settings, then each group with
		// its separator, description and settings. SettingPagePanel reads and stores in the same
		// key order.
		SettingPagePanel panel = new SettingPagePanel(page);
		FormLayout layout = createLayout();
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, panel);
		if (defaultDialogBorder) {
			builder.setDefaultDialogBorder();
		}

		if (appendTitle) {
			appendTitle(builder, page.getName());
		}
		// A description row is added only when the option is on and the text is non-null.
		if (appendDescription && page.getDescription() != null) {
			appendDescription(builder, page.getDescription());
		}

		for (String key : page.getSettingKeys()) {
			FunctionParameterMetadata<?> setting = page.getMethodParameter(key);
			appendComponent(builder, setting, listener);
		}

		for (ISettingContainer<?> group : page.getGroups()) {
			appendSeparator(builder, group);

			if (appendDescription && group.getDescription() != null) {
				appendDescription(builder, group.getDescription());
			}

			for (String key : group.getSettingKeys()) {
				FunctionParameterMetadata<?> setting = group.getMethodParameter(key);
				appendComponent(builder, setting, group, listener);
			}
		}
		return panel;
	}

	private void appendTitle(DefaultFormBuilder builder, String name) {
		JComponent label = builder.getComponentFactory().createTitle(name);
		label.setFont(label.getFont().deriveFont(14f) );
		
		// Spans all three layout columns: label, gap and field.
		builder.append(label, 3);
	}

	protected FormLayout createLayout() {
		// Right-aligned labels at least 40dlu wide, a 3dlu gap, then a field column that takes any
		// extra width. No rows are declared because the builder appends them.
		FormLayout layout = new FormLayout("right:max(40dlu;pref), 3dlu, pref:grow", // columns
				""); // rows
		return layout;
	}

	/**
	 * Append component without group
	 * 
	 * @param builder
	 * @param setting
	 * @param listener
	 *            event listener the component should be attached to
	 */
	private void appendComponent(DefaultFormBuilder builder, FunctionParameterMetadata<?> setting,
			SettingListener listener) {

		appendComponent(builder, setting, null, listener);
	}

	/**
	 * Append description to page
	 * 
	 * @param builder
	 * @param description
	 *            description text
	 */
	protected void appendDescription(DefaultFormBuilder builder, String description) {
		builder.append(ComponentFactory.createLabel(description), 3);

	}

	/**
	 * Append component
	 * 
	 * @param builder
	 * @param setting
	 * @param group
	 * @param listener
	 *            event listener the component should be attached to
	 */
	protected void appendComponent(DefaultFormBuilder builder, FunctionParameterMetadata<?> setting,
			ISettingContainer<?> group, SettingListener listener) {
		JComponent component = createComponent(setting, group, listener);
		// append returns the label, so the label and the component show the same tooltip.
		builder.append(getLabel(setting), component).setToolTipText(setting.getDescription());
		builder.nextLine();
	}

	/**
	 * Get label for a setting, this default implementation will return the
	 * setting name, subclasses may override to get the actual setting label
	 * 
	 * @param setting
	 * @return
	 */
	protected String getLabel(FunctionParameterMetadata<?> setting) {
		return setting.getName();
	}

	/**
	 * Create actual component according to setting type
	 * 
	 * @param setting
	 * @param group
	 * @param listener
	 *            event listener the component should be attached to
	 * @return
	 */
	protected JComponent createComponent(FunctionParameterMetadata<?> setting, ISettingContainer<?> group,
			SettingListener listener) {
		JComponent component = null;

		// Any setting with allowed values becomes a combo box, whatever its type. The combo starts
		// empty and SettingPagePanel.readValues fills it.
		if (setting.getAllowedValues().length != 0) {
			component = ComponentFactory.createComboBox(new Object[0]);

		} else if (setting.getParameterType() == Double.class) {
			component = ComponentFactory.createSettingTextField(setting);

		} else if (setting.getParameterType() == Integer.class) {
			component = ComponentFactory.createSettingTextField(setting);

		} else if (setting.getParameterType() == Boolean.class) {
			component = ComponentFactory.createOnOffPanel(Labels.YES, Labels.NO);

		} else if (setting.getParameterType() == Font.class) {
			component = new FontButton();
		} else if (setting.getParameterType() == Color.class) {
			component = new ColorButton();
		} else if (setting.getParameterType() == double[].class) {
			component = new DoubleArrayTextField();
		} else {
			// Only the types listed above are supported. Any other type aborts building the whole
			// panel.
			throw new IllegalArgumentException("Could not create component");
		}

		// Attach listener
		if (listener != null) {
			listener.register(component);
		}

		// Read-only settings start disabled, but SettingPagePanel.setEnabled(true) enables them
		// again.
		if (setting.isReadOnly()) {
			component.setEnabled(false);
		}

		String key = getKey(setting, group);
		// SettingPagePanel finds the component again by this name.
		component.setName(key);
		component.setToolTipText(setting.getDescription());

		return component;
	}

	public static String getKey(FunctionParameterMetadata<?> setting, ISettingContainer<?> group) {
		// For example, group "Axis" with key "min" gives "Axis.min", and the same key without a
		// group gives "min".
		return group != null ? group.getName() + "." + setting.getKey() : setting.getKey();

	}

	protected void appendSeparator(DefaultFormBuilder builder, ISettingContainer<?> setting) {
		JComponent separator = builder.appendSeparator(setting.getName());
		separator.setName(setting.getName());
		builder.nextLine();
	}

	public static void main(String[] args) {

	}

	public void setDefaultDialogBorder(boolean defaultDialogBorder) {
		this.defaultDialogBorder = defaultDialogBorder;

	}

}
