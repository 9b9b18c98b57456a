package app.alerts;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared SimpleDateFormat instances for showing alert dates and times, plus a default zone ID;
 * AlertUtils.setTimeZone changes the zone of five of them in place, which affects every later
 * caller.
 */
public abstract class DateFormats {
    public static SimpleDateFormat
            weekdayDateFormat = new SimpleDateFormat("EEEE, MMMM d", Locale.ENGLISH),
            shortDateFormat = new SimpleDateFormat("MMM d", Locale.ENGLISH),
            timeAmPmFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH),
            monthFormat = new SimpleDateFormat("MMMM", Locale.ENGLISH),
            dayFormat = new SimpleDateFormat("d", Locale.ENGLISH),
            timeFormat = new SimpleDateFormat("h:mm", Locale.ENGLISH),
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            amPmFormat = new SimpleDateFormat("a", Locale.ENGLISH); // AM / PM

    public static String timeZoneId = "America/Chicago";
    // Formatting schemes: 4:20, 4:20 PM, May 13, Friday May 13, other

}
