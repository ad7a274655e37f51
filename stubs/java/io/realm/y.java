// Stands in for io.realm.RealmConfiguration (obfuscated y) and its Builder (y.a): file name, schema version, migration.
package io.realm;

public class y {
  final String name;
  final long schemaVersion;
  final RealmMigration migration;

  private y(a builder) {
    name = builder.name;
    schemaVersion = builder.schemaVersion;
    migration = builder.migration;
  }

  public static class a {
    private String name = "default.realm";
    private long schemaVersion;
    private RealmMigration migration;

    /** name */
    public a d(String name) {
      this.name = name;
      return this;
    }

    /** schemaVersion */
    public a e(long schemaVersion) {
      this.schemaVersion = schemaVersion;
      return this;
    }

    /** migration */
    public a c(RealmMigration migration) {
      this.migration = migration;
      return this;
    }

    /** build */
    public y a() {
      return new y(this);
    }
  }
}
