/*
 * A Realm model for a cached list of video listings, one row per video for each metaId, keyed by
 * metaId followed by URL. Most getters read fields whose names differ from what they return.
 * getTitle reads name, getVideoId reads title, getDuration reads videoId, getViewCount reads tag,
 * getPublishedAgo reads description, and getChannelTitle reads source.
 * VideoRepository.saveVideoMetas fills the fields in exactly this pattern, so the two must be
 * changed together.
 */
package app.evneto.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_evneto_data_VideoMetaEntryRealmProxyInterface;

public class VideoMetaEntry extends RealmObject implements app_evneto_data_VideoMetaEntryRealmProxyInterface {

  /**
   * metaId 7 with URL "u" gives "7u", so the same URL can be cached once under each metaId.
   */
  @PrimaryKey public String primaryKey;
  public int metaId;
  public String category;
  public String videoId;
  public String source;
  public String title;
  public String description;
  public String imageUrl;
  public String tag;
  public String name;
  public int count;
  /**
   * A boxed Long that the constructor sets to 0, so a new entry never starts with null here.
   */
  public Long timestamp;

  public VideoMetaEntry() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    setTimestamp(0L);
  }

  public String getTitle() {
    return realmGet$name();
  }

  /**
   * The title field holds the video URL, as saveVideoMetas stores it. For the same reason,
   * deleteVideoAndRelated matches metas on "title".
   */
  public String getVideoId() {
    return realmGet$title();
  }

  /**
   * videoId holds the duration string written by saveVideoMetas.
   */
  public String getDuration() {
    return realmGet$videoId();
  }

  public String getViewCount() {
    return realmGet$tag();
  }

  public String getPublishedAgo() {
    return realmGet$description();
  }

  public String getImageUrl() {
    return realmGet$imageUrl();
  }

  public String getChannelTitle() {
    return realmGet$source();
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setTimestamp(Long timestamp) {
    this.timestamp = timestamp;
  }

  public void setMetaId(int metaId) {
    this.metaId = metaId;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  @Override
  public String realmGet$videoId() {
    return videoId;
  }

  @Override
  public String realmGet$title() {
    return title;
  }

  @Override
  public String realmGet$description() {
    return description;
  }

  @Override
  public int realmGet$count() {
    return count;
  }

  @Override
  public String realmGet$tag() {
    return tag;
  }

  @Override
  public String realmGet$name() {
    return name;
  }

  @Override
  public Long realmGet$timestamp() {
    return timestamp;
  }

  @Override
  public String realmGet$category() {
    return category;
  }

  @Override
  public String realmGet$primaryKey() {
    return primaryKey;
  }

  @Override
  public String realmGet$imageUrl() {
    return imageUrl;
  }

  @Override
  public int realmGet$metaId() {
    return metaId;
  }

  @Override
  public String realmGet$source() {
    return source;
  }
}
