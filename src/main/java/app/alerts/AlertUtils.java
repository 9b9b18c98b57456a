/*
 * Static helpers for the alerts code: an inclusive date-range check, reading a headed CSV file
 * into maps, turning asterisk-separated text into a comma list, setting one time zone on the
 * shared DateFormats formatters, a package-name check, and sending an analytics event through the
 * application's tracker.
 */
package app.alerts;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import com.google.android.gms.analytics.HitBuilders;
import ixnetro.BlueBeacon.common.WhiteLabel;

public abstract class AlertUtils {

    private static final Pattern nonWordPattern = Pattern.compile("[^\\w-]");
    private static final Pattern whitespacePattern = Pattern.compile("[\\s]");


    /**
     * Both ends count as inside, so a testDate equal to startDate or endDate returns true.
     */
    public static boolean isWithinRange(Date startDate, Date endDate, Date testDate) {
        return !testDate.before(startDate) && !testDate.after(endDate);
    }

    /**
     * The first CSV line is the header, and each later line becomes a map from header name to that
     * line's cell, in file order.
     */
    public static List<Map<String, String>> readCsvRows(File file) throws IOException {
        List result = new LinkedList();
        ObjectMapper mapper = new CsvMapper();
        CsvSchema schema =  CsvSchema.emptySchema().withHeader();

        MappingIterator<Map<String, String>> iter = mapper
                .readerFor(Map.class)
                .with(schema)
                .readValues(file);

        while (iter.hasNext()) {
            Map valueMap = iter.next();
            result.add(valueMap);
        }

        return result;
    }

    /**
     * Splits on asterisks and rejoins with a comma and a space, so "a*b*c" becomes "a, b, c"; text
     * without an asterisk is returned unchanged, and split drops trailing empty pieces.
     */
    public static String joinWithCommas(String str){
        if(str.contains("*")) {
            String[] arr = str.split("\\*");
            str = "";
            for (String s : arr) {
                str += (str.length() == 0 ? "" : ", ") + s;
            }
            return str;
        } else {
            return str;
        }
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for an unknown ID; monthFormat, dayFormat and
     * dateTimeFormat are not touched and keep their previous zone.
     */
    public static void setTimeZone(String timeZoneId) {
        // Set time zone of formatters
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        DateFormats.weekdayDateFormat.setTimeZone(timeZone);
        DateFormats.shortDateFormat.setTimeZone(timeZone);
        DateFormats.timeAmPmFormat.setTimeZone(timeZone);
        DateFormats.timeFormat.setTimeZone(timeZone);
        DateFormats.amPmFormat.setTimeZone(timeZone);
    }

    /**
     * Throws unless packageInfo describes the package named className.
     */
    public static void verifyPackage(Context context, String className, PackageInfo packageInfo) {
        if (!className.equals(packageInfo.packageName)) {
            throw new SecurityException("Package " + packageInfo.packageName + " is not " + className);
        }
    }

    /**
     * The category is always "Event", eventCategory is sent as the action and eventAction as the
     * label; the application context must be a WhiteLabel, or the cast throws ClassCastException.
     */
    public static void logEvent(String eventCategory, String eventAction /* Label */, Context context) {
        ((WhiteLabel) context.getApplicationContext()).getTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Event") // category
                .setAction(eventCategory) // action
                .setLabel(eventAction) // label
                .build());
    }
}
