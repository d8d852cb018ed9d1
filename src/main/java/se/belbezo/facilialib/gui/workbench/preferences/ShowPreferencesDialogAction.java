/*
 * Action that DefaultWorkbench registers to show the preferences dialog, building the dialog on
 * its first invocation. The anonymous PreferencesDialog subclass supplies its pages through
 * addViews, here one for the user and one for Subversion. The constructor passes the action to
 * ActionRepository.decorate under its own key.
 */
package se.belbezo.facilialib.gui.workbench.preferences;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.workbench.ActionRepository;

/**
 * Opens the preferences: the user's page, the Subversion page and the pages of the plug-ins.
 */
public class ShowPreferencesDialogAction extends AbstractAction
{
	private PreferencesDialog dialog;

	public ShowPreferencesDialogAction()
	{
		ActionRepository.decorate(this, "ShowPreferencesDialogAction");
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Created on first use and reused after that; showDialog reads the stored values each time.
		if (dialog == null)
		{
			dialog = new PreferencesDialog()
			{
				@Override
				protected void addViews()
				{
					addView(Labels.USER, new UserPreferencesView());
					addView(Labels.SUBVERSION, new SubversionPreferencesView());
				}
			};
		}
		dialog.showDialog();
	}
}
