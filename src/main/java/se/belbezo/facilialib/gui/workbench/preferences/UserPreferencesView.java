/*
 * Edits the user's name, organisation and email under the user.* preference keys. The constructor
 * builds the three text fields once, and readValues, revertToDefaults, storeValues and buildPanel
 * share them. Reverting only fills the fields; nothing is saved until storeValues runs.
 */
package se.belbezo.facilialib.gui.workbench.preferences;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.resources.Resources;

public class UserPreferencesView implements PreferencesNodeView
{

	private JTextField userTF;
	private JTextField organisationTF;
	private JTextField emailTF;	

	public UserPreferencesView() {
		createContent();
	}

	private void createContent()
	{
		userTF = ComponentFactory.createTextField();
		organisationTF = ComponentFactory.createTextField();
		emailTF = ComponentFactory.createTextField();
	}

	@Override
	public void readValues()
	{
		userTF.setText(Resources.getStringPreference("user.name"));
		organisationTF.setText(Resources.getStringPreference("user.organisation"));
		emailTF.setText(Resources.getStringPreference("user.email"));		
	}

	@Override
	public void revertToDefaults()
	{
		userTF.setText(Resources.getDefaultString("user.name"));
		organisationTF.setText(Resources.getDefaultString("user.organisation"));
		emailTF.setText(Resources.getDefaultString("user.email"));		
	}

	@Override
	public void storeValues()
	{
		Resources.putStringPreference("user.name",userTF.getText());
		Resources.putStringPreference("user.organisation",organisationTF.getText());
		Resources.putStringPreference("user.email",emailTF.getText());		
	}

	@Override
	public JPanel buildPanel()
	{
		// The layout has a label column, a gap, a column at least 40dlu wide, a gap and a growing
		// column. Each field spans the last three columns so it stretches with the panel.
		FormLayout layout = new FormLayout("right:max(40dlu;pref), 3dlu, max(40dlu;pref), 3dlu, pref:grow","");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		builder.appendSeparator(Labels.INFORMATION);
		// The span of 3 covers the 40dlu column, the gap and the growing column.
		builder.append(Labels.NAME,userTF,3);
		builder.nextLine();
		builder.append(Labels.EMAIL,emailTF,3);
		builder.nextLine();
		builder.append(Labels.ORGANISATION,organisationTF,3);
		return builder.getPanel();
	}
	
	/**
	 * Shows the panel on its own to check the layout. readValues is never called here, so no saved
	 * preferences are loaded into the fields.
	 */
	public static void main(String[] args)
	{
		GUIUtil.showPanel(new UserPreferencesView().buildPanel());
	}

}
