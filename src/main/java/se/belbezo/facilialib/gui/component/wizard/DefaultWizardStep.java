/*
 * Holds one wizard step's display data (title, icon, description, help URL, component), its four
 * button-enable flags and the id of the step that follows it. Every setter stores the value and
 * fires a property change with the old and new value under a hyphenated name. DefaultWizardModel
 * listens for next-step-id to rebuild its step sequence, and JWizard listens to update its buttons
 * and description panel.
 */
package se.belbezo.facilialib.gui.component.wizard;

import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;

import se.belbezo.facilialib.gui.util.BelbezoPropertyChangeSupport;

public class DefaultWizardStep implements IWizardStep {
	private final String id;
	private final BelbezoPropertyChangeSupport support;
	private String title;
	private Icon icon;
	private String description;
	private String helpUrl;
	/**
	 * Next and Finish start disabled and Back and Cancel enabled, so a step has to switch Next or
	 * Finish on itself.
	 */
	private boolean nextEnabled = false;
	private boolean backEnabled = true;
	private boolean finishEnabled = false;
	private boolean cancelEnabled = true;
	/**
	 * Looked up by id in the model's step map; a null or unknown id makes this the last step of
	 * the sequence.
	 */
	private String nextStepId;
	/**
	 * JWizard shows this as the step's card and reads it without a null check, so it must be set
	 * before the step is shown.
	 */
	private JComponent component;

	public DefaultWizardStep(final String id) {
		// Starts with an empty title and no icon.
		this(id, "", null);
	}

	public DefaultWizardStep(final String id, final String title,
			final Icon icon) {
		// The support must exist before setTitle and setIcon run, because both fire through it.
		this.support = new BelbezoPropertyChangeSupport(this);
		this.id = id;
		setTitle(title);
		setIcon(icon);
	}

	public void addPropertyChangeListener(final PropertyChangeListener listener) {
		this.support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(
			final PropertyChangeListener listener) {
		this.support.removePropertyChangeListener(listener);
	}

	public String getId() {
		return this.id;
	}

	public boolean isBackEnabled() {
		return this.backEnabled;
	}

	public void setBackEnabled(final boolean backEnabled) {
		final boolean old = this.backEnabled;
		this.backEnabled = backEnabled;

		this.support.firePropertyChange("back-enabled", old, backEnabled);
	}

	public boolean isCancelEnabled() {
		return this.cancelEnabled;
	}

	public void setCancelEnabled(final boolean cancelEnabled) {
		final boolean old = this.cancelEnabled;
		this.cancelEnabled = cancelEnabled;

		this.support.firePropertyChange("cancel-enabled", old, cancelEnabled);
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String description) {
		final String old = this.description;
		this.description = description;

		this.support.firePropertyChange("description", old, description);
	}

	public boolean isFinishEnabled() {
		return this.finishEnabled;
	}

	public void setFinishEnabled(final boolean finishEnabled) {
		final boolean old = this.finishEnabled;
		this.finishEnabled = finishEnabled;

		this.support.firePropertyChange("finish-enabled", old, finishEnabled);
	}

	public String getHelpUrl() {
		return this.helpUrl;
	}

	/**
	 * JWizard enables its Help action only when this is non-null at the time the step is shown.
	 */
	public void setHelpUrl(final String helpUrl) {
		final String old = this.helpUrl;
		this.helpUrl = helpUrl;

		this.support.firePropertyChange("help-url", old, helpUrl);
	}

	public Icon getIcon() {
		return this.icon;
	}

	public void setIcon(final Icon icon) {
		final Icon old = this.icon;
		this.icon = icon;

		this.support.firePropertyChange("icon", old, icon);
	}

	public boolean isNextEnabled() {
		return this.nextEnabled;
	}

	public void setNextEnabled(final boolean nextEnabled) {
		final boolean old = this.nextEnabled;
		this.nextEnabled = nextEnabled;

		this.support.firePropertyChange("next-enabled", old, nextEnabled);
	}

	public String getNextStepId() {
		return this.nextStepId;
	}

	/**
	 * While this step is the model's current step, this event makes the model rebuild its step
	 * sequence.
	 */
	public void setNextStepId(final String nextStepId) {
		final String old = this.nextStepId;
		this.nextStepId = nextStepId;

		this.support.firePropertyChange("next-step-id", old, nextStepId);
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(final String title) {
		final String old = this.title;
		this.title = title;

		this.support.firePropertyChange("title", old, title);
	}

	public JComponent getComponent() {
		return this.component;
	}

	public void setComponent(final JComponent component) {
		final JComponent old = this.component;
		this.component = component;

		this.support.firePropertyChange("component", old, component);
	}

	/**
	 * Empty hooks that JWizard calls just before showing this step and when leaving it; subclasses
	 * can override them.
	 */
	public void aboutToShow() {
	}

	public void aboutToHide() {
	}

	@Override
	public String toString() {
		return this.id;
	}
}
