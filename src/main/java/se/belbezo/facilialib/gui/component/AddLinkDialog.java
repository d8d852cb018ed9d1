/*
 * Modal dialog that asks for link text and a URL and, on confirm, exposes them as a URL object and
 * a string. Both text fields are watched so that the confirm panel is marked valid only while both
 * are non-empty. An SVN button can fill both fields from an entry picked in a repository browser.
 * Confirm parses the URL and keeps the dialog open with an error message if parsing fails; cancel
 * clears both results before closing.
 */
package se.belbezo.facilialib.gui.component;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;

import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.ui.svn.SVNBrowser;

public class AddLinkDialog extends AbstractDialog {

	/**
	 * Key under which the SVN action is stored in the inherited action map and later looked up for
	 * its button.
	 */
	private final static Object ACTION_GET_URL_FROM_SVN = "get-url-from-svn";
	
	private JTextField urlTF;
	private JTextField linkTextTF;

	private Object selectedObject;
	private String linkText;
	
	public AddLinkDialog(Window parent) {
		super(parent, true);
        setTitle( BelbezoLibMessages.getString( "AddLinkDialog.Title" ) );
	}

	public Object getSelectedObject() {
		return selectedObject;
	}
		
	public String getLinkText()
	{
		return linkText;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createActions() {
		// Runs from the base constructor before createComponents, so the action exists when
		// createView builds the button.
		getActionMap().put(ACTION_GET_URL_FROM_SVN, new GetURLFromSVNAction());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createComponents() {
        linkTextTF = ComponentFactory.createTextField();
        // Only insert and remove events revalidate; changedUpdate reports attribute changes, which
        // leave the text as it is.
        linkTextTF.getDocument().addDocumentListener(new DocumentListener(){
			@Override
            public void removeUpdate(DocumentEvent e)
            {
	            checkValid();
            }

			@Override
            public void insertUpdate(DocumentEvent e)
            {
	            checkValid();
            }

			@Override
            public void changedUpdate(DocumentEvent e)
            {
            }});
		urlTF = ComponentFactory.createTextField();		
		urlTF.getDocument().addDocumentListener(new DocumentListener(){
			@Override
            public void removeUpdate(DocumentEvent e)
            {
	            checkValid();
            }

			@Override
            public void insertUpdate(DocumentEvent e)
            {
	            checkValid();
            }

			@Override
            public void changedUpdate(DocumentEvent e)
            {
            }});		
        
	}

	private void checkValid() 
	{
		// Both fields must be non-empty, and the URL field is checked only when link text is
		// present. Whether the URL parses is left to confirm.
		boolean valid = linkTextTF.getText().length() > 0;
		if ( valid )
		{
			valid = urlTF.getText().length() > 0;
		}
		confirmP.setValid( valid );
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected JComponent createView() {

        // Three columns (label, growing field, button) and rows for the link text, the URL and,
        // after a growing gap, the confirm panel.
        FormLayout layout = new FormLayout(
                "right:pref,3dlu,200dlu:grow,3dlu,pref",
                "pref,3dlu,pref, 3dlu:grow, pref");

        PanelBuilder builder = new PanelBuilder(layout);
        builder.setDefaultDialogBorder();
        CellConstraints cc = new CellConstraints();

        builder.addLabel( Labels.LINK, cc.xy(1, 1, "r,t"));
		builder.add( linkTextTF, cc.xy(3,1,"f,t") );

		builder.addLabel( BelbezoLibMessages.getString( "AddLinkDialog.WebPageLabel" ), cc.xy(1,3,"r,t") );
		builder.add( urlTF, cc.xy(3,3,"f,t") );
		builder.add( ComponentFactory.createButton( getActionMap().get( ACTION_GET_URL_FROM_SVN) ),cc.xy(5,3) );
		
		builder.add( confirmP, cc.xyw( 1,5,5 ) );
		return builder.getPanel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancel() {
		// Cleared before the base cancel so that a cancelled dialog reports no earlier values.
		selectedObject = null;
		linkText = null;
		super.cancel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void confirm()
	{
		try
        {
	        // If the URL constructor throws, linkText and the confirmed state stay unchanged and
	        // the dialog stays visible while the error is shown.
	        selectedObject = new URL( urlTF.getText() );
	        linkText = linkTextTF.getText();
	        super.confirm();
        }
        catch ( MalformedURLException e )
        {
	        exception( BelbezoLibMessages.getString( "AddLinkDialog.InvalidURLErrorMessage" ),e );
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showDialog()
	{
		// Reset on every show. Setting the URL prefix fires the listeners, and with the link text
		// empty the panel is marked invalid.
		linkTextTF.setText("");
		urlTF.setText("http://");
		super.showDialog();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void release()
	{
		super.release();
	}
	
	public class GetURLFromSVNAction
	extends AbstractAction 
	{
		public GetURLFromSVNAction() 
		{
			super( "SVN" );			
		}

		@Override
        public void actionPerformed(ActionEvent ae)
        {
			try {
				SVNDirEntry entry = SVNBrowser.showBrowser("SVN",null);
				// Cancel gives null and leaves the fields as they are
				if (entry == null) {
					return;
				}
				// The decoded URL gets the entry's revision appended as an r query parameter, and
				// the entry name becomes the link text. Both setText calls revalidate through the
				// listeners.
				String url = entry.getURL().toDecodedString() + "?r=" + entry.getRevision();
				urlTF.setText( url );
				linkTextTF.setText(entry.getName());
			} catch (SVNException e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Test method to test dialog.
	 * 
	 * @param args
	 *            Arguments, not used.
	 * @throws Throwable
	 *             If an unexpected error occurs.
	 */
	public static void main(String[] args) throws Throwable {

		// Opens the dialog without an owner window for manual testing.
		AddLinkDialog dialog = new AddLinkDialog((Frame) null);
		dialog.showDialog();
	}
}
