// Stands in for Realm's io.realm.internal.RealmObjectProxy, the interface of generated proxies (the stand-in makes none).
package io.realm.internal;

/**
 * Lacks Realm's realmGet$proxyState method.
 */
public interface RealmObjectProxy {
  void realm$injectObjectContext();
}
