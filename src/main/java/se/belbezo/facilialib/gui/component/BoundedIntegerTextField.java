/*
 * A text field that accepts a whole number between two inclusive bounds and marks itself valid
 * only when its text parses into that range.
 */
package se.belbezo.facilialib.gui.component;

public class BoundedIntegerTextField extends VerifiedTextField
{

	private int	min;
	private int	max;

	/**
	 * The bounds are not checked against each other; if min exceeds max, no text is valid.
	 */
	public BoundedIntegerTextField(int min, int max)
	{
		this.min = min;
		this.max = max;
	}

	public void setValue(Integer d)
	{
		if (d == null)
			setText("");
		else
			setText(Integer.toString(d.intValue()));
		// Moves the caret to the start so the beginning of the text shows.
		setCaretPosition(0);
	}

	@Override
	public void validateContent()
	{
		setContentValid(getValue() != null);
	}

	/**
	 * Returns null for blank, non-numeric or out-of-range text. Both bounds are inclusive.
	 */
	public Integer getValue()
	{
		// Trimmed first, so " 42 " reads as 42; with bounds 1 and 10, "11" gives null and "7"
		// gives 7.
		String s = getText().trim();
		Integer d = null;
		try
		{
			d = Integer.parseInt(s);
			if (d < min || d > max)
				d = null;
		}
		catch (NumberFormatException e)
		{
		}
		return d;
	}
}
