/*
 * A SwingX label provider whose label text comes from the StringValue given to the constructor.
 * configureVisuals applies only the default visuals to the renderer label. format then sets the
 * label's icon and text from the cell context's value.
 */
package se.belbezo.facilialib.gui.component;

import org.jdesktop.swingx.renderer.CellContext;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.renderer.StringValue;

public class BelbezoLabelProvider extends LabelProvider {

  public BelbezoLabelProvider(StringValue unitStringValue) {
    super(unitStringValue);
  }

  @Override
  protected void configureVisuals(CellContext context) {
    defaultVisuals.configureVisuals( rendererComponent, context);
  }

  @Override
  protected void format(CellContext context) {
    rendererComponent.setIcon(getValueAsIcon(context));
    rendererComponent.setText("abcdefghijkl");
    rendererComponent.setText(getValueAsString(context));
  }
}
