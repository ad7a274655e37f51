/*
 * Robolectric tests for PlayListDetActivity on a default Realm seeded before each test. Car Trip
 * holds oldSong_001 and then newSong_002, and Bedtime holds lullaby_003 in between. That seeding
 * lets tests check that only the opened playlist is shown, in insertion order. open() sets
 * connectivity first and then builds the screen from the Car Trip id and name extras. Row reading,
 * tapping and menu choice come from HomeDrawerTest, and the item and url helpers from
 * FavouritesTest.
 */
package red.green.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static red.green.entertainment.FavouritesTest.item;
import static red.green.entertainment.FavouritesTest.urls;
import static red.green.entertainment.HomeDrawerTest.choose;
import static red.green.entertainment.HomeDrawerTest.rows;
import static red.green.entertainment.HomeDrawerTest.tap;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.evneto.repo.VideoRepository;
import io.realm.Realm;
import red.green.entertainment.videoforkids.PlayListDetActivity;
import red.green.entertainment.videoforkids.R;
import red.green.entertainment.videoforkids.YouTubePlayActivity;

/** Playlist detail: one playlist's videos, their row menu and play button, the offline warning, and up. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDetailTest {
    private final VideoRepository repository = new VideoRepository();
    /**
     * Opened per test and closed in closeRealm, since each getDefaultInstance takes a reference
     * that must be released.
     */
    private Realm realm;

    @Before
    public void seedPlaylists() {
        realm = Realm.getDefaultInstance();
        repository.createPlaylist(realm, "Bedtime");
        repository.createPlaylist(realm, "Car Trip");
        repository.insertPlaylistDetailFromVideo(realm, item("Old Song", "oldSong_001"), "Car Trip");
        repository.insertPlaylistDetailFromVideo(realm, item("Lullaby", "lullaby_003"), "Bedtime");
        // Inserting Lullaby between the two Car Trip entries means a screen that ignored the
        // playlist id would show three rows.
        repository.insertPlaylistDetailFromVideo(realm, item("New Song", "newSong_002"), "Car Trip");
    }

    @After
    public void closeRealm() {
        realm.close();
    }

    private PlayListDetActivity open(boolean online) {
        KidsVideosTest.setOnline(online);
        if (!online) {
            // this screen asks the older NetworkInfo
            ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            // A null active NetworkInfo is what this older API reports when there is no
            // connection.
            shadowOf(manager).setActiveNetworkInfo(null);
        }
        Intent intent = new Intent()
                .putExtra(PlayListDetActivity.PLAY_LIST_ID_EXTRA, repository.findPlaylistIdByName(realm, "Car Trip"))
                .putExtra(PlayListDetActivity.PLAY_LIST_EXTRA, "Car Trip");
        return Robolectric.buildActivity(PlayListDetActivity.class, intent).setup().get();
    }

    @Test
    public void showsThatPlaylistsVideosOnlyAndPlayOpensThePlayerOnOne() {
        PlayListDetActivity detail = open(true);
        RecyclerView list = detail.findViewById(R.id.videosListView);
        // Only Car Trip's entries appear, in the order they were inserted.
        assertEquals(Arrays.asList("Old Song", "New Song"), rows(list, R.id.title_text));
        // Row 1 is New Song, so the extras must carry its id and title and not row 0's.
        tap(list, 1, R.id.play_button);
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(YouTubePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("newSong_002", play.getStringExtra("videoUrl"));
        assertEquals("New Song", play.getStringExtra("videoTitle"));
    }

    @Test
    public void rowMenuRemovesFromThePlaylistOrAddsToFavourites() {
        PlayListDetActivity detail = open(true);
        RecyclerView list = detail.findViewById(R.id.videosListView);
        tap(list, 0, R.id.menu_button);
        // The label is spelled exactly as the menu shows it.
        choose("Remove From playllist");
        assertEquals(Collections.singletonList("New Song"), rows(list, R.id.title_text));
        assertEquals(Collections.singletonList("newSong_002"), urls(repository, realm, "Car Trip"));
        // Removing from Car Trip leaves the same-named rows of Bedtime untouched.
        assertEquals(Collections.singletonList("lullaby_003"), urls(repository, realm, "Bedtime"));

        tap(list, 0, R.id.menu_button);
        // This screen's label is spelled "favourite", unlike the home row menu's "Add to
        // favorite".
        choose("Add to favourite");
        // Newest first, so index 0 is the video just added.
        assertEquals("newSong_002", repository.queryVideosNewestFirst(realm).get(0).getUrl());
    }

    @Test
    public void aSecondDetailScreenOpenedAndClosedLeavesTheFirstWorking() {
        PlayListDetActivity first = open(true);
        RecyclerView list = first.findViewById(R.id.videosListView);
        rows(list, R.id.title_text);
        // A second screen on the same intent is created and then destroyed, while the first screen
        // is still live.
        ActivityController<PlayListDetActivity> second = Robolectric.buildActivity(PlayListDetActivity.class, first.getIntent()).setup();
        rows(second.get().findViewById(R.id.videosListView), R.id.title_text);
        second.destroy();
        tap(list, 0, R.id.menu_button);
        choose("Remove From playllist");
        // The first screen's menu still removes and refreshes after the other screen's destroy.
        assertEquals(Collections.singletonList("New Song"), rows(list, R.id.title_text));
    }

    @Test
    public void offlineWarnsAndStillListsAndUpCloses() {
        PlayListDetActivity detail = open(false);
        // The warning dialog is shown while the screen is being set up offline.
        TextView message = HomeDrawerTest.dialog().findViewById(android.R.id.message);
        assertTrue(HomeDrawerTest.dialog().isShowing());
        assertEquals("Please Check internet Conectivity and try again.", message.getText().toString());
        // Being offline does not stop the list, since it comes from the local store.
        assertEquals(Arrays.asList("Old Song", "New Song"), rows(detail.findViewById(R.id.videosListView), R.id.title_text));
        // android.R.id.home is the action bar's up item.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }
}
