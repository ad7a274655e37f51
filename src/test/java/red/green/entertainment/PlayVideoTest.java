/*
 * Robolectric tests for opening and running YouTubePlayActivity. The first test reaches the player
 * from a HomeActivity row, then from a MainActivity category list with a test interstitial
 * available, where the start only happens once the ad is dismissed. The second test seeds the
 * default Realm with one video in history, in a playlist and as a meta record, then opens the
 * player on that id. It expects all three records removed and an ACTION_VIEW intent started. The
 * third calls onInitializationFailure directly and reads the private youTubePlayer field to see
 * whether the player was initialised again.
 */
package red.green.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static red.green.entertainment.KidsVideosTest.startServer;
import static red.green.entertainment.KidsVideosTest.video;
import static red.green.entertainment.KidsVideosTest.waitForList;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeInitializationResult;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.evneto.repo.VideoRepository;
import io.realm.Realm;
import red.green.entertainment.libs.VideoItem;
import red.green.entertainment.videoforkids.HomeActivity;
import red.green.entertainment.videoforkids.MainActivity;
import red.green.entertainment.videoforkids.R;
import red.green.entertainment.videoforkids.YouTubePlayActivity;
import stubs.youtube.YouTubeDataApiServer;

/** Playing: a row's play button, the interstitial first, an unplayable video, and player initialisation failures. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    /**
     * Holds the catalogue file for startServer.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Only the first test starts a server, so stopServer has to allow null.
     */
    private YouTubeDataApiServer server;

    @After
    public void stopServer() {
        // The null check lets tests that start no server pass through.
        if (server != null) server.stop();
    }

    /**
     * Clicks the first row's play button and returns the next started activity. It returns null
     * when nothing was started, which the interstitial case relies on.
     */
    private static Intent clickPlay(Activity activity, RecyclerView list) {
        list.getChildAt(0).findViewById(R.id.play_button).performClick();
        // Click handlers may post work, so the main looper is drained before asking what started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the same two extras the play button sends. videoUrl carries the bare video id.
     */
    private static Intent player(String videoId) {
        return new Intent().putExtra("videoUrl", videoId).putExtra("videoTitle", "Title");
    }

    @Test
    public void playButtonOpensThePlayerOnTheRowsVideoAfterAnyInterstitial() throws Exception {
        server = startServer(folder, KidsVideosTest.KEY, video("cartoonFun3", "Funny Cartoons Show", 9, "PT11M5S", 412));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent play = clickPlay(home, waitForList(home, null));
        assertEquals(YouTubePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("cartoonFun3", play.getStringExtra("videoUrl"));
        assertEquals("Funny Cartoons Show", play.getStringExtra("videoTitle"));
        // Built from the captured intent, so the player gets exactly the extras the row sent.
        YouTubePlayActivity player = Robolectric.buildActivity(YouTubePlayActivity.class, play).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Contrast with the unplayable test, where the player finishes itself.
        assertFalse("the stand-in player loaded the id", player.isFinishing());

        // a category list whose screen has loaded an interstitial shows it first
        InterstitialAd.setTestAdAvailable(true);
        // Extras giving MainActivity a category title and search key.
        Intent category = new Intent().putExtra("actir_title", "Cartoons").putExtra("actor_search_key", "cartoons for kids");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, category).setup().get();
        // Null shows the player was not started before the ad.
        assertNull(clickPlay(main, waitForList(main, null)));
        InterstitialAd.dismissTestAd();
        // The player is started only after dismissal, with the same row's extras.
        play = shadowOf(main).getNextStartedActivity();
        assertEquals("cartoonFun3", play.getStringExtra("videoUrl"));
        assertEquals("Funny Cartoons Show", play.getStringExtra("videoTitle"));
    }

    @Test
    public void unplayableVideoIsRemovedEverywhereAndOpenedOutside() {
        VideoRepository repository = new VideoRepository();
        Realm realm = Realm.getDefaultInstance();
        VideoItem gone = new VideoItem("Gone", "gone", "http://127.0.0.1:9/gone.jpg", "1:00", "Rhyme Garden", "5", "New");
        // The same item is put in history, in playlist "Mine" and in a meta record under 1000,
        // which later tests check are all removed.
        repository.insertVideo(realm, gone);
        repository.createPlaylist(realm, "Mine");
        repository.insertPlaylistDetailFromVideo(realm, gone, "Mine");
        repository.saveVideoMetas(realm, Collections.singletonList(gone), 1000);

        // No server is running, and the id "gone" is what the player fails to play.
        YouTubePlayActivity player = Robolectric.buildActivity(YouTubePlayActivity.class, player("gone")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each query covers one place the video was stored; all three must be empty.
        assertEquals(0, repository.queryVideosNewestFirst(realm).size());
        assertEquals(0, repository.queryPlaylistDetails(realm, 1).size());
        assertEquals(0, repository.queryVideoMetaById(realm, 1000).size());
        Intent view = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The outside link is built from the video id.
        assertEquals("http://www.youtube.com/watch?v=gone", view.getDataString());
        assertTrue(player.isFinishing());
        // Realm instances are reference-counted per thread, so this test releases the one it
        // opened.
        realm.close();
    }

    @Test
    public void initialisationFailureShowsRecoveryDialogOrToast() throws Exception {
        // No server is started here; the id is only needed to reach initialisation.
        YouTubePlayActivity player = Robolectric.buildActivity(YouTubePlayActivity.class, player("cartoonFun3")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Reflection on the private youTubePlayer field; renaming it breaks this test.
        Field current = YouTubePlayActivity.class.getDeclaredField("youTubePlayer");
        current.setAccessible(true);
        // Captured before the failure so the later assertion can see that a new value replaced it.
        Object first = current.get(player);

        // SERVICE_MISSING is a user-recoverable result in the YouTube Android Player API, so the
        // activity shows an error dialog instead of a toast.
        player.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button launched a recovery activity for a result; its intent is
        // captured here.
        Intent recovery = shadowOf(player).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK delivers onActivityResult, after which the player is expected to
        // initialise again.
        shadowOf(player).receiveResult(recovery, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("initialised again", first, current.get(player));

        // DEVELOPER_KEY_INVALID is not user-recoverable, so it falls to the toast.
        player.onInitializationFailure(null, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        // The toast text is error_player formatted with the result's enum name.
        assertEquals(player.getString(R.string.error_player, "DEVELOPER_KEY_INVALID"), ShadowToast.getTextOfLatestToast());
    }
}
