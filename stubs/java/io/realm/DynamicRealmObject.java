// Stands in for io.realm.DynamicRealmObject: one stored object as a map of stored field names, seen by a migration.
package io.realm;

import java.util.Map;

public class DynamicRealmObject {
  private final Map<String, Object> row;

  DynamicRealmObject(Map<String, Object> row) {
    this.row = row;
  }

  public int getInt(String field) {
    return ((Number) row.get(field)).intValue();
  }

  public String getString(String field) {
    // A missing field gives null here, where Realm throws.
    return (String) row.get(field);
  }

  public void setString(String field, String value) {
    row.put(field, value);
  }
}
