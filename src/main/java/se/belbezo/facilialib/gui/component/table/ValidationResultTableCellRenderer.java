/*
 * Renders a ValidationResult as multi-line text with one formatted message per line.
 */
package se.belbezo.facilialib.gui.component.table;

import java.util.Iterator;

import org.jdesktop.swingx.renderer.StringValue;

import se.belbezo.facilialib.domain.validation.ValidationMessage;
import se.belbezo.facilialib.domain.validation.ValidationResult;

public class ValidationResultTableCellRenderer extends MultiLineTableRenderer {
    public ValidationResultTableCellRenderer() {
        setStringValue( new StringValue() {

            @Override
            public String getString(Object value) {
                ValidationResult result = (ValidationResult)value;
                // A null or empty result renders as an empty cell.
                if(result == null || result.isEmpty()) {
                    return "";
                }
                StringBuilder buffer = new StringBuilder();
                Iterator<ValidationMessage> i = result.iterator();
                while(i.hasNext()) {
                    ValidationMessage message = i.next();
                    buffer.append(message.formattedText());
                    // The newline goes only between messages. Three messages give "a\nb\nc" with
                    // no trailing break.
                    if(i.hasNext()) {
                        buffer.append('\n');
                    }
                }
                return buffer.toString();
            }
        });
    }
}
