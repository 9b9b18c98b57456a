// Stand-in for the accessor interface that Realm generates for WashLocation (io.realm): one method
// per stored field.
package io.realm;

import app.about.WashLocation;

/**
 * Only getters are listed, while Realm's generated interface also has a realmSet$ setter for each
 * field.
 */
public interface app_about_WashLocationRealmProxyInterface {
    String realmGet$id();
    String realmGet$title();
    String realmGet$address();
    String realmGet$city();
    String realmGet$state();
    String realmGet$zip();
    String realmGet$hwy();
    String realmGet$exit();
    String realmGet$landmark();
    String realmGet$plaza();
    Boolean realmGet$scale();
    Boolean realmGet$express();
    Boolean realmGet$undercarriage();
    Boolean realmGet$deodorizer();
    Boolean realmGet$tireDressing();
    Boolean realmGet$fullDriveway();
    Boolean realmGet$hopper();
    Boolean realmGet$smallerVehicleBays();
    Boolean realmGet$alumAlive();
    String realmGet$phone();
    Double realmGet$lat();
    Double realmGet$lng();
    Double realmGet$distance();
    WashLocation realmGet$location();
}
