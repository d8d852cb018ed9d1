/*
 * Keeps a wizard's steps keyed by id, the initial and current step, and the ordered StepSequence
 * built from them, and reports changes to each as property-change events. Navigation through next,
 * back, finish and cancel changes the current step only through setCurrentStep, which moves a
 * listener onto the new step and then rebuilds the sequence. The sequence is rebuilt again
 * whenever the current step's next-step id changes, so it keeps following the chain from the
 * initial step.
 */
package se.belbezo.facilialib.gui.component.wizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import se.belbezo.facilialib.gui.util.BelbezoPropertyChangeSupport;

public class DefaultWizardModel implements IWizardModel {
	private final BelbezoPropertyChangeSupport support = new BelbezoPropertyChangeSupport(
			this);
	private IWizardStep currentStep;
	private final Map<String, IWizardStep> steps = new HashMap<String, IWizardStep>();
	private IWizardStep initialStep;
	/**
	 * Starts as an empty sequence so getStepSequence is not null before init.
	 */
	private StepSequence stepSequence = new StepSequence(null);
	private final PropertyChangeListener stepSequenceHandler = new StepSequenceHandler();

	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		this.support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(
			final PropertyChangeListener listener) {
		this.support.removePropertyChangeListener(listener);
	}

	public IWizardStep getCurrentStep() {
		return this.currentStep;
	}

	public IWizardStep getInitialStep() {
		return this.initialStep;
	}

	public void init() {
		setCurrentStep(getInitialStep());
	}

	public void setInitialStep(final IWizardStep initialStep) {
		final IWizardStep old = this.initialStep;
		this.initialStep = initialStep;
		this.support.firePropertyChange("initial-step", old, initialStep);
	}

	/**
	 * Moves only if the current step allows it and the sequence has a following step; a current
	 * step must exist, since it is read without a null check.
	 */
	public void next() {
		final IWizardStep step = this.stepSequence.getNextStep();
		if (this.currentStep.isNextEnabled() && step != null) {
			setCurrentStep(step);
		}
	}

	public void back() {
		final IWizardStep step = this.stepSequence.getPreviousStep();
		if (this.currentStep.isBackEnabled() && step != null) {
			setCurrentStep(step);
		}
	}

	public void finish() {
		if (this.currentStep != null && this.currentStep.isFinishEnabled()) {
			setCurrentStep(null);
		}
	}

	public void cancel() {
		if (this.currentStep != null && this.currentStep.isCancelEnabled()) {
			setCurrentStep(null);
		}
	}

	/**
	 * The listener is detached from the old step first, so only the current step's next-step-id
	 * changes trigger rebuilds; current-step fires before the new sequence is built, so listeners
	 * first see the new step with the old sequence.
	 */
	public void setCurrentStep(final IWizardStep step) {
		final IWizardStep old = this.currentStep;
		if (old != null) {
			old.removePropertyChangeListener(this.stepSequenceHandler);
		}
		this.currentStep = step;
		if (this.currentStep != null) {
			this.currentStep.addPropertyChangeListener(this.stepSequenceHandler);
		}
		this.support.firePropertyChange("current-step", old, step);
		updateStepSequence();
	}

	public StepSequence getStepSequence() {
		return this.stepSequence;
	}

	/**
	 * Walks from the initial step, not the current one, along each next-step id: A with "B", B
	 * with "C", C with "A" gives A, B, C and then stops because A is already present.
	 */
	public void updateStepSequence() {
		final StepSequence stepSequence = new StepSequence(getCurrentStep());
		IWizardStep step = getInitialStep();
		while (step != null) {
			stepSequence.add(step);

			IWizardStep nextStep = null;
			final String nextId = step.getNextStepId();
			if (nextId != null) {
				nextStep = this.steps.get(nextId);
			}
			// stop at an unknown id or when a step would repeat
			if (nextStep == null || stepSequence.contains(nextStep)) {
				step = null;
			} else {
				step = nextStep;
			}
		}
		setStepSequence(stepSequence);
	}

	public void setStepSequence(final StepSequence stepSequence) {
		final StepSequence old = this.stepSequence;
		this.stepSequence = stepSequence;
		this.support.firePropertyChange("step-sequence", old, stepSequence);
	}

	/**
	 * Returns the map's live key view, so it reflects later addStep and removeStep calls.
	 */
	public Set<String> getStepIds() {
		return this.steps.keySet();
	}

	public IWizardStep getStep(final String id) {
		return this.steps.get(id);
	}

	/**
	 * The first step added to an empty model becomes the initial step; a step whose id is already
	 * present replaces the earlier one.
	 */
	public void addStep(final IWizardStep step) {
		if (this.initialStep == null && this.steps.size() == 0) {
			setInitialStep(step);
		}
		this.steps.put(step.getId(), step);
	}

	public void removeStep(final IWizardStep step) {
		this.steps.remove(step.getId());
	}

	public class StepSequenceHandler implements PropertyChangeListener {
		public void propertyChange(final PropertyChangeEvent evt) {
			if (evt.getPropertyName().equals("next-step-id")) {
				updateStepSequence();
			}
		}
	}
}
