package se.belbezo.facilialib.gui.component.wizard;

import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * One step of a wizard: its component, texts, the step that follows and which buttons it allows.
 */
public interface IWizardStep {
	String getId();

	boolean isNextEnabled();

	boolean isBackEnabled();

	boolean isFinishEnabled();

	boolean isCancelEnabled();

	String getNextStepId();

	JComponent getComponent();

	Icon getIcon();

	String getDescription();

	String getHelpUrl();

	String getTitle();

	void aboutToShow();

	void aboutToHide();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
