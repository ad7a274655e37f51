// Stands in for io.realm.DynamicRealm: the stored file by class and field names, as a migration sees it.
package io.realm;

public class DynamicRealm {
  private final Store store;

  DynamicRealm(Store store) {
    this.store = store;
  }

  public RealmSchema getSchema() {
    return new RealmSchema(store);
  }
}
