/*
 * The key is loaded from the config file first, because the server is started with it and the
 * splash will store that same key. Both system properties are set before SplashScreen is built so
 * that its code finds them, and finally stops the server whether or not the run succeeds. The
 * splash is polled until it starts an activity, and HomeActivity is built from that intent. The
 * home list is then polled until its adapter has rows, then laid out and printed.
 */
package red.green.entertainment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import red.green.entertainment.videoforkids.HomeActivity;
import red.green.entertainment.videoforkids.R;
import red.green.entertainment.videoforkids.SplashScreen;
import stubs.youtube.YouTubeDataApiServer;

/**
 * The app's start in its host here, Robolectric: starts the YouTube Data API stand-in on 127.0.0.1
 * with the key of the remote config file, launches SplashScreen, follows it to HomeActivity, waits
 * for the kids video list and prints it. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File config = new File("stubs/remote-config.properties");
        Properties values = new Properties();
        try (FileReader reader = new FileReader(config)) {
            values.load(reader);
        }
        YouTubeDataApiServer server = YouTubeDataApiServer.start(
                new File("stubs/youtube-catalogue.json"), values.getProperty("api_key"));
        System.setProperty("remoteconfig.file", config.getAbsolutePath());
        System.setProperty("youtube.api.root", server.getRootUrl());
        try {
            ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
            Intent next = null;
            // Up to 200 tries of 50 ms each, idling the looper every time so that posted callbacks
            // run.
            for (int i = 0; i < 200 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash.get()).getNextStartedActivity();
                if (next == null) Thread.sleep(50);
            }
            if (next == null) throw new IllegalStateException("SplashScreen did not open the home screen");
            // Robolectric only records started intents, so HomeActivity is built from the captured
            // one, extras included.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            RecyclerView list = home.findViewById(R.id.videosListView);
            for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                list = home.findViewById(R.id.videosListView);
            }
            // Without a measure and a layout the RecyclerView has no child views. The height of
            // 100000 pixels lets every row be bound, so getChildCount covers the whole list.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            System.out.println(home.getSupportActionBar().getTitle() + ": " + list.getAdapter().getItemCount() + " videos");
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
                System.out.println(text(row, R.id.title_text) + " | " + text(row, R.id.duration_text)
                        + " | " + text(row, R.id.subtitle_text));
            }
        } finally {
            server.stop();
        }
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        TextView view = row.itemView.findViewById(id);
        // A row without that view prints an empty field instead of throwing.
        return view == null ? "" : String.valueOf(view.getText());
    }
}
