// Stands in for Realm's generated proxy interface of PlaylistDetailEntry (obfuscated io.realm.p0): the getters the model overrides.
package io.realm;

public interface p0 {
  int a();

  String b();

  String c();

  int d();

  String e();

  String f();

  String g();

  String j();
}
