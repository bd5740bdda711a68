// Stand-in for Realm's io.realm.Realm: a small in-memory object store. It keeps the model objects
// themselves (no proxies), one map per class keyed by the @PrimaryKey field, shared by every Realm
// opened on the same configuration path for the life of the process. All access to that data is
// synchronized on it, since the main thread and background threads both use it.
package io.realm;

import io.realm.annotations.PrimaryKey;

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

public class Realm extends BaseRealm {

    private static final Map<String, Map<Class<?>, Map<Object, RealmObject>>> DATA = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    /** The data sets with a write transaction open on the current thread. */
    private static final ThreadLocal<Set<Object>> TRANSACTIONS = new ThreadLocal<Set<Object>>() {
        @Override
        protected Set<Object> initialValue() {
            return Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        }
    };

    /** Stored objects per class, in insertion order, keyed by primary key. Also the lock. */
    private final Map<Class<?>, Map<Object, RealmObject>> tables;

    private Realm(Map<Class<?>, Map<Object, RealmObject>> tables) {
        this.tables = tables;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("No default RealmConfiguration; call Realm.setDefaultConfiguration first.");
        }
        Map<Class<?>, Map<Object, RealmObject>> tables = DATA.get(defaultConfiguration.path);
        if (tables == null) {
            tables = new HashMap<>();
            DATA.put(defaultConfiguration.path, tables);
        }
        return new Realm(tables);
    }

    /**
     * Writes are applied at once and never rolled back. As in Realm, a thread has at most one
     * write transaction on a data set: beginning another before commit or cancel throws.
     */
    public void beginTransaction() {
        if (!TRANSACTIONS.get().add(tables)) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
    }

    public void commitTransaction() {
        TRANSACTIONS.get().remove(tables);
    }

    /** Ends the transaction; the writes made in it stay. */
    public void cancelTransaction() {
        TRANSACTIONS.get().remove(tables);
    }

    public boolean isInTransaction() {
        return TRANSACTIONS.get().contains(tables);
    }

    public void close() {
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        synchronized (tables) {
            List<E> all = new ArrayList<>();
            for (RealmObject object : table(clazz).values()) {
                all.add(clazz.cast(object));
            }
            return new RealmQuery<>(all);
        }
    }

    /** Stores a copy of object and returns it; an object with the same key must not be stored yet. */
    public <E extends RealmModel> E copyToRealm(E object) {
        synchronized (tables) {
            return copy(object, false);
        }
    }

    /** Like copyToRealm, but an object stored under the same key is overwritten and returned. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        synchronized (tables) {
            return copy(object, true);
        }
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        synchronized (tables) {
            List<E> stored = new ArrayList<>();
            for (E object : objects) {
                stored.add(copy(object, true));
            }
            return stored;
        }
    }

    void delete(RealmObject object) {
        synchronized (tables) {
            Map<Object, RealmObject> table = table(object.getClass());
            Object key = value(object, primaryKey(object.getClass()));
            if (table.get(key) == object) {
                table.remove(key);
            }
        }
    }

    /**
     * Objects already stored here pass through. Otherwise every field is copied into a new
     * instance (or, with update, into the one stored under the same key). Each RealmList field of
     * the result is a new non-null RealmList of the linked objects, themselves stored or merged
     * by their own keys.
     */
    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update) {
        RealmObject source = (RealmObject) object;
        if (source.realm != null && source.realm.tables == tables) {
            return object;
        }
        Map<Object, RealmObject> table = table(source.getClass());
        Object key = value(source, primaryKey(source.getClass()));
        RealmObject stored = table.get(key);
        if (stored != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        try {
            if (stored == null) {
                stored = source.getClass().getDeclaredConstructor().newInstance();
                stored.realm = this;
                table.put(key, stored);
            }
            for (Field field : fields(source.getClass())) {
                Object value = field.get(source);
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    RealmList<RealmModel> links = new RealmList<>();
                    if (value != null) {
                        for (Object linked : (List<?>) value) {
                            links.add(copy((RealmModel) linked, true));
                        }
                    }
                    value = links;
                }
                field.set(stored, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return (E) stored;
    }

    private Map<Object, RealmObject> table(Class<?> clazz) {
        Map<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    /** The instance fields a model class declares (below RealmObject), made accessible. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field.getName();
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no @PrimaryKey field");
    }

    /** The value of the named field of a stored model object, boxed. */
    static Object value(Object object, String fieldName) {
        try {
            for (Field field : fields(object.getClass())) {
                if (field.getName().equals(fieldName)) {
                    return field.get(object);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass().getName());
    }
}
