/*
 * Test helpers that drive Swing from a test thread, the way a person would. Every read or change
 * of a component goes through onEdt, which runs it on the event thread and waits. waitFor polls a
 * condition on that thread until it holds or time runs out. awaitDialog, answer and choose build
 * on these two to find a modal dialog, press a button or pick a file, and then wait until the
 * dialog is gone. None of these methods may be called from the event thread itself, because
 * SwingUtilities.invokeAndWait refuses to run there.
 */
package se.belbezo.facilialib.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Runs code on the event thread, waits for conditions and answers modal dialogs from a helper
 * thread, as a person would.
 */
public final class SwingTestSupport {
	private SwingTestSupport() {
	}

	/**
	 * Runs the task with invokeAndWait and hands its result back to the calling thread. Any
	 * Exception, checked or not, is caught on the event thread and rethrown here unchanged. Errors
	 * such as a failed assertion are not caught, so invokeAndWait reports them wrapped in an
	 * InvocationTargetException.
	 */
	public static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/**
	 * Checks the condition on the event thread every 50 ms and gives up with an AssertionError
	 * after about 15 seconds. The check runs once more after the deadline has passed before it
	 * fails.
	 */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!onEdt(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in time");
			Thread.sleep(50);
		}
	}

	/** Waits for a showing modal dialog and returns it. */
	public static JDialog awaitDialog() throws Exception {
		AtomicReference<JDialog> found = new AtomicReference<>();
		waitFor(() -> {
			// Scans every window. If several dialogs are showing, the last one in getWindows order
			// is kept, and once a dialog has been found the result stays set.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					found.set((JDialog) w);
			return found.get() != null;
		});
		return found.get();
	}

	/** Clicks the button with the given text in the next dialog that shows. */
	public static void answer(String buttonText) throws Exception {
		JDialog dialog = awaitDialog();
		onEdt(() -> {
			// find returns null when no button has this text, so a wrong label fails here with a
			// NullPointerException that onEdt rethrows.
			find(dialog, AbstractButton.class, b -> buttonText.equals(b.getText())).doClick();
			return null;
		});
		// Waits until the dialog has closed, so the next call cannot find this same dialog again.
		waitFor(() -> !dialog.isShowing());
	}

	/** Chooses the file in the next file chooser that shows. */
	public static void choose(File file) throws Exception {
		JDialog dialog = awaitDialog();
		onEdt(() -> {
			JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
			// Setting the file and then approving it closes the chooser's dialog with that file
			// chosen, as if it had been typed and accepted.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		waitFor(() -> !dialog.isShowing());
	}

	/**
	 * Searches depth-first in component order and returns the first match, or null if there is
	 * none. Only the root's descendants are checked, never the root itself.
	 */
	public static <C> C find(Container root, Class<C> type, java.util.function.Predicate<C> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				C inner = find((Container) c, type, test);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}
}
