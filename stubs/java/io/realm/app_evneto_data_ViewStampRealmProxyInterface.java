// Stands in for Realm's generated proxy interface of ViewStamp (io.realm.app_evneto_data_ViewStampRealmProxyInterface): the getters the model overrides.
package io.realm;

/**
 * Getters only; Realm's has setters too.
 */
public interface app_evneto_data_ViewStampRealmProxyInterface {
  int realmGet$id();

  Long realmGet$lastViewed();
}
