// Stands in for Realm's generated proxy interface of VideoMetaEntry (io.realm.app_evneto_data_VideoMetaEntryRealmProxyInterface): the getters the model overrides.
package io.realm;

/**
 * Getters only; Realm's generated interface also declares setters.
 */
public interface app_evneto_data_VideoMetaEntryRealmProxyInterface {
  String realmGet$videoId();

  String realmGet$title();

  String realmGet$description();

  int realmGet$count();

  String realmGet$tag();

  String realmGet$name();

  Long realmGet$timestamp();

  String realmGet$category();

  String realmGet$primaryKey();

  String realmGet$imageUrl();

  int realmGet$metaId();

  String realmGet$source();
}
