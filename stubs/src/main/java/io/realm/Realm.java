// Stand-in for Realm (needs a Gradle transform and native libraries): the database, kept as one serialised file in the app's files dir.
package io.realm;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every instance works on one shared list of objects; a commit writes that list to default.realm in the
 * files dir, and Realm.init reads it back, so the objects survive a restart.
 */
public class Realm implements Closeable {
    private static File file;
    private static final List<RealmObject> objects = new ArrayList<>();

    private boolean closed;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
        objects.clear();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                for (Object object : (List<?>) in.readObject()) {
                    objects.add((RealmObject) object);
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // This only marks the instance, and its other methods keep working, unlike Realm, where
        // using a closed instance throws IllegalStateException.
        closed = true;
    }

    public void beginTransaction() {
        // This only sets a flag, unlike Realm, whose beginTransaction takes a write lock that
        // blocks transactions begun on other threads.
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
        synchronized (Realm.class) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(new ArrayList<>(objects));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        // An exception from execute escapes with the flag still set and its inserts kept in
        // memory, unlike Realm, which cancels the transaction before rethrowing.
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public void insert(RealmObject object) {
        checkInTransaction();
        synchronized (Realm.class) {
            objects.add(object);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        List<E> matching = new ArrayList<>();
        synchronized (Realm.class) {
            for (RealmObject object : objects) {
                if (clazz.isInstance(object)) {
                    matching.add(clazz.cast(object));
                }
            }
        }
        return new RealmQuery<>(this, matching);
    }

    /** A detached copy: changing it does not change the stored object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(object);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (E) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot copy " + object, e);
        }
    }

    void delete(RealmObject object) {
        checkInTransaction();
        synchronized (Realm.class) {
            objects.remove(object);
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
