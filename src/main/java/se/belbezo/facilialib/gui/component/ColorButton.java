/*
 * Button whose icon is a rounded swatch of iconColor. Clicking it opens a modal color chooser, and
 * pressing OK stores the chosen color through setIconColor, which fires a "color" property change
 * and repaints. The normal and pressed states use two ColorIcon instances; the pressed one paints
 * the color brighter. The chooser is created on the first click and reused afterwards.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

import org.jdesktop.swingx.color.EyeDropperColorChooserPanel;

import se.belbezo.facilialib.resources.BelbezoLibMessages;

@SuppressWarnings("serial")
public class ColorButton extends JButton
{
	private Color	iconColor;

	public ColorButton()
	{

		Action colorAction = new ColorAction();
        getActionMap().put("color", colorAction);
		setAction(colorAction);
		setIcon(new ColorIcon(false));
		setPressedIcon(new ColorIcon(true));
		setPreferredSize(new Dimension(80, 24));
		setMinimumSize(getPreferredSize());

		setBorder(BorderFactory.createEmptyBorder());

	}

	public void setIconColor(Color c)
	{
		// Fires "color" with the old and new values. As with any bound property, no event is sent
		// when both are equal and non-null.
		Color old = iconColor;
		iconColor = c;
		firePropertyChange("color", old, iconColor);
		invalidate();
		repaint();
	}

	public Color getIconColor()
	{
		return iconColor;
	}

	public class ColorIcon implements Icon
	{

		boolean	pressed;

		public ColorIcon(boolean pressed)
		{
			this.pressed = pressed;
		}

		@Override
		public int getIconHeight()
		{
			// The icon is as large as the whole button, so the swatch scales with the button's
			// current size.
			return ColorButton.this.getHeight();
		}

		@Override
		public int getIconWidth()
		{
			return ColorButton.this.getWidth();
		}

		@Override
		public void paintIcon(Component comp, Graphics g, int x, int y)
		{

			// With no color set, nothing is drawn, not even the outline.
			if (iconColor == null)
				return;

			if (pressed)
			{
				g.setColor(iconColor.brighter());
				// The swatch is inset 4 pixels and is 9 pixels narrower and shorter than the
				// button. At the preferred 80 by 24 size it is 71 by 15, starting 4 pixels in from
				// the icon origin.
				g.fillRoundRect(4 + x, 4 + y, getIconWidth() - 9, getIconHeight() - 9, 2, 2);
				g.setColor(comp.getForeground());
				g.drawRoundRect(4 + x, 4 + y, getIconWidth() - 9, getIconHeight() - 9, 2, 2);
			}
			else
			{
				g.setColor(iconColor);
				g.fillRoundRect(4 + x, 4 + y, getIconWidth() - 9, getIconHeight() - 9, 2, 2);
				g.setColor(comp.getForeground());
				g.drawRoundRect(4 + x, 4 + y, getIconWidth() - 9, getIconHeight() - 9, 2, 2);
			}
		}
	}

	private class ColorAction extends AbstractAction
	{

		/**
		 * Kept across clicks, so the dialog reopens showing the last chosen color and the
		 * eyedropper panel is added only once.
		 */
		JColorChooser	chooser	= null;

		@Override
		public void actionPerformed(ActionEvent event)
		{
			if (chooser == null)
			{
				chooser = new JColorChooser();
				chooser.addChooserPanel(new EyeDropperColorChooserPanel());
			}

			ActionListener okListener = new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Color color = chooser.getColor();
					setIconColor(color);
				}
			};

			// The cancel listener is null, so cancelling or closing the dialog leaves iconColor
			// unchanged.
			JDialog dialog = JColorChooser.createDialog(ColorButton.this,
			                BelbezoLibMessages.getString("ColorButton.SelectColorDialogTitle"), true, chooser, okListener, null);

			dialog.show(); // SYNCHRONOUS
		}
	}
}
