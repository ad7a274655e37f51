package app.evneto.data;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.n0;

/** model object of playlist */
@RealmClass(name = "PlayLilstMasData")
public class PlaylistEntry extends RealmObject implements n0 {

  /**
   * Indexed but not a primary key; uniqueness rests on createPlaylist numbering from 1 upward.
   */
  @Index
  @RealmField(name = "play_list_id")
  public int playlistId;
  @RealmField(name = "play_list_name")
  public String name;

  public PlaylistEntry() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).y();
    }
  }

  /**
   * Used by the SQLite copy with column 0 as id and column 1 as name.
   */
  public PlaylistEntry(String name, int id) {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).y();
    }
    setName(name);
    setPlaylistId(id);
  }

  public int getPlaylistId() {
    return d();
  }

  public String getName() {
    return w();
  }

  public void setPlaylistId(int playlistId) {
    this.playlistId = playlistId;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public int d() {
    return playlistId;
  }

  @Override
  public String w() {
    return name;
  }
}
