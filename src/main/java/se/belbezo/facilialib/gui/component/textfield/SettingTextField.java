/*
 * Numeric input field tied to a parameter's metadata, which decides whether text is parsed as
 * Integer, Long or Double and checks the parsed value. Every insert or removal re-parses and
 * re-validates, keeping the error message in result; isValid, the tooltip and an error icon drawn
 * in the bottom-right corner all read that message. When the metadata allows auto, a small button
 * on the east side writes the text auto, which getValue maps to the matching auto constant.
 */
package se.belbezo.facilialib.gui.component.textfield;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import se.belbezo.facilialib.domain.validation.NumberValidator;
import se.belbezo.facilialib.domain.validation.Severity;
import se.belbezo.facilialib.gui.component.ComponentFactory;
import se.belbezo.facilialib.gui.util.GUIUtil;
import se.belbezo.facilialib.resources.BelbezoLibMessages;
import se.belbezo.facilialib.util.Util;
import se.belbezo.math.common.FunctionParameterMetadata;
import se.belbezo.math.common.IMetadataConstants;

/**
 * Setting field to put all integer/long/double settings
 * 
 * 
 */
public class SettingTextField extends BelbezoTextField {
  FunctionParameterMetadata<?> metadata;
  NumberValidator validator;
  String result;
  /**
   * Fixed from the constructor's metadata; setParameterMetadata does not change it.
   */
  final boolean autoAllowed;
  public static final String TEXT_AUTO = "auto";
  private AutoAction autoAction;

  public SettingTextField( final FunctionParameterMetadata<?> info ) {
    autoAllowed = info.isAutoAllowed();
    if ( autoAllowed ) {
      autoAction = new AutoAction();
      setLayout( new BorderLayout() );
      final AbstractButton button = ComponentFactory.createTinyToolBarButton( autoAction );
      add( button, BorderLayout.EAST );
    }
    // Registered before the metadata is set; the new document is still empty then, so no event
    // reaches getValue early.
    getDocument().addDocumentListener( new DocumentListener() {
      public void changedUpdate( final DocumentEvent documentEvent ) {
      }

      public void insertUpdate( final DocumentEvent documentEvent ) {
        validateContent();
      }

      public void removeUpdate( final DocumentEvent documentEvent ) {
        validateContent();
      }

    } );
    setParameterMetadata( info );

  }

  /**
   * @return the result
   */
  public String getErrorMessage() {
    // Null until an edit finds a problem, so a freshly built field counts as valid and shows no
    // icon.
    return result;
  }

  public boolean isValid() {
    return result == null && super.isValid();
  }

  /**
   * @param metadata
   */
  public void setParameterMetadata( final FunctionParameterMetadata<?> metadata ) {
    // Does not re-run validation; the new type takes effect on the next edit.
    this.metadata = metadata;
  }

  /**
   * @param i
   */
  public void setValue( final Number i ) {
    // setText replaces the document text and fires the listener, so the field revalidates; null
    // clears it, which yields the empty-field message.
    if ( i != null ) {
      if ( autoAllowed
           && ( IMetadataConstants.D_AUTO.equals( i ) || IMetadataConstants.I_AUTO.equals( i ) ) ) {
        setText( TEXT_AUTO );
      } else {
        setText( i.toString() );
      }
    } else {
      setText( "" );
    }
  }

  /**
   * returns the value of the field
   * 
   * @return null if the text could not be parsed.
   */
  public Number getValue() {
    final String text = getText();
    if ( autoAllowed && text.equals( TEXT_AUTO ) ) {
      if ( metadata.getParameterType() == Integer.class ) {
        return IMetadataConstants.I_AUTO;
      } else if ( metadata.getParameterType() == Long.class ) {
        return IMetadataConstants.L_AUTO;
      }
      return IMetadataConstants.D_AUTO;
    }
    // Parse by declared type: with Integer, "3.5" throws and gives null; any type other than
    // Integer or Long is parsed as Double. Empty or unparsable text also ends in null.
    try {
      if ( metadata.getParameterType() == Integer.class ) {
        return Integer.parseInt( text );
      } else if ( metadata.getParameterType() == Long.class ) {
        return Long.parseLong( text );
      } else {
        return Double.parseDouble( text );
      }
    } catch ( final Exception e ) {
      //ignore
    }
    return null;
  }

  /**
   * @return {@link #getValue()}.intValue()
   */
  public Integer getInteger() {
    final Number value = getValue();
    if ( value != null ) {
      // Narrows as Number.intValue does, e.g. a Double 3.7 becomes 3.
      return value.intValue();
    }
    return null;
  }

  /**
   * @return {@link #getValue()}.doubleValue()
   */
  public Double getDouble() {
    final Number value = getValue();
    if ( value != null ) {
      return value.doubleValue();
    }
    return null;
  }

  private void validateContent() {
    final Number value = getValue();
    String result = null;
    if ( autoAllowed && IMetadataConstants.isAuto( value ) ) {
      result = null;
    } else if ( value == null ) {
      // Also reached for unparsable text, since getValue returns null for both.
      result = BelbezoLibMessages.getString( "SettingTextField.FieldEmptyErrorMessage" );
    } else {
      try {
        metadata.test( value );
      } catch ( final Exception e ) {
        result = e.getMessage();
      }
    }

    // Repaints only when the message changes, so the error icon updates without redrawing on every
    // keystroke.
    if ( !Util.safeEquals( this.result, result ) ) {
      this.result = result;
      repaint();
    }
  }

  /**
   * @see javax.swing.JTextField#getToolTipText(java.awt.event.MouseEvent)
   */
  @Override
  public String getToolTipText( final MouseEvent me ) {
    // The error message wins over the parameter description; an empty message falls through.
    if ( result != null && ( !result.isEmpty() ) ) {
      return result;
    } else if ( metadata != null ) {
      return metadata.getDescription();
    }
    return super.getToolTipText();
  }

  /**
   * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
   */
  @Override
  public void paintComponent( final Graphics g ) {
    super.paintComponent( g );
    Icon icon = null;
    if ( result != null ) {
      icon = GUIUtil.getSmallIcon( Severity.ERROR );
    }
    if ( icon != null ) {
      icon.paintIcon( this, g, getWidth() - icon.getIconWidth(),
                      getHeight() - icon.getIconHeight() );
    }

  }

  public static void main( final String[] args ) {
  }

  public class AutoAction extends AbstractAction {

    public AutoAction() {
      super( BelbezoLibMessages.getString( "SettingTextField.AutoButtonName" ) );
    }

    public void actionPerformed( final ActionEvent ae ) {
      // setText fires the document listener, so the field revalidates at once.
      setText( TEXT_AUTO );
    }

  }
}
