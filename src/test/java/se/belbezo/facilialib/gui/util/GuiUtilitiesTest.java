/*
 * Covers the GUI helpers: a progress dialog running a reporting worker, Dialogs confirm (with a
 * remembered answer), error, exception and input, the validation table dialog, the save file
 * chooser, the preferences dialog, HTMLUtil and image brightening. Each modal dialog is opened
 * with invokeLater, then found and closed from the test thread with awaitDialog and answer,
 * matching buttons by text. Preferences persist across runs, so each test first sets or removes
 * the keys it reads.
 */
package se.belbezo.facilialib.gui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.belbezo.facilialib.gui.SwingTestSupport.answer;
import static se.belbezo.facilialib.gui.SwingTestSupport.awaitDialog;
import static se.belbezo.facilialib.gui.SwingTestSupport.choose;
import static se.belbezo.facilialib.gui.SwingTestSupport.find;
import static se.belbezo.facilialib.gui.SwingTestSupport.onEdt;
import static se.belbezo.facilialib.gui.SwingTestSupport.waitFor;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.domain.validation.SourceValidationMessage;
import se.belbezo.facilialib.domain.validation.ValidationResult;
import se.belbezo.facilialib.gui.util.dialogs.Dialogs;
import se.belbezo.facilialib.gui.util.dialogs.ProgressDialog;
import se.belbezo.facilialib.gui.util.dialogs.ValidationResultDialog;
import se.belbezo.facilialib.gui.workbench.preferences.ShowPreferencesDialogAction;
import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.HTMLUtil;

class GuiUtilitiesTest {
	@BeforeAll
	static void defaults() {
		// Set once before any test builds a component; the tests look up buttons and labels by
		// their text.
		Resources.setDefaultBundlePath("se.belbezo.facilialib.resources.DefaultsBundle");
	}

	/** Reports nested progress until it is done or aborted. */
	static class CountingWorker extends ReportingSwingWorker<Void, Void> {
		/**
		 * Integer.MAX_VALUE turns the worker into one that runs until it is aborted.
		 */
		final int steps;

		CountingWorker(int steps) {
			this.steps = steps;
		}

		@Override
		protected Void doInBackground() throws Exception {
			// Maps this worker's own steps onto 0–50 of the overall progress, so step 5 of 5
			// reports 50.
			IProgressSupport first = new se.belbezo.facilialib.util.DefaultProgressSupport(getProgressSupport(), 0, 50);
			// Checking isAborted on every pass is what lets Cancel end the loop; the 20 ms sleep
			// keeps the dialog open long enough to be answered.
			for (int i = 1; i <= steps && !isAborted(); i++) {
				Thread.sleep(20);
				first.notifyProgress(i, steps, "step " + i);
			}
			return null;
		}
	}

	@Test
	void progressDialogShowsAWorkerAndCancelStopsIt() throws Exception {
		CountingWorker worker = new CountingWorker(5);
		// Events are added from outside the test thread while the test thread reads them, hence a
		// thread-safe list.
		List<ProgressEvent> events = new CopyOnWriteArrayList<>();
		worker.addProgressListener(events::add);
		SwingUtilities.invokeLater(() -> ProgressDialog.execute("Counting", worker));
		waitFor(worker::isDone);
		waitFor(() -> events.stream().anyMatch(e -> e.getType() == ProgressEvent.Type.FINISHED));
		assertEquals(ProgressEvent.Type.STARTED, events.get(0).getType());
		assertTrue(events.stream().anyMatch(e -> e.getProgress() == 50 && "step 5".equals(e.getMessage())));

		CountingWorker endless = new CountingWorker(Integer.MAX_VALUE);
		SwingUtilities.invokeLater(() -> ProgressDialog.execute("Counting", endless));
		awaitDialog();
		answer("Cancel");
		waitFor(endless::isDone);
		// Cancel ends the worker as cancelled, not as finished normally.
		assertTrue(endless.isCancelled());
	}

	@Test
	void dialogsConfirmRememberAndReport() throws Exception {
		// Clears the key that records a previous answer and stores false, so the dialog is shown
		// whatever earlier runs left behind.
		Resources.removePreference("test.overwrite-asked");
		Resources.putStringPreference("test.overwrite", "false");
		AtomicReference<Boolean> answer = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> answer.set(Dialogs.confirm("Overwrite", "Replace it?", "test.overwrite")));
		JDialog dialog = awaitDialog();
		onEdt(() -> {
			find(dialog, JCheckBox.class, c -> true).setSelected(true);
			return null;
		});
		answer("OK");
		waitFor(() -> answer.get() != null);
		assertTrue(answer.get());
		// With nobody to answer a dialog, this onEdt call returns only because the remembered true
		// answer is used without asking again.
		assertTrue(onEdt(() -> Dialogs.confirm("Overwrite", "Replace it?", "test.overwrite")));

		SwingUtilities.invokeLater(() -> Dialogs.error("Failure", "It broke."));
		JDialog error = awaitDialog();
		assertNotNull(onEdt(() -> find(error, JLabel.class, l -> "It broke.".equals(l.getText()))));
		answer("OK");

		SwingUtilities.invokeLater(() -> Dialogs.exception("It failed.", new IllegalStateException("cause")));
		answer("Close");

