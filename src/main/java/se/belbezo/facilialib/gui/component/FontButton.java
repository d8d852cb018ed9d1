/*
 * A button that shows a sample text in the chosen font and lets the user pick another. A click
 * opens a modal font chooser centered on the workbench frame, starting from the button's current
 * font. A chosen font becomes the selected font, is applied to the button and fires a
 * "selected-font" property change.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.jfree.ui.FontChooserDialog;

import se.belbezo.facilialib.gui.workbench.Workbench;
import se.belbezo.facilialib.resources.BelbezoLibMessages;

public class FontButton extends JButton
{
    private Font selectedFont;

    public FontButton()
    {
        setAction(new FontAction());
    }

    public void setSelectedFont(Font font)
    {
        Font old = getSelectedFont();
        selectedFont = font;

        // With null the text becomes blank, but the button keeps the font it last had.
        if (font == null)
        {
            setText("      ");
        }
        else
        {
            setText(BelbezoLibMessages.getString("FontButton.SampleTextLabel"));
            super.setFont(font);
        }

        // Component.firePropertyChange sends nothing when old and new fonts are equal and
        // non-null.
        firePropertyChange("selected-font", old, selectedFont);
    }

    public Font getSelectedFont()
    {
        return selectedFont;
    }

    private class FontAction
            extends AbstractAction
    {
        public FontAction()
        {
            super(BelbezoLibMessages.getString("FontButton.SampleTextLabel"));
        }

        public void actionPerformed(ActionEvent ae)
        {
            final Font font = getFont();
            final FontChooserDialog dialog =
                    new FontChooserDialog(Workbench.getFrame(), "Select font", true, font);

            dialog.pack();
            dialog.setLocationRelativeTo(Workbench.getFrame());
            // The dialog is modal, so this call blocks until it closes and the selection is read
            // after that.
            dialog.setVisible(true);

            final Font f = dialog.getSelectedFont();
            if (f != null)
            {
                setSelectedFont(f);
            }
        }
    }
}
