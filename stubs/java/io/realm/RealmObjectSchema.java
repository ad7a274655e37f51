// Stands in for io.realm.RealmObjectSchema: schema steps of a migration, applied to the stored objects of one class.
package io.realm;

import java.util.Map;

public class RealmObjectSchema {
  private final Store store;
  private final String className;

  RealmObjectSchema(Store store, String className) {
    this.store = store;
    this.className = className;
  }

  public interface Function {
    void apply(DynamicRealmObject obj);
  }

  /** Each stored object gets the field, 0 for an int and null otherwise, unless it has it. */
  public RealmObjectSchema addField(String field, Class<?> type) {
    // An existing field is kept here, where Realm throws IllegalArgumentException.
    Object initial = type == int.class ? Integer.valueOf(0) : null;
    for (Map<String, Object> row : store.rows(className)) {
      row.putIfAbsent(field, initial);
    }
    return this;
  }

  public RealmObjectSchema addPrimaryKey(String field) {
    // Existing values are not checked for duplicates, as Realm checks them.
    store.primaryKeys.put(className, field);
    return this;
  }

  public RealmObjectSchema removePrimaryKey() {
    store.primaryKeys.remove(className);
    return this;
  }

  public RealmObjectSchema transform(Function function) {
    for (Map<String, Object> row : store.rows(className)) {
      function.apply(new DynamicRealmObject(row));
    }
    return this;
  }
}
