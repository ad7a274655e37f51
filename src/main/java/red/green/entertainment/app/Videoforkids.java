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
		RealmConfiguration.Builder clor_Const = new RealmConfiguration.Builder();
		clor_Const.name("default.realm");
		clor_Const.schemaVersion(6L);
		clor_Const.migration(new SchemaMigration());
		RealmConfiguration saveImgRepository = clor_Const.build();
		Realm.setDefaultConfiguration(saveImgRepository);
	    AudienceNetworkAds.initialize(this);
	}

	@Override
	public void onTerminate() {
		Realm.getDefaultInstance().close();
		super.onTerminate();
	}

}
