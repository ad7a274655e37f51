package app.evneto.data;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.l0;

/** model object of all the video */
public class VideoEntry extends RealmObject implements l0 {

  public String title;
  /**
   * The URL is the primary key, so each URL is stored at most once.
   */
  @PrimaryKey
  public String url;
  public String date;
  /**
   * Indexed but not unique; newest-first queries sort on it.
   */
  @Index
  public int id;
  public String imageUrl;
  public String duration;
  /**
   * Rows copied from SQLite get "F"; repository inserts leave it unset.
   */
  public String playType;

  public VideoEntry() {
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).y();
    }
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
  public String k() {
    return playType;
  }
}
