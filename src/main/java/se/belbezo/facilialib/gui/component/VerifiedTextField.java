package se.belbezo.facilialib.gui.component;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import se.belbezo.facilialib.domain.validation.ValidationResult;

/**
 * Generic verified text field that shows invalid input.
 * The validation is done by the subclasses when the content changes.
 * Invalid content is shown with red text.
 */

public abstract class VerifiedTextField extends JTextField {
    private boolean contentValid;
    private ValidationResult result;

    public VerifiedTextField(int columns) {
        super(columns);
        // Content starts as invalid. Text given to a constructor is set before the listener is
        // added, so it is not validated by it.
        this.contentValid = false;
        addListeners();
    }

    public VerifiedTextField(String text, int columns) {
        super(text, columns);
        this.contentValid = false;
        addListeners();
    }

    public VerifiedTextField(String text) {
        super(text);
        this.contentValid = false;
        addListeners();
    }

    public VerifiedTextField() {
        this.contentValid = false;
        addListeners();
    }

    private void addListeners() {
        // Every document change, including attribute changes, triggers validateContent.
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                validateContent();
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                validateContent();
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                validateContent();
            }
        });
    }

    protected abstract void validateContent();

    /**
     * The colour is set on every call, black for valid and red for invalid. The "validity"
     * property event fires only when validity actually flips.
     */
    protected void setContentValid(boolean contentValid) {
        boolean wasValid = this.contentValid;
        this.contentValid = contentValid;
        if (contentValid) {
            setForeground(Color.black);
        } else {
            setForeground(Color.red);
        }
        if (wasValid != contentValid) {
            firePropertyChange("validity", wasValid, contentValid);
        }
    }
    
    /**
     * Returns a validation result object java beans property.
     * @return validation result.
     */
    public ValidationResult getValidationResult() {
        return result;
    }

    /**
     * Sets the result of a validation. Used as java beans property for
     * custom validation.
     */
    public void setValidationResult(ValidationResult result) {
        ValidationResult old = this.result;
        this.result = result;
        // As with firePropertyChange, no event is sent when old and new are equal and non-null.
        firePropertyChange("validation-result", old, result);
    }

    public boolean isContentValid() {
        return contentValid;
    }
}
