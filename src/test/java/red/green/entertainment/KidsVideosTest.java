/*
 * Robolectric tests that run HomeActivity against a local YouTube Data API server, which serves a
 * JSON catalogue written to a temporary file. The static helpers here are also used by
 * PlayVideoTest, PlaylistDetailTest and RowMenuTest. startServer starts the server, writes the key
 * preference, sets HomeActivity.appContext and goes online. Because of that, it must run before
 * any activity is built. waitForList polls until a new adapter has rows and then lays the window
 * out, so that rows() has child views to read. The assertions compare the rendered row text and
 * the server's request count.
 */
package red.green.entertainment;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import red.green.entertainment.videoforkids.HomeActivity;
import red.green.entertainment.videoforkids.R;
import red.green.entertainment.videoforkids.SplashScreen;
import stubs.youtube.YouTubeDataApiServer;

/** Kids videos: the home screen's list from the API stand-in, its 48-hour store, and the offline retry. */
@RunWith(RobolectricTestRunner.class)
public class KidsVideosTest {
    /**
     * The key the server is started with. Tests pass it again as apiKeys so that the stored
     * preference matches it.
     */
    static final String KEY = "test-key";

    /**
     * Holds the catalogue file, and JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Assigned by each test so that stopServer can stop it; it stays null in a test that never
     * starts one.
     */
    private YouTubeDataApiServer server;

    @After
    public void stopServer() {
        // The null check covers tests that fail or finish before startServer returns.
        if (server != null) server.stop();
    }

