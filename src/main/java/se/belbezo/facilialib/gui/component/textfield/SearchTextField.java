/*
 * Decorated field preset with a search hint and tooltip, which also draws a 12-pixel search image
 * at the right edge while decoration is on.
 */
package se.belbezo.facilialib.gui.component.textfield;

import java.awt.Graphics;
import java.awt.Image;

import se.belbezo.facilialib.gui.component.Labels;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.resources.Resources;

public class SearchTextField extends DecoratedTextField {
  Image image = Resources.getImage("se/belbezo/facilialib/resources/images/misc/Search12.png");

  public SearchTextField() {
    this( 0 );
  }

  /**
   * 
   * @param col
   */
  public SearchTextField( final int col ) {
    super( col );
    setSearchText( Labels.SEARCH );
    setToolTipText( BelbezoLibMessages.getString( "SearchTextField.Description" ) );
  }

  @Override
  public void paintComponent( final Graphics g ) {
    super.paintComponent( g );
    if ( isDecorate() ) {
      final int width = getWidth() - getInsets().right;
      final int height = getHeight();

      // Right-aligned inside the right inset and vertically centred: a field 24 pixels high puts
      // the image's top at 24/2 - 6 = 6.
      g.drawImage( image, width - 12, ( height / 2 ) - 6, this );
    }
  }

}
