/*
 * Text field for a whole number in the inclusive range min..max: getValue parses the trimmed text,
 * and validateContent marks the content valid only when that yields a number.
 */
package se.belbezo.facilialib.gui.component;

public class BoundedLongIntegerTextField extends VerifiedTextField
{

	private long	min;
	private long	max;

	public BoundedLongIntegerTextField()
	{
		this(0, Long.MAX_VALUE);
	}

	public BoundedLongIntegerTextField(long min, long max)
	{
		this.min = min;
		this.max = max;
	}

	public void setMinValue(long min)
	{
		this.min = min;
	}

	public void setMaxValue(long max)
	{
		this.max = max;
	}

	public void setValue(Long d)
	{
		if (d == null)
			setText("");
		else
			setText(Long.toString(d.longValue()));
		setCaretPosition(0);
	}

	@Override
	public void validateContent()
	{
		setContentValid(getValue() != null);
	}

	public Long getValue()
	{
		String s = getText().trim();
		Long d = null;
		try
		{
			d = Long.parseLong(s);
			// Both bounds are inclusive. With min 0 and max 10, "10" gives 10, while "11", "-1" or
			// unparsable text such as "1.5" gives null.
			if (d < min || d > max)
				d = null;
		}
		catch (NumberFormatException e)
		{
		}
		return d;
	}
}
