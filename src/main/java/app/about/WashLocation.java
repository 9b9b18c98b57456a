/*
 * Holds one wash location as a Realm-stored, Gson-mapped and serializable record: address parts,
 * highway and exit, a set of service checkbox flags, a phone number and coordinates. The map
 * constructor fills every field from a row of column name to string value, trimming the text,
 * reading "X" as true, and failing as a whole with IllegalArgumentException.
 * getDistanceFromCurrent measures from the user's position, read from MainActivity's static
 * latitude and longitude at each call, to this location's coordinates. Getters, toString, equals
 * and hashCode all read through the realmGet$ accessors, which return the plain fields, while the
 * setters write the fields directly.
 */
package app.about;

import com.google.gson.annotations.SerializedName;

import android.location.Location;
import android.util.Log;

import io.realm.RealmObject;
import io.realm.app_about_WashLocationRealmProxyInterface;

import java.io.Serializable;
import java.util.Map;

import ixnetro.BlueBeacon.view.main.MainActivity;

/**
 * Both a Realm model and Serializable, so the same fields serve storage, Gson mapping and Java
 * serialization.
 */
public class WashLocation extends RealmObject implements Serializable, app_about_WashLocationRealmProxyInterface {

    /**
     * Gson maps a JSON key "id" to this field; the other fields use Gson's default of the field
     * name itself.
     */
    @SerializedName("id")
    private String id;
    private String title;   // Location
    private String address; // Street Address
    private String city;    // City
    private String state;   // State
    private String zip;     // Zip Code
    private String hwy;     // Hwy
    private String exit;    // Exit
    private String landmark; // Travel Plaza/Landmark
    private String plaza;   // Seach Travel Plaza
    /**
     * The flags are boxed Boolean, so they can hold null on an object built with the no-argument
     * constructor; equals, hashCode and toString all handle null.
     */
    private Boolean scale; // CAT Scale = "X"  (checkbox)
    private Boolean express;  // Washout Express = "X" (checkbox)
    private Boolean undercarriage; // Undercarriage = "X" (checkbox)
    private Boolean deodorizer; // Washout Deodorizer = "X" (checkbox)
    private Boolean tireDressing; // Tire Dressing = "X" (checkbox)
    private Boolean fullDriveway; // Full Driveway Services  = "X" (checkbox)
    private Boolean hopper;         // Hopper Washout = "X" (checkbox)
    private Boolean smallerVehicleBays; // Smaller Vehicle Bay = "X" (checkbox)
    private Boolean alumAlive;          // AlumAlive Polish  = "X" (checkbox)
    private String phone;       // Phone Number

    /**
     * Boxed Double; getDistanceFromCurrent unboxes both, so a location whose lat or lng is still
     * null throws NullPointerException there.
     */
    private Double lat; // coordinates
    private Double lng;

    /**
     * No setter for distance or location exists in this class; the map constructor leaves both
     * null, and equals, hashCode and toString still include them.
     */
    private Double distance;
    private WashLocation location;

    /**
     * No-argument constructor leaves every field null.
     */
    public WashLocation() {
    }

