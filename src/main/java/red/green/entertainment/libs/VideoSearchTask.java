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

import d.c.b.a.b.m;
import d.c.b.a.b.o;
import d.c.b.b.a.c.e_2;
import d.c.b.b.a.c.f_2;
import d.c.b.b.a.c.g_2;
import d.c.b.b.a.c.l;
import d.c.b.b.a.c.q;

import io.realm.v;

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

/**
 * Runnable that sends a SearchResults to the handler. It refetches from the search service only
 * when the stored list for this index is 48 or more hours old; otherwise it replays the stored
 * entries.
 */
public class VideoSearchTask implements Runnable {

    private static d.c.b.b.a.a youTubeService;
    private final Handler handler;
    private final String query;
    private final int index;
    private final int sortOrder;
    private Fragment fragment;


    public VideoSearchTask(Handler handler, String query, int index, int sortOrder){
        this.handler = handler;
        this.query = query;
        this.index = index;
        this.sortOrder = sortOrder;
        this.fragment = fragment;
    }

    /**
     * Division truncates: 999 gives "999", 1,999 gives "1K" and 2,500,000 gives "2M".
     */
    public static String formatCount(long count) {
        if (count < 1000L) return "" + count;
        if (count < 1000000L) return count / 1000L + "K";
        if (count < 1000000000L) return count / 1000000L + "M";
        return count / 1000000000L + "B";
    }

    /**
     * Takes an ISO 8601 duration, e.g. "PT4M13S" is 253 seconds, shown as "4:13", and "PT1H2M3S"
     * is shown as "1:02:03".
     */
    public static String formatDuration(String duration) {
        PeriodFormatter formatter = ISOPeriodFormat.standard();
        Period time = formatter.parsePeriod(duration);
        return DateUtils.formatElapsedTime(time.toStandardSeconds().getSeconds());
    }

    /**
     * Buckets by whole days elapsed, using 30-day months and 365-day years. Under 4 days,
     * including a publish time in the future, gives "New". 5 days gives "5 days ago", 45 gives "1
     * months ago" and 800 gives "2 years ago".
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
     * comma with the final substring.
     */
    private String collectVideoIds(Iterator<g_2> iteratorSearchResults) {
        new ArrayList();

        String videoIdCollection = "";

        if (!iteratorSearchResults.hasNext()) {
            System.out.println(" There aren't any results for your query.");
        }

        while (iteratorSearchResults.hasNext()) {

            g_2 singleVideo = iteratorSearchResults.next();
            e_2 rId = singleVideo.j();

            // Results not marked "youtube#video" are left out of the id list.
            if (rId.j().equals("youtube#video")) {
                videoIdCollection += rId.k() + ",";
            }
        }
        return videoIdCollection.substring(0, videoIdCollection.length() - 1);
    }

    private List<VideoItem> toVideoList(Iterator<l> iterator) {
        List<VideoItem> videoList = new ArrayList<>();
        if (!iterator.hasNext()) {
            System.out.println(" There aren't any results for your query.");
        }
        while (iterator.hasNext()) {
            l singleVideo = iterator.next();
            VideoItem search = new VideoItem(
                    singleVideo.l().m(),
                    singleVideo.k(),
                    singleVideo.l().l().j().j(),
                    formatDuration(singleVideo.j().j()),
                    singleVideo.l().j(),
                    formatCount(singleVideo.m().j().longValue()),
                    formatTimeAgo((singleVideo.l().k().b()))
            );
            videoList.add(search);
        }
        return videoList;
    }

