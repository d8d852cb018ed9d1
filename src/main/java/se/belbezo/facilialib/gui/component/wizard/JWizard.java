/*
 * Swing panel that runs a wizard: each step's component is shown as a card in a CardLayout, with a
 * description panel above and a row of Cancel, Back, Next, Finish and Help buttons below. The
 * buttons are Actions kept in the action map under the *_BUTTON keys and call the doX methods,
 * which delegate to the IWizardModel. The model's current-step and step-sequence events reach
 * ModelPropertyHandler, which switches cards and refreshes the description, while
 * StepPropertyHandler keeps the buttons in line with the shown step's flags. showWizard blocks in
 * a modal dialog and returns CANCELED or FINISHED.
 */
package se.belbezo.facilialib.gui.component.wizard;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;

import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.gui.util.GridBagAdder;

public class JWizard extends JPanel {

	public static final String CANCEL_BUTTON = "cancel";
	public static final String BACK_BUTTON = "back";
	public static final String NEXT_BUTTON = "next";
	public static final String FINISH_BUTTON = "finish";
	public static final String HELP_BUTTON = "help";

	public static final int CANCELED = -1;

	public static final int FINISHED = 1;
	private IWizardModel model;
	private JPanel mainP;
	private CardLayout mainLayout;
	private JWizardDescriptionPanel descP;
	/**
	 * Starts as CANCELED so a dialog closed without finishing reports cancellation.
	 */
	protected int exitCode = CANCELED;
	private final PropertyChangeListener modelPropertyHandler;
	private final PropertyChangeListener stepPropertyHandler;
	private JDialog dialog;

	public JWizard() {
		this(null);
	}

	/**
	 * When a dialog is given, closing its window cancels the model and records CANCELED. The
	 * handlers are created before setModel, which registers one of them, and the actions are
	 * installed before createContent, which looks them up in the action map for the buttons.
	 */
	public JWizard(final JDialog dialog) {
		super();

		this.dialog = dialog;
		if (this.dialog != null) {
			this.dialog.addWindowListener(new WindowAdapter() {

				@Override
				public void windowClosing(final WindowEvent evt) {
					exitCode = JWizard.CANCELED;
					getModel().cancel();
				}
			});
		}

		this.modelPropertyHandler = new ModelPropertyHandler();
		this.stepPropertyHandler = new StepPropertyHandler();

		setModel(new DefaultWizardModel());
		installActions();
		createContent();
		setSize(700, 460);
	}

	/**
	 * Creates its own modal dialog only on the first call, sized to this panel (700 by 460 unless
	 * changed), and reuses it afterwards; the model must be non-null because setModel initialises
	 * it.
	 */
	public int showWizard(final Frame parent, final IWizardModel model) {
		if (this.dialog == null) {
			// A wizard built without a dialog is shown in a modal one over the parent
			this.dialog = new JDialog(parent, true);
			this.dialog.setContentPane(this);
			this.dialog.setSize(getSize());
			this.dialog.addWindowListener(new WindowAdapter() {

				@Override
				public void windowClosing(final WindowEvent evt) {
					doCancel();
				}
			});
		}
		setModel(model);
		showFirstStep();
		// The wizard's dialog is modal: this returns once it is finished or cancelled
		this.dialog.setVisible(true);
		return this.exitCode;
	}

	/**
	 * Because setModel initialised the model before this panel listened to it, no event has shown
	 * a first card, so the sequence's initial step is shown directly with no previous step to
	 * hide.
	 */
	public void showFirstStep() {
		this.model.init();
		handleCurrentStepChanged(null, this.model.getStepSequence()
				.getInitialStep());
	}

	public IWizardModel getModel() {
		return this.model;
	}

	public JDialog getDialog() {
		return this.dialog;
	}

	/**
	 * The listener moves from the old model to the new one, and the new model is initialised
	 * before the listener is attached.
	 */
	public void setModel(final IWizardModel model) {
		if (this.model != null) {
			this.model.removePropertyChangeListener(this.modelPropertyHandler);
		}
		this.model = model;
		this.model.init();
		this.model.addPropertyChangeListener(this.modelPropertyHandler);
	}

