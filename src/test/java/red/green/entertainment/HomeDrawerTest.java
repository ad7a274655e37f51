/*
 * Tests home's drawer and also supplies the shared UI helpers that the favourites test imports.
 * idle flushes the main looper, and select taps a drawer item. rows lays a list out and reads its
 * texts, while tap builds on rows to click a view in a row. choose, press and name work the latest
 * dialog. The tests check that drawer items swap the content fragment and title, that exit and
 * back finish home, and that the privacy item opens its screen. They also check that back and home
 * open the drawer and write its state to the hide_menu preference.
 */
package red.green.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import red.green.entertainment.fragment.EvneToFragment;
import red.green.entertainment.fragment.EvneToTypeFragment;
import red.green.entertainment.fragment.FavouriteVideoFragment;
import red.green.entertainment.fragment.PlayListMasFragment;
import red.green.entertainment.videoforkids.HomeActivity;
import red.green.entertainment.videoforkids.PrivacyPolicyActivity;
import red.green.entertainment.videoforkids.R;

/** Home: the drawer's items, back and the home button, and the privacy policy screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {
    private HomeActivity home;

    @Before
    public void startHome() {
        // offline, the kids list asks nothing of the network
        KidsVideosTest.setOnline(false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static void idle() {
        // Runs every task already posted to the main looper, so UI work started by a click
        // completes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer item. */
    static void select(HomeActivity home, int itemId) {
        NavigationView navigation = home.findViewById(R.id.nav_view);
        // Fires the item's selection handling as a tap would, without opening the drawer.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Lays out a list so its rows exist, and gives each row's text in view textId. */
    static List<String> rows(RecyclerView list, int textId) {
        idle();
        // A fixed 1080 × 10000 size makes enough rows attach; rows beyond that height are not
        // counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The cast needs a TextView; the button ids passed from tap also qualify because
            // Button extends TextView.
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** Taps the view viewId in this row of a laid-out list. */
    static void tap(RecyclerView list, int row, int viewId) {
        // Lays the list out first so the row's child view exists before it is clicked.
        rows(list, viewId);
        list.getChildAt(row).findViewById(viewId).performClick();
        idle();
    }

    static AlertDialog dialog() {
        // The most recently shown dialog, which must be an androidx AlertDialog for the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the open dialog's list entry with this label. */
    static void choose(String label) {
        ListView list = dialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares the label with the adapter's item objects, so it matches only when the
            // items are the label strings.
            if (label.equals(list.getAdapter().getItem(i))) {
                // Clicks by position with no row view, and the position doubles as the id.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no entry " + label);
    }

    /** Taps the open dialog's button with this label, whichever slot it sits in. */
    static void press(String label) {
        // All three button slots are tried, because a label may sit on any of them.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog().getButton(which);
            // getButton gives null for a slot the dialog does not use.
            if (button != null && label.equals(button.getText().toString())) {
                button.performClick();
                idle();
                return;
            }
        }
        fail("no button " + label);
    }

    /** Types a playlist name into the open name dialog and taps its button. */
    static void name(String name, String button) {
        ((EditText) dialog().findViewById(R.id.alertplaylist)).setText(name);
        // The name must be typed before the button is pressed, since the dialog reads the field on
        // the click.
        press(button);
    }

    private Fragment shown() {
        // The content container holds whichever fragment the last drawer item put there.
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private String title() {
        return home.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void drawerItemsSwapTheContentAndSetTheTitleAndExitFinishes() {
        // Home starts on the kids list fragment before any item is chosen.
        assertTrue(shown() instanceof EvneToFragment);
        select(home, R.id.d103);
        assertTrue(shown() instanceof FavouriteVideoFragment);
        // Titles are compared literally, with their spelling.
        assertEquals("Favourit Video", title());
        select(home, R.id.d104);
        assertTrue(shown() instanceof PlayListMasFragment);
        assertEquals("Play List", title());
        select(home, R.id.d202);
        assertTrue(shown() instanceof EvneToTypeFragment);
        assertEquals("Category", title());
        select(home, R.id.d201);
        assertTrue(shown() instanceof EvneToFragment);
        assertEquals("Kids Video", title());
        assertFalse(home.isFinishing());
        select(home, R.id.d204);
        assertTrue(home.isFinishing());
    }

    @Test
    public void privacyPolicyItemOpensTheScreenShowingThePolicy() {
        select(home, R.id.d304);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        TextView text = policy.findViewById(R.id.privacy_policy_text);
        // isShown needs the view and all its ancestors visible and attached.
        assertTrue(text.isShown());
        assertEquals(policy.getString(R.string.privacy_policy), text.getText().toString());
    }

    /** Runs the drawer's slide as frames would: nothing draws here, so its scroll is stepped by hand. */
    private static void settle(DrawerLayout drawer) {
        // Steps 20 × 50 ms, one second of simulated time, advancing the drawer's scroller on each
        // step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        idle();
    }

    @Test
    public void backAndHomeOpenTheDrawerWhoseStateIsWrittenToHideMenu() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
        // Back with the drawer closed opens it instead of leaving home.
        home.onBackPressed();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The default false means a true reading proves the open state was written.
        assertTrue(prefs.getBoolean("hide_menu", false));
        assertFalse(home.isFinishing());

        drawer.closeDrawers();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Here the default is true, so a false reading proves the closed state was written.
        assertFalse(prefs.getBoolean("hide_menu", true));

        // The home button opens the drawer as back does.
        shadowOf(home).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(prefs.getBoolean("hide_menu", false));

        // back with the drawer open leaves home
        home.onBackPressed();
        // With the drawer already open, back finishes the activity.
        assertTrue(home.isFinishing());
    }
}
