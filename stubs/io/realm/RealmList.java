// Stand-in for Realm's RealmList (io.realm): a standalone list of objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
