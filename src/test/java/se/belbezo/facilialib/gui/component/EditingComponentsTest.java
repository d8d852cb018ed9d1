/*
 * Tests for the editing components: the comment list and single-comment dialogs, the symbol dialog
 * and button, the unit and category combo boxes, and the rich-text description panel. Each test
 * builds its component on the event thread with onEdt. When an action opens a modal dialog, the
 * test starts it with invokeLater so the test thread stays free to find that dialog and answer it.
 * The resource bundle is set once, before any component reads its texts.
 */
package se.belbezo.facilialib.gui.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.belbezo.facilialib.gui.SwingTestSupport.answer;
import static se.belbezo.facilialib.gui.SwingTestSupport.awaitDialog;
import static se.belbezo.facilialib.gui.SwingTestSupport.find;
import static se.belbezo.facilialib.gui.SwingTestSupport.onEdt;
import static se.belbezo.facilialib.gui.SwingTestSupport.waitFor;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.belbezo.facilialib.domain.common.AnnotationFactory;
import se.belbezo.facilialib.domain.common.DefaultComment;
import se.belbezo.facilialib.domain.common.DefaultSymbol;
import se.belbezo.facilialib.domain.common.IComment;
import se.belbezo.facilialib.domain.common.ISymbol;
import se.belbezo.facilialib.domain.common.ISymbol.ELocation;
import se.belbezo.facilialib.domain.common.UnitFactory;
import se.belbezo.facilialib.gui.component.comments.CommentModel;
import se.belbezo.facilialib.gui.component.comments.EditCommentsDialog;
import se.belbezo.facilialib.gui.component.comments.EditSingleCommentDialog;
import se.belbezo.facilialib.resources.Resources;

class EditingComponentsTest {
	@BeforeAll
	static void defaults() {
		// Runs before any test builds a component, so every component takes its texts from this
		// bundle.
		Resources.setDefaultBundlePath("se.belbezo.facilialib.resources.DefaultsBundle");
	}

	@Test
	void commentsAreAddedEditedResolvedAndDeleted() throws Exception {
		// The dialog is built on the event thread, like every other Swing object in these tests.
		EditCommentsDialog dialog = onEdt(EditCommentsDialog::new);
		onEdt(() -> {
			dialog.readValues(List.of(new DefaultComment("first")));
			JDialog window = dialog.getDialog();
			find(window, AbstractButton.class, b -> IComment.EType.TODO.toString().equals(b.getText())).doClick();
			// After readValues the only editable text component that is still empty is the editor
			// for a new comment.
			JTextComponent text = find(window, JTextComponent.class, t -> t.isEditable() && t.getDocument().getLength() == 0);
			text.setText("second");
			AbstractButton submit = find(window, AbstractButton.class, b -> "Submit".equals(b.getText()));
			assertTrue(submit.isEnabled());
			submit.doClick();
			return null;
		});
		// Takes the list's model only if it is a CommentModel, and otherwise null, in which case
		// the size check below fails.
		CommentModel model = onEdt(() -> find(dialog.getDialog(), javax.swing.JList.class, l -> true).getModel() instanceof CommentModel
				? (CommentModel) find(dialog.getDialog(), javax.swing.JList.class, l -> true).getModel() : null);
		// The submitted "second" is appended after "first", at index 1.
		assertEquals(2, model.getSize());
		assertEquals(IComment.EType.TODO, model.getElementAt(1).getType());
		onEdt(() -> {
			// edit(0) loads comment 0 into the shared document. The submit that follows replaces
			// that comment instead of adding a new one, which is why the size stays 2 at this
			// point.
			model.edit(0);
			assertEquals("first", model.getDocument().getText(0, model.getDocument().getLength()));
			model.getDocument().remove(0, model.getDocument().getLength());
			model.getDocument().insertString(0, "edited", null);
			model.submit();
			model.toggleResolved(1);
			return null;
		});
		assertEquals("edited", model.getElementAt(0).getText());
		assertTrue(model.getElementAt(1).isResolved());
		onEdt(() -> {
			// Submit ended the edit, so this submit appends "third" at index 2 and leaves "edited"
			// untouched.
			model.getDocument().insertString(0, "third", null);
			model.submit();
			return null;
		});
		assertEquals("edited", model.getElementAt(0).getText());
		assertEquals("third", model.getElementAt(2).getText());
		// Removing index 0 leaves "second" and "third", and storeValues returns exactly those two,
		// in order.
		onEdt(() -> model.remove(0));
		List<IComment> stored = onEdt(dialog::storeValues);
		assertEquals(2, stored.size());
		assertEquals("second", stored.get(0).getText());
		onEdt(() -> {
			// init during an edit drops the pending edit, so the submit appends "fourth" after
			// "other" instead of overwriting it.
			model.edit(0);
			model.init(List.of(new DefaultComment("other")));
			model.getDocument().insertString(0, "fourth", null);
			model.submit();
			return null;
		});
		assertEquals("other", model.getElementAt(0).getText());
		assertEquals("fourth", model.getElementAt(1).getText());

		EditSingleCommentDialog single = onEdt(EditSingleCommentDialog::new);
		IComment edited = onEdt(() -> {
			// The single-comment dialog hands back a comment that carries the text typed into its
			// field.
			single.readValues(new DefaultComment("draft"));
			find(single.getDialog(), JTextComponent.class, t -> "draft".equals(t.getText())).setText("final");
			return single.storeValues();
		});
		assertEquals("final", edited.getText());
	}

