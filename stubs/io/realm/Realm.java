// Stand-in: replaces Realm Java (io.realm.Realm, whose native library loads on Android devices
// only) with one process-wide in-memory store.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A Realm instance over the one store every instance shares: class → (id → object), keyed by the
 * entity's {@code id} field. Stored objects are handed out as they are, so changes made to them
 * inside a transaction persist; a failed transaction puts back the entries and field values it
 * found. Change listeners run on the main looper after a commit that wrote their object.
 */
public class Realm implements Closeable {

    /** Body of a write transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final ReentrantLock LOCK = new ReentrantLock(true);
    private static final Map<Class<?>, LinkedHashMap<Long, Object>> TABLES = new HashMap<>();
    private static final Map<String, List<RealmChangeListener<?>>> LISTENERS = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static RealmSchema schema = new RealmSchema();
    private static Long storedVersion;
    private static Context applicationContext;

    private volatile boolean closed;
    private Set<Object> written;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    /**
     * Opens an instance. A store kept at an older schema version is migrated first; a new store
     * takes the configured version.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (Realm.class) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
        }
        long version = configuration.getSchemaVersion();
        LOCK.lock();
        try {
            if (storedVersion == null) {
                storedVersion = version;
            } else if (storedVersion > version) {
                throw new IllegalArgumentException("Provided schema version " + version
                        + " is less than last set version " + storedVersion + ".");
            } else if (storedVersion < version) {
                RealmMigration migration = configuration.getMigration();
                // A needed migration with none configured throws IllegalStateException here, where
                // Realm throws RealmMigrationNeededException.
                if (migration == null) {
                    throw new IllegalStateException("Migration is required due to schema version "
                            + storedVersion + " → " + version);
                }
                migration.migrate(new DynamicRealm(schema), storedVersion, version);
                storedVersion = version;
            }
        } finally {
            LOCK.unlock();
        }
        // Each call builds a new instance, with no per-thread cache or reference count as Realm
        // keeps, so close() ends only this instance.
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    /**
     * Runs the transaction while holding the store, one at a time. On an exception the store is
     * put back as it was and the exception is rethrown; after a commit the listeners of each
     * written object are called on the main looper.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        LOCK.lock();
        try {
            Map<Class<?>, LinkedHashMap<Long, Object>> tables = new HashMap<>();
            Map<Object, Object[]> values = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Long, Object>> e : TABLES.entrySet()) {
                tables.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
                for (Object o : e.getValue().values()) {
                    values.put(o, readFields(o));
                }
            }
            written = Collections.newSetFromMap(new IdentityHashMap<>());
            try {
                transaction.execute(this);
            } catch (Throwable t) {
                TABLES.clear();
                TABLES.putAll(tables);
                for (Map.Entry<Object, Object[]> e : values.entrySet()) {
                    writeFields(e.getValue(), e.getKey());
                }
                throw t;
            }
            Handler main = new Handler(Looper.getMainLooper());
            for (Object o : written) {
                for (RealmChangeListener<?> l : listenersOf(o)) {
                    // Listeners run on the main looper here, where Realm calls each on the looper
                    // thread that added it.
                    main.post(() -> notify(l, o));
                }
            }
        } finally {
            written = null;
            LOCK.unlock();
        }
    }

    /** Inserts the object, or copies its fields into the stored one of the same id; returns the stored object. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return put(object);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            if (object == null) {
                throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            }
            // An object whose id is already stored is updated here, where Realm's copyToRealm
            // throws on a duplicate primary key.
            stored.add(put(object));
        }
        return stored;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        TABLES.remove(clazz);
    }

    public void deleteAll() {
        checkInTransaction();
        TABLES.clear();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    /** Test hook: empties the store, its schema, version and listeners. */
    public static void reset() {
        LOCK.lock();
        try {
            TABLES.clear();
            LISTENERS.clear();
            schema = new RealmSchema();
            storedVersion = null;
        } finally {
            LOCK.unlock();
        }
    }

