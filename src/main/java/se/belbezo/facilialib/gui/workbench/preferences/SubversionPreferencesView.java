/*
 * Edits four Subversion connection settings, host, repository path, user name and password, under
 * the svn.* preference keys. The constructor creates the fields once, so readValues,
 * revertToDefaults, storeValues and buildPanel all work on the same components. Saving writes
 * every field first and then, only if SVNClient reports a connection, disconnects it.
 */
package se.belbezo.facilialib.gui.workbench.preferences;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.tmatesoft.svn.core.SVNException;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.io.svn.SVNClient;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;

public class SubversionPreferencesView implements PreferencesNodeView
{

	private JTextField			svnHostTF;
	private JTextField			svnRepositoryPathTF;
	private JTextField			svnUserTF;
	private JPasswordField		svnPasswordTF;	

	public SubversionPreferencesView() {
		createContent();
	}

	private void createContent()
	{
		svnHostTF = ComponentFactory.createTextField();
		svnRepositoryPathTF = ComponentFactory.createTextField();
		svnUserTF = ComponentFactory.createTextField();
		svnPasswordTF = ComponentFactory.createPasswordField();
	}

	@Override
	public JPanel buildPanel()
	{
		// The layout has a right-aligned label column at least 40dlu wide, a 3dlu gap and a field
		// column at least 150dlu wide. The row spec is empty because DefaultFormBuilder adds a row
		// with each append.
		FormLayout layout = new FormLayout("right:max(40dlu;pref), 3dlu, " + "max(150dlu;pref)", "");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		builder.appendSeparator(BelbezoLibMessages.getString("SubversionPreferencesView.SettingsSeparator"));
		builder.nextLine();
		builder.append(Labels.HOST, svnHostTF);
		builder.nextLine();
		builder.append(BelbezoLibMessages.getString("SubversionPreferencesView.PathLabel"), svnRepositoryPathTF);
		builder.nextLine();
		builder.append(Labels.USER_NAME, svnUserTF);
		builder.nextLine();
		builder.append(Labels.PASSWORD, svnPasswordTF);		
		return builder.getPanel();
	}

	@Override
	public void readValues()
	{
		// Each value is read from the saved preferences, not the defaults, so the form shows what
		// was last stored.
		String host = Resources.getStringPreference("svn.host");
		String repositoryPath = Resources.getStringPreference("svn.repository");
		String user = Resources.getStringPreference("svn.username");
		String password = Resources.getStringPreference("svn.password");
		svnHostTF.setText(host);
		svnRepositoryPathTF.setText(repositoryPath);
		svnUserTF.setText(user);
		svnPasswordTF.setText(password);	
	}

	@Override
	public void revertToDefaults()
	{
		// Defaults only fill the fields here. They reach the preference store only if storeValues
		// runs afterwards.
		String host = Resources.getDefaultString("svn.host");
		String repositoryPath = Resources.getDefaultString("svn.repository");
		String user = Resources.getDefaultString("svn.username");
		String password = Resources.getDefaultString("svn.password");
		svnHostTF.setText(host);
		svnRepositoryPathTF.setText(repositoryPath);
		svnUserTF.setText(user);
		svnPasswordTF.setText(password);		
	}

	@Override
	public void storeValues()
	{
		Resources.putStringPreference("svn.host", svnHostTF.getText());
		Resources.putStringPreference("svn.repository", svnRepositoryPathTF.getText());
		Resources.putStringPreference("svn.username", svnUserTF.getText());
		Resources.putStringPreference("svn.password", svnPasswordTF.getText());
		// Disconnecting is attempted only when a connection is reported open.
		if ( SVNClient.isConnected() ) {
			try
			{
				// Make sure connection is not open with old parameters.
				SVNClient.getInstance().disconnect();				
			}
			catch (SVNException e)
			{
				// A failed disconnect is printed and ignored. The new settings have already been
				// written by this point.
				e.printStackTrace();
			}
		}

	}

}
