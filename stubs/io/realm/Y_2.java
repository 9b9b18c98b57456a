// Stand-in for the accessor interface that Realm generates for WashLocation (io.realm): one method
// per stored field.
package io.realm;

import app.about.WashLocation;

public interface Y_2 {
    String a();      // id
    String b();      // title
    String l();      // address
    String k();      // city
    String t();      // state
    String F();      // zip
    String z();      // hwy
    String f();      // exit
    String C();      // landmark
    String j();      // plaza
    Boolean r();     // scale
    Boolean c();     // express
    Boolean i();     // undercarriage
    Boolean m();     // deodorizer
    Boolean v();     // tireDressing
    Boolean D();     // fullDriveway
    Boolean w();     // hopper
    Boolean o();     // smallerVehicleBays
    Boolean H();     // alumAlive
    String G();      // phone
    Double d();      // lat
    Double e();      // lng
    Double s();      // distance
    WashLocation n(); // location
}
