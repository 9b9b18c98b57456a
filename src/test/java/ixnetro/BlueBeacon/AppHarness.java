package ixnetro.BlueBeacon;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.about.WashLocation;
import io.realm.Realm;
import ixnetro.BlueBeacon.view.main.MainActivity;
import stubsite.StubSite;

/** What the host and the user do around the app in tests: the stub site, the device, taps, waiting. */
public final class AppHarness {

    public static final String HEADER = "Loc #,Location,Street Address,City,State,Zip Code,Hwy,Exit,"
            + "Travel Plaza/Landmark,Seach Travel Plaza,CAT Scale,Washout Express,Undercarriage,Washout Deodorizer,"
            + "Tire Dressing,Full Driveway Services,Hopper Washout,Smaller Vehicle Bay,AlumAlive Polish,Phone Number,"
            + "Latitude,Longitude\n";
    /** Six rows over four states; from the fix below, ids 1 to 6 lie about 0.7, 36, 139, 178, 218 and 454 miles off. */
    public static final String CSV = HEADER
            + "6,Dallas Yard,9 Loop Rd,Dallas,TX,75241,I-20*I-45,472,Star,Star Stop,,,,,,,,,,214-555-0106,32.7767,-96.7970\n"
            + "1,Kansas City North,1 River Rd,Kansas City,MO,64116,I-35*I-29,8,Pilot,Pilot*Petro,X,,X,,,,,,X,816-555-0101*816-555-0111,39.1100,-94.5800\n"
            + "4,Wichita * Park City,4 Broadway,Wichita,KS,67219,I-135 * I-35,13,Big Wheel,Big Wheel,,X,,,,,,,,316-555-0104,37.6872,-97.3301\n"
            + "2,Lawrence,2 Mass St,Lawrence,KS,66044,I-70,204,Jayhawk,Jayhawk,,X,,X,,,,,,785-555-0102,38.9717,-95.2353\n"
            + "5,Tulsa,5 Admiral Pl,Tulsa,OK,74116,I-44,238,Pilot,Pilot,X,,,,X,X,,,,918-555-0105,36.1540,-95.9928\n"
            + "3,Joplin,3 Range Line,Joplin,MO,64804,I-44,8,Flying Star,Flying Star,,,,,,,X,X,,417-555-0103,37.0842,-94.5133\n";
    public static final double FIX_LAT = 39.0997, FIX_LNG = -94.5786;
    public static final File SITE = new File("target/test-site");

    /** Puts a file on the stub site and makes sure the site is up. */
    public static void serve(String name, String content) throws Exception {
        SITE.mkdirs();
        Files.write(new File(SITE, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
        StubSite.start(SITE);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main thread run, as a device would, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            Thread.sleep(10);
        }
    }

    public static List<WashLocation> stored() {
        return Realm.getDefaultInstance().where(WashLocation.class).findAll();
    }

    /** Waits for the app's own start to load the locations. */
    public static void waitForLocations(int count) throws InterruptedException {
        waitFor(() -> stored().size() == count);
    }

    /** The device: permissions granted and a GPS fix, then the launcher activity from the manifest. */
    public static MainActivity launch(double latitude, double longitude) throws Exception {
        return start(latitude, longitude).get();
    }

    /** As launch, but hands back the controller that pauses and resumes the activity. */
    public static ActivityController<? extends MainActivity> start(double latitude, double longitude) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends MainActivity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    public static void tapDrawerRow(MainActivity activity, int position) {
        ListView drawer = activity.findViewById(R.id.drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        idle();
    }
}
