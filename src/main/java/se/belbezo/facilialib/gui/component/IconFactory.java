/*
 * Builds button icon variants by painting the source icon into an ARGB buffer. The shadowed,
 * pressed and rollover variants pass that buffer, changed or not, to createShadow, which mirrors
 * it into a thin strip, blurs the strip with the shared ShadowFactory and places it below the icon
 * area of a taller image; the variant is then drawn on top at the origin. The disabled variant
 * gets no shadow and is only faded and grayed. main shows a demo toggle button that decorate fills
 * with each variant.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

import se.belbezo.facilialib.gui.util.GUIUtil;
import com.jidesoft.swing.ShadowFactory;

public class IconFactory
{
    /**
     * One ShadowFactory serves every createShadow call, so its rendering hint set below applies to
     * all shadows.
     */
    private static ShadowFactory factory = new ShadowFactory(3, .3f, Color.BLACK);

    static
    {
        factory.setRenderingHint("blur_quality", "high");
    }

    public static Icon createShadowedIcon(Icon icon, int shadowSize, int shadowDistance)
    {
        // Copies the icon into an ARGB buffer with a null component, so the copy can be reworked
        // and drawn over the shadow image.
        BufferedImage temp = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) temp.getGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();

        BufferedImage result = createShadow(shadowSize, shadowDistance, temp);

        g = (Graphics2D) result.getGraphics();
        // The icon goes at the top-left, and the shadow already sits from height plus
        // shadowDistance downward.
        g.drawImage(temp, 0, 0, null);
        g.dispose();

        return new ImageIcon(result);
    }
    public static Icon createPressed(Icon icon, int shadowSize, int shadowDistance, int depth)
    {
        BufferedImage temp = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) temp.getGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();

        Image darker = GUIUtil.createImage(temp, 90);

        BufferedImage darkerAndSmaller = new BufferedImage(temp.getWidth(), temp.getHeight(), BufferedImage.TYPE_INT_ARGB);
        g = (Graphics2D) darkerAndSmaller.getGraphics();

        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

        // Draws the darkened copy inset by depth on every side; a 32 by 32 icon with depth 2 is
        // drawn at (2,2) as 28 by 28, so it looks pushed in.
        g.drawImage(darker, depth, depth, temp.getWidth() - depth * 2, temp.getHeight() - depth * 2, null);
        g.dispose();

        BufferedImage result = createShadow(shadowSize, shadowDistance, darkerAndSmaller);

        g = (Graphics2D) result.getGraphics();
        g.drawImage(darkerAndSmaller, 0, 0, null);
        g.dispose();

        return new ImageIcon(result);
    }

    /**
     * Selected icons look the same as pressed ones.
     */
    public static Icon createSelectedIcon(Icon icon, int shadowSize, int shadowDistance, int depth)
    {
        return createPressed(icon, shadowSize, shadowDistance, depth);
    }

    public static Icon createRolloverIcon(Icon icon, int shadowSize, int shadowDistance, int depth)
    {
        BufferedImage temp = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) temp.getGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();

        Image lighter = GUIUtil.createHighlightedImage(temp);

        // The shadow is built from the highlighted copy, not the original.
        BufferedImage result = createShadow(shadowSize, shadowDistance, lighter);

        g = (Graphics2D) result.getGraphics();
        g.drawImage(lighter, 0, 0, null);
        g.dispose();

        return new ImageIcon(result);
    }


    /**
     * Returns an image width wide and height + shadowSize + shadowDistance tall that holds only
     * the shadow; callers draw the icon over it. For a 32 by 32 image with shadowSize 2 and
     * shadowDistance 3, the result is 32 by 37 and the shadow centers on rows 35 and 36.
     */
    public static BufferedImage createShadow(int shadowSize, int shadowDistance, Image image)
    {
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        BufferedImage flippedAndScaled = new BufferedImage(width, shadowSize, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) flippedAndScaled.getGraphics();

        // Scaling y by -1 and then translating by -shadowSize maps y to shadowSize - y, so the
        // image squeezed to shadowSize rows is drawn upside down; row 0 lands at shadowSize.
        AffineTransform flipTransform = new AffineTransform(new double[]{1.0f, 0.0f, 0.0f, -1.0f});
        flipTransform.translate(0, -shadowSize);
        g.setTransform(flipTransform);
        g.drawImage(image, 0, 0, width, shadowSize, null);
        g.dispose();

        BufferedImage shadow = factory.createShadow(flippedAndScaled);

        BufferedImage result = new BufferedImage(width, height + shadowSize + shadowDistance, BufferedImage.TYPE_INT_ARGB);

        g = (Graphics2D) result.getGraphics();
        // The blurred shadow can come back a different size than the strip; halving the difference
        // keeps it centered on the strip, and dx and dy go negative when it is larger.
        int dx = (width - shadow.getWidth()) / 2;
        int dy = (shadowSize - shadow.getHeight()) / 2;
        g.setColor(Color.green);
        // A negative shadowDistance moves the shadow up into the icon's bottom rows; with -2 and
        // shadowSize 2 a 32-pixel icon gives a 32-pixel result and a strip starting at row 30.
        g.drawImage(shadow, dx, shadowDistance + height + dy, null);

        return result;
    }

    public static Icon createDisabledIcon(Icon icon, int shadowSize, int shadowDistance)
    {
        // if a temp image is created for the normal case we could draw on that and convert to gray here
        BufferedImage output = new BufferedImage(icon.getIconWidth(), icon.getIconHeight() + shadowSize + shadowDistance, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D) output.getGraphics();

        // Painting at 25 percent opacity fades the icon before it is grayed.
        g2.setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));

        icon.paintIcon(null, g2, 0, 0);

        g2.dispose();

        // The output keeps the extra shadow rows, empty, so the disabled icon has the same height
        // as the shadowed variants.
        Image greyImage = GrayFilter.createDisabledImage(output);

        return new ImageIcon(greyImage);
    }

    public static void main(String[] test)
    {
        UIManager.put("ToolBarButtonUI", "javax.swing.plaf.basic.BasicButtonUI");
        // A 32 by 32 test image with two colored squares on its diagonal.
        final BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = (Graphics2D) image.getGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 16, 16);

        g.setColor(new Color(192, 64, 128));
        g.fillRect(16, 16, 16, 16);

        g.dispose();

        final Icon icon = new ImageIcon(image);

        JPanel panel = ComponentFactory.createPanel();
        panel.add(new JButton(icon));

        JToggleButton button = new JToggleButton();
        decorate(button, icon);
        panel.add(button);

        GUIUtil.showPanel(panel);
    }

    private static void decorate(AbstractButton button, Icon icon)
    {
        // A shadowDistance of -2 with shadowSize 2 keeps every variant at the icon's own height.
        Icon normal = createShadowedIcon(icon, 2, -2);
        button.setIcon(normal);

        Icon pressed = createPressed(icon, 2, -2, 2);
        button.setPressedIcon(pressed);

        Icon disabled = createDisabledIcon(icon, 2, -2);
        button.setDisabledIcon(disabled);

        Icon rollOver = createRolloverIcon(icon, 2, -2, 1);
        button.setRolloverIcon(rollOver);

        Icon selected = createSelectedIcon(icon, 2, -2, 1);
        button.setSelectedIcon(selected);
      button.setBorderPainted(false);
    }


}