    /**
     * The raw Map is keyed by column header text, and every value that is read is cast to String,
     * so a non-string value throws ClassCastException. Example row: "Tire Dressing" absent gives
     * tireDressing false, "X" gives true, "" gives false, while a missing "City" makes trim throw
     * and the whole build fail.
     */
    public WashLocation(String id, Map map) {
        //
        // builds a location from a map of column name to value
        //
        Log.d("TST_OBJ", map.toString());
        // Everything below runs in one try block, so the first failure stops the build. A missing
        // or non-string column, or a coordinate that cannot be parsed, all end up in the catch
        // below.
        try {
            // handle the simple strings first
            setId(id);
            // Each required text column is trimmed before storage, so "  Main St " is stored as
            // "Main St"; a missing key gives null, and calling trim on it throws
            // NullPointerException, which lands in the catch.
            setTitle(((String)map.get("Location")).trim());
            setAddress(((String)map.get("Street Address")).trim());
            setCity(((String)map.get("City")).trim());
            setState(((String)map.get("State")).trim());
            setZip(((String)map.get("Zip Code")).trim());
            setHwy(((String)map.get("Hwy")).trim());
            setExit(((String)map.get("Exit")).trim());
            setLandmark(((String)map.get("Travel Plaza/Landmark")).trim());
            setPlaza(((String)map.get("Seach Travel Plaza")).trim());

            // "X" marks a checked column, stored as boolean
            boolean b;
            // These three checkbox columns are required: a missing one throws here. The test is
            // exact and case-sensitive, so "x" or " X" reads as false.
            b = ((String)map.get("CAT Scale")).equals("X");
            setScale(b); // if X, it's true
            b = ((String)map.get("Washout Express")).equals("X");
            setExpress(b);
            b = ((String)map.get("Undercarriage")).equals("X");
            setUndercarriage(b);
            // set false if not found
            if (map.get("Washout Deodorizer") != null) {
                // Only reached when the key is present, so the cast and equals cannot meet null
                // here; any value other than exactly "X" stores false.
                b = ((String) map.get("Washout Deodorizer")).equals("X");
                setDeodorizer(b);
            } else {
                setDeodorizer(Boolean.FALSE);
            }
            if (map.get("Tire Dressing") != null) {
                b = ((String) map.get("Tire Dressing")).equals("X");
                setTireDressing(b);
            } else {
                setTireDressing(Boolean.FALSE);
            }
            if (map.get("Full Driveway Services") != null) {
                b = ((String) map.get("Full Driveway Services")).equals("X");
                setFullDriveway(b);
            } else {
                setFullDriveway(Boolean.FALSE);
            }
            if (map.get("Hopper Washout") != null) {
                b = ((String) map.get("Hopper Washout")).equals("X");
                setHopper(b);
            } else {
                setHopper(Boolean.FALSE);
            }

            if (map.get("Smaller Vehicle Bay") != null) {
                b = ((String) map.get("Smaller Vehicle Bay")).equals("X");
                setSmallerVehicleBays(b);
            } else {
                setSmallerVehicleBays(Boolean.FALSE);
            }
            if (map.get("AlumAlive Polish") != null) {
                b = ((String) map.get("AlumAlive Polish")).equals("X");
                setAlumAlive(b);
            } else {
                setAlumAlive(Boolean.FALSE);
            }

            // Phone is required like the address columns: a missing key throws through trim.
            setPhone(((String)map.get("Phone Number")).trim());
            // parseDouble ignores surrounding whitespace but throws on an empty or non-numeric
            // value.
            setLat(Double.parseDouble((String)map.get("Latitude")));
            // Latitude is parsed before longitude, so a bad latitude stops the build before
            // longitude is read; Double.parseDouble(null) also throws NullPointerException, which
            // the catch wraps too.
            setLng(Double.parseDouble((String)map.get("Longitude")));

        } catch (Exception e) {
            // The error is logged with the whole map and rethrown, so the caller never gets a
            // partly filled object.
            Log.e("ERROR CONVERTING",map.toString());
            // The original exception is kept as the cause and the row id goes into the message, so
            // the caller can tell which row failed and why.
            throw new IllegalArgumentException("Cannot convert location row " + id, e);
        }

    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setPlaza(String plaza) {
        this.plaza = plaza;
    }

    /**
     * Setters assign the field directly and accept null, with no trimming or checking; only the
     * map constructor normalizes values.
     */
    public void setScale(Boolean scale) { this.scale = scale;}

    public void setExpress(Boolean express) { this.express = express;}

    public void setUndercarriage(Boolean undercarriage) {
        this.undercarriage = undercarriage;
    }

    public void setDeodorizer(Boolean deodorizer) {
        this.deodorizer = deodorizer;
    }

    public void setTireDressing(Boolean tireDressing) {
        this.tireDressing = tireDressing;
    }

    public void setFullDriveway(Boolean fullDriveway) {
        this.fullDriveway = fullDriveway;
    }

    public void setHopper(Boolean hopper) {
        this.hopper = hopper;
    }

    public void setSmallerVehicleBays(Boolean smallerVehicleBays) { this.smallerVehicleBays = smallerVehicleBays;}

    public void setAlumAlive(Boolean alumAlive) {
        this.alumAlive = alumAlive;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHwy(String hwy) {
        this.hwy = hwy;
    }

    public void setExit(String exit) {
        this.exit = exit;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    /**
     * Any Double, including null, is accepted; the distance methods need both coordinates
     * non-null.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    /**
     * Defaults to miles by passing false.
     */
    public double getDistanceFromCurrent() {
        return getDistanceFromCurrent(false);
    }

    /**
     * Builds two android.location.Location objects with an empty provider name, used only to hold
     * coordinates, and lets distanceTo compute the distance in meters, returned as a float and
     * widened to double.
     */
    public double getDistanceFromCurrent(boolean asMeters) {
        // return distance in miles (asMeters = false, default) or meters (asMeters = true)
        Location l1 = new Location(""); // lat.lng is location of current user
        // The user position is read at each call, so the same location returns a different value
        // once MainActivity's latitude and longitude change.
        l1.setLatitude(MainActivity.latitude);
        l1.setLongitude(MainActivity.longitude);
        Location l2i = new Location("");   // lat, lng is stop location
        // Unboxing getLat() and getLng() to double throws NullPointerException if either
        // coordinate is null.
        l2i.setLatitude(this.getLat());
        l2i.setLongitude(this.getLng());
        if (asMeters) {
            return l2i.distanceTo(l1);
        } else {
            // Meters times 0.00062137 gives miles: 1609.34 meters becomes about 1.0 mile, and
            // 10000 meters becomes about 6.21 miles.
            return l2i.distanceTo(l1) * .00062137; // report in miles
        }
    }

    /**
     * Getters read through the realmGet$ accessors rather than the fields, so overriding an
     * accessor changes what the getters, toString, equals and hashCode report.
     */
    public String getAddress() {
        return realmGet$address();
    }

    public Boolean getAlumAlive() {
        return realmGet$alumAlive();
    }

    public String getCity() {
        return realmGet$city();
    }

    public Boolean getDeodorizer() {
        return realmGet$deodorizer();
    }

    public WashLocation getLocation() {
        return realmGet$location();
    }

    public Double getDistance() {
        return realmGet$distance();
    }

    public String getHwy() {
        return realmGet$hwy();
    }

    public Boolean getExpress() {
        return realmGet$express();
    }

    public Boolean getFullDriveway() {
        return realmGet$fullDriveway();
    }

    public Boolean getHopper() {
        return realmGet$hopper();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getExit() {
        return realmGet$exit();
    }

    public String getLandmark() {
        return realmGet$landmark();
    }

    public Double getLat() {
        return realmGet$lat();
    }

    public Double getLng() {
        return realmGet$lng();
    }

    public String getPlaza() {
        return realmGet$plaza();
    }

    public Boolean getScale() {
        return realmGet$scale();
    }

    public Boolean getSmallerVehicleBays() {
        return realmGet$smallerVehicleBays();
    }

    public String getState() {
        return realmGet$state();
    }

    public Boolean getUndercarriage() {
        return realmGet$undercarriage();
    }

    public Boolean getTireDressing() {
        return realmGet$tireDressing();
    }

    public String getZip() {
        return realmGet$zip();
    }

    public String getPhone() {
        return realmGet$phone();
    }

    @Override
    public String toString() {
        // The label reads "Location(" and not the class name; null fields print as "null", and the
        // nested location prints through its own toString.
        return "Location(" +
                "id=" + getId() +
                ", title=" + getTitle() +
                ", address=" + getAddress() +
                ", city=" + getCity() +
                ", state=" + getState() +
                ", zip=" + getZip() +
                ", hwy=" + getHwy() +
                ", exit=" + getExit() +
                ", landmark=" + getLandmark() +
                ", plaza=" + getPlaza() +
                ", scale=" + getScale() +
                ", express=" + getExpress() +
                ", undercarriage=" + getUndercarriage() +
                ", deodorizer=" + getDeodorizer() +
                ", tireDressing=" + getTireDressing() +
                ", fullDriveway=" + getFullDriveway() +
                ", hopper=" + getHopper() +
                ", smallerVehicleBays=" + getSmallerVehicleBays() +
                ", alumAlive=" + getAlumAlive() +
                ", phone=" + getPhone() +
                ", lat=" + getLat() +
                ", lng=" + getLng() +
                ", distance=" + getDistance() +
                ", location=" + getLocation() +
                ')';
    }


    // field accessors of the Realm proxy interface

    @Override
    public String realmGet$id() {
        // The realmGet$ accessors return the fields unchanged, so in this class a getter and its
        // field always agree.
        return id;
    }
    @Override
    public String realmGet$title() {
        return title;
    }
    @Override
    public String realmGet$address() {
        return address;
    }
    @Override
    public String realmGet$city() {
        return city;
    }
    @Override
    public String realmGet$state() {
        return state;
    }
    @Override
    public String realmGet$zip() {
        return zip;
    }
    @Override
    public String realmGet$hwy() {
        return hwy;
    }
    @Override
    public String realmGet$exit() {
        return exit;
    }
    @Override
    public String realmGet$landmark() {
        return landmark;
    }
    @Override
    public String realmGet$plaza() {
        return plaza;
    }
    @Override
    public Boolean realmGet$scale() {
        return scale;
    }
    @Override
    public Boolean realmGet$express() {
        return express;
    }
    @Override
    public Boolean realmGet$undercarriage() {
        return undercarriage;
    }
    @Override
    public Boolean realmGet$deodorizer() {
        return deodorizer;
    }
    @Override
    public Boolean realmGet$tireDressing() {
        return tireDressing;
    }
    @Override
    public Boolean realmGet$fullDriveway() {
        return fullDriveway;
    }
    @Override
    public Boolean realmGet$hopper() {
        return hopper;
    }
    @Override
    public Boolean realmGet$smallerVehicleBays() {
        return smallerVehicleBays;
    }
    @Override
    public Boolean realmGet$alumAlive() {
        return alumAlive;
    }
    @Override
    public String realmGet$phone() {
        return phone;
    }
    @Override
    public Double realmGet$lat() {
        return lat;
    }
    @Override
    public Double realmGet$lng() {
        return lng;
    }
    @Override
    public Double realmGet$distance() {
        return distance;
    }
    @Override
    public WashLocation realmGet$location() {
        return location;
    }

    /**
     * equals calls other.canEqual(this), so a subclass that overrides this to accept only its own
     * type will not compare equal to a plain WashLocation, which keeps equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WashLocation;
    }

    @Override
    public boolean equals(final Object o) {
        // Same reference is equal at once, which also skips the field comparisons below.
        if (o == this) return true;
        if (!(o instanceof WashLocation)) return false;
        final WashLocation other = (WashLocation) o;
        // Both sides must accept each other: this side checked instanceof above, and the other
        // side is asked here.
        if (!other.canEqual(this)) return false;
        // Each pair counts as equal when both are null or when equals holds, so null and
        // Boolean.FALSE differ: an object from the no-argument constructor never equals one built
        // from a row.
        final Object this$scale = this.getScale();
        final Object other$scale = other.getScale();
        if (this$scale == null ? other$scale != null : !this$scale.equals(other$scale)) return false;
        final Object this$express = this.getExpress();
        final Object other$express = other.getExpress();
        if (this$express == null ? other$express != null : !this$express.equals(other$express)) return false;
        final Object this$undercarriage = this.getUndercarriage();
        final Object other$undercarriage = other.getUndercarriage();
        if (this$undercarriage == null ? other$undercarriage != null : !this$undercarriage.equals(other$undercarriage)) return false;
        final Object this$deodorizer = this.getDeodorizer();
        final Object other$deodorizer = other.getDeodorizer();
        if (this$deodorizer == null ? other$deodorizer != null : !this$deodorizer.equals(other$deodorizer)) return false;
        final Object this$tireDressing = this.getTireDressing();
        final Object other$tireDressing = other.getTireDressing();
        if (this$tireDressing == null ? other$tireDressing != null : !this$tireDressing.equals(other$tireDressing)) return false;
        final Object this$fullDriveway = this.getFullDriveway();
        final Object other$fullDriveway = other.getFullDriveway();
        if (this$fullDriveway == null ? other$fullDriveway != null : !this$fullDriveway.equals(other$fullDriveway)) return false;
        final Object this$hopper = this.getHopper();
        final Object other$hopper = other.getHopper();
        if (this$hopper == null ? other$hopper != null : !this$hopper.equals(other$hopper)) return false;
        final Object this$smallerVehicleBays = this.getSmallerVehicleBays();
        final Object other$smallerVehicleBays = other.getSmallerVehicleBays();
        if (this$smallerVehicleBays == null ? other$smallerVehicleBays != null : !this$smallerVehicleBays.equals(other$smallerVehicleBays)) return false;
        final Object this$alumAlive = this.getAlumAlive();
        final Object other$alumAlive = other.getAlumAlive();
        if (this$alumAlive == null ? other$alumAlive != null : !this$alumAlive.equals(other$alumAlive)) return false;
        // Double.equals compares bit patterns, so 0.0 and -0.0 count as different while two NaN
        // values count as equal.
        final Object this$lat = this.getLat();
        final Object other$lat = other.getLat();
        if (this$lat == null ? other$lat != null : !this$lat.equals(other$lat)) return false;
        final Object this$lng = this.getLng();
        final Object other$lng = other.getLng();
        if (this$lng == null ? other$lng != null : !this$lng.equals(other$lng)) return false;
        final Object this$distance = this.getDistance();
        final Object other$distance = other.getDistance();
        if (this$distance == null ? other$distance != null : !this$distance.equals(other$distance)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$address = this.getAddress();
        final Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        final Object this$city = this.getCity();
        final Object other$city = other.getCity();
        if (this$city == null ? other$city != null : !this$city.equals(other$city)) return false;
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
        final Object this$zip = this.getZip();
        final Object other$zip = other.getZip();
        if (this$zip == null ? other$zip != null : !this$zip.equals(other$zip)) return false;
        final Object this$hwy = this.getHwy();
        final Object other$hwy = other.getHwy();
        if (this$hwy == null ? other$hwy != null : !this$hwy.equals(other$hwy)) return false;
        final Object this$exit = this.getExit();
        final Object other$exit = other.getExit();
        if (this$exit == null ? other$exit != null : !this$exit.equals(other$exit)) return false;
        final Object this$landmark = this.getLandmark();
        final Object other$landmark = other.getLandmark();
        if (this$landmark == null ? other$landmark != null : !this$landmark.equals(other$landmark)) return false;
        final Object this$plaza = this.getPlaza();
        final Object other$plaza = other.getPlaza();
        if (this$plaza == null ? other$plaza != null : !this$plaza.equals(other$plaza)) return false;
        final Object this$phone = this.getPhone();
        final Object other$phone = other.getPhone();
        if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) return false;
        // The nested location is compared through its own equals, so the comparison recurses along
        // the chain of location references.
        final Object this$location = this.getLocation();
        final Object other$location = other.getLocation();
        if (this$location == null ? other$location != null : !this$location.equals(other$location)) return false;
        // Equal only when every field, including distance and location, matches; two rows with the
        // same id but a different title are unequal.
        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result = result * 59 + fieldHash, starting from 1, with 43 used
        // for null. Example: with scale null the first step gives 1 * 59 + 43 = 102; with scale
        // false it gives 59 + 1237 = 1296, as Boolean.FALSE hashes to 1237.
        final int PRIME = 59;
        int result = 1;
        final Object $scale = this.getScale();
        // The fields are hashed in the same order and set that equals compares, so equal objects
        // always get the same hash.
        result = result * PRIME + ($scale == null ? 43 : $scale.hashCode());
        final Object $express = this.getExpress();
        result = result * PRIME + ($express == null ? 43 : $express.hashCode());
        final Object $undercarriage = this.getUndercarriage();
        result = result * PRIME + ($undercarriage == null ? 43 : $undercarriage.hashCode());
        final Object $deodorizer = this.getDeodorizer();
        result = result * PRIME + ($deodorizer == null ? 43 : $deodorizer.hashCode());
        final Object $tireDressing = this.getTireDressing();
        result = result * PRIME + ($tireDressing == null ? 43 : $tireDressing.hashCode());
        final Object $fullDriveway = this.getFullDriveway();
        result = result * PRIME + ($fullDriveway == null ? 43 : $fullDriveway.hashCode());
        final Object $hopper = this.getHopper();
        result = result * PRIME + ($hopper == null ? 43 : $hopper.hashCode());
        final Object $smallerVehicleBays = this.getSmallerVehicleBays();
        result = result * PRIME + ($smallerVehicleBays == null ? 43 : $smallerVehicleBays.hashCode());
        final Object $alumAlive = this.getAlumAlive();
        result = result * PRIME + ($alumAlive == null ? 43 : $alumAlive.hashCode());
        final Object $lat = this.getLat();
        result = result * PRIME + ($lat == null ? 43 : $lat.hashCode());
        final Object $lng = this.getLng();
        result = result * PRIME + ($lng == null ? 43 : $lng.hashCode());
        final Object $distance = this.getDistance();
        result = result * PRIME + ($distance == null ? 43 : $distance.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $address = this.getAddress();
        result = result * PRIME + ($address == null ? 43 : $address.hashCode());
        final Object $city = this.getCity();
        result = result * PRIME + ($city == null ? 43 : $city.hashCode());
        final Object $state = this.getState();
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        final Object $zip = this.getZip();
        result = result * PRIME + ($zip == null ? 43 : $zip.hashCode());
        final Object $hwy = this.getHwy();
        result = result * PRIME + ($hwy == null ? 43 : $hwy.hashCode());
        final Object $exit = this.getExit();
        result = result * PRIME + ($exit == null ? 43 : $exit.hashCode());
        final Object $landmark = this.getLandmark();
        result = result * PRIME + ($landmark == null ? 43 : $landmark.hashCode());
        final Object $plaza = this.getPlaza();
        result = result * PRIME + ($plaza == null ? 43 : $plaza.hashCode());
        final Object $phone = this.getPhone();
        result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
        // The nested location contributes its own hashCode, recursing the same way as equals; int
        // overflow just wraps, which is harmless for a hash.
        final Object $location = this.getLocation();
        result = result * PRIME + ($location == null ? 43 : $location.hashCode());
        // Changing any field after the object is placed in a HashSet or used as a HashMap key
        // changes this value, so it would no longer be found there.
        return result;
    }
}
