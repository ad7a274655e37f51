// Stands in for Realm's generated proxy interface of ViewStamp (obfuscated io.realm.t0): the getters the model overrides.
package io.realm;

public interface t0 {
  int a();

  Long p();
}
