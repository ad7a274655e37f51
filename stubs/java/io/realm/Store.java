// Stands in for Realm's native core: one realm file, held in memory while instances are open and written on each commit
// as Java serialization of the schema version, the stored objects (field maps by class name) and the primary keys.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class Store {
  final File file;
  /** Held through a write transaction and while a query reads. */
  final ReentrantLock lock = new ReentrantLock();
  /** Open Realm instances on this file. */
  int users;
  /** Bumped by every write, so live results know when to read again. */
  volatile long changes;
  HashMap<String, String> primaryKeys;
  private long version;
  private HashMap<String, ArrayList<HashMap<String, Object>>> tables;
  /** The model objects of each class read so far; they are written back to tables on commit. */
  private final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();

  Store(File file, RealmConfiguration configuration) {
    this.file = file;
    if (!load()) {
      version = configuration.schemaVersion;
      tables = new HashMap<>();
      primaryKeys = new HashMap<>();
      save();
    } else if (version < configuration.schemaVersion) {
      // With no migration set this fails with NullPointerException, where Realm throws
      // RealmMigrationNeededException; a stored version above the configured one opens unchanged,
      // where Realm throws IllegalArgumentException.
      configuration.migration.migrate(new DynamicRealm(this), version, configuration.schemaVersion);
      version = configuration.schemaVersion;
      save();
    }
  }

  @SuppressWarnings("unchecked")
  private boolean load() {
    objects.clear();
    if (!file.exists()) {
      return false;
    }
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
      version = in.readLong();
      tables = (HashMap<String, ArrayList<HashMap<String, Object>>>) in.readObject();
      primaryKeys = (HashMap<String, String>) in.readObject();
      return true;
    } catch (IOException | ClassNotFoundException e) {
      throw new IllegalStateException("Cannot read " + file, e);
    }
  }

  void save() {
    // Every loaded object is written back, so field changes made outside any transaction are
    // committed too, where Realm throws on the change itself.
    for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
      ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
      for (RealmObject object : entry.getValue()) {
        HashMap<String, Object> row = new HashMap<>();
        for (Field field : fields(entry.getKey())) {
          row.put(fieldName(field), get(field, object));
        }
        rows.add(row);
      }
      tables.put(className(entry.getKey()), rows);
    }
    changes++;
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
      out.writeLong(version);
      out.writeObject(tables);
      out.writeObject(primaryKeys);
    } catch (IOException e) {
      throw new IllegalStateException("Cannot write " + file, e);
    }
  }

  /** Drops the writes of a failed transaction by reading the file again. */
  void rollback() {
    try {
      load();
      changes++;
    } finally {
      lock.unlock();
    }
  }

  List<HashMap<String, Object>> rows(String className) {
    return tables.computeIfAbsent(className, name -> new ArrayList<>());
  }

  List<RealmObject> objects(Class<?> clazz) {
    List<RealmObject> list = objects.get(clazz);
    if (list == null) {
      list = new ArrayList<>();
      for (HashMap<String, Object> row : rows(className(clazz))) {
        RealmObject object = (RealmObject) create(clazz);
        for (Field field : fields(clazz)) {
          Object value = row.get(fieldName(field));
          // A stored field that is missing leaves the Java default, where Realm refuses to open a
          // file whose schema differs from the model unless a migration runs.
          if (row.containsKey(fieldName(field)) && (value != null || !field.getType().isPrimitive())) {
            set(field, object, value);
          }
        }
        list.add(object);
      }
      objects.put(clazz, list);
    }
    return list;
  }

  static String className(Class<?> clazz) {
    RealmClass realmClass = clazz.getAnnotation(RealmClass.class);
    return realmClass != null ? realmClass.name() : clazz.getSimpleName();
  }

  static String fieldName(Field field) {
    RealmField realmField = field.getAnnotation(RealmField.class);
    return realmField != null ? realmField.name() : field.getName();
  }

  static List<Field> fields(Class<?> clazz) {
    List<Field> fields = new ArrayList<>();
    for (Field field : clazz.getDeclaredFields()) {
      if (!Modifier.isStatic(field.getModifiers())) {
        field.setAccessible(true);
        fields.add(field);
      }
    }
    return fields;
  }

  /** The field a query names, by its stored name or its Java name. */
  static Field field(Class<?> clazz, String name) {
    for (Field field : fields(clazz)) {
      if (field.getName().equals(name) || fieldName(field).equals(name)) {
        return field;
      }
    }
    throw new IllegalArgumentException("Field '" + name + "' does not exist on " + className(clazz));
  }

  static Field primaryKey(Class<?> clazz) {
    for (Field field : fields(clazz)) {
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

  static <E> E create(Class<E> clazz) {
    try {
      return clazz.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
