/*
 * Wraps a value's text in HTML with NOBR so Swing renders it on one unwrapped line; null gives an
 * empty string.
 */
package se.belbezo.facilialib.gui.component;

import org.jdesktop.swingx.renderer.StringValue;

public class HtmlTextStringValue implements StringValue {

  /**
   * {@inheritDoc}
   */
  @Override
  public String getString(Object value) {
    return value != null ? "<HTML><NOBR>" + value.toString() + "</NOBR></HTML>" : "";
  }

}
