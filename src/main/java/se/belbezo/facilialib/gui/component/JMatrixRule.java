/*
 * A ruler drawn horizontally or vertically, with one tick per unit and a label for each tick from
 * an ITickMarkSource. A unit spans increment times zoomFactor pixels. setLength and setIncrement
 * turn length times increment times zoomFactor into the preferred width or height, with SIZE as
 * the other side. paintComponent draws only the ticks that fall inside the clip rectangle.
 */
package se.belbezo.facilialib.gui.component;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

import se.belbezo.facilialib.gui.component.matrix.ITickMarkSource;
import se.belbezo.facilialib.gui.util.GUIUtil;

public class JMatrixRule extends JComponent {

  public final static int HORIZONTAL = 0;

  public final static int VERTICAL = 1;

  /**
   * Ruler thickness in pixels; the base line runs at SIZE - 1.
   */
  public final static int SIZE = 12;

  ITickMarkSource tickMarkSource;

  int orientation;

  int increment;

  int length;

  float zoomFactor = 1;

  public JMatrixRule(int o) {
    orientation = o;
  }

  public void setPreferredHeight(int height) {
    setPreferredSize(new Dimension(SIZE, height));
    invalidate();
  }

  public void setPreferredWidth(int width) {
    setPreferredSize(new Dimension(width, SIZE));
    invalidate();
  }

  /**
   * Set the length this component covers in units (numbers)
   */
  public void setLength(int l) {
    length = l;
    switch (orientation) {
    case HORIZONTAL:
      // Length 10, increment 20 and zoom 1.5 give a preferred width of 300.
      setPreferredWidth((int) (length * increment * zoomFactor));
      break;
    case VERTICAL:
      setPreferredHeight((int) (length * increment * zoomFactor));
      break;
    }
    repaint();
  }

  public void setIncrement(int i) {
    increment = i;
    switch (orientation) {
    case HORIZONTAL:
      setPreferredWidth((int) (length * increment * zoomFactor));
      break;
    case VERTICAL:
      setPreferredHeight((int) (length * increment * zoomFactor));
      break;
    }
  }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D graphics = (Graphics2D) g;
    Rectangle drawHere = graphics.getClipBounds();
    graphics.clearRect(drawHere.x, drawHere.y, drawHere.width, drawHere.height);
    graphics.setFont(new Font("SansSerif", Font.PLAIN, 12));
    graphics.setColor(Color.black);
    // Do the ruler labels in a small font that's black.
    String text = null;
    int startTick = 0;
    int endTick = 0;

    double zoomedIncrement = increment * zoomFactor;

    if (orientation == HORIZONTAL) {
      // With a unit of 30 pixels and a clip from x 95 of width 100, startTick is 3 and endTick is
      // min(length, 6).
      startTick = Math.min(length, (int) (drawHere.x / zoomedIncrement));
      endTick = Math.min(length, (int) ((drawHere.x + drawHere.width) / zoomedIncrement));
    }
    else { //VERTICAL
      startTick = Math.min(length, (int) (drawHere.y / zoomedIncrement));
      endTick = Math.min(length, (int) ((drawHere.y + drawHere.height) / zoomedIncrement));
    }
    // An endTick of 0 means zero length or a clip ending inside the first unit, and then nothing
    // is drawn.
    if (endTick == 0) {
      return;
    }

    // Continuing the example, the base line runs from 90 to 180 and ticks 3 through 6 are drawn,
    // endTick included.
    int start = (int) (startTick * zoomedIncrement);
    int end = (int) (endTick * zoomedIncrement);

    if (orientation == HORIZONTAL) {

      graphics.drawLine(start, SIZE - 1, end, (SIZE - 1));
    }
    else /* VERTICAL */{
      graphics.drawLine(SIZE - 1, start, SIZE - 1, end);
    }

    double x = start;
    int tickNumber = startTick;
    FontMetrics fm;
    while (tickNumber <= endTick) {
      // tickMarkSource must be set before the first paint, since every tick asks it for a label; a
      // null label draws only the tick line.
      text = tickMarkSource.getLabel(tickNumber);
      fm = g.getFontMetrics();
      int stringWidth = 0;
      if (text != null) {
        stringWidth = fm.stringWidth(text);
        // Labels wider than one unit are clipped to the unit width minus 4 pixels and measured
        // again.
        if (stringWidth > zoomedIncrement) {
          text = GUIUtil.clipString(text, ((int) zoomedIncrement) - 4, fm);
          stringWidth = fm.stringWidth(text);
        }
      }

      if (orientation == HORIZONTAL) {
        graphics.drawLine((int) x, 0, (int) x, SIZE - 1);
        if (text != null) {
          Graphics2D g2 = (Graphics2D) g.create();
          g2.setClip(((int) x) + 2, 0, (int) zoomedIncrement, getHeight());
          // Centers the label in the unit to the right of the tick; with x 90, unit 30 and text
          // width 20, it starts at 95.
          int textX = (int) (x + ((zoomedIncrement - stringWidth) / 2d));
          g2.drawString(text, textX, getHeight() - 2);
        }

      }
      else {
        graphics.drawLine(0, (int) x, SIZE - 1, (int) x);
        if (text != null) {
          Graphics2D g2 = (Graphics2D) g.create();
          int textX = getWidth() - 2;
          // After the quarter turn the text runs upward from textY, so with x 90, unit 30 and
          // width 20 it spans 95 to 115 and is centered in the unit.
          int textY = (int) (x + ((zoomedIncrement + stringWidth) / 2d));
          // Draw the label rotated a quarter turn counter-clockwise
          g2.translate(textX, textY);
          g2.rotate( -  Math.PI / 2d);
          g2.drawString(text, 0, 0);
          g2.dispose();
        }
      }

      tickNumber++;
      x += zoomedIncrement;
    }

  }

  public static class JMatrixRuleCorner extends JComponent {

    public JMatrixRuleCorner() {
    }

    @Override
    public void paint(Graphics g) {
      // Only clears to the background color, filling the space where the two rulers meet.
      g.clearRect(0, 0, getWidth(), getHeight());
    }
  }

  /**
   * Only repaints; the preferred size picks up the new zoom on the next setLength or setIncrement
   * call.
   */
  public void setZoomFactor(float zoomFactor) {
    this.zoomFactor = zoomFactor;
    repaint();
  }

  public void setTickMarkSource(ITickMarkSource tickMarkSource) {
    this.tickMarkSource = tickMarkSource;
  }
}
