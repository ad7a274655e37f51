package app.evneto.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.r0;

/**
 * Cached metadata for a video within one metaId group; the same video may appear under several
 * groups.
 */
public class VideoMetaEntry extends RealmObject implements r0 {

  /**
   * metaId followed by URL, e.g. 5 and "abc" give "5abc".
   */
  @PrimaryKey public String primaryKey;
  public int metaId;
  public String category;
  public String videoId;
  public String source;
  /**
   * saveVideoMetas stores the URL in title, the title in name, the date in description, the view
   * count in tag and the duration in videoId.
   */
  public String title;
  public String description;
  public String imageUrl;
  public String tag;
  public String name;
  public int count;
  /**
   * Boxed, but the constructor sets 0, so a new entry holds 0 rather than null until set.
   */
  public Long timestamp;

  public VideoMetaEntry() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).y();
    }
    setTimestamp(0L);
  }

  public String getTitle() {
    return o();
  }

  public String getVideoId() {
    return i();
  }

  public String getDuration() {
    return h();
  }

  public String getViewCount() {
    return n();
  }

  public String getPublishedAgo() {
    return l();
  }

  public String getImageUrl() {
    return u();
  }

  public String getChannelTitle() {
    return x();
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
  public String h() {
    return videoId;
  }

  @Override
  public String i() {
    return title;
  }

  @Override
  public String l() {
    return description;
  }

  @Override
  public int m() {
    return count;
  }

  @Override
  public String n() {
    return tag;
  }

  @Override
  public String o() {
    return name;
  }

  @Override
  public Long q() {
    return timestamp;
  }

  @Override
  public String s() {
    return category;
  }

  @Override
  public String t() {
    return primaryKey;
  }

  @Override
  public String u() {
    return imageUrl;
  }

  @Override
  public int v() {
    return metaId;
  }

  @Override
  public String x() {
    return source;
  }
}
