package app.evneto.data;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.p0;

/**
 * One video inside one playlist; the same URL may sit in several playlists but only once in each.
 */
public class PlaylistDetailEntry extends RealmObject implements p0 {

  /**
   * Playlist id followed by URL, e.g. 3 and "abc" give "3abc".
   */
  @PrimaryKey
  public String playlistUrlKey;
  public String title;
  public String url;
  public String date;
  /**
   * Indexed, not unique; repository inserts number it from 1 upward.
   */
  @Index
  public int id;
  public String imageUrl;
  public String duration;
  /**
   * Indexed for per-playlist lookups and deletes.
   */
  @Index
  public int playlistId;

  public void setId(int id) {
    this.id = id;
  }

  public void setPlaylistUrlKey(String playlistUrlKey) {
    this.playlistUrlKey = playlistUrlKey;
  }

  public void setPlaylistId(int playlistId) {
    this.playlistId = playlistId;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public PlaylistDetailEntry() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).y();
    }
  }

  @Override
  public int a() {
    return id;
  }

  @Override
  public String b() {
    return title;
  }

  @Override
  public String c() {
    return duration;
  }

  @Override
  public int d() {
    return playlistId;
  }

  @Override
  public String e() {
    return date;
  }

  @Override
  public String f() {
    return url;
  }

  @Override
  public String g() {
    return imageUrl;
  }

  @Override
  public String j() {
    return playlistUrlKey;
  }
}
