package red.green.entertainment.libs;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable because it is passed through a Bundle with putSerializable. The query argument is
 * not kept.
 */
public class SearchResults implements Serializable {
    /**
     * SearchResults, used to return items to the receiving handler
     *
     * @param query  Query string that was requested (not stored)
     * @param videos List of VideoItem
     */
    public SearchResults(String query, List<VideoItem> videos) {
        this.videos = videos;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    private List<VideoItem> videos;

}
