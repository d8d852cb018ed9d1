/*
 * Supplies a singleton Swing Action that, when fired while a tooltip is showing, stops the shared
 * ToolTipManager's timers so the tip is not hidden. It then switches the tip to its focused form
 * if the tip's class has one, and moves the keyboard focus into it. Because this class is declared
 * in the javax.swing package, focusTip can read the package-private tip, tipWindow, insideTimer
 * and exitTimer fields of ToolTipManager.sharedInstance().
 */
package javax.swing;

import java.awt.event.ActionEvent;

/**
 * Lets the user keep a showing tooltip up and give it the keyboard focus, so that its text can be
 * scrolled and selected. It lives beside {@link ToolTipManager} to reach the state of the shared
 * manager; being part of java.desktop, it sees a tip of the application only as a
 * {@link JToolTip} and asks it by its public {@code setTipFocused(boolean)} to show its focused
 * form.
 */
public class ExtendedToolTipManager extends ToolTipManager {
	private static final ExtendedToolTipManager INSTANCE = new ExtendedToolTipManager();

	private final Action focusAction = new AbstractAction("focus-tooltip") {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			focusTip(ToolTipManager.sharedInstance());
		}

		/** Enabled while a tooltip shows. */
		@Override
		public boolean isEnabled() {
			return ToolTipManager.sharedInstance().tipWindow != null;
		}
	};

	ExtendedToolTipManager() {
	}

	public static ExtendedToolTipManager sharedInstance() {
		return INSTANCE;
	}

	/** The action that keeps the showing tooltip up and focuses it. */
	public Action getFocusAction() {
		return focusAction;
	}

	private static void focusTip(ToolTipManager manager) {
		JToolTip tip = manager.tip;
		if (manager.tipWindow == null || tip == null)
			return;
		// Both timers are stopped so that neither the dismiss delay nor the mouse leaving the
		// component hides the tip while it holds the focus.
		manager.insideTimer.stop();
		manager.exitTimer.stop();
		try {
			// The method is looked up on the tip's runtime class by reflection, because this code
			// only knows the tip as a JToolTip; revalidate and repaint then lay out and draw
			// whatever form the tip now has.
			tip.getClass().getMethod("setTipFocused", boolean.class).invoke(tip, true);
		} catch (ReflectiveOperationException e) {
			// A plain tooltip has no focused form; it still stays up.
		}
		tip.revalidate();
		tip.repaint();
		// The tip is made focusable just before the request, since requestFocus has no effect on a
		// component that cannot take the focus.
		tip.setFocusable(true);
		tip.requestFocus();
	}
}
