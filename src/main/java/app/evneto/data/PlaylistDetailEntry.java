/*
 * A Realm model for one video placed in a playlist, stored as class PlayListDetailData with the
 * column names given by @RealmField. Its primary key, playlistUrlKey, is the playlist id followed
 * by the video URL, so a URL can appear once in each playlist. Setters write fields directly,
 * while getters read through the realmGet$ accessors, which here return those same fields.
 */
package app.evneto.data;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_evneto_data_PlaylistDetailEntryRealmProxyInterface;

@RealmClass(name = "PlayListDetailData")
public class PlaylistDetailEntry extends RealmObject implements app_evneto_data_PlaylistDetailEntryRealmProxyInterface {

  /**
   * Nothing in the constructor sets the key. Callers either pass it to createObject or call
   * setPlaylistUrlKey before copying the object into Realm.
   */
  @PrimaryKey
  @RealmField(name = "p_list_id_url")
  public String playlistUrlKey;
  @RealmField(name = "video_title")
  public String title;
  @RealmField(name = "video_url")
  public String url;
  @RealmField(name = "video_date")
  public String date;
  @Index
  public int id;
  @RealmField(name = "video_image_url")
  public String imageUrl;
  @RealmField(name = "video_duration")
  public String duration;
  /**
   * Indexed because VideoRepository filters detail rows by play_list_id when listing or deleting a
   * playlist's videos.
   */
  @Index
  @RealmField(name = "play_list_id")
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

  /**
   * The proxy check lets a Realm-managed subclass attach its object context. Plain unmanaged
   * instances skip it.
   */
  public PlaylistDetailEntry() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
  }

  public String getTitle() {
    return realmGet$title();
  }

  /** The row's second line: the date. */
  public String getSubtitle() {
    return realmGet$date();
  }

  public String getDuration() {
    return realmGet$duration();
  }

  public String getImageUrl() {
    return realmGet$imageUrl();
  }

  public String getUrl() {
    return realmGet$url();
  }

  public String getPlaylistUrlKey() {
    return realmGet$playlistUrlKey();
  }

  @Override
  public int realmGet$id() {
    return id;
  }

  @Override
  public String realmGet$title() {
    return title;
  }

  @Override
  public String realmGet$duration() {
    return duration;
  }

  @Override
  public int realmGet$playlistId() {
    return playlistId;
  }

  @Override
  public String realmGet$date() {
    return date;
  }

  @Override
  public String realmGet$url() {
    return url;
  }

  @Override
  public String realmGet$imageUrl() {
    return imageUrl;
  }

  @Override
  public String realmGet$playlistUrlKey() {
    return playlistUrlKey;
  }
}
