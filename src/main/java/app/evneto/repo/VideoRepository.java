/*
 * Collects the app's Realm queries, inserts and deletes for the data models, all on a Realm the
 * caller passes in and owns. Queries return RealmResults. Each write runs inside
 * executeTransaction and uses the Realm handed to the transaction callback. New rows get an
 * integer id one above the table's current maximum, or 1 on an empty table, computed inside the
 * same transaction. The four single-item inserts catch the primary-key exception, so an existing
 * row is kept and nothing is added. Each delete method runs its query before the transaction and
 * deletes the captured results inside it.
 */
package app.evneto.repo;

import app.evneto.data.PlaylistDetailEntry;
import app.evneto.data.PlaylistEntry;
import app.evneto.data.VideoEntry;
import app.evneto.data.VideoMetaEntry;
import app.evneto.data.ViewStamp;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.List;

import red.green.entertainment.libs.VideoItem;

public class VideoRepository {

  //region Getters

  public RealmResults<PlaylistDetailEntry> queryPlaylistDetails(Realm realm, int playlistId) {
    // Sorting by id ascending lists a playlist's videos in the order they were added, since each
    // new detail gets a higher id.
    return realm.where(PlaylistDetailEntry.class).equalTo("play_list_id", playlistId).sort("id").findAll();
  }

  public RealmResults<VideoEntry> queryVideosNewestFirst(Realm realm) {
    // Ids grow with each insert, so descending id puts the most recently saved video first.
    return realm.where(VideoEntry.class).sort("id", Sort.DESCENDING).findAll();
  }

  public RealmResults<PlaylistEntry> queryPlaylists(Realm realm) {
    return realm.where(PlaylistEntry.class).sort("play_list_id").findAll();
  }

  public RealmResults<VideoMetaEntry> queryVideoMetaById(Realm realm, int metaId) {
    // VideoMetaEntry has no @RealmField names, so the query uses the Java field name metaId.
    return realm.where(VideoMetaEntry.class).equalTo("metaId", metaId).findAll();
  }

  //endregion

  //region Setters

