/*
 * Checks that a Realm store written at schema version 3 is upgraded when the application class
 * configures Realm again. It stores a playlist with id 4 and a video, plus two playlist details
 * whose keys are not yet in the playlist-id-plus-URL form. The test then reopens through
 * Videoforkids.onCreate and asserts the keys were rebuilt, that deleting by a rebuilt key works
 * and that the playlist's name survived.
 */
package app.evneto.repo;

import static org.junit.Assert.assertEquals;

import app.evneto.data.PlaylistDetailEntry;
import app.evneto.data.PlaylistEntry;
import app.evneto.data.VideoEntry;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import red.green.entertainment.app.Videoforkids;

@RunWith(RobolectricTestRunner.class)
public class SchemaMigrationTest {

  @Test
  public void versionThreeStoreIsMigratedAndEntriesGetTheirKeys() {
    // A store at schema version 3, whose playlist entries have no key of the current form yet.
    Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("default.realm").schemaVersion(3L).build());
    Realm old = Realm.getDefaultInstance();
    VideoEntry video = new VideoEntry();
    video.setUrl("abc");
    old.beginTransaction();
    old.copyToRealmOrUpdate(Arrays.<RealmObject>asList(new PlaylistEntry("Songs", 4), video, entry("old1", "abc"), entry("old2", "def")));
    old.commitTransaction();
    // Every instance of the version-3 configuration is closed before the file is opened again
    // under the app's configuration; Realm rejects a second configuration for a file that is still
    // open.
    old.close();

    // opened again with the app's own configuration (version 6, SchemaMigration)
    ((Videoforkids) RuntimeEnvironment.getApplication()).onCreate();
    Realm realm = Realm.getDefaultInstance();
    VideoRepository repository = new VideoRepository();
    List<String> keys = new ArrayList<>();
    for (PlaylistDetailEntry entry : repository.queryPlaylistDetails(realm, 4)) {
      keys.add(entry.getPlaylistUrlKey() + " " + entry.getTitle());
    }
    // Each old key is replaced by playlist id plus URL: 4 and "abc" give "4abc", 4 and "def" give
    // "4def", while titles are kept.
    assertEquals(Arrays.asList("4abc title abc", "4def title def"), keys);
    repository.deleteDetailByUrlKey(realm, "4abc");
    // Deleting by the rebuilt key "4abc" removes exactly that entry, leaving one of the two.
    assertEquals(1, repository.queryPlaylistDetails(realm, 4).size());
    assertEquals("Songs", repository.queryPlaylists(realm).get(0).getName());
    realm.close();
  }

  /**
   * Every entry goes into playlist 4, and its title embeds the URL so each rebuilt key can be
   * matched to its row.
   */
  private static PlaylistDetailEntry entry(String key, String url) {
    PlaylistDetailEntry entry = new PlaylistDetailEntry();
    entry.setPlaylistUrlKey(key);
    entry.setPlaylistId(4);
    entry.setUrl(url);
    entry.setTitle("title " + url);
    return entry;
  }
}
