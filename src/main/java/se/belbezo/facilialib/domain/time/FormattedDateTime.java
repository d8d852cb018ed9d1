package se.belbezo.facilialib.domain.time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date format aware instant of time.
 * Allows differentiating between day of the month and day of the year.
 */
public class FormattedDateTime {
	/** Simple date pattern: '<em>yyyy-MM-dd</em>'. */
	public static final String DEFAULT_DATE_PATTERN = "yyyy-MM-dd";
	/** Simple date pattern: '<em>yyyy</em>' */
	public static final String DEFAULT_YEAR_PATTERN = "yyyy";
	/** Simple date pattern: '<em>MMMM</em>' */
	public static final String DEFAULT_MONTH_PATTERN = "MMMM";
	/** Simple date pattern: '<em>MM-dd</em>'. Used when filtering on the day of the year. e.g. 01-01 for the whole January. */
	public static final String DEFAULT_DAY_OF_YEAR_PATTERN = "MM-dd";
	/** Simple date pattern: '<em>EEEE</em>' */
	public static final String DEFAULT_DAY_OF_WEEK_PATTERN = "EEEE";
	/** Simple date pattern: '<em>dd</em>' */
	public static final String DEFAULT_DAY_OF_MONTH_PATTERN = "dd";
	/** Simple date pattern: '<em>HH</em>' */
	public static final String DEFAULT_HOUR_PATTERN = "HH";
	/** Simple date pattern: '<em>mm</em>' */
	public static final String DEFAULT_MINUTE_PATTERN = "mm";
	/** Simple date pattern: '<em>ss</em>' */
	public static final String DEFAULT_SECOND_PATTERN = "ss";

	/***
	 * Returns the standard pattern format for the supplied mode
	 * @param mode the mode to look up
	 * @return the pattern
	 */
	public static final String getDefaultPattern(ETimePointMode mode) {
		// A null mode throws NullPointerException here. The default branch only matters if a
		// constant is added without a pattern.
		switch (mode) {
		case DATE:
			return DEFAULT_DATE_PATTERN;
		case DAY_OF_YEAR:
			return DEFAULT_DAY_OF_YEAR_PATTERN;
		case DAY_OF_MONTH:
			return DEFAULT_DAY_OF_MONTH_PATTERN;
		case DAY_OF_WEEK:
			return DEFAULT_DAY_OF_WEEK_PATTERN;
		case HOUR:
			return DEFAULT_HOUR_PATTERN;
		case MINUTE:
			return DEFAULT_MINUTE_PATTERN;
		case MONTH:
			return DEFAULT_MONTH_PATTERN;
		case SECOND:
			return DEFAULT_SECOND_PATTERN;
		case YEAR:
			return DEFAULT_YEAR_PATTERN;
		default:
			throw new IllegalArgumentException(String.format("No default pattern found for mode %s", mode));
		}
	}

	private final String pattern;
	private final long seconds;

	/**
	 * Built on the first toString call and reused afterwards. The pattern is final, so the cached
	 * format never goes stale.
	 */
	private DateFormat format;

	/***
	 * Constructs a timepoint
	 * @param pattern the date pattern according to the {@link SimpleDateFormat} standards
	 * @param date corresponding date instance 
	 */
	public FormattedDateTime(String pattern, Date date) {
		// The date must not be null, because longValue would throw on the null that dateToSeconds
		// returns. Milliseconds are truncated, so 1999 ms becomes 1 s.
		this(pattern,  TimeUtil.dateToSeconds(date).longValue());
	}

	/***
	 * Constructs a timepoint with the supplied pattern and seconds from January 1st 1970 UTC
	 * @param pattern the date pattern according to the {@link SimpleDateFormat} standards
	 * @param seconds seconds from January 1st 1970 UTC
	 */
	public FormattedDateTime(String pattern, long seconds) {
		this.pattern = pattern;
		this.seconds = seconds;
	}

	/**
	 * Returns the pattern
	 */
	public String getPattern() {
		return pattern;
	}
	/**
	 * Returns the seconds from January 1st 1970 UTC
	 */
	public long getSeconds() {
		return seconds;
	}

	/**
	 * Returns the timepoint as {@link Date}
	 */
	public Date asDate() {
		return TimeUtil.toDate(seconds);
	}
	
	/**
	 * Returns the timepoint as {@link LocalDateTime}
	 */		
	public LocalDateTime asDateTime() {
		return TimeUtil.toDateTime(seconds);
	}

	@Override
	public String toString() {
		DateFormat format = createFormat();
		return format.format(TimeUtil.toDate(seconds));
	}

	private DateFormat createFormat() {
		if (format == null) {
			format = new SimpleDateFormat(pattern);
			// Formats in UTC because TimeUtil builds seconds in UTC. In a local zone, HOUR or DAY
			// values could shift by the zone offset.
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return format;
	}
	
	public static void main(String[] args) {
		 // 2000-01-03 is a Monday, so this prints the full Monday name in the default locale.
		 System.out.println(new FormattedDateTime("EEEE", TimeUtil.seconds(2000,1,3)));
	}
}
