/*
 * A Realm model for a named playlist, stored as class PlayLilstMasData with columns play_list_id
 * and play_list_name. It declares no primary key, so unique names and increasing ids are kept by
 * VideoRepository.createPlaylist. That method assigns the current maximum id plus one and refuses
 * names that already exist.
 */
package app.evneto.data;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_evneto_data_PlaylistEntryRealmProxyInterface;

/** model object of playlist */
@RealmClass(name = "PlayLilstMasData")
public class PlaylistEntry extends RealmObject implements app_evneto_data_PlaylistEntryRealmProxyInterface {

  @Index
  @RealmField(name = "play_list_id")
  public int playlistId;
  @RealmField(name = "play_list_name")
  public String name;

  public PlaylistEntry() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  /**
   * The name comes first and the id second. DatabaseHelper passes column 1 and then column 0 to
   * match.
   */
  public PlaylistEntry(String name, int id) {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    setName(name);
    setPlaylistId(id);
  }

  public int getPlaylistId() {
    return realmGet$playlistId();
  }

  public String getName() {
    return realmGet$name();
  }

  public void setPlaylistId(int playlistId) {
    this.playlistId = playlistId;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public int realmGet$playlistId() {
    return playlistId;
  }

  @Override
  public String realmGet$name() {
    return name;
  }
}
