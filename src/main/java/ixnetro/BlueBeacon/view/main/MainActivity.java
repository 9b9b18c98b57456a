/*
 * Runs the main screen: a toolbar, plus a navigation drawer whose entries reset the saved location
 * filters and show a location list, show a contact fragment, or open a website. Once permissions
 * are granted, it follows the device position through LocationManager and keeps it in the static
 * latitude and longitude. Permission results come back through one pending callback, matched on
 * request code 24. The static locationCode, filled by DummyActivity, decides whether the drawer
 * starts locked open. Location updates stop in onPause and start again in onResume.
 */
package ixnetro.BlueBeacon.view.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.alerts.AlertUtils;
import app.alerts.DateFormats;
import app.location.view.LocationListFragment;

import permissions.PermissionCallback;
import menu.MenuAdapter;
import contact.ContactFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.RealmChangeListener;

import ixnetro.BlueBeacon.R;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements RealmChangeListener, LocationListener{

    public TextView titleView;
    public Toolbar toolbar;
    ListView lv;
    Boolean rootVisible = true;
    DrawerLayout drawerLayout;

    private PermissionCallback pendingPermissionCallback;

    /**
     * onRequestPermissionsResult matches the literal 24, so it has to stay equal to this value.
     */
    private final int requestCode = 24;
    int selection = 0;

    // GPS STUFF
    public Criteria criteria;
    public LocationManager locationManager;
    public String provider;
    /**
     * Static, so the last fix survives activity recreation and can be read without an instance;
     * both stay 0.0 until a fix arrives.
     */
    public static double latitude;
    public static double longitude;
    /**
     * Empty means the activity was not opened from a link that carried a five-digit code.
     */
    public static String locationCode = "";
    //------------------

    public static boolean isLocationEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }



        // If the setting is missing, locationMode stays LOCATION_MODE_OFF, so the location is
        // reported as disabled.
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    MenuAdapter adapter;

    /**
     * The click handler switches on list position: 0 is the header, 1 to 4 are the entries, and 5
     * is the footer. Reordering or inserting items changes what each tap does.
     */
    final ArrayList menuItems = new ArrayList() {{
        add("HEADER");
        add(" Nearest Locations ");
        add(" Search Locations ");
        add(" CONTACT ACME WASH ");
        add(" Visit Acmewash.example ");
        add("FOOTER");
    }};


    /**
     * When isRoot is true, commitAllowingStateLoss is used, so the transaction does not throw
     * after the state has been saved; plain commit throws IllegalStateException in that case. The
     * drawer is unlocked because onCreate and onBackPressed may have locked it open.
     */
    private void showFragment(Fragment fragment, String title, Boolean isRoot) {
        FragmentManager m = getSupportFragmentManager();

        if (!isRoot) {
            m.beginTransaction().replace(R.id.app_body_fragment_container, fragment).commit();
        } else {
            m.beginTransaction().replace(R.id.app_body_fragment_container, fragment).commitAllowingStateLoss();
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.closeDrawers();
        // The toolbar's own title is cleared; the visible title comes from titleView, which the
        // click handler sets.
        toolbar.setTitle("");
        toolbar.setContentInsetStartWithNavigation(0);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets the ViewPump interceptors set up at application start,
        // including the default font, apply to views inflated in this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    public Context getActivityContext(){
        return MainActivity.this;
    }

    protected void startLocationUpdates() {
        if (isLocationEnabled(this)) {

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            criteria = new Criteria();
            provider = String.valueOf(locationManager.getBestProvider(criteria, true));

            try {
                // Initialize the location fields
                Location location = locationManager.getLastKnownLocation(provider);
                // getLastKnownLocation can return null, for example before any fix; the static
                // coordinates then keep their earlier values.
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
                // A minTime and minDistance of 0 send every fix to onLocationChanged. This
                // activity is the listener, so onPause has to pass this same object to
                // removeUpdates.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            } catch (SecurityException sex) {
                // Thrown if the location permission is missing or revoked; it is only logged, and
                // no updates are registered.
                Log.e("SECURITY ERROR", sex.toString());
            }
        } else {
            // Location services are off - request permissions

            requestLocationPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                }
            });

        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Logs the previous coordinates, because the fields are updated only after this line.
        Log.e("LOCATION CHECK", "IN ON LOCATION CHANGE, lat="+latitude+", lon="+longitude);
        latitude = location.getLatitude();
        longitude = location.getLongitude();

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Results for any other request code are ignored. grantResults is never read, so the
        // pending callback runs whether the user granted or denied.
        switch (requestCode) {
            case 24: {
                if (pendingPermissionCallback != null) {
                    pendingPermissionCallback.onGranted();
                }

                // Cleared so that a later result cannot run the same callback a second time.
                pendingPermissionCallback = null;
            }
        }
    }

    public void requestLocationPermission(PermissionCallback callback) {
        // Both READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION must already be granted for the
        // callback to run at once; if either one is missing, both are requested and the callback
        // waits for onRequestPermissionsResult.
        if (
            (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
                && (
                    ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)
            ) {
            // Permissions are already granted
            callback.onGranted();
        } else {
            // Permission is missing and must be requested.
            pendingPermissionCallback = callback;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                        requestCode);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                        requestCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no back stack, a first back press opens the drawer and locks it open; a press while
        // the drawer is open falls through to the default, which closes the activity. With entries
        // on the stack, the top one is popped instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                super.onBackPressed();
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                drawerLayout.openDrawer(Gravity.START);
            }
        } else {
            toolbar.setContentInsetStartWithNavigation(0);
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AlertUtils.setTimeZone(DateFormats.timeZoneId);

        // Initialize Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        titleView = (TextView) findViewById(R.id.toolbar_title);

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setContentInsetStartWithNavigation(0);


        // Initialize Drawer
        drawerLayout = findViewById(R.id.drawerlayout);

        // Without a link code, the drawer starts open and locked, so an entry has to be chosen;
        // showFragment unlocks it again.
        if(locationCode.length()==0){
            drawerLayout.openDrawer(Gravity.START);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        }

        lv = (ListView) findViewById(R.id.drawer_list);
        adapter = new MenuAdapter(this, menuItems);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Bundle b = new Bundle();

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivityContext());

                Fragment f = null;

                // LocationListFragment is the default, used for positions 1 and 2. Position 3
                // swaps in ContactFragment, while position 4 and any other position set it to
                // null, so no fragment is shown.
                Class fragmentClass = LocationListFragment.class;

                switch (position){
                    // Sets the four text filters to "ALL" and clears every feature flag, so the
                    // location list opens unfiltered.
                    case 1:
                        prefs.edit().putString("PLAZA_FILTER", "ALL").apply();
                        prefs.edit().putString("CITY_FILTER", "ALL").apply();
                        prefs.edit().putString("STATE_FILTER", "ALL").apply();
                        prefs.edit().putString("HWY_FILTER", "ALL").apply();
                        prefs.edit().putBoolean("IS_SCALE", false).apply();
                        prefs.edit().putBoolean("IS_WASHOUT", false).apply();
                        prefs.edit().putBoolean("IS_UNDERCARRIAGE", false).apply();
                        prefs.edit().putBoolean("IS_DEODORIZER", false).apply();
                        prefs.edit().putBoolean("IS_TIRE", false).apply();
                        prefs.edit().putBoolean("IS_DRIVEWAY", false).apply();
                        prefs.edit().putBoolean("IS_HOPPER", false).apply();
                        prefs.edit().putBoolean("IS_SMALL", false).apply();
                        prefs.edit().putBoolean("IS_ALUMALIVE", false).apply();
                        titleView.setText("LOCATIONS");
                        break;

                    case 2:
                        prefs.edit().putString("PLAZA_FILTER", "ALL").apply();
                        prefs.edit().putString("CITY_FILTER", "ALL").apply();
                        prefs.edit().putString("STATE_FILTER", "ALL").apply();
                        prefs.edit().putString("HWY_FILTER", "ALL").apply();
                        prefs.edit().putBoolean("IS_SCALE", false).apply();
                        prefs.edit().putBoolean("IS_WASHOUT", false).apply();
                        prefs.edit().putBoolean("IS_UNDERCARRIAGE", false).apply();
                        prefs.edit().putBoolean("IS_DEODORIZER", false).apply();
                        prefs.edit().putBoolean("IS_TIRE", false).apply();
                        prefs.edit().putBoolean("IS_DRIVEWAY", false).apply();
                        prefs.edit().putBoolean("IS_HOPPER", false).apply();
                        prefs.edit().putBoolean("IS_SMALL", false).apply();
                        prefs.edit().putBoolean("IS_ALUMALIVE", false).apply();
                        // Same reset as position 1, plus LOAD_SEARCH in the fragment arguments,
                        // which is the only difference between the two entries.
                        b.putBoolean("LOAD_SEARCH", true);
                        titleView.setText("LOCATIONS");
                        break;

                    case 3:
                        fragmentClass = ContactFragment.class;
                        titleView.setText("CONTACT");
                        break;

                    case 4:
                        AlertUtils.logEvent("Link Click", "Visit Site", getActivityContext());
                        // No fragment for this entry; the site opens in whatever app handles
                        // ACTION_VIEW for the link.
                        fragmentClass = null;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://acmewash.example/"));
                        getActivityContext().startActivity(intent);
                        break;

                    default:
                        fragmentClass = null;
                }

                if(fragmentClass!=null) {
                    try {
                        // newInstance needs a public no-argument constructor; if it fails, the
                        // exception is printed and f stays null.
                        f = (Fragment) fragmentClass.newInstance();
                        f.setArguments(b);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    rootVisible = false;
                    // The title is the item text lowercased, for example " nearest locations ",
                    // and rootVisible (now false) makes showFragment use the plain commit.
                    showFragment(f, menuItems.get(position).toString().toLowerCase(), rootVisible);
                }
            }
        });

        SharedPreferences sharedPref =
                this.getSharedPreferences(
                        "com.exampledev.sampleradio.sharedPreferencesCreativeCamera",
                        Context.MODE_PRIVATE);

        if(sharedPref.getString("SettingsNotificationsMenu", "none") == "none"){
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("SettingsNotificationsMenu", "viewed");
            editor.commit();
        }

        // Location tracking begins from startup: if both permissions are already held, updates
        // start at once; otherwise they start when the permission result arrives.
        requestLocationPermission(new PermissionCallback() {
            @Override
            public void onGranted() {
                Log.e("LOCATION CHECK", "CHECKING FOR PERMISSION");
                startLocationUpdates();
            }
        });
    }//end onCreate

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            // Both the toolbar menu button and the home button act like the back key.
            case R.id.toolbar_menu_button:
            case android.R.id.home:
                onBackPressed();
                return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by RealmChangeListener; changes are ignored.
     */
    @Override
    public void onChange(Object element) {
    }

    @Override
    public void onResume(){
        super.onResume();
        // Starts again the updates that onPause stopped; before the first start there is no manager.
        if (locationManager != null) startLocationUpdates();
    }

    @Override
    protected void onPause() {
        // No updates while the screen is not shown, so GPS stops and nothing holds this activity.
        if (locationManager != null) locationManager.removeUpdates(this);
        super.onPause();
    }
}
