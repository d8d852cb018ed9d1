/*
 * Builds a preferences dialog with a list of page names on the left and a CardLayout panel on the
 * right, one card per page. Pages come from a subclass's addViews first and then from
 * ServiceLoader providers; the map keeps that order for the list. Selecting a name shows the card
 * registered under the same key. showDialog reloads every page's values through init before the
 * dialog appears. confirm warns once if any page needs a restart and then stores every page, while
 * cancel only hides the dialog. The views map exists only after createView has run, so addView,
 * readValues and getCurrentView depend on that call.
 */
package se.belbezo.facilialib.gui.workbench.preferences;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXList;

import se.belbezo.facilialib.gui.component.AbstractDialog;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.ConfirmPanel;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.dialogs.Dialogs;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.StringUtil;

public class PreferencesDialog extends AbstractDialog
{

	private JXList	tabsL;

	/**
	 * Each key is both the list entry and the CardLayout constraint. A repeated name replaces the
	 * earlier view but keeps its first position in the order.
	 */
	private Map<String, PreferencesNodeView> views;

	private CardLayout	cardLayout;

	private JPanel		mainP;

	protected PreferencesDialog()
	{
		super();		
		setTitle(Labels.PREFERENCES);
	}
 

	public JPanel createView()
	{		
		DefaultListModel<String> listModel = new DefaultListModel<>();
		tabsL = ComponentFactory.createList(listModel);
		// Each selection change brings up the card whose name matches the selected list entry.
		tabsL.addListSelectionListener(evt -> updateView());
		views = new LinkedHashMap<>();
		// Built-in pages are added before plugin pages, so they appear first in the list.
		addViews();
		addPluginViews();
		cardLayout = new CardLayout();
		mainP = new JPanel(cardLayout);
		
		for ( String key : views.keySet() ) 
		{
			listModel.addElement(key);
			JPanel panel = views.get(key).buildPanel();
			panel.setBorder(BorderFactory.createEmptyBorder());
			mainP.add(key, panel);
		}

		JPanel content = ComponentFactory.createPanel(new BorderLayout(5, 5));
		content.add(ComponentFactory.createScrollPane(tabsL), BorderLayout.WEST);
		content.add(mainP, BorderLayout.CENTER);

		return content;
	}

	protected void addPluginViews()
	{
		ServiceLoader<IPreferenceViewProvider> serviceLoader = ServiceLoader.load(IPreferenceViewProvider.class);
		for ( IPreferenceViewProvider provider : serviceLoader ) 		
		{			
			addView(provider.getName(), provider.getView());			
		}
	}

	private void updateView()
	{
		String tabName = (String) tabsL.getSelectedValue();
		cardLayout.show(mainP, tabName);
	}

	@Override
	protected ConfirmPanel createConfirmPanel()
	{
		ConfirmPanel confirmPanel = ComponentFactory.createConfirmPanel(this);
		confirmPanel.addRightButton(ComponentFactory.createButton(new RevertToDefaultsAction()));		
		return confirmPanel;		
	}
	
	protected void addViews()
	{
	}

	public void addView(String name, PreferencesNodeView view)
	{
		views.put(name,view);
	}

	protected void readValues()
	{
		for (String key : views.keySet() ) 
		{
			views.get(key).readValues();
		}
	}

	protected void storeValues()
	{
		boolean restartRequired = false;

		for (String key : views.keySet() ) 
		{
			// The non-short-circuit |= still asks every page, and a single true is enough to show
			// the notice.
			restartRequired |= views.get(key).isRestartRequired();
		}

		// The restart notice appears before any page is stored. Each page is asked whether it
		// needs a restart before its new values are written.
		if ( restartRequired ) {
			Dialogs.message(Labels.NOTE, String.format(BelbezoLibMessages.getString("PreferencesDialog.RestartMessage"),Resources.getApplicationName()));
		}

		for (String key : views.keySet() ) 
		{
			views.get(key).storeValues();
		}
	}

	/**
	 * The default is an empty name, which setPage treats as "select nothing".
	 */
	protected String getDefaultPage() {
		return "";
	}

	public void showDialog()
	{
		showDialog(getDefaultPage());
	}

	public void showDialog(String page)
	{	
		init();
		setPage(page);
		getDialog().setVisible(true);
	}

	private void setPage(String page)
	{
		// An empty page name leaves the list selection as it is.
		if ( !StringUtil.isEmpty(page) ) {
			tabsL.setSelectedValue(page, true);
		}
	}

	public void init()
	{
		readValues();
	}
 
	protected PreferencesDialog createDialog()
	{
		return new PreferencesDialog();
	}

	@Override
	public void confirm()
	{
		storeValues();
		getDialog().setVisible(false);
	}

	@Override
	public void cancel()
	{
		// Nothing is stored on cancel. Edits are discarded in effect, because the next showDialog
		// re-reads the saved values into every page.
		getDialog().setVisible(false);		
	}

	public PreferencesNodeView getCurrentView()
	{
		String tabName = (String) tabsL.getSelectedValue();		
		// This returns null when no list entry is selected, which the revert action checks for.
		return views.get(tabName);
	}

	/**
	 * Only fills the visible page's fields with defaults. The defaults are saved only if the user
	 * then confirms.
	 */
	private class RevertToDefaultsAction extends AbstractAction
	{
		public RevertToDefaultsAction()
		{
			super(Labels.DEFAULT);			
		}

		@Override
		public void actionPerformed(ActionEvent ae)
		{
			PreferencesNodeView currentView = getCurrentView();
			// No page may be selected yet.
			if ( currentView != null ) {
				currentView.revertToDefaults();
			}
		}

	}
	
}
