// Stands in for Realm's generated proxy interface of PlaylistEntry (io.realm.app_evneto_data_PlaylistEntryRealmProxyInterface): the getters the model overrides.
package io.realm;

/**
 * Getters only; Realm's has setters too.
 */
public interface app_evneto_data_PlaylistEntryRealmProxyInterface {
  int realmGet$playlistId();

  String realmGet$name();
}
