/*
 * As a Runnable, looks up videos for one category index and posts them to a Handler, either
 * fetched from the YouTube Data API or read back from the list stored in Realm. run() reads the
 * index's last-viewed stamp. At 48 hours or more it searches with each configured key in turn,
 * joins the video ids with collectVideoIds, asks the videos endpoint for snippet, content details
 * and statistics, and converts the answer through toVideoList and the static formatters. A fetched
 * list replaces the stored rows for the index; otherwise the stored rows are replayed. The Realm
 * instance lives for one run and is handed back to the repository in finally.
 */
package red.green.entertainment.libs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import androidx.fragment.app.Fragment;

import app.evneto.data.VideoMetaEntry;
import app.evneto.repo.VideoRepository;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.Period;
import org.joda.time.format.ISOPeriodFormat;
import org.joda.time.format.PeriodFormatter;

import red.green.entertainment.videoforkids.HomeActivity;
import red.green.entertainment.videoforkids.SplashScreen;

public class VideoSearchTask implements Runnable {

    /**
     * Shared by all tasks and rebuilt at the start of every run, so it holds whichever client the
     * last run to start built.
     */
    private static com.google.api.services.youtube.YouTube youTubeService;
    private final Handler handler;
    private final String query;
    /**
     * Keys the stored list and view stamp in the repository; index 1 with sortOrder 0 also
     * switches the search to newest long videos.
     */
    private final int index;
    private final int sortOrder;
    private Fragment fragment;


    /**
     * The handler receives one Message whose Bundle holds a SearchResults under "Library"; when
     * run fails, no message is sent.
     */
    public VideoSearchTask(Handler handler, String query, int index, int sortOrder){
        this.handler = handler;
        this.query = query;
        this.index = index;
        this.sortOrder = sortOrder;
    }

    /**
     * Truncates to whole units rather than rounding: 999 gives "999", 999999 gives "999K", 1234567
     * gives "1M" and 2500000000 gives "2B".
     */
    public static String formatCount(long count) {
        if (count < 1000L) return "" + count;
        if (count < 1000000L) return count / 1000L + "K";
        if (count < 1000000000L) return count / 1000000L + "M";
        return count / 1000000000L + "B";
    }

    /**
     * Parses an ISO-8601 duration such as "PT4M13S" to 253 seconds, which DateUtils prints as
     * "04:13"; an hour or more adds an hour field, so 3723 seconds prints as "1:02:03".
     */
    public static String formatDuration(String duration) {
        PeriodFormatter formatter = ISOPeriodFormat.standard();
        Period time = formatter.parsePeriod(duration);
        return DateUtils.formatElapsedTime(time.toStandardSeconds().getSeconds());
    }

    /**
     * Takes epoch milliseconds and buckets by whole days, dividing down: 3 days gives "New", 10
     * gives "1 weeks ago", 45 gives "1 months ago" and 800 gives "2 years ago". A time in the
     * future gives a negative difference and so "New".
     */
    public static String formatTimeAgo(long publishedAt) {
        long currentTimeStamp = Calendar.getInstance().getTimeInMillis();
        long diff = currentTimeStamp - publishedAt;

        long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
        if (diffDays < 4) {
            return "New";
        }
        if (diffDays < 7) {
            return diffDays + " days ago";
        }
        if (diffDays < 30) {
            return (diffDays / 7) + " weeks ago";
        }

        if (diffDays < 365) {
            return (diffDays / 30) + " months ago";
        } else {
            return (diffDays / 365) + " years ago";
        }
    }

    /**
     * Joins result ids into one comma-separated string, e.g. "a,b,c", and removes the trailing
     * comma with the final substring. No video results give "".
     */
    private String collectVideoIds(Iterator<SearchResult> iteratorSearchResults) {
        String videoIdCollection = "";

        if (!iteratorSearchResults.hasNext()) {
            System.out.println(" There aren't any results for your query.");
        }

        while (iteratorSearchResults.hasNext()) {

            SearchResult singleVideo = iteratorSearchResults.next();
            ResourceId rId = singleVideo.getId();

            // Only items of kind "youtube#video" add an id, so channel or playlist hits are
            // skipped; an empty iterator only logs a line before the loop is skipped.
            if (rId.getKind().equals("youtube#video")) {
                videoIdCollection += rId.getVideoId() + ",";
            }
        }
        return videoIdCollection.isEmpty() ? videoIdCollection : videoIdCollection.substring(0, videoIdCollection.length() - 1);
    }

