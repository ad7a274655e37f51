/*
 * A plain holder for a video's id, URL, title and position. It has no setters, so values can be
 * given only through the four-argument constructor; the no-argument one leaves strings null and
 * position 0.
 */
package app.evneto.data;

public class VideoRecord {

  private String id;
  private String url;
  private String title;
  private int position;

  public VideoRecord() {}

  public VideoRecord(String id, String url, String title, int position) {
    this.id = id;
    this.url = url;
    this.title = title;
    this.position = position;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public String getId() {
    return id;
  }

  public int getPosition() {
    return position;
  }
}
