/*
 * Exercises VideoRepository against the default Realm under Robolectric, with an instance opened
 * before and closed after each test. Each test expects an empty store, so ids start at 1. The
 * helpers turn query results into strings such as "2 u2", so each assertion compares a whole list
 * in order. The tests cover ID assignment, duplicate handling, playlist lifecycle, view stamps,
 * stored metadata and cascading deletes.
 */
package app.evneto.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.evneto.data.PlaylistDetailEntry;
import app.evneto.data.PlaylistEntry;
import app.evneto.data.VideoEntry;
import app.evneto.data.VideoMetaEntry;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import red.green.entertainment.libs.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideoRepositoryTest {
  private final VideoRepository repository = new VideoRepository();
  private Realm realm;

  @Before
  public void open() {
    realm = Realm.getDefaultInstance();
  }

  @After
  public void close() {
    realm.close();
  }

  @Test
  public void idsCountFromOneAndEachUrlIsStoredOncePerList() {
    // The query runs before any insert, and later assertions read this same list, so it reflects
    // writes made after it was taken.
    List<VideoEntry> videos = repository.queryVideosNewestFirst(realm);
    repository.insertVideo(realm, item("u1"));
    repository.insertVideo(realm, item("u2"));
    // A third insert with URL u1 and another title adds nothing: ids stay 2 and 1, and the first
    // title "Tu1" remains.
    repository.insertVideo(realm, new VideoItem("other", "u1", "", "", "", "", ""));
    assertEquals(Arrays.asList("2 u2", "1 u1"), ids(videos));
    // The stored duration joins the item's duration, channel and view count: "4:13" + " chan" + "
    // 1K views" gives "4:13 chan 1K views".
    assertEquals("Tu1 4:13 chan 1K views", videos.get(1).getTitle() + " " + videos.get(1).getDuration());

    repository.createPlaylist(realm, "Songs");
    repository.createPlaylist(realm, "Cartoons");
    repository.insertPlaylistDetailFromVideo(realm, item("u1"), "Songs");
    // Adding u1 to Songs a second time is ignored, because its key "1u1" already exists.
    repository.insertPlaylistDetailFromVideo(realm, item("u1"), "Songs");
    repository.insertPlaylistDetailFromEntry(realm, videos.get(0), "Songs");
    repository.insertPlaylistDetailFromEntry(realm, videos.get(1), "Cartoons");
    // Detail ids come from one counter across all playlists: Songs gets 1 (u1) and 2 (u2), and
    // Cartoons' u1 then gets 3 with key "2u1".
    assertEquals(Arrays.asList("1 1u1", "2 1u2"), details(1));
    assertEquals(Collections.singletonList("3 2u1"), details(2));

    // Add to favourite from a playlist: a new URL joins the videos with the next video id.
    PlaylistDetailEntry entry = new PlaylistDetailEntry();
    entry.setUrl("u3");
    // An entry carrying only a URL still adds an unknown URL to the videos, here u3 with the next
    // id 3.
    repository.insertPlaylistDetail(realm, entry);
    // Re-inserting an existing detail whose URL u1 is already a video adds no video.
    repository.insertPlaylistDetail(realm, repository.queryPlaylistDetails(realm, 1).get(0));
    assertEquals(Arrays.asList("3 u3", "2 u2", "1 u1"), ids(videos));
  }

  @Test
  public void playlistsAreCreatedOncePerNameRenamedAndDeletedWithTheirEntries() {
    List<PlaylistEntry> playlists = repository.queryPlaylists(realm);
    // A null name creates nothing, and a repeated name is created once, so the ids are 1 and 2.
    repository.createPlaylist(realm, null);
    repository.createPlaylist(realm, "Songs");
    repository.createPlaylist(realm, "Songs");
    repository.createPlaylist(realm, "Cartoons");
    assertEquals(Arrays.asList("1 Songs", "2 Cartoons"), names(playlists));
    assertEquals(2, repository.findPlaylistIdByName(realm, "Cartoons"));
    // An unknown name yields id 0, not an exception.
    assertEquals(0, repository.findPlaylistIdByName(realm, "Unknown"));

    // The new name comes first, then the playlist id.
    repository.renamePlaylist(realm, "Tunes", 1);
    assertEquals(Arrays.asList("1 Tunes", "2 Cartoons"), names(playlists));
    repository.insertPlaylistDetailFromVideo(realm, item("u1"), "Tunes");
    repository.insertPlaylistDetailFromVideo(realm, item("u1"), "Cartoons");
    // Details are deleted separately before the playlist; afterwards Cartoons keeps its own entry,
    // detail id 2 with key "2u1".
    repository.deletePlaylistDetails(realm, 1);
    repository.deletePlaylist(realm, 1);
    assertEquals(Collections.singletonList("2 Cartoons"), names(playlists));
    assertEquals(Collections.emptyList(), details(1));
    assertEquals(Collections.singletonList("2 2u1"), details(2));
  }

  @Test
  public void viewStampsAndStoredMetadataPerIndex() {
    // An index with no stamp reads 0.
    assertEquals(0L, (long) repository.getLastViewed(realm, 3));
    long before = System.currentTimeMillis();
    repository.touchViewStamp(realm, 3);
    repository.touchViewStamp(realm, 3);
    // The stamp is the wall-clock time at the touch, so it is at least the time taken before; a
    // second touch only refreshes it.
    assertTrue(repository.getLastViewed(realm, 3) >= before);
    assertEquals(0L, (long) repository.getLastViewed(realm, 4));

    // Metadata is grouped by index: index 3 gets two items, index 4 one.
    repository.saveVideoMetas(realm, Arrays.asList(item("u1"), item("u2")), 3);
    repository.saveVideoMetas(realm, Collections.singletonList(item("u1")), 4);
    List<VideoMetaEntry> metas = repository.queryVideoMetaById(realm, 3);
    assertEquals(2, metas.size());
    VideoMetaEntry meta = metas.get(0);
    // the replayed fields equal the fetched ones
    assertEquals(Arrays.asList("Tu1", "u1", "imgu1", "4:13", "chan", "1K", "5 days ago"),
        Arrays.asList(meta.getTitle(), meta.getVideoId(), meta.getImageUrl(), meta.getDuration(),
            meta.getChannelTitle(), meta.getViewCount(), meta.getPublishedAgo()));
    repository.deleteVideoMeta(realm, 3);
    // The live list empties once index 3 is cleared, while index 4's item stays.
    assertEquals(0, metas.size());
    assertEquals(1, repository.queryVideoMetaById(realm, 4).size());
  }

  @Test
  public void deleteVideoAndRelatedRemovesTheUrlEverywhereAndTheStoreSurvivesARestart() {
    repository.saveVideoMetas(realm, Arrays.asList(item("u1"), item("u2")), 1);
    repository.insertVideo(realm, item("u1"));
    repository.insertVideo(realm, item("u2"));
    repository.createPlaylist(realm, "A");
    repository.createPlaylist(realm, "B");
    for (String name : Arrays.asList("A", "B")) {
      repository.insertPlaylistDetailFromVideo(realm, item("u1"), name);
      repository.insertPlaylistDetailFromVideo(realm, item("u2"), name);
    }
    // One call removes u1 from the metadata, the videos and both playlists' details, but leaves
    // the playlists.
    repository.deleteVideoAndRelated(realm, "u1");

    // With every instance closed, the next one reads the file again.
    realm.close();
    // Reopening after every instance is closed shows the deletions were written to the file.
    realm = Realm.getDefaultInstance();
    List<VideoMetaEntry> metas = repository.queryVideoMetaById(realm, 1);
    assertEquals("1 u2", metas.size() + " " + metas.get(0).getVideoId());
    assertEquals(Collections.singletonList("2 u2"), ids(repository.queryVideosNewestFirst(realm)));
    assertEquals(Collections.singletonList("2 1u2"), details(1));
    // Detail ids were A/u1 1, A/u2 2, B/u1 3 and B/u2 4, so the surviving u2 entries keep 2 and 4.
    assertEquals(Collections.singletonList("4 2u2"), details(2));
    assertEquals(Arrays.asList("1 A", "2 B"), names(repository.queryPlaylists(realm)));
  }

  private static VideoItem item(String url) {
    // The arguments follow the VideoItem constructor: title, URL as id, image, duration, channel,
    // view count, date.
    return new VideoItem("T" + url, url, "img" + url, "4:13", "chan", "1K", "5 days ago");
  }

  private static List<String> ids(List<VideoEntry> videos) {
    List<String> ids = new ArrayList<>();
    for (VideoEntry video : videos) {
      ids.add(video.realmGet$id() + " " + video.getUrl());
    }
    return ids;
  }

  private List<String> details(int playlistId) {
    List<String> keys = new ArrayList<>();
    for (PlaylistDetailEntry entry : repository.queryPlaylistDetails(realm, playlistId)) {
      keys.add(entry.realmGet$id() + " " + entry.getPlaylistUrlKey());
    }
    return keys;
  }

  private static List<String> names(List<PlaylistEntry> playlists) {
    List<String> names = new ArrayList<>();
    for (PlaylistEntry playlist : playlists) {
      names.add(playlist.getPlaylistId() + " " + playlist.getName());
    }
    return names;
  }
}
