// Stand-in for Realm's API (io.realm) as this app uses it: an in-memory Realm. Every instance in
// the process shares one store (the "default.realm" of the app's files folder); each thread gets
// one reference-counted instance, as Realm does.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static String defaultPath;
    private static RealmStore defaultStore;
    private static final ThreadLocal<Realm> threadInstance = new ThreadLocal<>();

    final RealmStore store;
    private int references;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /**
     * Sets up the default Realm in the app's files folder. Calling it again for the same folder
     * keeps the data; a new folder (a new app data folder) starts empty.
     */
    public static synchronized void init(Context context) {
        String path = new File(context.getFilesDir(), "default.realm").getAbsolutePath();
        if (!path.equals(defaultPath)) {
            defaultPath = path;
            defaultStore = new RealmStore();
        }
    }

    public static Realm getDefaultInstance() {
        RealmStore store;
        synchronized (Realm.class) {
            store = defaultStore;
        }
        if (store == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = threadInstance.get();
        if (realm == null || realm.store != store) {
            realm = new Realm(store);
            threadInstance.set(realm);
        }
        realm.references++;
        return realm;
    }

    /** This thread's open instance, if any. */
    static Realm currentInstance() {
        return threadInstance.get();
    }

    /**
     * Releases one reference. The last one closes the instance and ends the change listeners
     * registered through it.
     */
    public void close() {
        if (closed) {
            return;
        }
        references--;
        if (references <= 0) {
            closed = true;
            store.removeWatchers(this);
            if (threadInstance.get() == this) {
                threadInstance.remove();
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Blocks while another thread is writing. */
    public void beginTransaction() {
        checkOpen();
        store.beginTransaction();
    }

    public void commitTransaction() {
        checkOpen();
        store.commitTransaction();
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.checkInTransaction();
        store.deleteAll(clazz);
    }

    /**
     * Stores the object by its primary key, with every object it links to or lists, and returns
     * the stored instance. An object already managed is returned as it is.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        store.checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.copyOrUpdate(object, new IdentityHashMap<Object, RealmObject>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        store.checkInTransaction();
        List<E> stored = new ArrayList<>();
        Map<Object, RealmObject> copied = new IdentityHashMap<>();
        for (E object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            stored.add(store.copyOrUpdate(object, copied));
        }
        return stored;
    }

    /** A new stored object with this primary key; the key must not be in use yet. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        store.checkInTransaction();
        return store.createObject(clazz, primaryKeyValue);
    }
}
