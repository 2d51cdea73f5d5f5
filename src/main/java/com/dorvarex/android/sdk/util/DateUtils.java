/*
 * Static helpers for parsing, formatting and comparing Dates. Each call builds its own
 * SimpleDateFormat, and some patterns come from the terminal configuration through
 * Terminal.gacStr, given a literal default.
 */
package com.dorvarex.android.sdk.util;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.provider.Settings;

import com.dorvarex.android.sdk.Terminal;

import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * Sentinel far-future date: Long.MAX_VALUE milliseconds after the epoch, later than any real
	 * date.
	 */
	public static final Date NO_EXPIRE  = new Date(Long.MAX_VALUE);

	public static Date dateFromString(String dateStr) throws InvalidParameterException {
		// Patterns are tried in this order: ISO with a numeric zone offset, ISO with a literal Z
		// (read in the device's default zone), then the configured default pattern.
		List<String> dateFormats = Arrays.asList("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Terminal.gacStr("defaultDateFormat", "dd-MM-yyyy HH:mm:ss:SSS"));
		Date d = new Date();
		for (int i = 0; i < dateFormats.size(); i++) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(dateFormats.get(i));
				// parse reads only as much text as the pattern needs, so the first pattern that
				// matches a prefix wins and the loop stops.
				d = format.parse(dateStr);
				break;
			} catch (ParseException e) {
				//Wrong Format
			}
			// Success breaks out of the loop, so this is reached only when the last pattern has
			// also failed.
			if(i == dateFormats.size()-1) {
				throw new InvalidParameterException("Invalid Date Format");
			}
		}
		return d;
	}

	public static long dateToTicks(Date date) {
		Date epochDate = date;
		// Returns the milliseconds since the epoch of the given date
		return (epochDate.getTime());
	}
	
	public static String dateToTimeZoneFormattedString(Date date, TimeZone tz) {
		try {
	         // Lowercase hh gives a 12-hour clock paired with the AM/PM marker; any error returns
	         // an empty string.
	         DateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
	         df.setTimeZone(tz);
	         return df.format(date);
	     } catch (Exception e) {
	         return "";
	     }  
    }
	
	/**
	 * True when the yyyy-MM-dd HH:mm:ss text is no earlier than 30 calendar days before now. Later
	 * and future times also count, and unparseable text is treated as now, so it counts too.
	 */
	public static boolean fallsWithinLast30Days(String dateStr) {
		
		final String dateFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);
		Date date;
		try {
			date = simpleDateFormat.parse(dateStr);
		} catch(Exception e) {
			//use "now", this will cause the function to return true.
			date = new Date();
		}
		
		//get 30 days ago
		Calendar thirtyDaysAgo = Calendar.getInstance();
		thirtyDaysAgo.add(Calendar.DATE, -30);
		
		//is the date not before 30 days ago?
		return !(thirtyDaysAgo.getTime().after(date));
	}
	
	public static String getCurrentDateInDefaultDateFormat() {
		SimpleDateFormat format = new SimpleDateFormat(Terminal.gacStr("defaultDateFormat", "dd-MM-yyyy HH:mm:ss:SSS"));
		Date date = new Date();
		return format.format(date);
	}

	public static String getDateInISODateFormat(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return format.format(date);
	}

	/**
	 * Returns the current date and time within the current working timezone
	 * @return - current date and time in string format
	 */
	public static String getCurrentDateWithTimezone() {

		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();

		String currentDate = dateToTimeZoneFormattedString(date, tz);

		return currentDate;
	}
	
	public static TimeZone getTimeZone(ContentResolver contentResolver) {
		try {
			// Use the time zone of the system configuration's locale
			Configuration config = new Configuration();
			Settings.System.getConfiguration(contentResolver, config);
			Locale locale = config.locale;
			Calendar calendar = Calendar.getInstance(locale);
			TimeZone tz = calendar.getTimeZone();

			return tz;

		} catch (Exception ex) {
			// Falls back to the default zone if reading the system configuration throws.
			return TimeZone.getDefault();
		}

	}
}
