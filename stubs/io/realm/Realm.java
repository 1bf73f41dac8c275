package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the Realm database (io.realm: served, but it needs a native library that the JVM
 * lacks). Each configuration path holds an in-memory store of the models; a managed object is the
 * stored instance itself, and queries read its fields by name. A write transaction holds the
 * store's lock (other threads wait for it) and cancelTransaction restores the objects as they were
 * at its start.
 */
public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static File directory;

    final Store store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        directory = context.getFilesDir();
    }

    static synchronized File getDirectory() {
        if (directory == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return directory;
    }

    /**
     * Each call here gives a new Realm over the shared store for the path, unlike Realm, which
     * hands the same reference-counted instance back to repeated calls on one thread.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new Store();
                STORES.put(configuration.getPath(), store);
            }
            return new Realm(store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * A second call while a transaction is open is not refused here, because the lock is
     * reentrant, and it takes a fresh snapshot; Realm instead throws IllegalStateException when a
     * write transaction is already open.
     */
    public void beginTransaction() {
        store.lock.lock();
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
        store.saved = null;
        store.savedTables = null;
        store.lock.unlock();
    }

    public void cancelTransaction() {
        inTransaction = false;
        store.rollback();
        store.lock.unlock();
    }

    /** Stores a copy of the object, or updates the stored one with the same primary key. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // This stub requires no open write transaction and takes the store's lock for this one
        // call; Realm throws IllegalStateException when this is called outside a write
        // transaction.
        store.lock.lock();
        try {
            Field key = primaryKey(object.getClass());
            Object id = key.get(object);
            for (RealmObject row : store.table(object.getClass())) {
                if (id.equals(key.get(row))) {
                    copyFields(object, row);
                    return (E) row;
                }
            }
            E row = copy(object);
            row.store = store;
            store.table(object.getClass()).add(row);
            return row;
        } finally {
            store.lock.unlock();
        }
    }

    /** An unmanaged copy of a stored object. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        // This stub also copies an unmanaged object, while Realm throws IllegalArgumentException
        // for objects it does not manage.
        store.lock.lock();
        try {
            return copy(object);
        } finally {
            store.lock.unlock();
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A model needs a constructor without arguments: " + object.getClass(), e);
        }
    }

    private static void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass()).values()) {
            field.set(to, field.get(from));
        }
    }

    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    /** The model's own fields by name, those of its superclasses up to RealmObject included. */
    private static synchronized Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new HashMap<>();
            for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !fields.containsKey(field.getName())) {
                        field.setAccessible(true);
                        fields.put(field.getName(), new Field(field));
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        Field field = fields(clazz).get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
        }
        return field;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz).values()) {
            if (field.field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
    }

    /** A model field, read and written without checked exceptions. */
    static final class Field {
        final java.lang.reflect.Field field;

        Field(java.lang.reflect.Field field) {
            this.field = field;
        }

        Object get(Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The objects of one database, by model class. */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        /** While a transaction runs: the tables and every object's fields as they were at its start. */
        private Map<Class<?>, List<RealmObject>> savedTables;
        private Map<RealmObject, Object> saved;

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        @SuppressWarnings("unchecked")
        <E extends RealmObject> List<E> select(Class<E> clazz, RealmQuery<E> query) {
            lock.lock();
            try {
                List<E> rows = new ArrayList<>();
                for (RealmObject row : table(clazz)) {
                    if (query.matches(row)) {
                        rows.add((E) row);
                    }
                }
                return rows;
            } finally {
                lock.unlock();
            }
        }

        void remove(RealmObject row) {
            lock.lock();
            try {
                table(row.getClass()).remove(row);
                row.removed = true;
            } finally {
                lock.unlock();
            }
        }

        void begin() {
            savedTables = new HashMap<>();
            saved = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    saved.put(row, copy(row));
                }
            }
        }

        void rollback() {
            tables.clear();
            tables.putAll(savedTables);
            for (Map.Entry<RealmObject, Object> row : saved.entrySet()) {
                copyFields(row.getValue(), row.getKey());
                row.getKey().removed = false;
            }
            saved = null;
            savedTables = null;
        }
    }
}
