/*
 * Calls the helpers that the screens and the CSV load depend on, with hand-built input, and
 * compares exact results; only package verification reads the Robolectric application. Two tests
 * write static state that other code reads. setTimeZone changes the shared DateFormats formatters
 * and leaves them on the fallback zone. The distance test sets MainActivity's static position.
 */
package ixnetro.BlueBeacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.about.About;
import app.about.WashLocation;
import app.alerts.AlertUtils;
import app.alerts.DateFormats;
import app.alerts.RegexUtils;
import app.error.MissingDependencyException;
import ixnetro.BlueBeacon.view.main.MainActivity;

/** The rules the screens and the load rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void readCsvRowsMapsEachRowByTheHeader() throws Exception {
        File csv = File.createTempFile("rows", ".csv");
        // The quoted field keeps its comma, and the header line supplies the map keys rather than
        // becoming a row.
        Files.write(csv.toPath(), "Loc #,City\n1,\"Kansas City, North\"\n2,Joplin\n".getBytes());
        List<Map<String, String>> rows = AlertUtils.readCsvRows(csv);
        assertEquals(2, rows.size());
        assertEquals("Kansas City, North", rows.get(0).get("City"));
        assertEquals("2", rows.get(1).get("Loc #"));
    }

    @Test
    public void joinWithCommasSplitsOnStars() {
        assertEquals("I-35, I-29, US-69", AlertUtils.joinWithCommas("I-35*I-29*US-69"));
        assertEquals("I-44", AlertUtils.joinWithCommas("I-44"));
        // Empty parts are dropped, so leading and trailing stars leave just a.
        assertEquals("a", AlertUtils.joinWithCommas("*a*"));
    }

    @Test
    public void isWithinRangeCountsBothEnds() {
        Date start = new Date(1000), end = new Date(2000);
        // Both ends count, to the millisecond: 1000 and 2000 are inside the range, 999 and 2001
        // are outside.
        assertTrue(AlertUtils.isWithinRange(start, end, new Date(1000)));
        assertTrue(AlertUtils.isWithinRange(start, end, new Date(2000)));
        assertFalse(AlertUtils.isWithinRange(start, end, new Date(999)));
        assertFalse(AlertUtils.isWithinRange(start, end, new Date(2001)));
    }

    @Test
    public void matchesPatternNeedsTheWholeInput() {
        assertTrue(RegexUtils.matchesPattern("sampleradio://r/12345", "sampleradio://r/\\d{5}"));
        // Six digits fail because the whole input must match. A bad pattern and a null input give
        // false rather than throwing.
        assertFalse(RegexUtils.matchesPattern("sampleradio://r/123456", "sampleradio://r/\\d{5}"));
        assertFalse(RegexUtils.matchesPattern("x", "("));
        assertFalse(RegexUtils.matchesPattern(null, "x"));
    }

    @Test
    public void setTimeZoneMovesTheSharedFormatters() {
        AlertUtils.setTimeZone("America/Chicago");
        // Date(0) is midnight UTC, and Chicago was six hours behind then, so the time reads 6:00
        // PM.
        assertEquals("6:00 PM", DateFormats.timeAmPmFormat.format(new Date(0)));
        AlertUtils.setTimeZone("Nowhere/Else");
        // An unknown id ends on the UTC time, consistent with java.util.TimeZone giving GMT for
        // ids it does not know.
        assertEquals("12:00 AM", DateFormats.timeAmPmFormat.format(new Date(0)));
    }

    @Test
    public void verifyPackageAcceptsOnlyTheNamedPackage() throws Exception {
        PackageInfo own = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("ixnetro.BlueBeacon", 0);
        AlertUtils.verifyPackage(RuntimeEnvironment.getApplication(), "ixnetro.BlueBeacon", own);
        // The same PackageInfo checked under another package name throws SecurityException.
        assertThrows(SecurityException.class,
                () -> AlertUtils.verifyPackage(RuntimeEnvironment.getApplication(), "com.example.other", own));
    }

    @Test
    public void distanceFromTheUserIsInMilesOrMeters() {
        MainActivity.latitude = 39.0;
        MainActivity.longitude = -94.5;
        WashLocation location = new WashLocation();
        location.setLat(40.0);
        location.setLng(-94.5);
        // One degree of latitude is about 111040 m, and 111040 / 1609.344 is about 69.0, the miles
        // given by the no-argument call.
        assertEquals(111040, location.getDistanceFromCurrent(true), 100);
        assertEquals(69.0, location.getDistanceFromCurrent(), 0.1);
    }

    @Test
    public void aRowWithoutOptionalColumnsReadsThemAsFalse() {
        Map<String, String> row = new HashMap<>();
        for (String column : new String[]{"Location", "Street Address", "City", "State", "Zip Code", "Hwy", "Exit",
                "Travel Plaza/Landmark", "Seach Travel Plaza", "Phone Number"}) {
            // Values are padded with spaces to check that they come back trimmed.
            row.put(column, " " + column + " ");
        }
        row.put("CAT Scale", "x");
        row.put("Washout Express", "X");
        // Only a capital X counts: lowercase x reads false, X reads true, and an empty or absent
        // column reads false.
        row.put("Undercarriage", "");
        row.put("Latitude", " 37.5 ");
        row.put("Longitude", "-97.25");
        WashLocation location = new WashLocation("9", row);
        assertEquals("City", location.getCity());
        assertFalse(location.getScale());
        assertTrue(location.getExpress());
        assertFalse(location.getHopper());
        assertEquals("Phone Number", location.getPhone());
        assertEquals(37.5, location.getLat(), 0);
    }

    @Test
    public void aboutDatesAndMissingDependencyMessages() {
        About about = new About();
        about.setCreatedAt(60);
        about.setUpdatedAt(1);
        // Timestamps are set in seconds and read back in milliseconds, so 60 becomes 60000.
        assertEquals(60000, about.getCreatedAt().getTime());
        assertEquals(1000, about.getUpdatedAt().getTime());
        assertEquals("Missing null", new MissingDependencyException(null).getMessage());
        // The message is Missing followed by the dependency's toString, or by null when the
        // dependency is null.
        assertEquals("Missing cache", new MissingDependencyException(new app.dependency.Dependency() {
            @Override
            public String toString() {
                return "cache";
            }
        }).getMessage());
    }
}
