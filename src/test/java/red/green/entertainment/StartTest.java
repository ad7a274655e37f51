/*
 * Runs SplashScreen under Robolectric with the stubbed FirebaseRemoteConfig, which finds its file
 * through the remoteconfig.file system property. The first test points that property at the stub
 * config and polls until the splash starts HomeActivity, then checks the stored key and the
 * database file. The second clears the property, so the fetch fails and the splash must stay where
 * it is. Whatever a test does to the property is undone after it.
 */
package red.green.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import red.green.entertainment.videoforkids.HomeActivity;
import red.green.entertainment.videoforkids.SplashScreen;

/** Start: the splash screen fetches remote config, stores the API key, opens the database and moves on to home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit builds a new instance for each test, so this holds the value from before that test
     * changed it.
     */
    private final String configFile = System.getProperty("remoteconfig.file");

    @After
    public void restoreConfigFile() {
        if (configFile == null) System.clearProperty("remoteconfig.file");
        else System.setProperty("remoteconfig.file", configFile);
    }

    @Test
    public void splashStoresTheKeyOpensTheDatabaseThenStartsHomeAndFinishes() throws Exception {
        System.setProperty("remoteconfig.file", new File("stubs/remote-config.properties").getAbsolutePath());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = null;
        // Up to 400 tries. Each idles the main looper so posted callbacks run, then sleeps 25 ms
        // to give other threads time, about ten seconds in all.
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(25);
        }
        assertNotNull("home started", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        assertEquals("stub-api-key", prefs.getString(SplashScreen.API_KEY_PREF, null));
        assertTrue(splash.getDatabasePath("evneto").exists());
    }

    @Test
    public void withoutTheConfigFileTheFetchFailsAndTheSplashStays() throws Exception {
        System.clearProperty("remoteconfig.file");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing should arrive here, so one fixed wait and one idle replace the polling loop.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).contains(SplashScreen.API_KEY_PREF));
    }
}
