// Stands in for Realm's generated proxy interface of PlaylistDetailEntry (io.realm.app_evneto_data_PlaylistDetailEntryRealmProxyInterface): the getters the model overrides.
package io.realm;

/**
 * Getters only; Realm's generated interface also declares setters.
 */
public interface app_evneto_data_PlaylistDetailEntryRealmProxyInterface {
  int realmGet$id();

  String realmGet$title();

  String realmGet$duration();

  int realmGet$playlistId();

  String realmGet$date();

  String realmGet$url();

  String realmGet$imageUrl();

  String realmGet$playlistUrlKey();
}