	/**
	 * One column of three rows: description on top, step cards in the middle taking all extra
	 * height (weighty 1.0), buttons at the bottom.
	 */
	private void createContent() {
		setLayout(new GridBagLayout());
		this.descP = ComponentFactory.createWizardDescriptionPanel();
		this.mainP = createMainPanel();
		GridBagAdder.add(this, this.descP, 0, 0, 1, 1, GridBagConstraints.BOTH,
				GridBagConstraints.CENTER, 1.0, 0.0, new Insets(0, 0, 0, 0));
		GridBagAdder.add(this, this.mainP, 0, 1, 1, 1, GridBagConstraints.BOTH,
				GridBagConstraints.CENTER, 1.0, 1.0, new Insets(10, 10, 10, 10));
		GridBagAdder
				.add(this, createButtonPanel(), 0, 2, 1, 1,
						GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1.0,
						0.0, new Insets(0, 10, 10, 10));
	}

	protected JPanel createMainPanel() {
		this.mainLayout = new CardLayout();
		final JPanel panel = ComponentFactory.createPanel(this.mainLayout);
		return panel;
	}

	/**
	 * Buttons form one row as Cancel, Back, Next, a 10-pixel gap, Finish, a gap, Help; only
	 * Cancel's column has horizontal weight, so Cancel stays at the left and the others sit at the
	 * right edge.
	 */
	protected JPanel createButtonPanel() {
		final JPanel panel = ComponentFactory.createPanel(new GridBagLayout());

		final AbstractButton cancelB = ComponentFactory
				.createButton(getActionMap().get(JWizard.CANCEL_BUTTON));
		GridBagAdder.add(panel, cancelB, 0, 0, 1, 1,
				GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 1.0, 1.0);

		final AbstractButton backB = ComponentFactory
				.createButton(getActionMap().get(JWizard.BACK_BUTTON));
		GridBagAdder.add(panel, backB, 1, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.NORTHWEST, 0.0, 1.0);

		final AbstractButton nextB = ComponentFactory
				.createButton(getActionMap().get(JWizard.NEXT_BUTTON));
		GridBagAdder.add(panel, nextB, 2, 0, 1, 1, GridBagConstraints.NONE,
				GridBagConstraints.NORTHWEST, 0.0, 1.0);
		GridBagAdder.add(panel, Box.createHorizontalStrut(10), 3, 0, 1, 1,
				GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0.0, 1.0);

		final AbstractButton finishB = ComponentFactory
				.createButton(getActionMap().get(JWizard.FINISH_BUTTON));
		GridBagAdder.add(panel, finishB, 4, 0, 1, 1,
				GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0.0, 1.0);
		GridBagAdder.add(panel, Box.createHorizontalStrut(10), 5, 0, 1, 1,
				GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0.0, 1.0);

		final AbstractButton helpB = ComponentFactory
				.createButton(getActionMap().get(JWizard.HELP_BUTTON));
		GridBagAdder.add(panel, helpB, 6, 0, 1, 1,
				GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0.0, 1.0);

		return panel;
	}

	private void installActions() {
		getActionMap().put(JWizard.BACK_BUTTON, new JWizard.BackAction());
		getActionMap().put(JWizard.NEXT_BUTTON, new JWizard.NextAction());
		getActionMap().put(JWizard.CANCEL_BUTTON, new JWizard.CancelAction());
		getActionMap().put(JWizard.FINISH_BUTTON, new JWizard.FinishAction());
		getActionMap().put(JWizard.HELP_BUTTON, new JWizard.HelpAction());
	}

	public void doBack() {
		this.model.back();
	}

	public void doNext() {
		this.model.next();
	}

	/**
	 * Hiding the modal dialog is what lets showWizard return with the exit code set here.
	 */
	public void doCancel() {
		this.model.cancel();
		this.exitCode = JWizard.CANCELED;
		if (this.dialog != null) {
			this.dialog.setVisible(false);
		}
	}

	public void doFinish() {
		this.model.finish();
		this.exitCode = JWizard.FINISHED;
		if (this.dialog != null) {
			this.dialog.setVisible(false);
		}
	}

	/**
	 * Does nothing here; the Help button is enabled only for steps that have a help URL.
	 */
	public void doHelp() {
	}

	/**
	 * button must be one of the *_BUTTON keys, as any other key finds no action and fails;
	 * changing Action.NAME relabels the button bound to that action.
	 */
	public void setButtonLabel(final String button, final String label) {
		getActionMap().get(button).putValue(Action.NAME, label);
	}

	/**
	 * Detaches from and hides the previous step before showing the new one; each step's component
	 * is added once as a card named by the step id and reused on later visits. A null step, as
	 * after finish or cancel, leaves the last card showing.
	 */
	protected void handleCurrentStepChanged(final IWizardStep previousStep,
			final IWizardStep step) {
		if (previousStep != null) {
			previousStep.removePropertyChangeListener(this.stepPropertyHandler);
			previousStep.aboutToHide();
		}
		if (step != null) {
			final Component editor = step.getComponent();
			if (editor.getParent() != this.mainP) {
				this.mainP.add(editor, step.getId());
			}
			setupDescriptionPanel(step);
			setupButtonPanel(step);
			step.addPropertyChangeListener(this.stepPropertyHandler);
			step.aboutToShow();
			this.mainLayout.show(this.mainP, step.getId());
		}
	}

