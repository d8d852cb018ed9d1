package se.belbezo.facilialib.gui.component.wizard;

import java.beans.PropertyChangeListener;
import java.util.Set;

/**
 * The steps of a wizard and the step it is at.
 */
public interface IWizardModel {
	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	void init();

	void next();

	void back();

	void finish();

	void cancel();

	StepSequence getStepSequence();

	IWizardStep getCurrentStep();

	IWizardStep getInitialStep();

	void setInitialStep(IWizardStep step);

	void setCurrentStep(IWizardStep step);

	Set<String> getStepIds();

	IWizardStep getStep(String id);

	void addStep(IWizardStep step);

	void removeStep(IWizardStep step);
}
