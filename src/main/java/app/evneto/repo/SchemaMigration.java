package app.evneto.repo;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/** Migrator for REALM DB versions */
public class SchemaMigration implements RealmMigration {

  /**
   * Steps run in order; each bumps oldVersion so a version 1 file passes through every later step
   * in one call.
   */
  @Override public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    RealmSchema schema = realm.n();
    // A version 0 file, or one above 5, matches no step and is left unchanged.
    if (oldVersion == 1) {
      schema.c("PlayLilstMasData")
          .a("play_list_name", String .class)
          .a("play_list_id", int.class);

      schema.c("AllVideoData")
          .a("video_title", String.class)
          .a("video_url", String.class)
          .a("video_image_url", String.class)
          .a("video_type", String.class)
          .a("video_date", String .class)
          .a("video_duration", String .class);

      schema.c("PlayListDetailData")
          .a("video_title", String .class)
          .a("video_url", String .class)
          .a("video_image_url", String .class)
          .a("play_list_id", int.class)
          .a("video_date", String .class)
          .a("video_duration", String .class);
      oldVersion++;
    }
    if (oldVersion == 2) {
      schema.d("AllVideoData").a("id", int.class);
      schema.d("PlayListDetailData").a("id", int.class);
      oldVersion++;
    }
    if (oldVersion == 3) {
      schema.d("PlayListDetailData")
          .a("p_list_id_url",String.class)
          .transform(new RealmObjectSchema.Function() {
            @Override
            public void apply(DynamicRealmObject obj) {
              // Same format as the PlaylistDetailEntry key: play_list_id followed by video_url,
              // e.g. 4 and "abc" give "4abc".
              obj.K("p_list_id_url", obj.F("play_list_id")+obj.I("video_url"));
            }
          });
      schema.d("AllVideoData")
          .b("video_url");
      oldVersion++;
    }
    if (oldVersion == 4) {
      schema.d("PlayListDetailData")
          .b("p_list_id_url");
      schema.d("PlayLilstMasData")
          .b("play_list_name");
      oldVersion++;
    }
    // The last step does not bump oldVersion since nothing follows it.
    if (oldVersion == 5) {
      schema.d("PlayLilstMasData")
          .n();
    }
  }
}
