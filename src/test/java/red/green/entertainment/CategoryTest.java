/*
 * Drives the category flow end to end under Robolectric against a stub YouTube Data API server
 * holding two videos. From home, the drawer's Category item shows a grid whose first cell is
 * Cartoons with its drawable. Clicking that cell starts MainActivity titled with the category and
 * listing only the cartoon video, and up finishes it. A category whose search finds nothing lists
 * zero rows, and going offline shows the network message and retry button.
 */
package red.green.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static red.green.entertainment.KidsVideosTest.layOut;
import static red.green.entertainment.KidsVideosTest.rows;
import static red.green.entertainment.KidsVideosTest.setOnline;
import static red.green.entertainment.KidsVideosTest.startServer;
import static red.green.entertainment.KidsVideosTest.video;
import static red.green.entertainment.KidsVideosTest.waitForList;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import red.green.entertainment.videoforkids.HomeActivity;
import red.green.entertainment.videoforkids.MainActivity;
import red.green.entertainment.videoforkids.R;
import stubs.youtube.YouTubeDataApiServer;

/** Categories: the drawer's grid, a category's video list in MainActivity, up, and offline. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private YouTubeDataApiServer server;

    @After
    public void stopServer() {
        // server stays null if startServer failed before assigning it.
        if (server != null) server.stop();
    }

    @Test
    public void categoryGridOpensTheCategorysVideos() throws Exception {
        // The durations are ISO 8601, so "PT11M5S" is expected to show as "11:05".
        server = startServer(folder, KidsVideosTest.KEY,
                video("cartoonFun3", "Funny Cartoons Show", 9, "PT11M5S", 412),
                video("nRhymes_02x", "Nursery Rhymes Time", 5, "PT4M13S", 1999));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForList(home, null);

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.d202, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Category", home.getSupportActionBar().getTitle());
        RecyclerView grid = home.findViewById(R.id.actor_list);
        // RecyclerView attaches cells only after measure and layout, so the child count is
        // meaningless before this.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        // More than one span means the categories are laid out as a grid, not a single column.
        assertTrue(((GridLayoutManager) grid.getLayoutManager()).getSpanCount() > 1);
        assertEquals(6, grid.getChildCount());
        View cell = grid.getChildAt(0);
        assertEquals("Cartoons", ((TextView) cell.findViewById(R.id.actor_name_text)).getText().toString());
        ImageView icon = cell.findViewById(R.id.icon_image);
        assertEquals(R.drawable.cat_cartoons, shadowOf(icon.getDrawable()).getCreatedFromResId());

        cell.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals("Cartoons", main.getSupportActionBar().getTitle());
        // Only the video the server returns for this category's search appears, formatted as
        // title, duration, then age, channel and view count.
        assertEquals(Arrays.asList("Funny Cartoons Show | 11:05 | 1 weeks ago Rhyme Garden 412 views"),
                rows(waitForList(main, null)));

        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(main.isFinishing());

        // a category whose search finds nothing lists nothing, not the earlier screen's videos
        Intent animals = new Intent(opened).putExtra("title_pos", 3).putExtra("actor_search_key", "animals for kids");
        MainActivity empty = Robolectric.buildActivity(MainActivity.class, animals).setup().get();
        View progress = empty.findViewById(R.id.ProgressBar01);
        // Polls up to 400 × 25 ms, about ten seconds, idling the main looper so results posted
        // from the background reach the screen before the progress bar hides.
        for (int i = 0; i < 400 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layOut(empty);
        assertEquals(0, rows(empty.findViewById(R.id.videosListView)).size());

        // Set before building the activity, so the offline state is seen at creation.
        setOnline(false);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals("No network Connection", ((TextView) offline.findViewById(R.id.load_text)).getText().toString());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.network_btn).getVisibility());
    }
}
