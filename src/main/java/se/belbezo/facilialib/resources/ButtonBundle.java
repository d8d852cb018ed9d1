/*
 * Supplies Java's ResourceBundle lookup with a fixed table of per-action display settings. Each
 * key is an action name, a dot and a property suffix: name, accelerator, mnemonic, icon,
 * largeIcon, shortDescription or description. The table is an instance field initializer, so every
 * message string and image is fetched when an instance is constructed, not when a key is first
 * asked for. ListResourceBundle reads the table through getContents and answers getObject and
 * getString from it. A suffix that an action has no row for, such as ExitAction.accelerator, makes
 * a direct lookup throw MissingResourceException unless a parent bundle holds that key.
 */
package se.belbezo.facilialib.resources;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ListResourceBundle;

import javax.swing.KeyStroke;

import se.belbezo.facilialib.gui.component.Labels;

/**
 * Resource bundle that gives Swing actions their display properties, looked up by action name plus
 * a property suffix. Labels and descriptions come from BelbezoLibMessages or Labels where
 * localized, and some are plain string literals. Icons are loaded through Resources from paths
 * under se/belbezo/facilialib/resources/images, with "16" files used for the icon key and "24"
 * files for largeIcon.
 */
public class ButtonBundle extends ListResourceBundle {
	
    /**
     * Each row is a {key, value} pair. ListResourceBundle casts the key to String and builds its
     * map on the first lookup, throwing NullPointerException if any key or value is null. So a
     * null from any getString or getImageIcon call here breaks every lookup in the bundle, not
     * only that row's. When keys repeat, the later row wins. Mnemonics are Integer key codes, and
     * accelerators are KeyStroke objects, for example Ctrl+Shift+S for SaveAsProjectAction.
     * Icon-only actions store "" as their name, so that lookup succeeds instead of throwing. The
     * Comment16 row's key is whatever the message lookup returns. The Stop icons are filed under
     * the StopAction prefix, not StopSearchAction.
     */
    private final Object[][] contents = {
    		
			{"NewProjectAction.name",				BelbezoLibMessages.getString("ButtonBundle.NewProjectButton")},
			{"NewProjectAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK)},
			{"NewProjectAction.mnemonic",			new Integer(KeyEvent.VK_N)},
			{"NewProjectAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/New16.png")},
			{"NewProjectAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.NewProjectButtonDescription")},
						
