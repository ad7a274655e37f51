// Stands in for Realm's generated proxy interface of VideoEntry (obfuscated io.realm.l0): the getters the model overrides.
package io.realm;

public interface l0 {
  int a();

  String b();

  String c();

  String e();

  String f();

  String g();

  String k();
}
