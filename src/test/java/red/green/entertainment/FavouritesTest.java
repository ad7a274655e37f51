/*
 * Tests the favourites screen against two videos stored before HomeActivity is built offline. The
 * tests check newest-first order and the play button's intent extras. They also check the row
 * menu's remove, add-to-playlist and new-list paths, confirming each change in the repository. A
 * last test checks that each list adapter built with no list finishes filtering with zero rows.
 */
package red.green.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static red.green.entertainment.HomeDrawerTest.choose;
import static red.green.entertainment.HomeDrawerTest.name;
import static red.green.entertainment.HomeDrawerTest.press;
import static red.green.entertainment.HomeDrawerTest.rows;
import static red.green.entertainment.HomeDrawerTest.select;
import static red.green.entertainment.HomeDrawerTest.tap;

import android.content.Intent;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.evneto.data.PlaylistDetailEntry;
import app.evneto.data.VideoEntry;
import app.evneto.repo.VideoRepository;
import io.realm.Realm;
import red.green.entertainment.adapter.PlayListAdapter;
import red.green.entertainment.adapter.UserVideoAdapter;
import red.green.entertainment.adapter.VideoListAdapter;
import red.green.entertainment.adapter.VideoSelectAdapter;
import red.green.entertainment.libs.VideoItem;
import red.green.entertainment.videoforkids.HomeActivity;
import red.green.entertainment.videoforkids.MainActivity;
import red.green.entertainment.videoforkids.R;
import red.green.entertainment.videoforkids.YouTubePlayActivity;

/** Favourites: the stored videos newest first, and their row menu and play button. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private final VideoRepository repository = new VideoRepository();
    private Realm realm;
    private HomeActivity home;
    private RecyclerView list;

    static VideoItem item(String title, String id) {
        // The id doubles as the URL, and the image points at a local address.
        return new VideoItem(title, id, "http://127.0.0.1:9/" + id + ".jpg", "3:10", "Rhyme Garden", "1K", "2 days ago");
    }

    /** The URLs stored in this playlist, in its order. */
    static List<String> urls(VideoRepository repository, Realm realm, String playlist) {
        List<String> urls = new ArrayList<>();
        // Resolves the name to an id and then lists that playlist's entries; an unknown name
        // resolves to 0.
        for (PlaylistDetailEntry entry : repository.queryPlaylistDetails(realm, repository.findPlaylistIdByName(realm, playlist))) {
            urls.add(entry.getUrl());
        }
        return urls;
    }

    @Before
    public void openFavourites() {
        // Offline, home's default list makes no network call.
        KidsVideosTest.setOnline(false);
        realm = Realm.getDefaultInstance();
        repository.insertVideo(realm, item("Old Song", "oldSong_001"));
        // Inserted second, so New Song is the newest and heads the list.
        repository.insertVideo(realm, item("New Song", "newSong_002"));
        // Home is built after the inserts, so the favourites screen sees both videos.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(home, R.id.d103);
        list = home.findViewById(R.id.videosListView);
    }

    @After
    public void closeRealm() {
        realm.close();
    }

    @Test
    public void favouritesListNewestFirstAndPlayOpensThePlayerOnThatVideo() {
        assertEquals(Arrays.asList("New Song", "Old Song"), rows(list, R.id.title_text));
        // Row 1 is Old Song, the older insert.
        tap(list, 1, R.id.play_button);
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(YouTubePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("oldSong_001", play.getStringExtra("videoUrl"));
        assertEquals("Old Song", play.getStringExtra("videoTitle"));
    }

    @Test
    public void rowMenuRemovesTheVideoOrAddsItToAChosenOrNewPlaylist() {
        tap(list, 0, R.id.menu_button);
        // Dialog labels are matched exactly, including their spelling.
        choose("Remove From favourite");
        assertEquals(Arrays.asList("Old Song"), rows(list, R.id.title_text));
        List<VideoEntry> left = repository.queryVideosNewestFirst(realm);
        // The store confirms that only oldSong_001 remains, not just the screen.
        assertEquals("oldSong_001 1", left.get(0).getUrl() + " " + left.size());

        // Created directly in the store before the menu opens, so the chooser lists it.
        repository.createPlaylist(realm, "Car Trip");
        tap(list, 0, R.id.menu_button);
        choose("Add to playllist");
        choose("Car Trip");
        assertEquals(Arrays.asList("oldSong_001"), urls(repository, realm, "Car Trip"));

        tap(list, 0, R.id.menu_button);
        choose("Add to playllist");
        // The New List button leads to the name dialog instead of an existing playlist.
        press("New List");
        name("Bedtime", "Ok");
        assertEquals(Arrays.asList("oldSong_001"), urls(repository, realm, "Bedtime"));
    }

    @Test
    public void listAdaptersGivenNoListFilterToNoRows() throws InterruptedException {
        for (Filterable adapter : new Filterable[]{new UserVideoAdapter(null, null), new PlayListAdapter(null, null),
                new VideoListAdapter(null, null), new VideoSelectAdapter(null, (MainActivity) null)}) {
            // An array holds the flag because the lambda can only capture effectively final
            // locals.
            final boolean[] done = {false};
            adapter.getFilter().filter("song", count -> done[0] = true);
            // Filtering finishes asynchronously; this waits up to 200 × 10 ms, idling the main
            // looper so the completion callback can run.
            for (int i = 0; i < 200 && !done[0]; i++) {
                Thread.sleep(10);
                HomeDrawerTest.idle();
            }
            assertTrue(done[0]);
            assertEquals(0, ((RecyclerView.Adapter<?>) adapter).getItemCount());
        }
    }
}
