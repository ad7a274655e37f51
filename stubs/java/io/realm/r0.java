// Stands in for Realm's generated proxy interface of VideoMetaEntry (obfuscated io.realm.r0): the getters the model overrides.
package io.realm;

public interface r0 {
  String h();

  String i();

  String l();

  int m();

  String n();

  String o();

  Long q();

  String s();

  String t();

  String u();

  int v();

  String x();
}
