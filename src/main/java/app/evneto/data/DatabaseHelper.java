/*
 * Opens the legacy SQLite database and, when its stored version is below 3, moves its old
 * playlist, video and playlist-detail tables into the default Realm. The constructor calls
 * getReadableDatabase, which makes SQLiteOpenHelper run onCreate or onUpgrade at that moment, so
 * the move happens as soon as the helper is built. onUpgrade calls the three query methods with
 * the database it is handed, copies their lists to Realm in one transaction, and only then drops
 * the source tables. onCreate is empty, so a fresh install gets no legacy tables.
 */
package app.evneto.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/** Helper class specific to db upgrade */
public class DatabaseHelper extends SQLiteOpenHelper {
  /**
   * onUpgrade acts only when oldVersion is below 3, so a database already at 3 is left alone by
   * it.
   */
  private static final int DATABASE_VERSION = 3;
  private static final String DATABASE_NAME = "evneto";
  private SQLiteDatabase database;


  public DatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    // Opening here is what triggers onCreate or onUpgrade, and the handle is kept so close can
    // release it.
    database = getReadableDatabase();
    database.getPath();
  }

  /**
   * Nothing is created because the data now lives in Realm; only upgrades from older versions
   * carry rows across.
   */
  @Override public void onCreate(SQLiteDatabase db) {

  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion < 3) {
      // All three tables must be read before the DROP statements below, which delete the source
      // rows.
      List<PlaylistEntry> playlists = queryPlaylists(db);
      List<VideoEntry> allVideoEntries = queryVideos(db);
      List<PlaylistDetailEntry> playlistDetails = queryPlaylistDetails(db);
      // move legacy SQLite data into Realm
      Realm realm = Realm.getDefaultInstance();
      realm.beginTransaction();
      // copyToRealmOrUpdate replaces any Realm object whose primary key already exists. For
      // example, a VideoEntry with the same URL is overwritten rather than duplicated.
      realm.copyToRealmOrUpdate(playlists);
      realm.copyToRealmOrUpdate(allVideoEntries);
      realm.copyToRealmOrUpdate(playlistDetails);
      realm.commitTransaction();
      // The drops come after the commit, so if the Realm transaction throws, the legacy tables are
      // still there.
      db.execSQL("DROP TABLE IF EXISTS Play_list_mas_tab");
      db.execSQL("DROP TABLE IF EXISTS all_video_tab");
      db.execSQL("DROP TABLE IF EXISTS play_list_det_tab");
    }
  }

  @Override public void close() {
    // The database and the helper are both closed only while the cached handle is still open, so a
    // second call does nothing.
    if (database != null && database.isOpen()) {
      database.close();
      super.close();
    }
  }

  /**
   * Relies on the column order of SELECT *: column 0 is _id and column 1 is the name. An empty
   * table gives an empty list.
   */
  public List<PlaylistEntry> queryPlaylists(SQLiteDatabase db) {
    List<PlaylistEntry> playlistEntryList = new ArrayList<>();
    // Select All Query
    String selectQuery = "SELECT  * FROM Play_list_mas_tab ORDER BY _id asc";
    Cursor cursor = db.rawQuery(selectQuery, null);
    // looping through all rows and adding to list
    if (cursor.moveToFirst()) {
      do {
        // The constructor takes the name first and the id second, hence column 1 before column 0.
        playlistEntryList.add(new PlaylistEntry(cursor.getString(1), cursor.getInt(0)));
      } while (cursor.moveToNext());
    }
    cursor.close();
    return playlistEntryList;
  }

  /**
   * Rows come newest first by _id. Column 6 is the playlist id, and it is used both for the field
   * and for the key.
   */
  public List<PlaylistDetailEntry> queryPlaylistDetails(SQLiteDatabase db) {
    List<PlaylistDetailEntry> videoEntries = new ArrayList<>();
    // Select All Query = 0;i, 1;vt, 2;url, 3;date, 4;tubnail, 5;duration, 6;playlist id^
    String selectQuery = "SELECT  * FROM play_list_det_tab ORDER BY _id desc";
    Cursor cursor = db.rawQuery(selectQuery, null);
    // looping through all rows and adding to list
    if (cursor.moveToFirst()) {
      do {
        PlaylistDetailEntry entry = new PlaylistDetailEntry();
        entry.setId(cursor.getInt(0));
        entry.setPlaylistId(cursor.getInt(6));
        entry.setTitle(cursor.getString(1));
        entry.setUrl(cursor.getString(2));
        entry.setDate(cursor.getString(3));
        entry.setImageUrl(cursor.getString(4));
        entry.setDuration(cursor.getString(5));
        // The key is the playlist id followed directly by the URL, so playlist 4 with URL "u"
        // gives "4u". This is the same format SchemaMigration and VideoRepository build.
        entry.setPlaylistUrlKey(cursor.getInt(6)+cursor.getString(2));
        videoEntries.add(entry);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return videoEntries;
  }

  /**
   * Only rows whose c_play_type is "F" are migrated. Each migrated entry gets playType "F",
   * matching the filter.
   */
  public List<VideoEntry> queryVideos(SQLiteDatabase db) {
    List<VideoEntry> allVideoEntries = new ArrayList<>();
    // Select All Query = 0;i, 1;vt, 2;url, 3;date, 4;tubnail, 5;duration
    String selectQuery = "SELECT  * FROM all_video_tab where c_play_type=\"F\" ORDER BY _id desc";
    Cursor oldCursor = db.rawQuery(selectQuery, null);
    // looping through all rows and adding to list
    if (oldCursor.moveToFirst()) {
      do {
        VideoEntry entry = new VideoEntry();
        entry.setId(oldCursor.getInt(0));
        entry.setTitle(oldCursor.getString(1));
        entry.setUrl(oldCursor.getString(2));
        // Column 4 holds the image URL and column 3 the date, so the setters are called out of
        // column order on purpose.
        entry.setImageUrl(oldCursor.getString(4));
        entry.setDate(oldCursor.getString(3));
        entry.setDuration(oldCursor.getString(5));
        entry.setPlayType("F");
        allVideoEntries.add(entry);
      } while (oldCursor.moveToNext());
    }
    oldCursor.close();
    // return video list
    return allVideoEntries;
  }
}