		AtomicReference<Integer> number = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> number.set(Dialogs.showInputDialog(null, "How many?", "Count", 3)));
		// "many" is rejected with a "Please enter an integer." message and the input dialog comes
		// back; "42" is then accepted, replacing the default 3.
		for (String typed : new String[] { "many", "42" }) {
			JDialog input = awaitDialog();
			onEdt(() -> {
				find(input, JTextField.class, f -> true).setText(typed);
				return null;
			});
			answer("OK");
			if (typed.equals("many")) {
				JDialog notANumber = awaitDialog();
				assertNotNull(onEdt(() -> find(notANumber, JLabel.class, l -> "Please enter an integer.".equals(l.getText()))));
				answer("OK");
			}
		}
		waitFor(() -> number.get() != null);
		assertEquals(42, number.get());

		ValidationResult result = new ValidationResult();
		// A warning with a null source still gives one row, with the message in column 1.
		result.add(new SourceValidationMessage(null, Severity.WARNING, "check the unit"));
		SwingUtilities.invokeLater(() -> ValidationResultDialog.show("Validation", result));
		JDialog validation = awaitDialog();
		JTable table = onEdt(() -> find(validation, JTable.class, t -> true));
		assertEquals(1, table.getRowCount());
		assertEquals("check the unit", onEdt(() -> table.getValueAt(0, 1)));
		answer("OK");
	}

	@Test
	void saveChooserAddsTheExtensionAndRemembersTheFolder() throws Exception {
		File dir = Files.createTempDirectory("chooser").toFile();
		AtomicReference<File> chosen = new AtomicReference<>();
		SwingUtilities.invokeLater(() -> chosen.set(FileChooserUtil.showSaveFileChooserDialog(null, FileChooserUtil.TEXT_FILTER)));
		choose(new File(dir, "notes"));
		waitFor(() -> chosen.get() != null);
		assertEquals(new File(dir, "notes.txt"), chosen.get());
		// The next chooser opens in the folder of the last save; the paths are compared in
		// canonical form so links in the temp path do not matter.
		assertEquals(dir.getCanonicalFile(), onEdt(() -> FileChooserUtil.createFileChooser().getCurrentDirectory().getCanonicalFile()));

		// A typed name whose extended form exists is overwritten only when confirmed.
		Files.writeString(new File(dir, "notes.txt").toPath(), "kept");
		// chosen already holds a file from the first save, so this separate flag tells when the
		// second call has returned.
		AtomicReference<Boolean> done = new AtomicReference<>(false);
		SwingUtilities.invokeLater(() -> {
			chosen.set(FileChooserUtil.showSaveFileChooserDialog(null, FileChooserUtil.TEXT_FILTER));
			done.set(true);
		});
		choose(new File(dir, "notes"));
		answer("Cancel");
		waitFor(done::get);
		assertNull(chosen.get());
		// The filter matches the extension regardless of case.
		assertTrue(FileChooserUtil.TEXT_FILTER.accept(new File("A.TXT")));
		assertFalse(FileChooserUtil.TEXT_FILTER.accept(new File("a.pdf")));
	}

	@Test
	void preferencesDialogStoresOnlyOnOk() throws Exception {
		Resources.putStringPreference("user.email", "old@example.org");
		ShowPreferencesDialogAction preferences = onEdt(ShowPreferencesDialogAction::new);
		// Cancel runs first and must leave the old address; the reset after each pass makes the
		// next dialog start from the old value again.
		for (String button : new String[] { "Cancel", "OK" }) {
			SwingUtilities.invokeLater(() -> preferences.actionPerformed(null));
			JDialog dialog = awaitDialog();
			onEdt(() -> {
				JLabel email = find(dialog, JLabel.class, l -> "E-mail".equals(l.getText()));
				assertEquals("old@example.org", ((JTextField) email.getLabelFor()).getText());
				((JTextField) email.getLabelFor()).setText("new@example.org");
				return null;
			});
			answer(button);
			assertEquals(button.equals("OK") ? "new@example.org" : "old@example.org", Resources.getStringPreference("user.email"));
			Resources.putStringPreference("user.email", "old@example.org");
		}
	}

	@Test
	void htmlTextIsTrimmedAndUnquoted() {
		// trim cuts an unclosed tag from its "<" onward and keeps the space before it.
		assertEquals("Hello ", HTMLUtil.trim("Hello <unclosed"));
		assertEquals("x ", HTMLUtil.trim("x <"));
		assertEquals("&lt;", HTMLUtil.unQuoteCharacters("&amp;lt;"));
		// Only one level of quoting is undone: "&amp;" and "&#38;" become "&", while the malformed
		// "&#" is left as it is.
		assertEquals("a &#65; b &# c", HTMLUtil.unQuoteCharacters("a &#38;#65; b &# c"));
	}

	@Test
	void brighterAndDarkerChangeThePixels() throws Exception {
		// Only (0,0) is set, to opaque grey 100; the other pixels stay fully transparent.
		BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, new Color(100, 100, 100).getRGB());
		BufferedImage brighter = toImage(GUIUtil.createBrighterImage(image));
		BufferedImage darker = toImage(GUIUtil.createDarkerImage(image));
		assertEquals(new Color(130, 130, 130).getRGB(), brighter.getRGB(0, 0));
		assertEquals(new Color(70, 70, 70).getRGB(), darker.getRGB(0, 0));
		// The darker image keeps alpha 0 on untouched pixels; >>> 24 takes the alpha byte.
		assertEquals(0, darker.getRGB(1, 1) >>> 24);
	}

	/**
	 * ImageIcon loads the image fully before it is drawn into an ARGB buffer, whose pixels can
	 * then be read with getRGB.
	 */
	private static BufferedImage toImage(java.awt.Image image) {
		ImageIcon loaded = new ImageIcon(image);
		BufferedImage result = new BufferedImage(loaded.getIconWidth(), loaded.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		result.getGraphics().drawImage(loaded.getImage(), 0, 0, null);
		return result;
	}
}
