package se.belbezo.facilialib.domain.time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Year;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import se.belbezo.facilialib.domain.common.IUnit;
import se.belbezo.facilialib.domain.common.UnitFactory;
import se.belbezo.facilialib.util.CollectionUtil;

/**
 * Conversions between epoch seconds and calendar fields, all done in UTC.
 */
public class TimeUtil {	
	public static final int DEFAULT_YEAR = 2000;
	public static final int DEFAULT_MONTH = 1;
	public static final int DEFAULT_DAY = 1;
	public static final int DEFAULT_HOUR = 0;
	public static final int DEFAULT_MINUTE = 0;
	public static final int DEFAULT_SECOND = 0;

	/**
	 * 2000-01-03 is the first Monday of DEFAULT_YEAR. Adding 0-6 gives Monday to Sunday.
	 */
	public static final int FIRST_MONDAY_OF_DEFAULT_YEAR = 3;

	/**
	 * Created once under the class lock and then shared by every caller.
	 */
	private static SimpleDateFormat dateFormat;
	private static SimpleDateFormat longDateFormat;

	public static LocalDateTime toDateTime(Long dateInSeconds) {
		return dateInSeconds != null ? LocalDateTime.ofEpochSecond(dateInSeconds, 0, ZoneOffset.UTC) : null;
	}

	public static void print(Long dateInSeconds) {
		System.out.println(format(dateInSeconds));
	}

	public static void printLong(Long dateInSeconds) {
		System.out.println(formatLong(dateInSeconds));
	}

