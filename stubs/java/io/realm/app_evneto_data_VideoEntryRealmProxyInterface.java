// Stands in for Realm's generated proxy interface of VideoEntry (io.realm.app_evneto_data_VideoEntryRealmProxyInterface): the getters the model overrides.
package io.realm;

/**
 * Getters only; Realm's generated interface has setters.
 */
public interface app_evneto_data_VideoEntryRealmProxyInterface {
  int realmGet$id();

  String realmGet$title();

  String realmGet$duration();

  String realmGet$date();

  String realmGet$url();

  String realmGet$imageUrl();

  String realmGet$playType();
}
