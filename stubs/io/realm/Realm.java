// Stand-in for Realm (io.realm): Realm's native library does not load on the JVM. A small in-memory
// database with only the members this app calls; the data of a configuration lives as long as it.
package io.realm;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    static boolean initialized;
    private static RealmConfiguration defaultConfiguration;
    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        return new Realm(defaultConfiguration);
    }

    public void executeTransaction(Transaction transaction) {
        if (!configuration.allowWritesOnUiThread && Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Writes on the UI thread are not allowed by the configuration");
        }
        // As in Realm, an exception cancels the transaction: every table goes back to how it was.
        Map<Class<?>, List<Object>> before = new HashMap<>();
        configuration.tables.forEach((clazz, table) -> before.put(clazz, new ArrayList<>(table)));
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            configuration.tables.forEach((clazz, table) -> {
                List<Object> rows = table(clazz);
                rows.clear();
                rows.addAll(before.getOrDefault(clazz, new ArrayList<>()));
            });
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> table = table(clazz);
        return new RealmQuery<>(table, table);
    }

    public void insert(RealmObject object) {
        table(object.getClass()).add(object);
    }

    @SuppressWarnings("unchecked")
    private <E> List<E> table(Class<?> clazz) {
        return (List<E>) configuration.tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
