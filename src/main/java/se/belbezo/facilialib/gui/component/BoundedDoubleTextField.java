/*
 * Text field whose content counts as valid only when it parses to a double within an adjustable
 * minimum and maximum, by default zero to positive infinity.
 */
package se.belbezo.facilialib.gui.component;

public class BoundedDoubleTextField 
extends VerifiedTextField
{
	private double min,max;
	
	public BoundedDoubleTextField()
	{
		this( 0, Double.POSITIVE_INFINITY );
	}
	
	public BoundedDoubleTextField( double min, double max )
	{
		this.min = min;
		this.max = max;
	}
	
	/**
	 * Changing a bound revalidates the current text at once.
	 */
	public void setMinValue(double min)
	{
		this.min = min;
		validateContent();
	}
	
	public void setMaxValue(double max)
	{
		this.max = max;
		validateContent();
	}
	
	public void setValue( Double d )
	{
		if ( d == null )
		{
			setText( "" );
		}
		else
		{
			setText( Double.toString( d.doubleValue() ) );
		}
		// Moves the caret to the start so the beginning of a long number stays in view.
		setCaretPosition( 0 );		
	}
	
	@Override
	public void validateContent()
	{
		setContentValid( getValue() != null );
	}
	
	/**
	 * Trims, parses and returns null when the number lies outside min to max. When parsing fails,
	 * "inf" or "infinite" and their minus forms, in any letter case, map to the infinities.
	 */
	public Double getValue()
	{
		String s = getText().trim();
		Double d = null;
		try
		{
			d = Double.valueOf( s );
			if (d < min || d > max) {
				d = null;
			}
		}
		catch (NumberFormatException e)
		{
			if (s.equalsIgnoreCase("inf") || s.equalsIgnoreCase("infinite")) {
				d = new Double(Double.POSITIVE_INFINITY);
			} else if (s.equalsIgnoreCase("-inf") || s.equalsIgnoreCase("-infinite")) {
				d = new Double(Double.NEGATIVE_INFINITY);
			}
		}
		
		return d;
	}


	
}