	public static synchronized SimpleDateFormat getIsoShortFormat() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			dateFormat.setLenient(false);
		}
		return dateFormat;
	}

	public static synchronized SimpleDateFormat getIsoLongFormat() {
		if (longDateFormat == null) {
			longDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			longDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			longDateFormat.setLenient(false);
		}
		return longDateFormat;
	}

	/**
	 * Converts a date to seconds since the epoch
	 */
	public static Long dateToSeconds(Date date) {
		// Integer division truncates toward zero. For example, 1999 ms gives 1 and -1500 ms gives
		// -1.
		return date == null ? null : date.getTime() / 1000;
	}

	public static Date toDate(Long seconds) {
		return seconds == null ? null : new Date(seconds * 1000);
	}

	public static String format(Long seconds) {
		return format(toDate(seconds));
	}
		
	public static String format(String pattern, Long seconds) {
		return format(pattern, toDate(seconds));
	}

	public static synchronized String format(Date date) {
		// A null date renders as "<empty>" instead of throwing.
		return date == null ? "<empty>" : getIsoShortFormat().format(date);
	}
	
	public static String format(String pattern, Date date) {
		if (date != null) {
			// A new formatter is built on every call because the pattern varies.
			DateFormat dateFormat = new SimpleDateFormat(pattern);
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			String format = dateFormat.format(date);
			return format;
		}

		return "<empty>";
	}

	public static String formatLong(Long seconds) {
		return formatLong(toDate(seconds));
	}

	public static synchronized String formatLong(Date date) {
		return date == null ? "<empty>" : getIsoLongFormat().format(date);
	}

	public static long seconds(LocalDateTime dateTime) {
		return dateTime.toEpochSecond(ZoneOffset.UTC);
	}

	public static long seconds(int year, int month, int day) {
		return seconds(year, month, day, 0, 0, 0);
	}

	public static long seconds(int year, int month, int day, int hour, int min, int sec) {
		// Invalid fields, such as day 32 or hour 24, throw DateTimeException.
		return LocalDateTime.of(year, month, day, hour, min, sec).toEpochSecond(ZoneOffset.UTC);
	}

	public static long milliseconds(int year, int month, int day) {
		return seconds(year, month, day) * 1000;
	}

	/**
	 * Converts an epoch time to a defined time point
	 * @param date Epoch time
	 * @param startTime Start time point
	 * @param startDate Start epoch date (epoch time of the startTime point)
	 */
	public static Double convertSecondsToTime(final Long date, final Double startTime, final Long startDate, IUnit timeUnit) {
		// Returns null if any argument is null. Otherwise the elapsed seconds since startDate are
		// converted to timeUnit and added to startTime.
		if (startDate != null && date != null && startTime != null && timeUnit != null) {
			long durationInSeconds = date - startDate;
			double durationInTimeUnits = UnitFactory.convertFromStandard(durationInSeconds, timeUnit);
			return startTime + durationInTimeUnits;
		}

		return null;
	}

	/**
	 * Converts a list of epoch times to a list of defined time points
	 * @param dates A list of Epoch times
	 * @param simulationStart Start time point
	 * @param simulationStartDate Start epoch date (epoch time of the startTime point)
	 */
	public static List<Double> convertSecondsToTime(List<Long> dates, double simulationStart, long simulationStartDate, IUnit simulationTimeUnit) {	
		long[] datesArray = CollectionUtil.toLongArray(dates);
		return CollectionUtil.asList(convertSecondsToTime(datesArray, simulationStart, simulationStartDate, simulationTimeUnit));
	}

	/**
	 * Converts an array of epoch times to an array of defined time points
	 * @param dates An array of Epoch times
	 * @param simulationStart Start time point
	 * @param simulationStartDate Start epoch date (epoch time of the startTime point)
	 */
	public static double[] convertSecondsToTime(long[] dates, double simulationStart, long simulationStartDate, IUnit simulationTimeUnit) {
		// There is no null handling here. Seconds are divided by the unit multiplier: with
		// multiplier 86400, 172800 s after the start gives simulationStart + 2.0.
		double multiplier = simulationTimeUnit.getMultiplier();

		double[] timePoints = new double[dates.length];

		for (int i = 0; i < dates.length; i++) {
			long durationInSeconds = dates[i] - simulationStartDate;
			double durationInTimeUnits = durationInSeconds / multiplier;

			timePoints[i] = simulationStart + durationInTimeUnits;
		}

		return timePoints;
	}

	/**
	 * Converts a defined time point to an epoch time
	 * @param time Time point
	 * @param startTime Start time point
	 * @param startDate Start epoch date (epoch time of the startTime point)
	 */
	public static Long convertTimeToSeconds(Double time, Double startTime, Long startDate, IUnit timeUnit) {
		if (startDate != null && time != null && startTime != null && timeUnit != null) {
			double durationInTimeUnits = time - startTime;
			// The cast truncates toward zero. For example, 1.6 s becomes 1.
			long durationInSeconds = (long)UnitFactory.convertToStandard(durationInTimeUnits, timeUnit);

			return startDate + durationInSeconds;
		}

		return null;
	}
	
	/**
	 * Converts an array of defined time points to an array of epoch times
	 * @param time time point array
	 * @param startTime Start time point
	 * @param startDate Start epoch date (epoch time of the startTime point)
	 */
	public static long[] convertTimeToSeconds(double[] time, Double startTime, Long startDate, IUnit timeUnit) {
		if (startDate != null && time != null && startTime != null && timeUnit != null) {
			long[] dates = new long[time.length];
			for (int i = 0; i < time.length; i++) {
				double durationInTimeUnits = time[i] - startTime;
				// Adding 0.5 before the cast rounds non-negative durations to the nearest second,
				// so 1.6 s becomes 2.
				long durationInSeconds = (long)(UnitFactory.convertToStandard(durationInTimeUnits, timeUnit) + 0.5);
				dates[i] = startDate + durationInSeconds;
			}

			return dates;
		}

		return null;
	}
		
	public static TimeZone getTimeZone() {
		return TimeZone.getTimeZone("UTC");
	}

	public static int getDayOfYear(int year, int month, int day) {
		return LocalDate.of(year, month, day).getDayOfYear();
	}

	public static int getDaysOfMonth(LocalDateTime dateTime) {
		return getDaysOfMonth(dateTime.toLocalDate());
	}

	/**
	 * Leap-aware: February 2000 has 29 days, while February 1900 has 28.
	 */
	public static int getDaysOfMonth(LocalDate date) {
		switch (date.getMonth()) {
		case FEBRUARY:
			return Year.isLeap(date.getYear()) ? 29 : 28; 
		case APRIL:
		case JUNE:
		case SEPTEMBER:
		case NOVEMBER:
			return 30;
		default:
			return 31;
		}		
	}

	/**
	 * Month is 1-based. Any value other than 2, 4, 6, 9 or 11 yields 31, including out-of-range
	 * months.
	 */
	public static int getDaysOfMonth(int year, int month) {
		switch (month) {
		case 2:
			return Year.isLeap(year) ? 29 : 28; 
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}
}
