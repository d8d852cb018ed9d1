package se.belbezo.facilialib.gui.component.wizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the title and description of the current step, with its icon, above a wizard.
 */
public class JWizardDescriptionPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel titleL = new JLabel();
	private final JLabel descriptionL = new JLabel();
	private final JLabel iconL = new JLabel();

	public JWizardDescriptionPanel() {
		super(new BorderLayout(8, 4));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		titleL.setFont(titleL.getFont().deriveFont(java.awt.Font.BOLD));
		add(titleL, BorderLayout.NORTH);
		add(descriptionL, BorderLayout.CENTER);
		add(iconL, BorderLayout.EAST);
	}

	public void setIcon(Icon icon) {
		iconL.setIcon(icon);
	}

	public void setDescription(String description) {
		descriptionL.setText(description);
	}

	/** Shows the title of the sequence's current step. */
	public void setStepSequence(StepSequence sequence) {
		IWizardStep step = sequence.getCurrentStep();
		titleL.setText(step == null ? "" : step.getTitle());
	}
}
