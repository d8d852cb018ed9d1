package se.belbezo.facilialib.gui.component.wizard;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps a wizard goes through, in order, and the step it is at.
 */
public class StepSequence {
	private final IWizardStep currentStep;
	private final List<IWizardStep> steps = new ArrayList<IWizardStep>();

	public StepSequence(IWizardStep currentStep) {
		this.currentStep = currentStep;
	}

	public void add(IWizardStep step) {
		steps.add(step);
	}

	public boolean contains(IWizardStep step) {
		return steps.contains(step);
	}

	public IWizardStep getCurrentStep() {
		return currentStep;
	}

	public IWizardStep getInitialStep() {
		return steps.isEmpty() ? null : steps.get(0);
	}

	/** The step after the current one, or null. */
	public IWizardStep getNextStep() {
		int index = steps.indexOf(currentStep);
		return index == -1 || index + 1 == steps.size() ? null : steps.get(index + 1);
	}

	/** The step before the current one, or null. */
	public IWizardStep getPreviousStep() {
		int index = steps.indexOf(currentStep);
		return index < 1 ? null : steps.get(index - 1);
	}
}
