/*
 * A Realm model for a saved video, stored as class AllVideoData and keyed by its URL, so each URL
 * is stored at most once. A second insert with the same URL throws a primary-key exception, which
 * VideoRepository catches and ignores, keeping the first row. id is assigned at insert as the
 * table's maximum plus one, so sorting by it gives insertion order. Setters write fields directly,
 * and getters read through the realmGet$ accessors.
 */
package app.evneto.data;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.RealmField;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_evneto_data_VideoEntryRealmProxyInterface;

/** model object of all the video */
@RealmClass(name = "AllVideoData")
public class VideoEntry extends RealmObject implements app_evneto_data_VideoEntryRealmProxyInterface {

  @RealmField(name = "video_title")
  public String title;
  /**
   * Because the URL is the primary key, VideoRepository passes it to createObject instead of
   * calling setUrl. setUrl is for unmanaged objects such as those built during migration.
   */
  @PrimaryKey
  @RealmField(name = "video_url")
  public String url;
  @RealmField(name = "video_date")
  public String date;
  @Index
  public int id;
  @RealmField(name = "video_image_url")
  public String imageUrl;
  /**
   * This can hold more than the duration. insertVideo stores duration, source and view count
   * joined by spaces, for example "4:10 News 1200 views".
   */
  @RealmField(name = "video_duration")
  public String duration;
  /**
   * DatabaseHelper sets this to "F" for migrated rows. The VideoRepository insert paths never set
   * it.
   */
  @RealmField(name = "video_type")
  public String playType;

  public VideoEntry() {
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

  public void setId(int id) {
    this.id = id;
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

  public void setPlayType(String playType) {
    this.playType = playType;
  }

  public void setUrl(String url) {
    this.url = url;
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
  public String realmGet$playType() {
    return playType;
  }
}