	@Test
	void commentDialogsStartFromTheirMains() throws Exception {
		// In a JVM of its own, where nothing has set the resources up as the launcher does.
		List<String> command = new ArrayList<>();
		// Starts a fresh JVM from the same java binary, with the same JVM arguments and class
		// path, and runs EditCommentsDialog's main there.
		command.add(ProcessHandle.current().info().command().get());
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.addAll(List.of("-cp", System.getProperty("java.class.path"), EditCommentsDialog.class.getName()));
		File output = File.createTempFile("main", ".txt");
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
		// The test passes only when the child is still running after 5 seconds and has printed no
		// "Exception". An early exit or a stack trace fails it. The child is destroyed whatever
		// the outcome.
		boolean ended = process.waitFor(5, TimeUnit.SECONDS);
		process.destroy();
		String printed = Files.readString(output.toPath());
		assertFalse(ended || printed.contains("Exception"), printed);

		// main opens a modal dialog, so it runs through invokeLater. That leaves the test thread
		// free to find the dialog and cancel it.
		SwingUtilities.invokeLater(() -> {
			try {
				EditSingleCommentDialog.main(new String[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		JDialog single = awaitDialog();
		onEdt(() -> {
			find(single, AbstractButton.class, b -> IComment.EType.TODO.toString().equals(b.getText())).doClick();
			return null;
		});
		answer("Cancel");
	}

	@Test
	void symbolDialogComposesTheSymbolItPreviews() throws Exception {
		SymbolDialog dialog = onEdt(() -> new SymbolDialog(null));
		ISymbol symbol = onEdt(() -> {
			// The test expects parsing this text to put "Am" at the center and "95" at the upper
			// right.
			dialog.setSymbol(DefaultSymbol.createSymbol("Am__95_2"));
			return dialog.createSymbol();
		});
		assertEquals("Am", symbol.get(ELocation.CENTER));
		assertEquals("95", symbol.get(ELocation.UPPER_RIGHT));
		// Finds the dialog by its title among all open windows, because SymbolDialog itself is not
		// a JDialog here.
		JDialog window = onEdt(() -> (JDialog) java.util.Arrays.stream(java.awt.Window.getWindows())
				.filter(w -> w instanceof JDialog && "Edit symbol".equals(((JDialog) w).getTitle())).findFirst().get());
		// The preview label must show exactly the HTML form of the symbol that createSymbol
		// returned.
		assertNotNull(onEdt(() -> find(window, JLabel.class, l -> symbol.toHTML(true).equals(l.getText()))));

		SymbolButton button = onEdt(SymbolButton::new);
		// The click opens a modal dialog, so it is queued with invokeLater instead of run through
		// onEdt.
		SwingUtilities.invokeLater(button::doClick);
		JDialog shown = awaitDialog();
		onEdt(() -> {
			// Types into the first empty field of the dialog. After OK, the button's symbol is set
			// and its text contains "X".
			find(shown, JTextField.class, f -> f.getText().isEmpty()).setText("X");
			return null;
		});
		answer("OK");
		waitFor(() -> button.getSymbol() != null);
		assertTrue(button.getText().contains("X"));
	}

	@Test
	void comboBoxesResolveTypedText() throws Exception {
		UnitComboBox units = onEdt(UnitComboBox::new);
		onEdt(() -> {
			units.setEditable(true);
			units.setSelectedItem("Hours");
			return null;
		});
		// assertSame checks identity: typed text must resolve to the shared unit instance, not to
		// an equal copy. The category check below does the same.
		assertSame(UnitFactory.HOUR(), units.getUnit());
		CategoryComboBox categories = onEdt(CategoryComboBox::new);
		onEdt(() -> {
			categories.setEditable(true);
			categories.setSelectedItem("Soil");
			return null;
		});
		assertSame(AnnotationFactory.getInstance().getCategory("Soil"), categories.getCategory());
	}

	@Test
	void descriptionPanelStylesTextAndInsertsLinks() throws Exception {
		DescriptionPanel panel = onEdt(DescriptionPanel::new);
		javax.swing.JFrame frame = onEdt(() -> {
			javax.swing.JFrame f = new javax.swing.JFrame();
			f.getContentPane().add(panel.getView());
			f.pack();
			// The panel has to be showing in a frame before its text pane can take the focus.
			f.setVisible(true);
			panel.setText("plain");
			panel.getTextPane().requestFocusInWindow();
			return f;
		});
		// Focus arrives asynchronously, so the test waits for it before typing.
		waitFor(() -> panel.getTextPane().isFocusOwner());
		onEdt(() -> {
			// Typing at the caret, which sits at the start, gives "typed plain". Selecting all and
			// pressing toolbar button 0 is expected to wrap the whole text in bold.
			panel.getTextPane().replaceSelection("typed ");
			panel.getTextPane().selectAll();
			((AbstractButton) panel.getToolBar().getComponent(0)).doClick();
			return null;
		});
		assertTrue(onEdt(panel::getText).contains("<b>typed plain</b>"));

		// Toolbar button 3 opens the modal link dialog, so it is clicked through invokeLater.
		SwingUtilities.invokeLater(() -> ((AbstractButton) panel.getToolBar().getComponent(3)).doClick());
		JDialog link = awaitDialog();
		AbstractButton ok = onEdt(() -> find(link, AbstractButton.class, b -> "OK".equals(b.getText())));
		onEdt(() -> {
			List<JTextField> fields = new java.util.ArrayList<>();
			fields.add(find(link, JTextField.class, f -> f.getText().isEmpty()));
			assertFalse(ok.isEnabled());
			fields.get(0).setText("manual");
			find(link, JTextField.class, f -> f.getText().equals("http://")).setText("no url");
			assertTrue(ok.isEnabled());
			return null;
		});
		// Pressing OK with a text that is not a URL opens a second dialog, which "Close"
		// dismisses. The link dialog stays open so the URL can be corrected.
		SwingUtilities.invokeLater(ok::doClick);
		answer("Close");
		onEdt(() -> {
			find(link, JTextField.class, f -> f.getText().equals("no url")).setText("http://example.org/manual");
			return null;
		});
		answer("OK");
		// The link reaches the panel's HTML only after the dialog closes, so the test waits for
		// the href to appear.
		waitFor(() -> panel.getText().contains("href=\"http://example.org/manual\""));
		onEdt(() -> {
			frame.dispose();
			return null;
		});
	}
}
