/*
 * Shows one shared borderless window sized to an image and centred on screen. showSplash creates
 * it on the first call only, so a later image is ignored while it exists; hideSplash disposes it
 * and clears the reference so the next call builds a fresh one. setMessage needs showSplash first,
 * since it uses the instance directly.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;

import se.belbezo.facilialib.resources.Resources;

public class Splash extends Window
{

	private static Splash instance;
	private Image image;
	private String message;
	private int messageX;
	private int messageY;

	private Splash(Image image)
	{
		super(new Frame());
		this.image = image;
		int width = image.getWidth(this);
		int height = image.getHeight(this);
		setSize(width, height);
		setLocationRelativeTo(null);
	}

	@Override
	public void update(Graphics g)
	{
		paint(g);
	}

	@Override
	public void paint(Graphics g)
	{
		g.drawImage(image, 0, 0, this);
		if (message != null)
		{
			int width = image.getWidth(this);
			int height = image.getHeight(this);
			// Text ends 10 pixels from the right edge with its baseline 10 above the bottom: a
			// 400-pixel image and 120-pixel text give messageX 270.
			int messageX = width - g.getFontMetrics().stringWidth(message) - 10;
			int messageY = height - 10;
			// Shadow
			g.setColor(Color.BLACK);
			g.drawString(message, messageX + 1, messageY + 1);
			// Text
			g.setColor(Color.WHITE);
			g.drawString(message, messageX, messageY);

		}
	}

	public static void setMessage(String message)
	{
		instance.message = message;
		instance.repaint();
	}

	public static void showSplash(Image image)
	{
		if (instance == null)
		{
			instance = new Splash(image);
		}
		instance.setVisible(true);
	}

	public static void hideSplash()
	{
		if (instance == null)
		{
			return;
		}
		instance.setVisible(false);
		instance.dispose();
		instance = null;
	}

	public static void main(String[] args)
	{
		Splash
				.showSplash(Resources
						.getImage("se/belbezo/facilialib/resources/images/desktop/Close16.png"));
	}

}
