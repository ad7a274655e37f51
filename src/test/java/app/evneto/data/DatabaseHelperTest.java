/*
 * Checks the move from the old SQLite file to Realm. It builds a file named "evneto" at version 2
 * with three legacy tables and rows, then constructs and closes DatabaseHelper. It then asserts
 * three things: Realm holds the playlists, only the favourite videos and the playlist details with
 * their new keys. It also checks that the three tables are gone from the file and that its version
 * reads 3.
 */
package app.evneto.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.evneto.repo.VideoRepository;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

  @Test
  public void versionTwoFileIsCopiedIntoRealmAndItsTablesDropped() {
    Context context = RuntimeEnvironment.getApplication();
    SQLiteDatabase old = context.openOrCreateDatabase("evneto", Context.MODE_PRIVATE, null);
    old.execSQL("CREATE TABLE Play_list_mas_tab (_id INTEGER PRIMARY KEY, name TEXT)");
    old.execSQL("CREATE TABLE all_video_tab (_id INTEGER PRIMARY KEY, vt TEXT, url TEXT, date TEXT,"
        + " thumbnail TEXT, duration TEXT, c_play_type TEXT)");
    old.execSQL("CREATE TABLE play_list_det_tab (_id INTEGER PRIMARY KEY, vt TEXT, url TEXT, date TEXT,"
        + " thumbnail TEXT, duration TEXT, play_list_id INTEGER)");
    old.execSQL("INSERT INTO Play_list_mas_tab VALUES (1, 'Songs'), (2, 'Cartoons')");
    // Rows carry play type 'F' or 'H'; only the two 'F' rows are expected to reach Realm.
    old.execSQL("INSERT INTO all_video_tab VALUES (1, 'Fav one', 'u1', 'd1', 'i1', '1:00', 'F'),"
        + " (2, 'Seen', 'u2', 'd2', 'i2', '2:00', 'H'), (3, 'Fav two', 'u3', 'd3', 'i3', '3:00', 'F')");
    old.execSQL("INSERT INTO play_list_det_tab VALUES (1, 'A', 'u1', 'd1', 'i1', '1:00', 1),"
        + " (2, 'B', 'u2', 'd2', 'i2', '2:00', 1), (3, 'C', 'u1', 'd1', 'i1', '1:00', 2)");
    // The file starts at version 2, and the helper must leave it at 3.
    old.setVersion(2);
    old.close();

    // as SplashScreen does
    new DatabaseHelper(context).close();

    Realm realm = Realm.getDefaultInstance();
    VideoRepository repository = new VideoRepository();
    List<String> playlists = new ArrayList<>();
    for (PlaylistEntry playlist : repository.queryPlaylists(realm)) {
      playlists.add(playlist.getPlaylistId() + playlist.getName());
    }
    assertEquals(Arrays.asList("1Songs", "2Cartoons"), playlists);
    List<String> favourites = new ArrayList<>();
    for (VideoEntry video : repository.queryVideosNewestFirst(realm)) {
      favourites.add(video.getUrl() + " " + video.getTitle() + " " + video.realmGet$playType());
    }
    // Newest first puts the row with the higher _id ahead: u3 (_id 3) before u1 (_id 1), while the
    // 'H' row u2 is absent.
    assertEquals(Arrays.asList("u3 Fav two F", "u1 Fav one F"), favourites);
    List<String> keys = new ArrayList<>();
    for (int id = 1; id <= 2; id++) {
      for (PlaylistDetailEntry entry : repository.queryPlaylistDetails(realm, id)) {
        keys.add(entry.getPlaylistUrlKey() + " " + entry.getTitle());
      }
    }
    // A detail's key is its playlist id joined to its URL: playlist 1 plus "u1" gives "1u1". The
    // same URL in playlist 2 gives "2u1", so one video in two lists keeps two distinct entries.
    assertEquals(Arrays.asList("1u1 A", "1u2 B", "2u1 C"), keys);
    realm.close();

    SQLiteDatabase upgraded = context.openOrCreateDatabase("evneto", Context.MODE_PRIVATE, null);
    Cursor tables = upgraded.rawQuery("SELECT name FROM sqlite_master WHERE name IN (?, ?, ?)",
        new String[] {"Play_list_mas_tab", "all_video_tab", "play_list_det_tab"});
    // No match in sqlite_master means all three legacy tables were dropped.
    assertEquals(0, tables.getCount());
    tables.close();
    assertEquals(3, upgraded.getVersion());
    upgraded.close();
  }
}
