/*
 * Wraps one time component as a Long and converts it between text, epoch seconds and
 * FormattedDateTime according to an ETimePointMode. For DATE the value is epoch seconds in UTC;
 * for other modes it is the component itself, such as 1 to 7 for Monday to Sunday or a day of year
 * counted from 1. Conversions other than DATE project values onto the year TimeUtil.DEFAULT_YEAR,
 * so the text and number forms round-trip, for example "03-01" to 61 and back.
 */
package se.belbezo.facilialib.domain.time;

import java.text.ParseException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import se.belbezo.facilialib.resources.Resources;
import se.belbezo.facilialib.util.StringUtil;

public class TimePointValue {
	private final Long value;

	public TimePointValue(Long value) {
		super();
		this.value = value;
	}

	public Long getValue() {
		return value;
	}
	
	/**
	 * Localized name lookups, filled on the first parse of that mode using the default locale at
	 * that moment; a later locale change does not rebuild them.
	 */
	private static Map<String, Long> dayNameToValue;
	private static Map<String, Long> monthNameToValue;
	
	/**
	 * Parses the text according to the supplied mode; returns null if the text cannot be parsed
	 */
	public static TimePointValue parse(ETimePointMode mode, String text) {
		if (StringUtil.isEmpty(text)) {
			return null;
		}
		
		try {
			switch (mode) {	  
			case DATE: {
				// Parsed as yyyy-MM-dd in UTC by a non-lenient format, so "2000-02-30" fails;
				// milliseconds are reduced to whole epoch seconds.
				long millis = TimeUtil.getIsoShortFormat().parse(text).getTime();
				return new TimePointValue(millis / 1000);
			}			
			case DAY_OF_YEAR: {
				// Expects "MM-dd"; a missing part or impossible date throws, and the catch below
				// turns that into null. Counting in leap year 2000 accepts "02-29", and "03-01"
				// gives 31 + 29 + 1 = 61.
				String[] items = text.split("-");
				int m = Integer.parseInt(items[0]);
				int d = Integer.parseInt(items[1]);
				long epochDay = LocalDate.of(TimeUtil.DEFAULT_YEAR, m, d).toEpochDay();
				long day = epochDay - LocalDate.of(TimeUtil.DEFAULT_YEAR, 1, 1).toEpochDay() + 1;
				return new TimePointValue(day);
			}					
			case DAY_OF_MONTH: {
				return parseWithBounds(mode, text, 1, 31);
			}
			case DAY_OF_WEEK: {
				if (dayNameToValue == null) {
					dayNameToValue = new HashMap<>();

					for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
						String displayName = dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault());
						dayNameToValue.put(displayName, new Long(dayOfWeek.getValue()));
					}
				}
				
				// Exact, case-sensitive match on the full localized name; otherwise the text must
				// be a number from 1 to 7.
				Long value = dayNameToValue.get(text);
				if (value != null) {
					return new TimePointValue(value);
				}			
				
				return parseWithBounds(mode, text, 1, 7);
			}
			case HOUR:
				return parseWithBounds(mode, text, 0, 23);
			case MINUTE:
				return parseWithBounds(mode, text, 0, 59);				
			case MONTH: {
				if (monthNameToValue == null) {
					monthNameToValue = new HashMap<>();

					for (Month month : Month.values()) {
						String displayName = month.getDisplayName(TextStyle.FULL, Locale.getDefault());
						monthNameToValue.put(displayName, new Long(month.getValue()));
					}
				}
				
				Long value = monthNameToValue.get(text);
				if (value != null) {
					return new TimePointValue(value);
				}
				
				return parseWithBounds(mode, text, 1, 12);			
			}
			case SECOND: 
				return parseWithBounds(mode, text, 0, 59);						
			case YEAR: 
				// Any integer is taken as a year, with no range check.
				return new TimePointValue(Long.parseLong(text));					
			}
		} catch (Exception e) {
			// Number, date and range errors alike are logged and collapsed into a null result.
			Resources.log("Error parsing date", e);
		}

		// Unable to parse
		return null;
	}

	/**
	 * Inclusive range check on a decimal integer; out-of-range values throw ParseException, which
	 * parse catches. For HOUR, "23" passes and "24" fails.
	 */
	private static TimePointValue parseWithBounds(ETimePointMode mode, String text, int min, int max) throws ParseException {
		Long value = Long.parseLong(text);
		if (value >= min && value <= max) {
			return new TimePointValue(value);
		} else {
			throw new ParseException(text, 0);
		}
	}
	
	public String toString(ETimePointMode mode) {
		Long d = getValue();
		return toString(mode, d);
	}
	
	/**
	 * Formats the value according to the supplied mode; returns an empty string for null
	 */
	public static String toString(ETimePointMode mode, TimePointValue value) {
		return value != null ? toString(mode, value.getValue()) : "";
	}
	
	/**
	 * Inverse of the text parse: DATE gives yyyy-MM-dd, and DAY_OF_WEEK and MONTH give localized
	 * full names. Out-of-range values for DAY_OF_YEAR, DAY_OF_WEEK and MONTH give an empty string
	 * rather than an error.
	 */
	public static String toString(ETimePointMode mode, Long d) {
		if (d != null) {
			switch (mode) {
			case DATE:
				return TimeUtil.format(d);
			case DAY_OF_YEAR: {
				long lowerBound = 1;
				long upperBound = 366;
				if (d >= lowerBound && d <= upperBound) {
					// Counts forward from 2000-01-01, so 61 becomes 2000-03-01 and prints "03-01",
					// and 366 is 12-31 because 2000 is a leap year.
					long epochDay = LocalDate.of(TimeUtil.DEFAULT_YEAR, 1, 1).toEpochDay() + d - 1;
					LocalDate date = LocalDate.ofEpochDay(epochDay);
					
					String text = String.format("%02d-%02d", date.getMonthValue(), date.getDayOfMonth());
					return text;
				}
				return "";
			}
			case DAY_OF_WEEK: {
				long lowerBound = 1;
				long upperBound = 7;
				if (d >= lowerBound && d <= upperBound) {
					DayOfWeek day = DayOfWeek.of(d.intValue());
					return day.getDisplayName(TextStyle.FULL, Locale.getDefault());
				}
				return "";
			}
			case MONTH:
				long lowerBound = 1;
				long upperBound = 12;
				if (d >= lowerBound && d <= upperBound) {
					Month month = Month.of(d.intValue());
					String name = month.getDisplayName(TextStyle.FULL, Locale.getDefault());
					return name;
				}
				return "";
			default:
				// YEAR, DAY_OF_MONTH, HOUR, MINUTE and SECOND print as plain decimals without zero
				// padding, so hour 5 prints "5".
				return "" + d.intValue();
			}		
		}
		
		return "";
	}

	public static FormattedDateTime toDate(ETimePointMode mode, TimePointValue value) {
		return value != null ? toDate(mode, value.getValue()) : null;
	}
	
	/**
	 * Places the value on a day in 2000 and pairs it with a pattern that shows only that
	 * component, so the result's toString yields the component's text; a null value gives null.
	 */
	public static FormattedDateTime toDate(ETimePointMode mode, Long d) {
		if (d != null) {
			switch (mode) {
			case DATE:
				return new FormattedDateTime(FormattedDateTime.DEFAULT_DATE_PATTERN, d);		
			case DAY_OF_MONTH:
				return new FormattedDateTime(FormattedDateTime.DEFAULT_DAY_OF_MONTH_PATTERN, TimeUtil.seconds(TimeUtil.DEFAULT_YEAR, 1, d.intValue()));
			case DAY_OF_WEEK:
				// 2000-01-03 is the first Monday, so value 1 lands on that Monday and 7 on Sunday
				// 2000-01-09, which the EEEE pattern prints as a day name.
				return new FormattedDateTime(FormattedDateTime.DEFAULT_DAY_OF_WEEK_PATTERN, TimeUtil.seconds(TimeUtil.DEFAULT_YEAR, TimeUtil.DEFAULT_MONTH, TimeUtil.FIRST_MONDAY_OF_DEFAULT_YEAR + (d.intValue() - 1)));		
			case DAY_OF_YEAR:
				// Adds whole days to 2000-01-01 UTC; value 61 gives 2000-03-01, shown as "03-01".
				return new FormattedDateTime(FormattedDateTime.DEFAULT_DAY_OF_YEAR_PATTERN, TimeUtil.seconds(TimeUtil.DEFAULT_YEAR, TimeUtil.DEFAULT_MONTH, TimeUtil.DEFAULT_DAY) + (d.intValue() - 1) * 86400);		
			case HOUR:
				return new FormattedDateTime(FormattedDateTime.DEFAULT_HOUR_PATTERN, TimeUtil.seconds(TimeUtil.DEFAULT_YEAR, TimeUtil.DEFAULT_MONTH, TimeUtil.DEFAULT_DAY, d.intValue(), 0, 0));
			case MINUTE:
				return new FormattedDateTime(FormattedDateTime.DEFAULT_MINUTE_PATTERN, TimeUtil.seconds(TimeUtil.DEFAULT_YEAR, TimeUtil.DEFAULT_MONTH, TimeUtil.DEFAULT_DAY, 0, d.intValue(), 0));					
			case MONTH:
				return new FormattedDateTime(FormattedDateTime.DEFAULT_MONTH_PATTERN, TimeUtil.seconds(TimeUtil.DEFAULT_YEAR, d.intValue(), 1, 0, 0, 0));	
			case SECOND:
				return new FormattedDateTime(FormattedDateTime.DEFAULT_SECOND_PATTERN, TimeUtil.seconds(TimeUtil.DEFAULT_YEAR, TimeUtil.DEFAULT_MONTH, TimeUtil.DEFAULT_DAY, 0, 0, d.intValue()));					
			case YEAR:
				return new FormattedDateTime(FormattedDateTime.DEFAULT_YEAR_PATTERN, TimeUtil.seconds(d.intValue(), TimeUtil.DEFAULT_MONTH, TimeUtil.DEFAULT_DAY));
			}
		}
		return null;			
	}

	/**
	 * Reduces epoch seconds, read in UTC, to the component for the mode; DATE keeps the seconds
	 * unchanged to match its text form.
	 */
	public static TimePointValue parse(ETimePointMode mode, long seconds) throws ParseException {
		long value;
		if (mode == ETimePointMode.DATE) {
			value = seconds;
		} else {			
			LocalDateTime localDateTime = TimeUtil.toDateTime(seconds);		
			switch (mode) {
			case DAY_OF_YEAR:
				// Month and day are re-read in 2000, so 2001-03-01 gives 61 just like 2000-03-01,
				// and Feb 29 of any leap year stays valid.
				value = LocalDate.of(TimeUtil.DEFAULT_YEAR, localDateTime.getMonth(), localDateTime.getDayOfMonth()).getDayOfYear();
				break;
			case DAY_OF_MONTH:
				value = localDateTime.getDayOfMonth();
				break;
			case DAY_OF_WEEK:					
				value = localDateTime.getDayOfWeek().getValue();
				break;
			case HOUR:
				value = localDateTime.getHour();
				break;
			case MINUTE:
				value = localDateTime.getMinute();
				break;
			case MONTH:
				value = localDateTime.getMonthValue();
				break;
			case SECOND:
				value = localDateTime.getSecond();
				break;
			case YEAR:
				value = localDateTime.getYear();
				break;
			default:
				throw new ParseException(String.format("Failed to parse %s", localDateTime.toString()), 0);
			}
		}
		return new TimePointValue(value);
	}

	/**
	 * Equality and hash depend only on the wrapped value, and two null values are equal; no mode
	 * is stored, so the same number under different modes compares equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimePointValue other = (TimePointValue) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}			
}
