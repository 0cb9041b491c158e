/*
 * A started service that clears the wallpaper slide show through commonClass.clearSlideShow when
 * its intent carries an int extra equal to 1, then stops itself; binding is not offered.
 */
package wex.com.wowwalls.slide_show;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import wex.com.wowwalls.outsiders.commonClass;

public class cancelWallpaperShow extends Service {

	private Context context;
	private String tag = "**Template wallpapers**";
	private commonClass cc = new commonClass(this);

	public cancelWallpaperShow(){	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override

	public void onCreate() {
		super.onCreate();
		this.context = getApplicationContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
		this.stopSelf();
		int cancelShow = 0;
		// A null intent, which Android can deliver when it restarts a sticky service, or an intent
		// with no extras, leaves cancelShow at 0, so nothing is cleared.
		if (intent != null){
			Bundle b = intent.getExtras();
			if(null!=b) cancelShow = b.getInt("shit");
			if (cancelShow == 1){
				commonClass.clearSlideShow();
			}
		}
		this.stopSelf();

		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
