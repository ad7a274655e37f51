/*
 * Carries one fetched video's display fields as strings, set once in the constructor and only read
 * afterwards. Several getters return the same field, so callers can ask for the channel by
 * whichever role the row gives it.
 */
package red.green.entertainment.libs;

import java.io.Serializable;

/**
 * One fetched video. Serializable because it travels inside SearchResults through a Bundle.
 */
public class VideoItem implements Serializable {

    /**
     * Every field is a String, so default Java serialization covers the whole object.
     */
    private String title;
    private String url;
    private String imageUrl;
    /**
     * Duration and view count stay display text, such as "4:13" and "1K", not numbers.
     */
    private String duration;
    private String source;
    private String viewCount;
    private String date;

    /**
     * @param url the video id
     * @param source the channel title
     */
    public VideoItem(String title, String url, String imageUrl, String duration, String source, String viewCount, String date) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.source = source;
        this.viewCount = viewCount;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getSource() {
        return source;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getDate() {
        return date;
    }

    /** The channel that published the video, shown between the date and the view count. */
    public String getPlayCount() {
        return source;
    }

    /** The row's second line when there is no date: the channel. */
    public String getSubtitle() {
        return source;
    }
}
