// Stand-in for Realm's RealmResults (io.realm): the objects a query found, as a list.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class RealmResults<E> extends ArrayList<E> {

    private final List<E> table;

    RealmResults(List<E> table) {
        this.table = table;
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(table, new ArrayList<>(this));
    }

    /**
     * No open transaction is needed here, unlike Realm, which throws outside a write transaction.
     */
    public boolean deleteAllFromRealm() {
        Set<E> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        deleted.addAll(this);
        table.removeIf(deleted::contains);
        boolean changed = !isEmpty();
        clear();
        return changed;
    }
}
