package com.tcs.socialsoccer.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static final String EEEE_MMMM_DD_YYYY_HH_MM_A = "EEEE, MMMM dd, yyyy hh:mm a";

    /**
     * <p>Checks if a Date lies between today and today offset by the given number of days.</p>
     * <p>If the date passed is the current date, this method will return {@code false}.</p>
     * @param date the date, not altered, not null.
     * @param days the day offset added to today
     * @return true, if the date is before today and not before the offset day
     * @throws IllegalArgumentException if the date is null
     */
    public static boolean isWithinDaysPast(final Date date, final int days) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        final Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return isWithinDaysPast(cal, days);
    }
    
    /**
     * <p>Checks if a Calendar lies between today and today offset by the given number of days.</p>
     * <p>If the date passed is the current date, this method will return {@code false}.</p>
     * @param cal the date, not altered, not null
     * @param days the day offset added to today
     * @return true, if the date is before today and not before the offset day
     * @throws IllegalArgumentException if the date is null
     */
    public static boolean isWithinDaysPast(final Calendar cal, final int days) {
        if (cal == null) {
            throw new IllegalArgumentException("The date must not be null");
        }
        // Today
        final Calendar today = Calendar.getInstance();

        // Today plus days
        final Calendar daysPast = Calendar.getInstance();
        // A negative days moves the bound into the past. For example, days = -7 on the 10th gives
        // the 3rd, so dates from the 3rd to the 9th return true. Zero or positive days always give
        // false.
        daysPast.add(Calendar.DAY_OF_YEAR, days);

        return isBeforeDay(cal, today) && !isBeforeDay(cal, daysPast);
    }
    
    /**
     * <p>Checks if the first date is before the second date excluding the time component.</p>
     * 
     * <p>This method compares the <i>days</i> of each date and determines
     * if the first date is truly before the second date.</p>
     *
     * @param cal1  the first date, not altered, not null
     * @param cal2  the second date, not altered, not null
     * @return true if cal1 date is before cal2 date ignoring time
     * @throws IllegalArgumentException if either date is null
     */
    public static boolean isBeforeDay(final Calendar cal1, final Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Era, then year, then day of year are compared, so times within one day are equal. Dec 31
        // against Jan 1 of the next year is settled by the year, not the day number.
        if (cal1.get(Calendar.ERA) < cal2.get(Calendar.ERA)) {
         return true;
        }
        if (cal1.get(Calendar.ERA) > cal2.get(Calendar.ERA)) {
          return false;
        } else if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
          return true;
        } else if (cal1.get(Calendar.YEAR) > cal2.get(Calendar.YEAR)) {
          return false;
        } else {
          return cal1.get(Calendar.DAY_OF_YEAR) < 
              cal2.get(Calendar.DAY_OF_YEAR);
        }
      }
    
    /**
     * <p>Returns Date object.</p>
     * @param dateString date string, not altered, not null, not empty
     * @return date object, or null if the string cannot be parsed
     * @throws IllegalArgumentException if date is null or empty
     */
	
    @SuppressLint("SimpleDateFormat")
	public static Date getDateObject(final String dateString) {
		if (dateString == null || dateString.isEmpty()) {
			throw new IllegalArgumentException(
					"The date string must not be null or empty");
		}
		// A parse failure returns null. Only null or empty input throws.
		Date date = null;
		// Z reads an offset without a colon, for example 2015-03-01T18:30:00+0530.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZ");
		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException e) {
			return date;
		}

		return date;
	}
	
    /*
     * Returns date String with a colon inserted into the zone offset
     */
    public static String getDateFromMillisecond(final long dateInMillisecond) {
        // Zero and negative values are rejected, so the epoch itself cannot be formatted.
        if (dateInMillisecond < 1) {
            throw new IllegalArgumentException("The date string must not be null or empty");
        }
        String strDate = null ;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            String result = dateFormat.format(dateInMillisecond);
            // Z formats the offset as +hhmm. In 2015-03-01T18:30:00+0530 the first 22 characters
            // end after the offset hours, giving 2015-03-01T18:30:00+05:30. This relies on a
            // four-digit year.
            strDate = result.substring(0, 22) + ":" + result.substring(22);
        } catch (Exception e) {
            return strDate ;
        }
        return strDate ;
    }
    
    /**
     * <p>Gets the day and month of a date as String.</p>
     * @param date the date, not null
     * @return String date
     * @throws IllegalArgumentException if date is null
     */
	public static String getDateString(final Date date) {
		if (date == null) {
			throw new IllegalArgumentException(
					"The date object must not be null ");
		}
		String str_date = null;
		try {
			// Formats in the device's default time zone and locale, e.g. 01/03.
			SimpleDateFormat myDateFormat = new SimpleDateFormat("dd/MM");
			str_date = myDateFormat.format(date);
		} catch (Exception e) {
			return str_date;
		}

		return str_date;
	}
    
    /**
     * <p>Gets the time of a date as String.</p>
     * @param date the date, not null
     * @return String time
     * @throws IllegalArgumentException if date is null
     */
	public static String getTimeString(final Date date) {
		if (date == null) {
			throw new IllegalArgumentException(
					"The date object must not be null ");
		}
		String str_date = null;
		try {
			SimpleDateFormat myDateFormat = new SimpleDateFormat("HH:mm");
			str_date = myDateFormat.format(date);
		} catch (Exception e) {
			return str_date;
		}

		return str_date;
	}
	
	public static String getFormattedDate(String passedDate, String format) {

		// format describes the input text. The result is Date.toString(), not text in that format.
		// A parse failure returns an empty string.
		SimpleDateFormat formater = new SimpleDateFormat(format);
		try {
			Date d = formater.parse(passedDate);
			return d.toString();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";

	}
	
	public static String getTwitterTimeFormatted(Date dateTime) {
		String str_date = "";
		try {
			// The pattern puts a newline between date and time, so 01-Mar-15 and 06:30 PM show on
			// two lines. A failed format returns an empty string.
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy'\n'hh:mm aa");
			str_date = formatter.format(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return str_date;
	}
	
	public static String getFormattedDate(Date dateTime, String format) {
		String str_date = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			str_date = formatter.format(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_date;
	}
	
}
