// Stands in for io.realm.RealmSchema: the stored classes; a class exists once it has a (possibly empty) table.
package io.realm;

public class RealmSchema {
  private final Store store;

  RealmSchema(Store store) {
    this.store = store;
  }

  public RealmObjectSchema create(String className) {
    store.rows(className);
    return new RealmObjectSchema(store, className);
  }

  /**
   * Never null here; Realm returns null for an unknown class.
   */
  public RealmObjectSchema get(String className) {
    return new RealmObjectSchema(store, className);
  }
}
