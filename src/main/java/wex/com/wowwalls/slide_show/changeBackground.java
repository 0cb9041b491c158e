/*
 * Advances a wallpaper slide show by one step each time the service is started. onCreate fills
 * mThumbIds through commonClass.initBaseWalls. onStartCommand then reads the rotation list and the
 * current position from the "slideShowRotation" preferences, sets the wallpaper for that entry,
 * moves the position forward and stops. Those preferences are the only state kept between runs.
 */
package wex.com.wowwalls.slide_show;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;

import wex.com.wowwalls.outsiders.commonClass;

public class changeBackground extends Service {

	private String tag = "**Template wallpapers**";
	private Context context;
	private ArrayList<String>mThumbIds = new ArrayList<String>();
	private ArrayList<String>mThumbNames = new ArrayList<String>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override

	public void onCreate() {
		super.onCreate();
		this.context = getApplicationContext();
		new commonClass(this.context);
		commonClass.initBaseWalls(mThumbIds);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) { 
		try{
			int[]returned_list = getFromDB();
			// Example: with Count 3, entries [4,7,2] and whichWall 1, this_wall is 7. If Count is
			// 0 the index is out of range; the catch skips nextWall, so the position stays
			// unchanged.
			int this_wall = returned_list[getWhichWall()];
			commonClass.setWallpaperSlideShow(this_wall,mThumbIds); 
			nextWall(returned_list);
		}catch (IndexOutOfBoundsException iob){
			Log.d(tag,"Some error occured!");
		}
		this.stopSelf();
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	int[] getFromDB(){
		SharedPreferences sp = context.getSharedPreferences("slideShowRotation", Context.MODE_PRIVATE);
		int size = sp.getInt("Count", 0);
		int[] listOfList = new int[size];
		// A missing IntValue_a key defaults to a itself, so an unwritten slot maps to wall a.
		for (int a = 0; a < size; a++){
			listOfList[a] = sp.getInt("IntValue_" + a, a);
		}
		return listOfList;
	}

	int getWhichWall(){
		SharedPreferences sp = context.getSharedPreferences("slideShowRotation", Context.MODE_PRIVATE);
		return sp.getInt("whichWall", 0);
	}

	void nextWall (int[]returned_list){		
		SharedPreferences sp = context.getSharedPreferences("slideShowRotation", Context.MODE_PRIVATE);
		int numWall =  sp.getInt("whichWall", 0);
		// The position wraps to 0 after the last entry, so with 3 entries it cycles 0, 1, 2, 0. A
		// stored position past the end also resets to 0.
		if (numWall >= (returned_list.length -1)){
			SharedPreferences prefs = context.getSharedPreferences("slideShowRotation", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("whichWall", 0);
			edit.commit();
		} else {
			SharedPreferences prefs = context.getSharedPreferences("slideShowRotation", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("whichWall", numWall+1);
			edit.commit();
		}
	}


}
