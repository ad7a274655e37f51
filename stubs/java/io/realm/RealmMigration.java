// Stands in for io.realm.RealmMigration: run when a stored file's schema version is below the configured one.
package io.realm;

public interface RealmMigration {
  void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