    /** Starts the API stand-in on these catalogue entries and points the app at it, with its key stored as the app stores it. */
    static YouTubeDataApiServer startServer(TemporaryFolder folder, String apiKeys, String... videos) throws IOException {
        File catalogue = folder.newFile();
        // The entries are joined inside {"videos":[...]}; with no entries the array is simply
        // empty.
        Files.write(catalogue.toPath(), ("{\"videos\":[" + String.join(",", videos) + "]}").getBytes(StandardCharsets.UTF_8));
        YouTubeDataApiServer server = YouTubeDataApiServer.start(catalogue, KEY);
        // A JVM-wide system property, so it outlives the test; each later startServer overwrites
        // it with the new server's root.
        System.setProperty("youtube.api.root", server.getRootUrl());
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the key is stored before the activity is built and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SplashScreen.API_KEY_PREF, apiKeys).commit();
        // HomeActivity sets this on start; screens opened without it read the key through it
        HomeActivity.appContext = context;
        // Tests run in one JVM with shared shadow state, so every start resets to online even if
        // an earlier test left it offline.
        setOnline(true);
        return server;
    }

    /** A catalogue entry published daysAgo days (and an hour) ago, on channel "Rhyme Garden". */
    static String video(String id, String title, int daysAgo, String duration, long views) {
        // Truncating to seconds keeps the ISO-8601 text free of a fractional part. The extra hour
        // keeps the age clear of a whole-day edge: daysAgo 5 gives 5 days 1 hour, shown as "5 days
        // ago", and daysAgo 1 is shown as "New".
        Instant published = Instant.now().truncatedTo(ChronoUnit.SECONDS).minus(Duration.ofDays(daysAgo).plusHours(1));
        // Values are concatenated without JSON escaping, so ids and titles must not contain quotes
        // or backslashes.
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"channelTitle\":\"Rhyme Garden\",\"publishedAt\":\""
                + published + "\",\"duration\":\"" + duration + "\",\"viewCount\":" + views
                + ",\"thumbnail\":\"http://127.0.0.1:9/" + id + ".jpg\"}";
    }

    /** Wi-Fi when online; no active network when not (what NetworkUtils checks). */
    static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Clearing the default network is the only change made when going offline; the
        // capabilities below are set only in the online branch.
        shadowOf(manager).setDefaultNetworkActive(online);
        if (online) {
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // The capabilities are attached to whatever getActiveNetwork returns now that the
            // default network is active.
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        }
    }

    /** Lets the background load finish (a new adapter with rows), then lays out the activity's whole window at a phone's size. */
    static RecyclerView waitForList(android.app.Activity activity, RecyclerView.Adapter<?> previous) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.videosListView);
        // Passing null waits for any adapter with rows, while passing the old adapter waits for
        // its replacement. After 400 rounds of 25 ms, about 10 seconds, the loop gives up without
        // failing and leaves the assertions to report.
        for (int i = 0; i < 400 && (list.getAdapter() == previous || list.getAdapter().getItemCount() == 0); i++) {
            // The real sleep lets the background load run. idle() then runs the tasks it posted to
            // Robolectric's paused main looper.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // RecyclerView creates child views only during layout, so without this step rows() would
        // see no children.
        layOut(activity);
        return list;
    }

    /** Lays out the activity's whole window at a phone's size. */
    static void layOut(android.app.Activity activity) {
        View window = activity.getWindow().getDecorView();
        // Both specs are EXACTLY, so the window is 720 by 1280 px. Rows that fall below that
        // height are not laid out and are missed by rows().
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
    }

    /** Each row as "title | duration | subtitle". */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only attached child views are read, not the adapter's whole count.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.title_text) + " | " + text(row, R.id.duration_text) + " | " + text(row, R.id.subtitle_text));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsTheServersVideosForTheCountersKeyThenReplaysThemFromTheStore() throws Exception {
        // The catalogue holds three entries, but only the two rhyme videos are expected, so the
        // cartoon entry must not be listed for this search.
        server = startServer(folder, KEY,
                video("nRhymes_02x", "Nursery Rhymes Time", 5, "PT4M13S", 1999),
                video("BedRhyme_03", "Bedtime Rhymes", 1, "PT1H2M3S", 2500000),
                video("cartoonFun3", "Funny Cartoons Show", 9, "PT3M", 10));
        // a stored count of 5 becomes 6, which picks search_key[1], "nursery rhymes for kids"
        RuntimeEnvironment.getApplication().getSharedPreferences("view_count", MODE_PRIVATE)
                .edit().putLong("view_count", 5).commit();
        // Worked values: PT4M13S becomes 04:13, PT1H2M3S becomes 1:02:03, 1999 views becomes 1K
        // and 2500000 becomes 2M.
        List<String> expected = Arrays.asList(
                "Nursery Rhymes Time | 04:13 | 5 days ago Rhyme Garden 1K views",
                "Bedtime Rhymes | 1:02:03 | New Rhyme Garden 2M views");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = waitForList(home, null);
        assertEquals(expected, rows(list));
        // One search request plus one videos request for the first load.
        assertEquals("search and videos", 2, server.getRequestCount());

        // swipe refresh reloads: within 48 hours from the store, without a request
        swipe(home);
        // Passing the old adapter makes the helper wait for the refresh's new one, rather than
        // returning the current list at once.
        assertEquals(expected, rows(waitForList(home, list.getAdapter())));
        // An unchanged count shows the refresh was served from the store.
        assertEquals(2, server.getRequestCount());
    }

    /**
     * Calls the refresh listener directly instead of faking a drag gesture.
     */
    private static void swipe(HomeActivity home) throws ReflectiveOperationException {
        SwipeRefreshLayout swipe = home.findViewById(R.id.activity_main_swipe_refresh_layout);
        // Reads SwipeRefreshLayout's private mListener field, so this breaks if the library
        // renames it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void swipingWhileTheFirstLoadRunsStillLoadsTheList() throws Exception {
        server = startServer(folder, KEY, video("cartoonFun3", "Funny Cartoons Show", 9, "PT11M5S", 412));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Fires the refresh before the first load's result has been delivered to the main looper.
        swipe(home);
        // Exactly one row means the overlapping loads neither lost the list nor doubled it.
        assertEquals(1, rows(waitForList(home, null)).size());
    }

    @Test
    public void offlineShowsRetryWhichLoadsOnceOnline() throws Exception {
        // a fresh view counter picks search_key[0], "cartoons for kids"
        server = startServer(folder, KEY, video("cartoonFun3", "Funny Cartoons Show", 9, "PT11M5S", 412));
        // Must come after startServer, which always sets the connection back online.
        setOnline(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the startup tasks so the offline message and retry button are shown.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = home.findViewById(R.id.load_text);
        View retry = home.findViewById(R.id.network_btn);
        assertEquals("No network Connection", message.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Offline, no request reaches the server.
        assertEquals(0, server.getRequestCount());

        setOnline(true);
        // The click happens after going online again, so the retry loads normally.
        retry.performClick();
        assertEquals(1, rows(waitForList(home, null)).size());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
