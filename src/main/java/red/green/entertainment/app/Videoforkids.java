package red.green.entertainment.app;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

import app.evneto.repo.SchemaMigration;

import io.realm.Realm;
import io.realm.y;

public class Videoforkids extends Application
 {
	@Override
	public void onCreate()
	 {
		super.onCreate();
		// Application.onCreate runs before any activity starts, so this setup precedes the Realm.getDefaultInstance()
		// call in FavouriteVideoFragment.
		Realm.E(getApplicationContext());
		y.a clor_Const = new y.a();
		clor_Const.d("default.realm");
		clor_Const.e(6L);
		clor_Const.c(new SchemaMigration());
		y saveImgRepository = clor_Const.a();
		Realm.H(saveImgRepository);
	    AudienceNetworkAds.initialize(this);
	}

	@Override
	public void onTerminate() {
		Realm.getDefaultInstance().close();
		super.onTerminate();
	}

}