    /**
     * Builds one VideoItem per Video in response order, turning duration, view count and publish
     * time into display strings. Each item needs a snippet, a medium thumbnail, content details
     * and a view count, because every getter result is dereferenced.
     */
    private List<VideoItem> toVideoList(Iterator<Video> iterator) {
        List<VideoItem> videoList = new ArrayList<>();
        if (!iterator.hasNext()) {
            System.out.println(" There aren't any results for your query.");
        }
        while (iterator.hasNext()) {
            Video singleVideo = iterator.next();
            VideoItem search = new VideoItem(
                    singleVideo.getSnippet().getTitle(),
                    singleVideo.getId(),
                    singleVideo.getSnippet().getThumbnails().getMedium().getUrl(),
                    formatDuration(singleVideo.getContentDetails().getDuration()),
                    singleVideo.getSnippet().getChannelTitle(),
                    formatCount(singleVideo.getStatistics().getViewCount().longValue()),
                    formatTimeAgo((singleVideo.getSnippet().getPublishedAt().getValue()))
            );
            videoList.add(search);
        }
        return videoList;
    }

    @Override
    public void run() {
        // Stays empty when neither branch below fills it, and an empty list is still sent to the
        // handler.
        List<VideoItem> videoList = new ArrayList<>();

        VideoRepository videoRepository = new VideoRepository();
        Realm realm = Realm.getDefaultInstance();

        boolean visitedBefore = videoRepository.hasViewStamp(realm, index);
        // The stamp is read as epoch milliseconds. The integer division below truncates, so 47
        // hours 59 minutes counts as 47 and keeps the stored list.
        Long lastViewedStamp = videoRepository.getLastViewed(realm, index);
        // hours since the stored list was last refreshed
        Long hoursPassed = (System.currentTimeMillis() - lastViewedStamp) / (60 * 60 * 1000);
        String[] apiKeys;
        String apiKey;
        try {
            // Builds the client with an initializer that changes no request; the root URL comes
            // from the system property "youtube.api.root" when set, else the library default.
            youTubeService = new com.google.api.services.youtube.YouTube.Builder(
                    new com.google.api.client.http.javanet.NetHttpTransport(), new com.google.api.client.json.gson.GsonFactory(), new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) {
                }
            }
            ).setApplicationName("EvneTo")
                    .setRootUrl(System.getProperty("youtube.api.root", com.google.api.services.youtube.YouTube.DEFAULT_ROOT_URL)).build();

