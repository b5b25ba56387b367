/*
 * Counts calendar days between two epoch-millisecond instants in the default time zone, in either
 * argument order.
 */
package com.lantafen.tool;

import java.util.Calendar;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * Compute two dates difference in days.
	 * 
	 * @param aMS aMS
	 * @param bMS bMS
	 * @return days diff
	 */
	public static int daysBetween(long aMS, long bMS) {
		int result = 0;
		long start = aMS;
		long end = bMS;
		if (start >= end) {
			start = bMS;
			end = aMS;
		}
		Calendar e = Calendar.getInstance(TimeZone.getDefault());
		Calendar f = Calendar.getInstance(TimeZone.getDefault());
		e.setTimeInMillis(end);
		f.setTimeInMillis(start);
		// Under one day apart, the result is 1 only when the day-of-month differs, e.g. 23:00 to
		// 01:00 next day.
		if (end - start < 86400000) {
			if (e.get(Calendar.DAY_OF_MONTH) != f.get(Calendar.DAY_OF_MONTH)) {
				result = 1;
			}
		} else {
			f.add(Calendar.DAY_OF_MONTH, 0);
			// Steps start forward a day per pass; 10:00 day 1 to 09:00 day 3 yields 2.
			while (f.before(e)) {
				f.add(Calendar.DAY_OF_MONTH, 1);
				result++;
			}
		}
		return result;
	}
}
