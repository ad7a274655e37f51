// Stands in for Realm's generated proxy interface of PlaylistEntry (obfuscated io.realm.n0): the getters the model overrides.
package io.realm;

public interface n0 {
  int d();

  String w();
}
