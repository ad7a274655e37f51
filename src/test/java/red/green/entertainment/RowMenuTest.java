/*
 * Robolectric tests for the menu on rows fetched by HomeActivity. Before each test a server serves
 * two cartoon entries and the test waits for the list. Row 0 is cartoonFun3, "Funny Cartoons
 * Show", and row 1 is toonParty12, "Cartoons Party". The tests add to favourites, to an existing
 * playlist or to one created through "New List". The last test tears the activity down and clears
 * Realm's private OPEN map, so the next HomeActivity reads the store file again as a new process
 * would.
 */
package red.green.entertainment;

import static org.junit.Assert.assertEquals;
import static red.green.entertainment.FavouritesTest.urls;
import static red.green.entertainment.HomeDrawerTest.choose;
import static red.green.entertainment.HomeDrawerTest.dialog;
import static red.green.entertainment.HomeDrawerTest.name;
import static red.green.entertainment.HomeDrawerTest.press;
import static red.green.entertainment.HomeDrawerTest.rows;
import static red.green.entertainment.HomeDrawerTest.select;
import static red.green.entertainment.HomeDrawerTest.tap;

import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.evneto.repo.VideoRepository;
import io.realm.Realm;
import red.green.entertainment.videoforkids.HomeActivity;
import red.green.entertainment.videoforkids.R;
import stubs.youtube.YouTubeDataApiServer;

/** The row menu on fetched videos: add to favourites, to a chosen or a new playlist; both outlive a restart. */
@RunWith(RobolectricTestRunner.class)
public class RowMenuTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final VideoRepository repository = new VideoRepository();
    private YouTubeDataApiServer server;
    /**
     * The controller is kept so the last test can drive the full pause, stop and destroy sequence.
     */
    private ActivityController<HomeActivity> controller;
    private RecyclerView list;

    @Before
    public void fetchVideos() throws Exception {
        server = KidsVideosTest.startServer(folder, KidsVideosTest.KEY,
                KidsVideosTest.video("cartoonFun3", "Funny Cartoons Show", 9, "PT3M", 10),
                KidsVideosTest.video("toonParty12", "Cartoons Party", 2, "PT5M", 2000));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // With a fresh view counter the search is "cartoons for kids", and both entries are
        // served.
        list = KidsVideosTest.waitForList(controller.get(), null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the latest dialog's list entries, casting each item to String.
     */
    private static List<String> entries() {
        List<String> entries = new ArrayList<>();
        ListAdapter adapter = dialog().getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) entries.add((String) adapter.getItem(i));
        return entries;
    }

    @Test
    public void addToFavoriteStoresTheVideoWhichThenShowsInFavourites() {
        tap(list, 1, R.id.menu_button);
        // Exactly these two entries, spelled as the menu shows them.
        assertEquals(Arrays.asList("Add to favorite", "Add to playllist"), entries());
        choose("Add to favorite");
        // Selecting d103 switches videosListView to the favourites, which must hold only the
        // chosen row's video.
        select(controller.get(), R.id.d103);
        assertEquals(Collections.singletonList("Cartoons Party"),
                rows(controller.get().findViewById(R.id.videosListView), R.id.title_text));
    }

    @Test
    public void addToPlaylistListsThePlaylistsAndAddsToTheChosenOneOrToANewOne() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        repository.createPlaylist(realm, "Car Trip");
        repository.createPlaylist(realm, "Bedtime");
        tap(list, 0, R.id.menu_button);
        choose("Add to playllist");
        // Existing playlists are listed in creation order.
        assertEquals(Arrays.asList("Car Trip", "Bedtime"), entries());
        choose("Bedtime");
        assertEquals(Collections.singletonList("cartoonFun3"), urls(repository, realm, "Bedtime"));
        // Car Trip gets nothing from the choice of Bedtime.
        assertEquals(Collections.emptyList(), urls(repository, realm, "Car Trip"));

        tap(list, 1, R.id.menu_button);
        choose("Add to playllist");
        // "New List" opens the name dialog, and "Ok" there creates Road and adds row 1's video to
        // it.
        press("New List");
        name("Road", "Ok");
        assertEquals(Collections.singletonList("toonParty12"), urls(repository, realm, "Road"));
        realm.close();
    }

    @Test
    public void favouritesAndPlaylistsMadeInOneRunAreThereInTheNext() throws Exception {
        tap(list, 0, R.id.menu_button);
        choose("Add to favorite");
        tap(list, 1, R.id.menu_button);
        choose("Add to playllist");
        press("New List");
        name("Road", "Ok");
        // Runs the remaining lifecycle steps so the first activity is fully torn down before the
        // restart.
        controller.pause().stop().destroy();

        // a new process: the store is read again from its file
        Field open = Realm.class.getDeclaredField("OPEN");
        open.setAccessible(true);
        ((Map<?, ?>) open.get(null)).clear();
        // Offline, the second HomeActivity makes no request, so only stored data can appear.
        KidsVideosTest.setOnline(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        select(home, R.id.d103);
        // Only row 0's video was favourited, and it survived the restart.
        assertEquals(Collections.singletonList("Funny Cartoons Show"), rows(home.findViewById(R.id.videosListView), R.id.title_text));
        select(home, R.id.d104);
        assertEquals(Collections.singletonList("Road"), rows(home.findViewById(R.id.actor_list), R.id.actor_name_text));
        Realm realm = Realm.getDefaultInstance();
        // Road kept its entry across the restart.
        assertEquals(Collections.singletonList("toonParty12"), urls(repository, realm, "Road"));
        realm.close();
    }
}
