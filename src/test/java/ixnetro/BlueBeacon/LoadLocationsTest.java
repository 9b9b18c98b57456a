/*
 * Checks that the app's start loads the site's locations CSV into Realm, and that a later load
 * replaces every stored row, but only when the whole file is fetched and parsed. A row missing
 * columns, an unreachable host and a download cut off partway each leave the six original rows in
 * place. The site is reset to the six-row CSV before the class and after each test, so each test
 * begins with the start having loaded those six rows.
 */
package ixnetro.BlueBeacon;

import static ixnetro.BlueBeacon.AppHarness.HEADER;
import static ixnetro.BlueBeacon.AppHarness.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import app.about.WashLocation;
import app.alerts.CsvDownloadTask;
import startup.AppInitializer;

/** The application's start loads the locations CSV from the site into Realm. */
@RunWith(RobolectricTestRunner.class)
public class LoadLocationsTest {

    /**
     * A seventh location with every service column marked X, used as a one-row replacement file.
     */
    private static final String SALINA = "7,Salina,7 Ohio St,Salina,KS,67401,I-70,252,Plaza,Plaza,X,X,X,X,X,X,X,X,X,785-555-0107,38.84,-97.61\n";

    @BeforeClass
    public static void site() throws Exception {
        AppHarness.serve("locations.csv", AppHarness.CSV);
    }

    @After
    public void restoreSite() throws Exception {
        AppHarness.serve("locations.csv", AppHarness.CSV);
    }

    private static WashLocation find(String id) {
        // get() throws NoSuchElementException when no stored location has the id, which fails the
        // test.
        return stored().stream().filter(l -> id.equals(l.getId())).findFirst().get();
    }

    /**
     * Serves a new CSV, reruns the start-up loader and waits until the stored count reaches rows.
     * The new count must differ from the current one, or the wait could end before the load does.
     */
    private static void reload(String csv, int rows) throws Exception {
        AppHarness.serve("locations.csv", csv);
        AppInitializer.init(RuntimeEnvironment.getApplication());
        AppHarness.waitFor(() -> stored().size() == rows);
    }

    @Test
    public void startLoadsEveryRowOfTheSitesCsv() throws Exception {
        AppHarness.waitForLocations(6);
        assertEquals(new TreeSet<>(Arrays.asList("1", "2", "3", "4", "5", "6")),
                stored().stream().map(WashLocation::getId).collect(Collectors.toCollection(TreeSet::new)));
        // The downloaded file is also kept under the app's data directory, which Robolectric
        // places inside ANDROID_DATA.
        assertTrue(new File(System.getenv("ANDROID_DATA"), "data/ixnetro.BlueBeacon/data_content/data.csv").isFile());
        WashLocation kc = find("1");
        assertEquals("Kansas City North", kc.getTitle());
        assertEquals("1 River Rd", kc.getAddress());
        assertEquals("Kansas City", kc.getCity());
        assertEquals("MO", kc.getState());
        assertEquals("64116", kc.getZip());
        assertEquals("I-35*I-29", kc.getHwy());
        assertEquals("8", kc.getExit());
        assertEquals("Pilot", kc.getLandmark());
        assertEquals("Pilot*Petro", kc.getPlaza());
        assertEquals("816-555-0101*816-555-0111", kc.getPhone());
        // A delta of 0 requires the CSV text 39.1100 to parse to exactly the double 39.11.
        assertEquals(39.11, kc.getLat(), 0);
        assertEquals(-94.58, kc.getLng(), 0);
        List<Boolean> services = Arrays.asList(kc.getScale(), kc.getExpress(), kc.getUndercarriage(), kc.getDeodorizer(),
                kc.getTireDressing(), kc.getFullDriveway(), kc.getHopper(), kc.getSmallerVehicleBays(), kc.getAlumAlive());
        // Service flags follow the CSV columns, with X meaning true and an empty cell false. Row 1
        // has X under CAT Scale, Undercarriage and AlumAlive Polish, giving true at the first,
        // third and ninth places.
        assertEquals(Arrays.asList(true, false, true, false, false, false, false, false, true), services);
    }

    @Test
    public void aSecondLoadReplacesTheFirst() throws Exception {
        AppHarness.waitForLocations(6);
        // One row after six shows that the load replaces the old rows and does not add to them.
        reload(HEADER + SALINA, 1);
        assertEquals("Salina", stored().get(0).getTitle());
        // Salina's Hopper Washout column is X, so the flag must read true.
        assertTrue(stored().get(0).getHopper());
    }

    /** Runs one download and load as the start does, and waits until both are over. */
    private static void download(String url) throws Exception {
        // execute runs the task in the background, and get() blocks until that work ends. Idling
        // the main looper then runs whatever the task posted back, so the assertions see the
        // finished result.
        CsvDownloadTask task = new CsvDownloadTask(RuntimeEnvironment.getApplication());
        task.execute(url);
        task.get();
        AppHarness.idle();
    }

    @Test
    public void aFileWithARowMissingARequiredColumnLeavesTheLocationsAsTheyWere() throws Exception {
        AppHarness.waitForLocations(6);
        // The third row ends after the city column and lacks the remaining required columns.
        AppHarness.serve("locations.csv", HEADER + SALINA + "8,Short Row,8 Main St,Springfield\n");
        download(RuntimeEnvironment.getApplication().getString(R.string.locations_csv_url));
        assertEquals(6, stored().size());
        // In the original file, id 6 has no X under CAT Scale; finding it unchanged shows the old
        // rows were kept.
        assertFalse(find("6").getScale());
    }

    @Test
    public void anUnreachableSiteLeavesTheLocationsAsTheyWere() throws Exception {
        AppHarness.waitForLocations(6);
        // The host lies under a reserved example domain that never resolves, so the download fails
        // before any data arrives.
        download("https://unknown-host.example/locations.csv");
        assertEquals(6, stored().size());
        assertFalse(find("6").getScale());
    }

    @Test
    public void aDownloadCutOffPartwayLeavesTheLocationsAsTheyWere() throws Exception {
        AppHarness.waitForLocations(6);
        // Port 0 lets the system choose a free port, and the socket listens only on the loopback
        // address.
        ServerSocket site = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> {
            while (true) {
                try (Socket client = site.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // The handler reads the request's header lines up to the blank line that ends
                    // them before it replies.
                    while (!request.readLine().isEmpty()) {
                        // the request's headers
                    }
                    // The response claims 100000 bytes but sends only the header and one row, so
                    // the client reads a short body before the connection drops.
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n" + HEADER + SALINA)
                            .getBytes(StandardCharsets.UTF_8));
                    // A linger time of zero takes effect when try-with-resources closes the socket
                    // at the end of this block.
                    client.setSoLinger(true, 0); // the connection drops with a reset
                } catch (IOException e) {
                    // The thread ends on the first IOException, for example when accept fails
                    // after the server socket is closed.
                    return;
                }
            }
        });
        // A daemon thread cannot keep the JVM running after the tests end.
        server.setDaemon(true);
        server.start();
        download("http://" + site.getInetAddress().getHostAddress() + ":" + site.getLocalPort() + "/locations.csv");
        // Closing the socket makes the pending accept throw, which ends the server thread.
        site.close();
        assertEquals(6, stored().size());
    }
}