            com.google.api.services.youtube.YouTube.Search.List searchPrepared = youTubeService.search().list("id,snippet");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.getAppContext());

            searchPrepared.setFields("items(id/videoId,snippet/title,snippet/thumbnails/medium/url)");
            try {
                // The saved preference comes first, DeveloperKey.apiKey when it is unset, and
                // apiKeyAlt when the result is null or empty. A comma-separated value such as
                // "k1,k2" becomes two keys tried in that order.
                apiKey = prefs.getString(SplashScreen.API_KEY_PREF, DeveloperKey.apiKey);
                if (apiKey == null || apiKey.equals(""))
                    apiKey = DeveloperKey.apiKeyAlt;
                apiKeys = apiKey.split(",");
            } catch (NumberFormatException e) {
                apiKey = DeveloperKey.apiKey;
                apiKeys = null;
            }

            // Limits results to embeddable videos matching the query; the type filter below keeps
            // channels and playlists out of the request.
            searchPrepared.setVideoEmbeddable("true");
            searchPrepared.setQ(query);
            // Only index 1 with sortOrder 0 asks for newest first and long videos; every other
            // combination keeps the API's default ordering and any length.
            if (sortOrder == 0 && index == 1) {
                searchPrepared.setOrder("date");
                searchPrepared.setVideoDuration("long");
            }
            searchPrepared.setType("video");

            // The search needs only each item's kind and video id, which collectVideoIds reads. 50
            // is the per-request cap and no page token is sent, so at most 50 ids come back.
            searchPrepared.setFields("items(id/kind,id/videoId)");
            searchPrepared.setMaxResults(50L);
            SearchListResponse searchResponse = null;
            // A network fetch happens only once the stored list is at least 48 hours old, for
            // example at 49 hours; below that the stored rows are replayed without any request.
            if (hoursPassed >= 48) {
                // try each key until one search succeeds
                for (String key : apiKeys) {
                    // apiKey ends as the key that answered and is reused for the videos request.
                    // Only JSON error responses move on to the next key; other IO failures leave
                    // run through the outer catch.
                    apiKey = key;
                    searchPrepared.setKey(apiKey);
                    try {
                        searchResponse = searchPrepared.execute();
                        break;
                    } catch (com.google.api.client.googleapis.json.GoogleJsonResponseException e) {
                        System.err.println("There was an IO error: " + e.getCause() + " : " + e.getMessage());
                    }
                }
                // No response when every key was refused: the stored list is replayed below.
                List<SearchResult> searchResultList = searchResponse == null ? null : searchResponse.getItems();

                // Stays empty when the search gave no response.
                String videoIds = "";
                if (searchResultList != null) {
                    videoIds = collectVideoIds(searchResultList.iterator());
                }

                VideoListResponse videosMetaListResponse;
                com.google.api.services.youtube.YouTube.Videos.List videoMetaList = youTubeService.videos().list("snippet,contentDetails,statistics")
                        .setKey(apiKey);
                videoMetaList.setId(videoIds);
                // Without a search response the videos request is not executed; an empty
                // VideoListResponse is taken instead, and its items are not read on that path.
                videosMetaListResponse = searchResultList == null ? new VideoListResponse() : videoMetaList.execute();

                List<Video> metaListResults = videosMetaListResponse.getItems();
                if (searchResultList != null) {
                    // Refreshes the stamp, drops the index's old rows, then saves the new ones, so
                    // the stored list and its stamp move together, even when the new list is
                    // empty.
                    videoList = toVideoList(metaListResults.iterator());
                    videoRepository.touchViewStamp(realm, index);
                    videoRepository.deleteVideoMeta(realm, index);
                    videoRepository.saveVideoMetas(realm, videoList, index);
                } else if (visitedBefore) {
                    for (VideoMetaEntry videoMetaEntry : videoRepository.queryVideoMetaById(realm, index)) {
                        VideoItem videoItem = new VideoItem(videoMetaEntry.getTitle(),
                                videoMetaEntry.getVideoId(),
                                videoMetaEntry.getImageUrl(),
                                videoMetaEntry.getDuration(),
                                videoMetaEntry.getChannelTitle(),
                                videoMetaEntry.getViewCount(),
                                videoMetaEntry.getPublishedAgo());
                        videoList.add(videoItem);
                    }
                }
            } else {
                // Within 48 hours the list is rebuilt from stored rows, whose fields already hold
                // display strings, so no formatter runs.
                for (VideoMetaEntry videoMetaEntry : videoRepository.queryVideoMetaById(realm, index)) {
                    VideoItem videoItem = new VideoItem(videoMetaEntry.getTitle(),
                            videoMetaEntry.getVideoId(),
                            videoMetaEntry.getImageUrl(),
                            videoMetaEntry.getDuration(),
                            videoMetaEntry.getChannelTitle(),
                            videoMetaEntry.getViewCount(),
                            videoMetaEntry.getPublishedAgo());
                    videoList.add(videoItem);
                }
            }
            SearchResults searchResults = new SearchResults(query, videoList);

            Bundle packet = new Bundle();
            // The receiving handler must read the same "Library" key; Message.obtain takes a
            // pooled message rather than allocating a new one.
            packet.putSerializable("Library", searchResults);
            Message msg = Message.obtain();
            msg.setData(packet);
            handler.sendMessage(msg);
        } catch (com.google.api.client.googleapis.json.GoogleJsonResponseException serviceException) {
            System.err.println("There was a service error: " + serviceException.getDetails().getCode() + " : " + serviceException.getDetails().getMessage());
        } catch (IOException e) {
            String errMessage = "There was an IO error: " + e.getCause() + " : " + e.getMessage();
            System.err.println(errMessage);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Runs on every exit path, so the Realm instance opened above is handed to the
            // repository to close even after an error.
            videoRepository.close(realm);
        }
    }
}
