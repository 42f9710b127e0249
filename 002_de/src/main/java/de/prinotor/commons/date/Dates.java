/*
 * Builds java.util.Date values as offsets from the current instant, all computed on a Calendar set
 * to UTC, and also builds a date from year, month and day or parses an ISO-style timestamp. The
 * enum has no constants, so it only holds static methods. UTC has no daylight-saving shifts, so
 * adding days here always moves by whole multiples of 24 hours.
 */
package de.prinotor.commons.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public enum Dates {
	;

	@Deprecated
	public static final Date inTwoYears() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// If the target year lacks the current day of the month, Calendar.add clamps the result to
		// the last valid day of that month.
		calendar.add(Calendar.YEAR, 2);
		Date inTwoYears = calendar.getTime();
		return inTwoYears;
	}
	
	public static final Date inOneHour() {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.add(Calendar.HOUR, 1);
		Date expirationDate = calendar.getTime();
		return expirationDate;
	}

	public static final Date inTwoWeeks() {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.add(Calendar.DAY_OF_MONTH, 14);
		Date expirationDate = calendar.getTime();
		return expirationDate;
	}

	@Deprecated // one circle around the sun
	public static final Date oneYearAgo() {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.add(Calendar.YEAR, -1);
		Date oneYearAgo = calendar.getTime();
		return oneYearAgo;
	}

	public static final Date twoWeeksAgo() {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.add(Calendar.DAY_OF_MONTH, (-1) * 14);
		Date twoWeeksAgo = calendar.getTime();
		return twoWeeksAgo;
	}
	
	public static final Date fiveDaysThreeHoursAgo() {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.add(Calendar.DAY_OF_MONTH, -5);
		// The two steps together go back 123 hours: 5 × 24 + 3.
		calendar.add(Calendar.HOUR, -3);
		final Date time = calendar.getTime();
		return time;
	}
	
	/**
	 * Creates a date with the given month, date and year, keeping the current time of day
	 * @param year the desired year
	 * @param month a value between 1 (JAN) and 12 (DEC)
	 * @param date the date, starting with 1
	 */
	public static final Date dateOf(final int year, final int month, final int date) {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// The calendar is lenient, so out-of-range values roll over: month 13 becomes January of
		// the next year, and day 0 gives the last day of the previous month.
		calendar.set(year, month - 1, date);
		return calendar.getTime();
	}
	
	public static final Date parseIsoDate(final String date) {
		// A new SimpleDateFormat is made on each call because its instances are not thread-safe.
		// The Z is matched only as a literal letter, so setting UTC is what makes the time read as
		// UTC.
		final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return df.parse(date);
		}
		catch (final ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public static final Date daysFromNow(final int days) {
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.add(Calendar.DATE, days);
		return calendar.getTime();
	}
}
