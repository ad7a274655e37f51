// Stands in for io.realm.Realm, whose core is a native library for Android devices only: instances on one file share
// a Store (objects per model class, kept in the app's files dir under the configured name with its schema version).
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
  private static final Map<String, Store> OPEN = new HashMap<>();
  private static File filesDir;
  private static RealmConfiguration defaultConfiguration;
  final Store store;
  private boolean closed;

  public interface Transaction {
    void execute(Realm realm);
  }

  private Realm(Store store) {
    this.store = store;
  }

  public static synchronized void init(Context context) {
    filesDir = context.getFilesDir();
    defaultConfiguration = new RealmConfiguration.Builder().build();
  }

  public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
    defaultConfiguration = configuration;
  }

  /** Opens the default file; the first instance on it reads it and migrates it when its version is older. */
  public static synchronized Realm getDefaultInstance() {
    File file = new File(filesDir, defaultConfiguration.name);
    Store store = OPEN.get(file.getPath());
    if (store == null) {
      store = new Store(file, defaultConfiguration);
      OPEN.put(file.getPath(), store);
    }
    store.users++;
    return new Realm(store);
  }

  /** Commits the block's writes, or drops them and rethrows when it throws. */
  public void executeTransaction(Transaction transaction) {
    beginTransaction();
    try {
      transaction.execute(this);
    } catch (RuntimeException e) {
      store.rollback();
      throw e;
    }
    commitTransaction();
  }

  /**
   * A second beginTransaction on the same thread just re-enters the lock here, where Realm throws
   * IllegalStateException.
   */
  public void beginTransaction() {
    store.lock.lock();
  }

  /** Writes the file. */
  public void commitTransaction() {
    try {
      store.save();
    } finally {
      store.lock.unlock();
    }
  }

  /** With a primary key value, which no stored object of the class may have yet. */
  public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
    Field key = Store.primaryKey(clazz);
    if (find(clazz, key, primaryKeyValue) != null) {
      throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + primaryKeyValue);
    }
    E object = createObject(clazz);
    Store.set(key, object, primaryKeyValue);
    return object;
  }

  /**
   * There is no write-transaction check and no primary-key check: Realm throws when either is
   * missing, while this adds the object with its key field at the Java default.
   */
  public <E extends RealmObject> E createObject(Class<E> clazz) {
    E object = Store.create(clazz);
    store.objects(clazz).add(object);
    store.changes++;
    return object;
  }

  /** An object with the same primary key is overwritten, others are added. */
  @SuppressWarnings("unchecked")
  public <E extends RealmObject> List<E> copyToRealmOrUpdate(List<E> objects) {
    List<E> copies = new ArrayList<>();
    for (E object : objects) {
      Class<E> clazz = (Class<E>) object.getClass();
      Field key = Store.primaryKey(clazz);
      // A class without a primary key gets plain added copies here, where Realm throws
      // IllegalArgumentException.
      E copy = key == null ? null : find(clazz, key, Store.get(key, object));
      if (copy == null) {
        copy = createObject(clazz);
      }
      for (Field field : Store.fields(clazz)) {
        Store.set(field, copy, Store.get(field, object));
      }
      copies.add(copy);
    }
    return copies;
  }

  public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
    return new RealmQuery<>(store, clazz);
  }

  public void close() {
    synchronized (Realm.class) {
      if (!closed && --store.users == 0) {
        OPEN.remove(store.file.getPath());
      }
      closed = true;
    }
  }

  private <E extends RealmObject> E find(Class<E> clazz, Field key, Object value) {
    for (RealmObject object : store.objects(clazz)) {
      if (Objects.equals(Store.get(key, object), value)) {
        return clazz.cast(object);
      }
    }
    return null;
  }
}