	protected void setupDescriptionPanel(final IWizardStep step) {
		if (step != null) {
			this.descP.setIcon(step.getIcon());
			this.descP.setDescription(step.getDescription());
			this.descP.setStepSequence(this.model.getStepSequence());
		}
	}

	/**
	 * Sets all five actions from the step when it is shown; later flag changes arrive through
	 * StepPropertyHandler.
	 */
	private void setupButtonPanel(final IWizardStep step) {
		if (step != null) {
			getActionMap().get(JWizard.NEXT_BUTTON)
					.setEnabled(step.isNextEnabled());
			getActionMap().get(JWizard.BACK_BUTTON)
					.setEnabled(step.isBackEnabled());
			getActionMap().get(JWizard.FINISH_BUTTON)
					.setEnabled(step.isFinishEnabled());
			getActionMap().get(JWizard.CANCEL_BUTTON)
					.setEnabled(step.isCancelEnabled());
			getActionMap().get(JWizard.HELP_BUTTON)
					.setEnabled(step.getHelpUrl() != null);
		}
	}

	/**
	 * A current-step change switches the card, and a new step sequence refreshes the description
	 * panel for that sequence's current step.
	 */
	public class ModelPropertyHandler implements PropertyChangeListener {

		public void propertyChange(final PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("current-step")) {
				handleCurrentStepChanged((IWizardStep) evt.getOldValue(),
						(IWizardStep) evt.getNewValue());
			} else if (evt.getPropertyName().equals("step-sequence")) {
				final IWizardStep step = ((StepSequence) evt.getNewValue())
						.getCurrentStep();
				if (step != null) {
					setupDescriptionPanel(step);
				}
			}
		}
	}

	/**
	 * Attached only to the shown step. The four enable flags map directly onto their actions; any
	 * other property, such as title, description, icon or next-step id, refreshes the description
	 * panel.
	 */
	public class StepPropertyHandler implements PropertyChangeListener {

		public void propertyChange(final PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("next-enabled")) {
				getActionMap().get(JWizard.NEXT_BUTTON).setEnabled(
						(Boolean) evt.getNewValue());
			} else if (evt.getPropertyName().equals("back-enabled")) {
				getActionMap().get(JWizard.BACK_BUTTON).setEnabled(
						(Boolean) evt.getNewValue());
			} else if (evt.getPropertyName().equals("finish-enabled")) {
				getActionMap().get(JWizard.FINISH_BUTTON).setEnabled(
						(Boolean) evt.getNewValue());
			} else if (evt.getPropertyName().equals("cancel-enabled")) {
				getActionMap().get(JWizard.CANCEL_BUTTON).setEnabled(
						(Boolean) evt.getNewValue());
			} else {
				setupDescriptionPanel(JWizard.this.model.getStepSequence()
						.getCurrentStep());
			}
		}
	}

	/**
	 * Each action takes its label from Labels and forwards to the matching doX method, so
	 * subclasses can change behaviour by overriding those methods.
	 */
	protected class BackAction extends AbstractAction {

		public BackAction() {
			super(Labels.BACK);
		}

		public void actionPerformed(final ActionEvent ae) {
			doBack();
		}
	}

	protected class NextAction extends AbstractAction {

		public NextAction() {
			super(Labels.NEXT);
		}

		public void actionPerformed(final ActionEvent ae) {
			doNext();
		}
	}

	protected class CancelAction extends AbstractAction {

		public CancelAction() {
			super(Labels.CANCEL);
		}

		public void actionPerformed(final ActionEvent ae) {
			doCancel();
		}
	}

	protected class FinishAction extends AbstractAction {

		public FinishAction() {
			super(Labels.FINISH);
		}

		public void actionPerformed(final ActionEvent ae) {
			doFinish();
		}
	}

	protected class HelpAction extends AbstractAction {

		public HelpAction() {
			super(Labels.HELP);
		}

		public void actionPerformed(final ActionEvent ae) {
			doHelp();
		}
	}

	/**
	 * CANCELED or FINISHED from the last doCancel, doFinish or window close; CANCELED until one of
	 * these happens.
	 */
	public int getExitCode() {
		return this.exitCode;
	}
}