    @Override
    public void run() {
        List<VideoItem> videoList = new ArrayList<>();

        VideoRepository videoRepository = new VideoRepository();
        v realm = v.B();

        boolean visitedBefore = videoRepository.hasViewStamp(realm, index);
        Long lastViewedStamp = videoRepository.getLastViewed(realm, index);
        // hours since the stored list was last refreshed
        Long hoursPassed = (System.currentTimeMillis() - lastViewedStamp) / (60 * 60 * 1000);
        String[] apiKeys;
        String apiKey;
        try {
            youTubeService = new d.c.b.b.a.a.a_2(
                    new d.c.b.a.b.a0.e_2(), new d.c.b.a.c.j.a(), new o() {
                @Override
                public void b(m hUest) {
                }
            }
            ).h("EvneTo").g();

            d.c.b.b.a.a.b.a_2 searchPrepared = youTubeService.k().a("id,snippet");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.getAppContext());

            searchPrepared.u("items(id/videoId,snippet/title,snippet/thumbnails/medium/url)");
            try {
                // The stored preference may hold several keys separated by commas. Each key is
                // tried in turn below.
                apiKey = prefs.getString(SplashScreen.API_KEY_PREF, DeveloperKey.apiKey);
                // An empty or missing preference falls back to the alternate key, not the primary
                // one.
                if (apiKey == null || apiKey.equals(""))
                    apiKey = DeveloperKey.apiKeyAlt;
                apiKeys = apiKey.split(",");
            } catch (NumberFormatException e) {
                apiKey = DeveloperKey.apiKey;
                apiKeys = null;
            }

            searchPrepared.B("true");
            searchPrepared.y(query);
            if (sortOrder == 0 && index == 1) {
                searchPrepared.x("date");
                searchPrepared.A("long");
            }
            searchPrepared.z("video");

            searchPrepared.u("items(id/kind,id/videoId)");
            searchPrepared.w(50L);
            f_2 searchResponse = null;
            // Refresh only once 48 whole hours have passed. Below that, nothing is requested over
            // the network.
            if (hoursPassed >= 48) {
                // try each key until one search succeeds
                for (String key : apiKeys) {
                    apiKey = key;
                    searchPrepared.v(apiKey);
                    try {
                        searchResponse = searchPrepared.g();
                        break;
                    } catch (d.c.b.a.a.c.b b) {
                        System.err.println("There was an IO error: " + b.getCause() + " : " + b.getMessage());
                    }
                }
                List<g_2> searchResultList = searchResponse.j();

                String videoIds = "";
                if (searchResultList != null) {
                    videoIds = collectVideoIds(searchResultList.iterator());
                }

                q videosMetaListResponse;
                d.c.b.b.a.a.c_2.a_2 videoMetaList = youTubeService.l().a("snippet,contentDetails,statistics")
                        .v(apiKey);
                videoMetaList.u(videoIds);
                videosMetaListResponse = videoMetaList.g();

                List<l> metaListResults = videosMetaListResponse.j();
                if (searchResultList != null) {
                    videoList = toVideoList(metaListResults.iterator());
                    // The stamp is moved and the old entries for this index are deleted before the
                    // new list is saved, so each index keeps one current set.
                    videoRepository.touchViewStamp(realm, index);
                    videoRepository.deleteVideoMeta(realm, index);
                    videoRepository.saveVideoMetas(realm, videoList, index);
                } else if (visitedBefore) {
                    for (VideoMetaEntry videoMetaEntry : videoRepository.queryVideoMetaById(realm, index)) {
                        VideoItem videoItem = new VideoItem(videoMetaEntry.getTitle(),
                                videoMetaEntry.getVideoId(),
                                videoMetaEntry.getChannelTitle(),
                                videoMetaEntry.getDuration(),
                                videoMetaEntry.getImageUrl(),
                                videoMetaEntry.getViewCount(),
                                videoMetaEntry.getPublishedAgo());
                        videoList.add(videoItem);
                    }
                }
            } else {
                // Inside the 48-hour window, the list is rebuilt from what was stored for this
                // index on the last refresh.
                for (VideoMetaEntry videoMetaEntry : videoRepository.queryVideoMetaById(realm, index)) {
                    VideoItem videoItem = new VideoItem(videoMetaEntry.getTitle(),
                            videoMetaEntry.getVideoId(),
                            videoMetaEntry.getChannelTitle(),
                            videoMetaEntry.getDuration(),
                            videoMetaEntry.getImageUrl(),
                            videoMetaEntry.getViewCount(),
                            videoMetaEntry.getPublishedAgo());
                    videoList.add(videoItem);
                }
            }
            videoRepository.close(realm);

            SearchResults searchResults = new SearchResults(query, videoList);

            Bundle packet = new Bundle();
            // The receiver must read the same "Library" key. SearchResults is Serializable so it
            // can travel in the Bundle.
            packet.putSerializable("Library", searchResults);
            Message msg = Message.obtain();
            msg.setData(packet);
            handler.sendMessage(msg);
        } catch (d.c.b.a.a.c.b serviceException) {
            System.err.println("There was a service error: " + serviceException.c().j() + " : " + serviceException.c().k());
        } catch (IOException e) {
            String errMessage = "There was an IO error: " + e.getCause() + " : " + e.getMessage();
            System.err.println(errMessage);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
