/*
 * Robolectric tests for the playlist list on HomeActivity. Before each test the app is set
 * offline, a fresh HomeActivity is built and drawer item d104 is selected, so actor_list shows
 * playlist names in actor_name_text. add() presses the fab and confirms the name dialog with "Ok".
 * The tests check that a tap opens PlayListDetActivity with the playlist's id and title, that a
 * repeated name is not added, and that Rename pre-fills the current name. They also check that
 * Delete removes a playlist together with its entries, but not other playlists' entries.
 */
package red.green.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static red.green.entertainment.FavouritesTest.item;
import static red.green.entertainment.FavouritesTest.urls;
import static red.green.entertainment.HomeDrawerTest.choose;
import static red.green.entertainment.HomeDrawerTest.name;
import static red.green.entertainment.HomeDrawerTest.rows;
import static red.green.entertainment.HomeDrawerTest.select;

import android.content.Intent;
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

import app.evneto.repo.VideoRepository;
import io.realm.Realm;
import red.green.entertainment.videoforkids.HomeActivity;
import red.green.entertainment.videoforkids.PlayListDetActivity;
import red.green.entertainment.videoforkids.R;

/** Playlists: the + button, long-press Rename and Delete, and a tap opening the playlist. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    private final VideoRepository repository = new VideoRepository();
    private Realm realm;
    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void openPlaylists() {
        // Offline, HomeActivity sends no API request, so these tests need no server.
        KidsVideosTest.setOnline(false);
        // Closed in closeRealm, after each test.
        realm = Realm.getDefaultInstance();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(home, R.id.d104);
        list = home.findViewById(R.id.actor_list);
    }

    @After
    public void closeRealm() {
        realm.close();
    }

    private void add(String playlist) {
        home.findViewById(R.id.fab).performClick();
        // Lets the name dialog show before name() types into it.
        HomeDrawerTest.idle();
        name(playlist, "Ok");
    }

    @Test
    public void plusAddsANamedPlaylistAndATapOpensItWithItsNameInTheBar() {
        add("Car Trip");
        assertEquals(Arrays.asList("Car Trip"), rows(list, R.id.actor_name_text));
        list.getChildAt(0).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayListDetActivity.class.getName(), open.getComponent().getClassName());
        // -1 is only the default for a missing extra, so a mismatch shows the id was not passed.
        assertEquals(repository.findPlaylistIdByName(realm, "Car Trip"), open.getIntExtra(PlayListDetActivity.PLAY_LIST_ID_EXTRA, -1));
        PlayListDetActivity detail = Robolectric.buildActivity(PlayListDetActivity.class, open).setup().get();
        // The bar title comes from the name sent with the intent.
        assertEquals("Car Trip", detail.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aNameAlreadyThereIsNotAddedTwiceAndLongPressRenamesOrDeletesWithItsEntries() {
        add("Car Trip");
        add("Bedtime");
        // The repeated "Car Trip" leaves the list at two.
        add("Car Trip");
        assertEquals(Arrays.asList("Car Trip", "Bedtime"), rows(list, R.id.actor_name_text));

        list.getChildAt(0).performLongClick();
        HomeDrawerTest.idle();
        choose("Rename");
        // The rename dialog opens with the current name already filled in.
        assertEquals("Car Trip", ((TextView) HomeDrawerTest.dialog().findViewById(R.id.alertplaylist)).getText().toString());
        name("Road Trip", "Rename");
        assertEquals(Arrays.asList("Road Trip", "Bedtime"), rows(list, R.id.actor_name_text));

        // The id is taken before the delete, because the name cannot be looked up afterwards.
        int bedtime = repository.findPlaylistIdByName(realm, "Bedtime");
        repository.insertPlaylistDetailFromVideo(realm, item("Lullaby", "lullaby_003"), "Bedtime");
        // Added under the new name, which shows the rename reached the store.
        repository.insertPlaylistDetailFromVideo(realm, item("Old Song", "oldSong_001"), "Road Trip");
        // Row 1 is Bedtime, which gets deleted.
        list.getChildAt(1).performLongClick();
        HomeDrawerTest.idle();
        choose("Delete");
        assertEquals(Arrays.asList("Road Trip"), rows(list, R.id.actor_name_text));
        // The deleted playlist's entries are gone.
        assertTrue(repository.queryPlaylistDetails(realm, bedtime).isEmpty());
        // Road Trip's entry survives the other playlist's delete.
        assertEquals(Collections.singletonList("oldSong_001"), urls(repository, realm, "Road Trip"));
    }
}
