/*
 * Tests the static formatters of VideoSearchTask and its stored-list rules against the
 * YouTubeDataApiServer that KidsVideosTest.startServer starts. search runs a task for INDEX and
 * idles the main looper to receive its Message, flattening each VideoItem into one string.
 * setLastViewed ages the stored list by moving the Realm ViewStamp for that index back in time.
 * The server's request count tells a network search from a replay of the store.
 */
package red.green.entertainment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static red.green.entertainment.KidsVideosTest.startServer;
import static red.green.entertainment.KidsVideosTest.video;
import static red.green.entertainment.libs.VideoSearchTask.formatCount;
import static red.green.entertainment.libs.VideoSearchTask.formatDuration;
import static red.green.entertainment.libs.VideoSearchTask.formatTimeAgo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.evneto.data.ViewStamp;
import io.realm.Realm;
import red.green.entertainment.libs.SearchResults;
import red.green.entertainment.libs.VideoItem;
import red.green.entertainment.libs.VideoSearchTask;
import red.green.entertainment.videoforkids.SplashScreen;
import stubs.youtube.YouTubeDataApiServer;

/** The rules the kids list rests on: counts, durations, ages, the 48-hour store and the key rotation. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchRulesTest {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private YouTubeDataApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    @Test
    public void formatsCountDurationAndAgeAtTheirEdges() {
        assertEquals("999", formatCount(999));
        assertEquals("1K", formatCount(1000));
        // Counts are cut down to the unit, never rounded: 1999 gives 1K, and 2500000 gives 2M.
        assertEquals("1K", formatCount(1999));
        assertEquals("999K", formatCount(999999));
        assertEquals("2M", formatCount(2500000));
        assertEquals("1B", formatCount(1000000000L));

        // Minutes are padded to two digits: PT4M13S gives 04:13, and PT1H2M3S gives 1:02:03 with
        // the hour unpadded.
        assertEquals("04:13", formatDuration("PT4M13S"));
        assertEquals("1:02:03", formatDuration("PT1H2M3S"));

        long now = System.currentTimeMillis();
        assertEquals("New", formatTimeAgo(now + DAY));
        // The New window is four days: four days less an hour is still New, while four days and a
        // minute is not.
        assertEquals("New", formatTimeAgo(now - 4 * DAY + HOUR));
        assertEquals("4 days ago", formatTimeAgo(now - 4 * DAY - MINUTE));
        // Whole units, counted down: 6 days 23 hours reads as 6 days, and 364 days as 12 months.
        assertEquals("6 days ago", formatTimeAgo(now - 7 * DAY + HOUR));
        assertEquals("1 weeks ago", formatTimeAgo(now - 7 * DAY - MINUTE));
        assertEquals("4 weeks ago", formatTimeAgo(now - 29 * DAY - MINUTE));
        assertEquals("1 months ago", formatTimeAgo(now - 45 * DAY));
        assertEquals("12 months ago", formatTimeAgo(now - 364 * DAY - MINUTE));
        assertEquals("1 years ago", formatTimeAgo(now - 365 * DAY - MINUTE));
        assertEquals("2 years ago", formatTimeAgo(now - 800 * DAY));
    }

    @Test
    public void storedListIsReplayedUntil48HoursHavePassed() throws Exception {
        server = startServer(folder, KidsVideosTest.KEY,
                video("nRhymes_02x", "Nursery Rhymes Time", 5, "PT4M13S", 1999),
                video("BedRhyme_03", "Bedtime Rhymes", 1, "PT1H2M3S", 2500000));
        List<String> fetched = search();
        assertEquals(2, fetched.size());
        // One search costs two requests, the search call and a videos call for the details, as the
        // next test's count of three confirms.
        assertEquals(2, server.getRequestCount());

        // A minute short of 48 hours, the stored list is replayed and the server is not asked.
        setLastViewed(System.currentTimeMillis() - 48 * HOUR + MINUTE);
        assertEquals("replayed as fetched", fetched, search());
        assertEquals(2, server.getRequestCount());

        // At exactly 48 hours the store is stale: two more requests are made, and the same list
        // comes back.
        setLastViewed(System.currentTimeMillis() - 48 * HOUR);
        assertEquals(fetched, search());
        assertEquals("asked again", 4, server.getRequestCount());
    }

    @Test
    public void triesEachStoredKeyUntilOneSearchWorksAndReplaysTheStoreWhenNoneDoes() throws Exception {
        server = startServer(folder, "bad," + KidsVideosTest.KEY,
                video("nRhymes_02x", "Nursery Rhymes Time", 5, "PT4M13S", 1999));
        List<String> fetched = search();
        assertEquals(1, fetched.size());
        // The key bad is refused on its search call, then KEY runs the search and videos calls.
        assertEquals("refused search, search, videos", 3, server.getRequestCount());

        setLastViewed(System.currentTimeMillis() - 48 * HOUR);
        // With the store stale and both keys refused, each key costs one search (3 + 2 = 5), and
        // the stored list is handed over.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(SplashScreen.API_KEY_PREF, "bad,worse").commit();
        assertEquals(fetched, search());
        assertEquals("two refused searches", 5, server.getRequestCount());
    }

    @Test
    public void searchWithNoResultsHandsOverAnEmptyList() throws Exception {
        server = startServer(folder, KidsVideosTest.KEY, video("cartoonFun3", "Funny Cartoons Show", 9, "PT3M", 10));
        // A search that finds nothing still hands over a message, so the result is empty, not
        // null.
        assertEquals(Collections.emptyList(), search());
    }

    /**
     * Both VideoSearchTask and setLastViewed must use this same id.
     */
    private static final int INDEX = 7;

    /** Runs the app's search for "rhymes" and returns every field of each video it hands over; null when it hands over nothing. */
    private List<String> search() {
        final List<String> videos = new ArrayList<>();
        final boolean[] handedOver = {false};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handedOver[0] = true;
                for (VideoItem v : ((SearchResults) msg.getData().getSerializable("Library")).getVideos()) {
                    // Joining every field makes two lists equal only when all videos match in full
                    // and in order.
                    videos.add(String.join("|", v.getTitle(), v.getUrl(), v.getImageUrl(), v.getDuration(),
                            v.getSource(), v.getViewCount(), v.getDate()));
                }
            }
        };
        // run() is called on the test thread, so its requests finish before the looper is idled.
        new VideoSearchTask(handler, "rhymes", INDEX, 0).run();
        shadowOf(Looper.getMainLooper()).idle();
        return handedOver[0] ? videos : null;
    }

    private static void setLastViewed(final long time) {
        Realm realm = Realm.getDefaultInstance();
        // Needs a ViewStamp with this id, stored by an earlier search. Otherwise findFirst gives
        // null and this throws a NullPointerException.
        realm.executeTransaction(r -> r.where(ViewStamp.class).equalTo("id", INDEX).findFirst().setLastViewed(time));
        realm.close();
    }
}
