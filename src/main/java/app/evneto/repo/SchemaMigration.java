/*
 * Steps an older Realm schema forward one version at a time. Each block checks oldVersion, changes
 * the schema through the dynamic API, and increments oldVersion so the next block runs in the same
 * call. A database at version 1 therefore passes through all five steps. The steps create the
 * three legacy classes, add id fields, fill and key the playlist-detail URL key, add and later
 * drop the playlist-name key. newVersion is not read.
 */
package app.evneto.repo;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/** Migrator for REALM DB versions */
public class SchemaMigration implements RealmMigration {

  @Override public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    RealmSchema schema = realm.getSchema();
    // The three classes are created with the same names and columns that the @RealmClass and
    // @RealmField annotations on the models use.
    if (oldVersion == 1) {
      schema.create("PlayLilstMasData")
          .addField("play_list_name", String .class)
          .addField("play_list_id", int.class);

      schema.create("AllVideoData")
          .addField("video_title", String.class)
          .addField("video_url", String.class)
          .addField("video_image_url", String.class)
          .addField("video_type", String.class)
          .addField("video_date", String .class)
          .addField("video_duration", String .class);

      schema.create("PlayListDetailData")
          .addField("video_title", String .class)
          .addField("video_url", String .class)
          .addField("video_image_url", String .class)
          .addField("play_list_id", int.class)
          .addField("video_date", String .class)
          .addField("video_duration", String .class);
      // Incrementing here is what lets the version 2 block run next. Without it, a version 1
      // database would stop after this step.
      oldVersion++;
    }
    if (oldVersion == 2) {
      schema.get("AllVideoData").addField("id", int.class);
      schema.get("PlayListDetailData").addField("id", int.class);
      oldVersion++;
    }
    if (oldVersion == 3) {
      schema.get("PlayListDetailData")
          .addField("p_list_id_url",String.class)
          .transform(new RealmObjectSchema.Function() {
            @Override
            public void apply(DynamicRealmObject obj) {
              // Fills the new key for existing rows: play_list_id 3 with video_url "x" gives "3x",
              // the same format DatabaseHelper and VideoRepository build.
              obj.setString("p_list_id_url", obj.getInt("play_list_id")+obj.getString("video_url"));
            }
          });
      schema.get("AllVideoData")
          .addPrimaryKey("video_url");
      oldVersion++;
    }
    if (oldVersion == 4) {
      // By this step, rows from older databases already hold p_list_id_url values, filled by the
      // transform in the version 3 block.
      schema.get("PlayListDetailData")
          .addPrimaryKey("p_list_id_url");
      schema.get("PlayLilstMasData")
          .addPrimaryKey("play_list_name");
      oldVersion++;
    }
    // This last block does not increment oldVersion because no later step follows it.
    if (oldVersion == 5) {
      schema.get("PlayLilstMasData")
          .removePrimaryKey();
    }
  }
}