    private <E> E put(E object) {
        LinkedHashMap<Long, Object> table = TABLES.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>());
        // Objects are keyed by their field named id, read by reflection, whatever primary key
        // annotation the class carries.
        long id = idOf(object);
        @SuppressWarnings("unchecked")
        E stored = (E) table.get(id);
        if (stored == null) {
            // A new object is stored as the very instance passed in, not copied into a managed one
            // as in Realm, so later edits to the caller's reference reach the store even outside a
            // transaction.
            table.put(id, object);
            stored = object;
        } else if (stored != object) {
            writeFields(readFields(object), stored);
        }
        // Only objects passed through put count as written, so setting fields on a stored object
        // inside a transaction notifies no listener, unlike Realm, which notifies for any
        // committed change to the object.
        written.add(stored);
        return stored;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (written == null || !LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void notify(RealmChangeListener<T> listener, Object object) {
        listener.onChange((T) object);
    }

    /** Snapshot of the stored objects of a class, in insertion order, whose fields equal the given values. */
    static <E> List<E> find(Class<E> clazz, List<String> names, List<Object> values, boolean firstOnly) {
        LOCK.lock();
        try {
            List<Field> filter = new ArrayList<>();
            for (String name : names) {
                filter.add(field(clazz, name));
            }
            List<E> found = new ArrayList<>();
            LinkedHashMap<Long, Object> table = TABLES.get(clazz);
            for (Object o : table == null ? Collections.emptyList() : table.values()) {
                boolean match = true;
                for (int i = 0; i < filter.size() && match; i++) {
                    match = matches(filter.get(i).get(o), values.get(i));
                }
                if (match) {
                    found.add(clazz.cast(o));
                    if (firstOnly) {
                        break;
                    }
                }
            }
            return found;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            LOCK.unlock();
        }
    }

    /** Adds a listener for a stored object; it is called after each commit that writes it. */
    static void addListener(Object object, RealmChangeListener<?> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        LOCK.lock();
        try {
            LinkedHashMap<Long, Object> table = TABLES.get(object.getClass());
            if (table == null || table.get(idOf(object)) != object) {
                throw new IllegalArgumentException("Only RealmObjects managed by Realm can be observed.");
            }
            LISTENERS.computeIfAbsent(keyOf(object), k -> new CopyOnWriteArrayList<>()).add(listener);
        } finally {
            LOCK.unlock();
        }
    }

    static void removeListener(Object object, RealmChangeListener<?> listener) {
        LOCK.lock();
        try {
            listenersOf(object).remove(listener);
        } finally {
            LOCK.unlock();
        }
    }

    private static List<RealmChangeListener<?>> listenersOf(Object object) {
        List<RealmChangeListener<?>> list = LISTENERS.get(keyOf(object));
        return list == null ? Collections.emptyList() : list;
    }

    private static String keyOf(Object object) {
        return object.getClass().getName() + "#" + idOf(object);
    }

    private static boolean matches(Object fieldValue, Object value) {
        if (fieldValue instanceof Number && value instanceof Number) {
            return ((Number) fieldValue).longValue() == ((Number) value).longValue();
        }
        return fieldValue == null ? value == null : fieldValue.equals(value);
    }

    private static long idOf(Object object) {
        try {
            Object id = field(object.getClass(), "id").get(object);
            return ((Number) id).longValue();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    /** The persisted fields of an entity class: its instance fields and those of its superclasses below RealmObject. */
    private static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> list = FIELDS.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                        f.setAccessible(true);
                        list.add(f);
                    }
                }
            }
            FIELDS.put(clazz, list);
        }
        return list;
    }

    private static Object[] readFields(Object object) {
        List<Field> list = fields(object.getClass());
        Object[] values = new Object[list.size()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = list.get(i).get(object);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void writeFields(Object[] values, Object target) {
        List<Field> list = fields(target.getClass());
        try {
            for (int i = 0; i < values.length; i++) {
                list.get(i).set(target, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