  public void insertVideo(Realm realm, final VideoItem item) {
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        int newId;
        // The maximum is read inside the write transaction, and Realm runs write transactions one
        // at a time, so two inserts cannot get the same id. With ids 1, 2 and 5 present, the new
        // id is 6.
        Number currentIdNum = realm.where(VideoEntry.class).max("id");
        if (currentIdNum == null) {
          newId = 1;
        } else {
          newId = currentIdNum.intValue() + 1;
        }
        VideoEntry allVideoData = null;
        try {
          // The URL is the primary key. If it is already saved, createObject throws and the empty
          // catch below skips the whole insert.
          allVideoData = realm.createObject(VideoEntry.class, item.getUrl());
          allVideoData.setId(newId);
          allVideoData.setTitle(item.getTitle());
          allVideoData.setImageUrl(item.getImageUrl());
          allVideoData.setDate(item.getDate());
          // Duration, source and view count are joined into one string, for example "4:10 News
          // 1200 views".
          allVideoData.setDuration(item.getDuration() + " " + item.getSource() + " " + item.getViewCount() + " views");
        } catch (RealmPrimaryKeyConstraintException e) {
        }
      }
    });
  }

  /**
   * Copies a playlist detail into the saved-videos table as a VideoEntry. The duration is copied
   * unchanged, without the source and view-count suffix that insertVideo adds.
   */
  public void insertPlaylistDetail(Realm realm, final PlaylistDetailEntry item) {
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        int newId;
        // The id comes from the VideoEntry table because the row created is a VideoEntry.
        Number currentIdNum = realm.where(VideoEntry.class).max("id");
        if (currentIdNum == null) {
          newId = 1;
        } else {
          newId = currentIdNum.intValue() + 1;
        }
        VideoEntry allVideoData = null;
        try {
          // The detail's URL becomes the VideoEntry key.
          allVideoData = realm.createObject(VideoEntry.class, item.realmGet$url());
          allVideoData.setId(newId);
          allVideoData.setTitle(item.realmGet$title());
          allVideoData.setImageUrl(item.realmGet$imageUrl());
          allVideoData.setDate(item.realmGet$date());
          allVideoData.setDuration(item.realmGet$duration());
        } catch (RealmPrimaryKeyConstraintException e) {
        }
      }
    });
  }

  public void insertPlaylistDetailFromVideo(Realm realm, final VideoItem item, final String playlistName) {
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        int newId;
        // Detail ids are counted over PlaylistDetailEntry alone, separately from VideoEntry ids.
        Number currentIdNum = realm.where(PlaylistDetailEntry.class).max("id");
        if (currentIdNum == null) {
          newId = 1;
        } else {
          newId = currentIdNum.intValue() + 1;
        }
        // findPlaylistIdByName returns 0 when no playlist has this name, and the row is then
        // stored under playlist id 0.
        int playlistId = findPlaylistIdByName(realm, playlistName);
        PlaylistDetailEntry allVideoData = null;
        try {
          // Playlist 2 with URL "u" gives key "2u". The same video can sit in several playlists,
          // but only once in each.
          allVideoData = realm.createObject(PlaylistDetailEntry.class, playlistId + item.getUrl());
          allVideoData.setId(newId);
          allVideoData.setTitle(item.getTitle());
          allVideoData.setPlaylistId(playlistId);
          allVideoData.setUrl(item.getUrl());
          allVideoData.setImageUrl(item.getImageUrl());
          allVideoData.setDate(item.getDate());
          // Uses the same duration, source and view-count format as insertVideo.
          allVideoData.setDuration(item.getDuration() + " " + item.getSource() + " " + item.getViewCount() + " views");
        } catch (RealmPrimaryKeyConstraintException e) {
        }
      }
    });
  }

  public void insertPlaylistDetailFromEntry(Realm realm, final VideoEntry item, final String playlistName) {
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        int newId;
        Number currentIdNum = realm.where(PlaylistDetailEntry.class).max("id");
        if (currentIdNum == null) {
          newId = 1;
        } else {
          newId = currentIdNum.intValue() + 1;
        }
        int playlistId = findPlaylistIdByName(realm, playlistName);
        PlaylistDetailEntry allVideoData = null;
        try {
          // Keyed on the entry's URL, so keys match those from insertPlaylistDetailFromVideo.
          allVideoData = realm.createObject(PlaylistDetailEntry.class, playlistId + item.realmGet$url());
          allVideoData.setId(newId);
          allVideoData.setTitle(item.realmGet$title());
          allVideoData.setPlaylistId(playlistId);
          allVideoData.setUrl(item.realmGet$url());
          allVideoData.setImageUrl(item.realmGet$imageUrl());
          allVideoData.setDate(item.realmGet$date());
          allVideoData.setDuration(item.realmGet$duration());
        } catch (RealmPrimaryKeyConstraintException e) {
        }
      }
    });
  }

  /**
   * The whole list is saved in one transaction with no catch. A duplicate metaId-plus-URL key
   * throws, executeTransaction cancels, and none of the batch is saved.
   */
  public void saveVideoMetas(Realm realm, final List<VideoItem> items, final int metaId) {
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        for (VideoItem item : items) {
          VideoMetaEntry videoMetaEntry = realm.createObject(VideoMetaEntry.class, metaId + item.getUrl());
          videoMetaEntry.setMetaId(metaId);
          videoMetaEntry.setName(item.getTitle());
          // The fields are filled under other meanings: title holds the URL, description the date,
          // tag the view count and videoId the duration. VideoMetaEntry's getters read them back
          // in that pattern.
          videoMetaEntry.setTitle(item.getUrl());
          videoMetaEntry.setImageUrl(item.getImageUrl());
          videoMetaEntry.setDescription(item.getDate());
          videoMetaEntry.setTag(item.getViewCount());
          videoMetaEntry.setSource(item.getSource());
          videoMetaEntry.setVideoId(item.getDuration());
        }
      }
    });
  }

  public void createPlaylist(Realm realm, final String name) {
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        int newId;
        // Ids start at 1 on an empty table. That keeps the 0 returned by findPlaylistIdByName from
        // matching a real playlist.
        Number currentIdNum = realm.where(PlaylistEntry.class).max("play_list_id");
        if (currentIdNum == null) {
          newId = 1;
        } else {
          newId = currentIdNum.intValue() + 1;
        }
        // PlaylistEntry has no primary key, so duplicate names are refused here. A null or
        // existing name creates nothing.
        if (name != null && realm.where(PlaylistEntry.class)
            .equalTo("play_list_name", name)
            .count() == 0) {
          PlaylistEntry playlistEntry = realm.createObject(PlaylistEntry.class);
          playlistEntry.setName(name);
          playlistEntry.setPlaylistId(newId);
        }
      }
    });
  }

  /** query to check whether a view stamp already exist for the given id */
  public boolean hasViewStamp(Realm realm, int id) {
    return realm.where(ViewStamp.class).equalTo("id", id).count() > 0;
  }

  /**
   * Creates the stamp on first view and updates it afterwards. The transaction's realm parameter
   * shadows the outer one, so both the check and the write use the write-transaction instance.
   */
  public void touchViewStamp(final Realm realm, final int id) {
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        ViewStamp viewStamp;
        if (!hasViewStamp(realm, id)) {
          viewStamp = realm.createObject(ViewStamp.class, id);
        } else {
          viewStamp = realm.where(ViewStamp.class).equalTo("id", id).findFirst();
        }
        // Stored as milliseconds since the epoch, which getLastViewed returns unchanged.
        viewStamp.setLastViewed(System.currentTimeMillis());
      }
    });
  }

  //endregion

  //region Deletes

  public void deleteVideoMeta(Realm realm, int metaId) {
    // Realm only allows deletes inside a write transaction, so the results are captured first and
    // removed in the callback.
    final RealmResults<VideoMetaEntry> metaResults = realm.where(VideoMetaEntry.class).equalTo("metaId", metaId).findAll();
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        metaResults.deleteAllFromRealm();
      }
    });
  }

  public void deletePlaylist(Realm realm, int id) {
    // Removes only the PlaylistEntry. Its detail rows stay until deletePlaylistDetails is called
    // with the same id.
    final RealmResults<PlaylistEntry> playlistResults = realm.where(PlaylistEntry.class).equalTo("play_list_id", id).findAll();
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        playlistResults.deleteAllFromRealm();
      }
    });
  }

  public void deletePlaylistDetails(Realm realm, int playlistId) {
    final RealmResults<PlaylistDetailEntry> detailResults = realm.where(PlaylistDetailEntry.class).equalTo("play_list_id", playlistId).findAll();
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        detailResults.deleteAllFromRealm();
      }
    });
  }

  public void deleteDetailByUrlKey(Realm realm, String key) {
    // The key has the form playlist id followed by URL, so this removes one video from one
    // playlist only.
    final RealmResults<PlaylistDetailEntry> detailResults = realm.where(PlaylistDetailEntry.class).equalTo("p_list_id_url", key).findAll();
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        detailResults.deleteAllFromRealm();
      }
    });
  }

  public void deleteVideo(Realm realm, String url) {
    // Removes only the saved-video row. Playlist details and cached metas with the same URL are
    // kept.
    final RealmResults<VideoEntry> videoResults = realm.where(VideoEntry.class).equalTo("video_url", url).findAll();
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        videoResults.deleteAllFromRealm();
      }
    });
  }

  public void deleteVideoAndRelated(Realm realm, final String url) {
    // Metas are matched on "title" because saveVideoMetas stores the URL in that field.
    final RealmResults<VideoMetaEntry> metaResults = realm.where(VideoMetaEntry.class).equalTo("title", url).findAll();
    final RealmResults<VideoEntry> videoResults = realm.where(VideoEntry.class).equalTo("video_url", url).findAll();
    final RealmResults<PlaylistDetailEntry> detailResults = realm.where(PlaylistDetailEntry.class).equalTo("video_url", url).findAll();
    // All three deletes share one transaction, so they are committed together.
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        metaResults.deleteAllFromRealm();
        videoResults.deleteAllFromRealm();
        detailResults.deleteAllFromRealm();
      }
    });
  }

  //endregion

  public void renamePlaylist(Realm realm, final String name, final int playlistId) {
    realm.executeTransaction(new Realm.Transaction() {
      @Override public void execute(Realm realm) {
        // Renames in place the first playlist found with this id. Unlike createPlaylist, it does
        // not check whether the new name is already in use.
        try {
          realm.where(PlaylistEntry.class)
              .equalTo("play_list_id", playlistId)
              .findFirst()
              .setName(name);
        } catch (RealmPrimaryKeyConstraintException e) {
        }
      }
    });
  }

  public Long getLastViewed(Realm realm, int id) {
    // An id with no stamp yields 0, the same value a new ViewStamp starts with.
    return !hasViewStamp(realm, id) ? 0L
        : realm.where(ViewStamp.class).equalTo("id", id).findFirst().realmGet$lastViewed();
  }

  public int findPlaylistIdByName(Realm realm, String name) {
    // Counts first and then queries again to fetch. It yields 0 when no playlist has the name, and
    // 0 is never an id createPlaylist assigns.
    return realm.where(PlaylistEntry.class).equalTo("play_list_name", name)
        .count() == 0 ? 0 : realm.where(PlaylistEntry.class).equalTo("play_list_name", name)
        .findFirst().realmGet$playlistId();
  }

  /**
   * After this, RealmResults returned by the query methods on this instance can no longer be read.
   */
  public void close(Realm realm) {
    realm.close();
  }

}