			{"OpenProjectAction.name",				Labels.OPEN},
			{"OpenProjectAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK) },
			{"OpenProjectAction.mnemonic",			new Integer(KeyEvent.VK_O)},
			{"OpenProjectAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Open16.png")},
			{"OpenProjectAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.OpenProjectButtonDescription")},
			
			{"RevertToSavedProjectAction.name",		"Revert"},
			{"RevertToSavedProjectAction.mnemonic",	new Integer(KeyEvent.VK_V)},
			{"RevertToSavedProjectAction.shortDescription",	"Revert to last saved version"},

			{"SaveProjectAction.name",				Labels.SAVE },
			{"SaveProjectAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK)},
			{"SaveProjectAction.mnemonic",			new Integer(KeyEvent.VK_S)},
			{"SaveProjectAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Save16.png")},
			{"SaveProjectAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.SaveProjectButtonDescription")},
			
			{"SaveAsProjectAction.name",			Labels.SAVE_AS},
			{"SaveAsProjectAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK)},
			{"SaveAsProjectAction.mnemonic",		new Integer(KeyEvent.VK_A)},
			{"SaveAsProjectAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.SaveProjectAsButtonDescription")},

			{"CloseProjectAction.name",				BelbezoLibMessages.getString("ButtonBundle.CloseProjectButton")},
			{"CloseProjectAction.mnemonic",			new Integer(KeyEvent.VK_C)},
			{"CloseProjectAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/misc/Close16.png")},
			{"CloseProjectAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.CloseProjectButtonDescription")},
			
			{"ExitAction.name",						Labels.EXIT},
			{"ExitAction.mnemonic",					new Integer(KeyEvent.VK_E)},
			{"ExitAction.shortDescription",			BelbezoLibMessages.getString("ButtonBundle.ExitApplicationButtonDescription")},
			
			{"OkAction.name",						Labels.OK},
			{"OkAction.mnemonic",					new Integer(KeyEvent.VK_O)},

			{"CancelAction.name",					Labels.CANCEL},
			{"CancelAction.mnemonic",				new Integer(KeyEvent.VK_C)},

			{"OpenFileAction.name",					Labels.OPEN},
			{"OpenFileAction.accelerator",			KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK)},
			{"OpenFileAction.mnemonic",				new Integer(KeyEvent.VK_O)}, 
			{"OpenFileAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Open16.png")},

			{"SaveFileAction.name",					Labels.SAVE},
			{"SaveFileAction.accelerator",			KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK)},
			{"SaveFileAction.mnemonic",				new Integer(KeyEvent.VK_S)},
			{"SaveFileAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Save16.png")},

			{"MoveRightAction.name",				""},
			{"MoveRightAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/misc/MoveRight16.png")},
			{"MoveRightAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.MoveRightButtonDescription")},
			
			{"MoveAllRightAction.name",				""},
			{"MoveAllRightAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/misc/MoveAllRight16.png")},
			{"MoveAllRightAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.MoveAllRightButtonDescription")},
			
			{"MoveLeftAction.name",					""},
			{"MoveLeftAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/misc/MoveLeft16.png")},
			{"MoveLeftAction.shortDescription",		BelbezoLibMessages.getString("ButtonBundle.MoveSelectedLeftButtonDescription")},
			
			{"MoveAllLeftAction.name",				""},
			{"MoveAllLeftAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/misc/MoveAllLeft16.png")},
			{"MoveAllLeftAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.MoveAllLeftButtonDescription")},

			{"MoveUpAction.name",					""},
			{"MoveUpAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/misc/MoveUp16.png")},
			{"MoveUpAction.shortDescription",		BelbezoLibMessages.getString("ButtonBundle.MoveSelectedUpButtonDescription")},

			{"MoveDownAction.name",					""},
			{"MoveDownAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/misc/MoveDown16.png")},
			{"MoveDownAction.shortDescription",		BelbezoLibMessages.getString("ButtonBundle.MoveSelectedDownButtonDescription")},

			{"SwitchAction.name",					""},
			{"SwitchAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/misc/Switch16.png")},

			{"ClearBeforeImportAction.name",		"Clear before import"},

			{"ParameterDbLoginAction.name",			Labels.LOGIN},
			{"ParameterDbLoginAction.mnemonic",		new Integer(KeyEvent.VK_P)},
			{"ParameterDbLoginAction.shortDescription", BelbezoLibMessages.getString("ButtonBundle.DatabaseLoginButtonDescription")},
			{"ParameterDbLoginAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Database16.png")},
			{"ParameterDbLoginAction.largeIcon",	Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Database24.png")},

			{"ParameterDbRefreshAction.name",		Labels.REFRESH},
			{"ParameterDbRefreshAction.icon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Refresh16.png")},
			{"ParameterDbRefreshAction.largeIcon",	Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Refresh24.png")},
			
			{"HideEmptyRowsAction.name",				BelbezoLibMessages.getString("ButtonBundle.HideEmptyRowsButton")},
			{"HideDefaultRowsAction.name",				BelbezoLibMessages.getString("ButtonBundle.HideDefaultRowsButton")},
			{"HideEmptyColumnsAction.name",				BelbezoLibMessages.getString("ButtonBundle.HideEmptyColumnsButton")},

			{"ShowDatabaseDefinitionsAction.name",		Labels.DEFINITIONS},
			{"ShowDatabaseDefinitionsAction.mnemonic",	new Integer(KeyEvent.VK_P)},
			{"ShowDatabaseDefinitionsAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.ShowDefinitionsButtonDescription")},

			{"ShowDatabaseDependenciesAction.name",		Labels.DEPENDENCIES},
			{"ShowDatabaseDependenciesAction.mnemonic",	new Integer(KeyEvent.VK_P)},
			{"ShowDatabaseDependenciesAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.ShowDependenciesButtonDescription")},

			{"ShowDatabaseValuesAction.name",			Labels.VALUES},
			{"ShowDatabaseValuesAction.mnemonic",		new Integer(KeyEvent.VK_P)},
			{"ShowDatabaseValuesAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.ShowValuesButtonDescription")},

			{"ShowDatabaseImportAction.name",			Labels.IMPORT},
			{"ShowDatabaseImportAction.mnemonic",		new Integer(KeyEvent.VK_P)},
			{"ShowDatabaseImportAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.ShowImportWindowButtonDescription")},

			{"ShowDatabaseExportAction.name",			Labels.EXPORT},
			{"ShowDatabaseExportAction.mnemonic",		new Integer(KeyEvent.VK_P)},
			{"ShowDatabaseExportAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.ShowExportWindowButtonDescription")},
			
			{"ShowDatabaseReviewAction.name",			Labels.QUALITY_CONTROL},
			{"ShowDatabaseReviewAction.mnemonic",		new Integer(KeyEvent.VK_Q)},
			{"ShowDatabaseReviewAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.ShowReviewWindowButtonDescription")},
			
			{"ShowDatabaseReferencesAction.name",		Labels.REFERENCES},
			{"ShowDatabaseReferencesAction.mnemonic",	new Integer(KeyEvent.VK_P)},			
			{"ShowDatabaseReferencesAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.ShowReferencesButtonDescription")},
			
			{"CreateAction.name",				Labels.CREATE},
			{"CreateAction.mnemonic",			new Integer(KeyEvent.VK_S)},
			{"CreateAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/New16.png")},
			{"CreateAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/New24.png")},
			
			{"EditAction.name",					Labels.EDIT},
			{"EditAction.mnemonic",				new Integer(KeyEvent.VK_S)},
			{"EditAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Edit16.png")},
			{"EditAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Edit24.png")},
			
			{"SearchAction.name",				Labels.SEARCH},
			{"SearchAction.mnemonic",			new Integer(KeyEvent.VK_S)},
			{"SearchAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Search16.png")},
			{"SearchAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Search24.png")},

			{"StopSearchAction.name",			Labels.STOP},
			{"StopSearchAction.mnemonic",		new Integer(KeyEvent.VK_S)},
			{"StopAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Stop16.png")},
			{"StopAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Stop24.png")},
						
			{"KeepResultsAction.name",			BelbezoLibMessages.getString("ButtonBundle.KeepResultsButton")},
			{"KeepResultsAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.KeepResultsButtonDescription")},

			{"AutoSearchAction.name",			BelbezoLibMessages.getString("ButtonBundle.AutoSearchButton")},
			{"AutoSearchAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.AutoSearchButtonDescription")},

			{"CopyAction.name",					Labels.COPY},
			{"CopyAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Copy16.png")},
			{"CopyAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Copy24.png")},
			{"CopyAction.accelerator",			KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK) },
			{"CopyAction.mnemonic",				new Integer(KeyEvent.VK_C)},
			{"CopyAction.shortDescription",		BelbezoLibMessages.getString("ButtonBundle.CopyButtonDescription")},
			
			{"CopyTextAction.name",				BelbezoLibMessages.getString("ButtonBundle.CopyTextButton")},
			{"CopyTextAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/CopyText16.png")},
			{"CopyTextAction.largeIcon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/CopyText24.png")},
			{"CopyTextAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK) },
			{"CopyTextAction.mnemonic",			new Integer(KeyEvent.VK_C)},
			{"CopyTextAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.CopyTextButtonDescription")},
			
			{"CutAction.name",					Labels.CUT},
			{"CutAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Cut16.png")},
			{"CutAction.largeIcon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Cut24.png")},
			{"CutAction.accelerator",			KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK) },
			{"CutAction.mnemonic",				new Integer(KeyEvent.VK_U)},
			{"CutAction.shortDescription",		BelbezoLibMessages.getString("ButtonBundle.CutButtonDescription")},

			{"CreateDefinitionAction.name",		BelbezoLibMessages.getString("ButtonBundle.CreaetDefinitionButton")},
			{"CreateDefinitionAction.icon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/db/Administrator16.png")},
			{"CreateDefinitionAction.largeIcon",	Resources.getImageIcon("se/belbezo/facilialib/resources/images/db/Administrator24.png")},
			
			{"DeleteAction.name",				Labels.DELETE},
			{"DeleteAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0) },
			{"DeleteAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Delete16.png")},
			{"DeleteAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Delete24.png")},
			{"DeleteAction.mnemonic",			new Integer(KeyEvent.VK_D)},
			{"DeleteAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.DeleteButtonDescription")},
			
			{"PasteAction.name",				Labels.PASTE },
			{"PasteAction.accelerator",			KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK) },
			{"PasteAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Paste16.png")},
			{"PasteAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Paste24.png")},
			{"PasteAction.mnemonic",			new Integer(KeyEvent.VK_S)},
			{"PasteAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.PasteButtonDescription")},

			{"ExportAction.name",				Labels.EXPORT},
			{"ExportAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Export16.png")},
			{"ExportAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Export24.png")},
			{"ExportAction.shortDescription",	""},
			
			{"ImportAction.name",				Labels.IMPORT},
			{"ImportAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/db/DatabaseImport16.png")},
			{"ImportAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/db/DatabaseImport24.png")},
			{"ImportAction.shortDescription",	""},

			{"NewExcelFileAction.name",				BelbezoLibMessages.getString("ButtonBundle.NewExcelFileButton")},
			{"NewExcelFileAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK)},
			{"NewExcelFileAction.mnemonic",			new Integer(KeyEvent.VK_N)},
			{"NewExcelFileAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/New16.png")},
			{"NewExcelFileAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.NewExcelFileButtonDescription")},

			{"OpenExcelFileAction.name",			Labels.OPEN},
			{"OpenExcelFileAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK)},
			{"OpenExcelFileAction.mnemonic",		new Integer(KeyEvent.VK_O)},
			{"OpenExcelFileAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Open16.png")},
			{"OpenExcelFileAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.OpenExcelFileButtonDescription")},

			{"SaveExcelFileAction.name",			Labels.SAVE},
			{"SaveExcelFileAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK)},
			{"SaveExcelFileAction.mnemonic",		new Integer(KeyEvent.VK_S)},
			{"SaveExcelFileAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Export16.png")},
			{"SaveExcelFileAction.largeIcon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Export24.png")},
			{"SaveExcelFileAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.SaveExcelFileButtonDescription")},

			{"SelectInstanceAction.name",			">>"},
			
			{"AddReviewCommentAction.name",			Labels.COMMENT},
			{"AddReviewCommentAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.AddReviewCommentButtonDescription")},
			{"AddReviewCommentAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/ReviewComment16.png")},
			{"AddReviewCommentAction.largeIcon",	Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/ReviewComment24.png")},
			
			{"RequestReviewAction.name",			BelbezoLibMessages.getString("ButtonBundle.RequestReviewButton")},
			{"RequestReviewAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.RequestReviewButtonDescription")},
			{"RequestReviewAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/RequestReview16.png")},
			{"RequestReviewAction.largeIcon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/RequestReview24.png")},

			{"MarkReviewAsAcceptedAction.name",		BelbezoLibMessages.getString("ButtonBundle.RecommendButton")},
			{"MarkReviewAsAcceptedAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.RecommendButtonDescription")},
			{"MarkReviewAsAcceptedAction.icon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Accept16.png")},
			{"MarkReviewAsAcceptedAction.largeIcon",	Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Accept24.png")},

			{"MarkReviewAsRejectedAction.name",		BelbezoLibMessages.getString("ButtonBundle.DontRecommendButton")},
			{"MarkReviewAsRejectedAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.DontRecommendButtonDescription")},
			{"MarkReviewAsRejectedAction.icon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Reject16.png")},
			{"MarkReviewAsRejectedAction.largeIcon",	Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Reject24.png")},

			{"MarkAsReviewedAction.name",			BelbezoLibMessages.getString("ButtonBundle.ReviewedButton")},
			{"MarkAsReviewedAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.ReviewedButtonDescription")},
			{"MarkAsReviewedAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/ReviewComplete16.png")},
			{"MarkAsReviewedAction.largeIcon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/ReviewComplete24.png")},

			{"MarkAsDraftAction.name",				Labels.DRAFT},
			{"MarkAsDraftAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.DraftButtonDescription")},
			{"MarkAsDraftAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Down16.png")},
			{"MarkAsDraftAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Down24.png")},
			{"MarkAsDraftAction.description",		"Return instance(s) to draft usability state."},

			{"MarkAsRejectedAction.name",			Labels.REJECT},
			{"MarkAsRejectedAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.RejectButtonDescription")},
			{"MarkAsRejectedAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Reject16.png")},
			{"MarkAsRejectedAction.largeIcon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Reject24.png")},

			{"MarkAsAcceptedAction.name",			Labels.ACCEPT},
			{"MarkAsAcceptedAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.AcceptButtonDescription")},
			{"MarkAsAcceptedAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Up16.png")},
			{"MarkAsAcceptedAction.largeIcon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Up24.png")},
			{"MarkAsAcceptedAction.description",	"Upgrade instance(s) to accepted usability state."},

			{"EditValueCommentsAction.name",		"EditValueComments"},
			{BelbezoLibMessages.getString("ButtonBundle.52"),	Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Comment16.png")},
			{"EditValueCommentsAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.EditValueCommentsButtonDescription")},

			{"EditValueReferencesAction.name",		"EditValueReferences"},
			{"EditValueReferencesAction.icon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Reference16.png")},
			{"EditValueReferencesAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.EditValueReferencesButtonDescription")},

			{"EditValueAttachmentsAction.name",		"EditValueAttachments"},
			{"EditValueAttachmentsAction.icon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Attachment16.png")},
			{"EditValueAttachmentsAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.EditValueAttachmentButtonDescription")},

			{"PDFChartAction.name",					Labels.PDF},
			
			{"CDFChartAction.name",					BelbezoLibMessages.getString("ButtonBundle.CumulativeDensityFunctionButton")},

			{"SurvivalChartAction.name",			BelbezoLibMessages.getString("ButtonBundle.SurvivalButton")},
			
			{"HazardChartAction.name",				BelbezoLibMessages.getString("ButtonBundle.HazardButton")},
			
			{"CumulativeHazardChartAction.name",	BelbezoLibMessages.getString("ButtonBundle.CumulativeHazardButton")},

			{"ShowPreferencesDialogAction.name",		Labels.PREFERENCES},
			{"ShowPreferencesDialogAction.mnemonic",	new Integer(KeyEvent.VK_F)},
			{"ShowPreferencesDialogAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.ShowPreferencesButtonDescription")},
			{"ShowPreferencesDialogAction.icon",		Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/Preferences16.png")},
			{"ShowPreferencesDialogAction.largeIcon",	Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/Preferences24.png")},
						
			{"PinAction.name",					""},
			{"PinAction.icon",					Resources.getImageIcon("se/belbezo/facilialib/resources/images/misc/Pin16.png")},

			{"UnpinAction.name",				""},
			{"UnpinAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/misc/Unpin16.png")},
						
			{"InsertRowsAction.name",				BelbezoLibMessages.getString("ButtonBundle.InsertRowsButton")},
			{"InsertRowsAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0) },
			{"InsertRowsAction.mnemonic",			new Integer(KeyEvent.VK_I)},
			{"InsertRowsAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/InsertRow16.png")},
			{"InsertRowsAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/InsertRow24.png")},
			{"InsertRowsAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.InsertRowsButton")},
			
			{"DeleteRowsAction.name",				BelbezoLibMessages.getString("ButtonBundle.DeleteRowsButton")},
			{"DeleteRowsAction.accelerator",		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0) },
			{"DeleteRowsAction.mnemonic",			new Integer(KeyEvent.VK_D)},
			{"DeleteRowsAction.icon",				Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/DeleteRow16.png")},
			{"DeleteRowsAction.largeIcon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/DeleteRow24.png")},
			{"DeleteRowsAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.DeleteRowsButton")},

			{"HideDefaultsAction.name",			""},
			{"HideDefaultsAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/HideDefaults16.png")},
			{"HideDefaultsAction.shortDescription",	"Hide defaults"},

			{"HideIndicesAction.name",			""},
			{"HideIndicesAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/HideIndices16.png")},
			{"HideIndicesAction.shortDescription",	"Hide indices"},

			{"MoreHeadersAction.name",			""},
			{"MoreHeadersAction.icon",			Resources.getImageIcon("se/belbezo/facilialib/resources/images/toolbar/small/ShowMoreHeaders16.png")},
			{"MoreHeadersAction.shortDescription",	"Show all properties"},

			{"ZoomInAction.name",					"Zoom in"},
			{"ZoomInAction.shortDescription",		"Enlarge the matrix cells"},

			{"ZoomOutAction.name",					"Zoom out"},
			{"ZoomOutAction.shortDescription",		"Shrink the matrix cells"},

			{"ZoomSelectionAction.name",			"Zoom to selection"},
			{"ZoomSelectionAction.shortDescription",	"Fit the selected cells in the view"},

			{"AutoZoomAction.name",					"Auto zoom"},
			{"AutoZoomAction.shortDescription",		"Fit the whole matrix in the view"},

			{"SetupDatabaseAction.name",				Labels.dottify(Labels.SETUP)},
			{"SetupDatabaseAction.mnemonic",			new Integer(KeyEvent.VK_S)},
			{"SetupDatabaseAction.shortDescription",	BelbezoLibMessages.getString("ButtonBundle.SetupDatabaseButtonDescription")}
            
    };
    
    
    /**
     * ListResourceBundle calls this to fill its lookup map, and calls it at most once per
     * instance, on the first key lookup.
     */
    @Override
    public Object[][] getContents() {
        // This returns the field itself, not a copy. Changes made to the array before the first
        // lookup show up in results. Changes made after it do not, because the pairs have already
        // been copied into the bundle's own map.
        return contents;
    }  
    
    
    /**
     * Constructing the bundle runs every message and icon lookup in the table. Running this
     * therefore checks that all of them succeed, and a failure shows up as an exception thrown
     * while the instance is built.
     */
    public static void main( String[] args ) {
        // ResourceBundle does not override toString, so this prints the class name and a hash
        // code, not the table entries.
        System.out.println( new ButtonBundle() );
    }
    
}
