// Stand-in for Realm's API (io.realm) as this app uses it: the in-memory store behind every Realm
// instance. Realm keeps rows in a native file; here the managed objects themselves are the rows,
// one table per model class keyed by its @PrimaryKey field (found by reflection).
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.intrepid.febrezehome.model.FebrezeDevice;
import io.intrepid.febrezehome.model.FebrezeDeviceAttribute;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    /**
     * Models whose setters go through realmSet$ get a managed subclass that checks for a write
     * transaction; the others are stored as plain instances of their own class.
     */
    private static final Map<Class<?>, Class<?>> PROXIES = new HashMap<>();
    static {
        PROXIES.put(FebrezeDevice.class, FebrezeDeviceRealmProxy.class);
        PROXIES.put(FebrezeDeviceAttribute.class, FebrezeDeviceAttributeRealmProxy.class);
    }

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private final List<Watcher> watchers = new CopyOnWriteArrayList<>();
    private volatile long version;

    // ---- transactions

    void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        writeLock.lock();
    }

    /**
     * Ends the write, then tells every watcher whose data changed. A watcher is called at once on
     * the committing thread, or through its own thread's Looper when it was registered elsewhere.
     */
    void commitTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changes cannot be committed outside of a write transaction");
        }
        List<Watcher> due = new ArrayList<>();
        try {
            synchronized (this) {
                version++;
                for (Watcher watcher : watchers) {
                    if (watcher.changed()) {
                        due.add(watcher);
                    }
                }
            }
        } finally {
            writeLock.unlock();
        }
        for (Watcher watcher : due) {
            watcher.deliver();
        }
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void checkWritable(RealmObject object) {
        if (object.realmDeleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        checkInTransaction();
    }

    long version() {
        return version;
    }

    // ---- schema

    /** The model class of an object's class: the one that extends RealmObject directly. */
    static Class<?> modelClass(Class<?> cls) {
        while (cls.getSuperclass() != RealmObject.class) {
            cls = cls.getSuperclass();
        }
        return cls;
    }

    static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = FIELDS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Field field : modelClass.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(modelClass, fields);
        }
        return fields;
    }

    static Field field(Class<?> modelClass, String name) {
        for (Field field : fields(modelClass)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + modelClass.getSimpleName());
    }

    static Field primaryKey(Class<?> modelClass) {
        for (Field field : fields(modelClass)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isList(Field field) {
        return RealmList.class.isAssignableFrom(field.getType());
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> modelClass) {
        LinkedHashMap<Object, RealmObject> table = tables.get(modelClass);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(modelClass, table);
        }
        return table;
    }

    // ---- reads

    /** The stored objects of a class, in insertion order. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> all(Class<E> modelClass) {
        return new ArrayList<>((Collection<E>) table(modelClass).values());
    }

    /** Whether the field path (dotted, through links and lists) of object holds value. */
    static boolean matches(Object object, String[] path, int index, Object value) {
        Object fieldValue = get(field(modelClass(object.getClass()), path[index]), object);
        if (index == path.length - 1) {
            if (fieldValue instanceof Number && value instanceof Number) {
                return ((Number) fieldValue).longValue() == ((Number) value).longValue();
            }
            return fieldValue == null ? value == null : fieldValue.equals(value);
        }
        if (fieldValue instanceof RealmList) {
            for (Object element : ((RealmList<?>) fieldValue).snapshot()) {
                if (element != null && matches(element, path, index + 1, value)) {
                    return true;
                }
            }
            return false;
        }
        return fieldValue != null && matches(fieldValue, path, index + 1, value);
    }

    // ---- writes

    /**
     * Stores an object by its primary key and returns the stored instance. An unmanaged object's
     * values overwrite the stored row (or make a new one), and the objects it links to or lists
     * are stored the same way. A managed object is returned as it is. copied maps each source
     * object already handled in this call to its stored instance, so links that loop back end.
     */
    @SuppressWarnings("unchecked")
    <E> E copyOrUpdate(E object, Map<Object, RealmObject> copied) {
        RealmObject source = (RealmObject) object;
        if (source.realmStore == this) {
            if (source.realmDeleted) {
                throw new IllegalArgumentException("Only valid managed objects can be copied into Realm.");
            }
            return object;
        }
        RealmObject done = copied.get(source);
        if (done != null) {
            return (E) done;
        }
        Class<?> modelClass = modelClass(source.getClass());
        Field primaryKey = primaryKey(modelClass);
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + modelClass);
        }
        Object key = get(primaryKey, source);
        RealmObject target;
        synchronized (this) {
            target = table(modelClass).get(key);
        }
        if (target == null) {
            target = insert(modelClass, key);
        }
        copied.put(source, target);
        for (Field field : fields(modelClass)) {
            if (field != primaryKey) {
                set(field, target, toManaged(target, field, get(field, source), copied));
            }
        }
        return (E) target;
    }

    /**
     * A value fit for a field of a stored object: linked objects are stored first, and a list
     * becomes the owner's managed list holding the stored elements.
     */
    Object toManaged(RealmObject owner, Field field, Object value, Map<Object, RealmObject> copied) {
        if (isList(field)) {
            RealmList<?> managedList = managedList(owner, field);
            List<Object> elements = new ArrayList<>();
            if (value != null) {
                for (Object element : ((RealmList<?>) value).snapshot()) {
                    if (element == null) {
                        throw new IllegalArgumentException("RealmList does not accept null values");
                    }
                    elements.add(copyOrUpdate(element, copied));
                }
            }
            managedList.setAll(elements);
            return managedList;
        }
        if (value instanceof RealmObject) {
            return copyOrUpdate(value, copied);
        }
        return value;
    }

    /** The same, for one field set through a managed object's setter. */
    Object toManaged(RealmObject owner, String fieldName, Object value) {
        return toManaged(owner, field(modelClass(owner.getClass()), fieldName), value,
                new IdentityHashMap<Object, RealmObject>());
    }

    @SuppressWarnings("unchecked")
    private RealmList<?> managedList(RealmObject owner, Field field) {
        Object current = get(field, owner);
        if (current instanceof RealmList && ((RealmList<?>) current).owner == owner) {
            return (RealmList<?>) current;
        }
        RealmList<RealmModel> managedList = new RealmList<>();
        managedList.owner = owner;
        set(field, owner, managedList);
        return managedList;
    }

    /** A new stored row: the model's no-argument constructor, the key, and managed lists. */
    private RealmObject insert(Class<?> modelClass, Object key) {
        RealmObject object;
        try {
            Class<?> cls = PROXIES.containsKey(modelClass) ? PROXIES.get(modelClass) : modelClass;
            java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + modelClass.getSimpleName(), e);
        }
        set(primaryKey(modelClass), object, key);
        object.realmStore = this;
        IdentityHashMap<Object, RealmObject> copied = new IdentityHashMap<>();
        for (Field field : fields(modelClass)) {
            if (isList(field)) {
                toManaged(object, field, get(field, object), copied);
            }
        }
        synchronized (this) {
            table(modelClass).put(key, object);
        }
        return object;
    }

    <E> E createObject(Class<E> modelClass, Object primaryKeyValue) {
        Field primaryKey = primaryKey(modelClass);
        if (primaryKey == null) {
            throw new IllegalArgumentException(modelClass.getSimpleName() + " has no @PrimaryKey");
        }
        synchronized (this) {
            if (table(modelClass).containsKey(primaryKeyValue)) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
        }
        return modelClass.cast(insert(modelClass, primaryKeyValue));
    }

    /**
     * Removes objects from their tables, marks them invalid, and clears every link and list entry
     * that pointed at them, as Realm does.
     */
    synchronized void delete(Collection<?> objects) {
        for (Object element : objects) {
            RealmObject object = (RealmObject) element;
            if (object.realmStore != this || object.realmDeleted) {
                continue;
            }
            Class<?> modelClass = modelClass(object.getClass());
            LinkedHashMap<Object, RealmObject> table = table(modelClass);
            Object key = get(primaryKey(modelClass), object);
            if (table.get(key) == object) {
                table.remove(key);
            }
            object.realmDeleted = true;
        }
        for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
            for (RealmObject object : table.values()) {
                for (Field field : fields(modelClass(object.getClass()))) {
                    Object value = get(field, object);
                    if (value instanceof RealmObject && ((RealmObject) value).realmDeleted) {
                        set(field, object, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeDeleted();
                    }
                }
            }
        }
    }

    synchronized void deleteAll(Class<?> modelClass) {
        delete(new ArrayList<>(table(modelClass).values()));
    }

    // ---- change watching

    /**
     * A value that changes when any stored field reachable from value changes: each object gives
     * itself (for identity), its validity and its field values, following links and lists once.
     */
    static Object signature(Object value, IdentityHashMap<Object, Boolean> seen) {
        if (value instanceof RealmObject) {
            RealmObject object = (RealmObject) value;
            if (seen.put(object, Boolean.TRUE) != null) {
                return object;
            }
            List<Object> signature = new ArrayList<>();
            signature.add(object);
            signature.add(object.isValid());
            for (Field field : fields(modelClass(object.getClass()))) {
                signature.add(signature(get(field, object), seen));
            }
            return signature;
        }
        if (value instanceof List) {
            List<?> list = value instanceof RealmList ? ((RealmList<?>) value).snapshot() : (List<?>) value;
            List<Object> signature = new ArrayList<>();
            for (Object element : list) {
                signature.add(signature(element, seen));
            }
            return signature;
        }
        return value;
    }

    synchronized void addWatcher(Watcher watcher) {
        watcher.last = watcher.signature();
        watchers.add(watcher);
    }

    void removeWatcher(Watcher watcher) {
        watchers.remove(watcher);
    }

    void removeWatcher(Object source, Object listener) {
        for (Watcher watcher : watchers) {
            if (watcher.source == source && watcher.listener == listener) {
                watchers.remove(watcher);
            }
        }
    }

    /** Watchers end with the Realm instance they were registered through. */
    void removeWatchers(Realm realm) {
        for (Watcher watcher : watchers) {
            if (watcher.realm == realm) {
                watchers.remove(watcher);
            }
        }
    }

    /** One listener or subscriber on one results list or object. */
    abstract class Watcher {
        final Realm realm;
        final Object source;
        final Object listener;
        private final Thread thread = Thread.currentThread();
        private final Handler handler;
        private Object last;

        Watcher(Realm realm, Object source, Object listener) {
            this.realm = realm;
            this.source = source;
            this.listener = listener;
            Looper looper = Looper.myLooper();
            handler = looper == null ? null : new Handler(looper);
        }

        abstract Object signature();

        abstract void fire();

        boolean changed() {
            Object now = signature();
            boolean changed = !now.equals(last);
            last = now;
            return changed;
        }

        void deliver() {
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    if (watchers.contains(Watcher.this)) {
                        fire();
                    }
                }
            };
            if (handler == null || Thread.currentThread() == thread) {
                call.run();
            } else {
                handler.post(call);
            }
        }
    }
}
