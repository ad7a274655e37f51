/*
 * Application subclass that sets up process-wide state once at startup: it initializes Realm,
 * makes default.realm at schema version 6 the default configuration with SchemaMigration upgrading
 * older files, then initializes the Audience Network ads SDK.
 */
package red.green.entertainment.app;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

import app.evneto.repo.SchemaMigration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class Videoforkids extends Application
 {
	@Override
	public void onCreate()
	 {
		super.onCreate();
		// Application.onCreate runs before any activity starts, so this setup precedes the Realm.getDefaultInstance()
		// call in FavouriteVideoFragment.
		Realm.init(getApplicationContext());
		RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
		configBuilder.name("default.realm");
		// Files stored at a lower version than this are passed to SchemaMigration when first
		// opened.
		configBuilder.schemaVersion(6L);
		configBuilder.migration(new SchemaMigration());
		RealmConfiguration configuration = configBuilder.build();
		Realm.setDefaultConfiguration(configuration);
	    AudienceNetworkAds.initialize(this);
	}

	@Override
	public void onTerminate() {
		Realm.getDefaultInstance().close();
		super.onTerminate();
	}

}
