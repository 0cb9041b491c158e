/*
 * Static helpers shared by the app: stopping the slide show, sizing grid cells from the screen,
 * setting up the image loader, building the info dialog, filling the wallpaper list and setting a
 * wallpaper from a Uri. Most of them read the Context the constructor stores in the static field
 * c, so a commonClass must be built first. List entries made only of digits are resource ids and
 * the rest are URIs, the same rule ImageAdapter uses. setWallpaper and setWallpaperSlideShow
 * decode and set the image on the calling thread, while setWallpaperAutomatic hands that work to
 * asyncBgSet.
 */
package wex.com.wowwalls.outsiders;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.miretra.wexpromo.wexPromo_fromInApp;
import com.miretra.wowwalls.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import wex.com.wowwalls.slide_show.changeBackground;
import wex.com.wowwalls.update_feature.updateWallpapers;

public class commonClass extends Activity {

	static AlarmManager am;
	/**
	 * Static, so each new commonClass replaces the Context that every helper here uses.
	 */
	private static Context c;
	static Intent i;
	static PendingIntent pi;

	public commonClass(Context cc) {
		c = cc;
	}

	public static String PACKAGE_NAME = "com.miretra.wowwalls";
	public static String FOLDER_NAME = "Wallpapers for WoW";
	/**
	 * Zero until setListViewImagesSize_FROM_screenSize runs.
	 */
	public static int iwidth = 0, iheight = 0;
	/**
	 * Null until wexDialog builds it, so showDialog must come after that call.
	 */
	public static Dialog wex_dialog = null;

	public static void clearSlideShow() {
		SharedPreferences move_pref = c.getSharedPreferences("slideShowRotation",
				Context.MODE_PRIVATE);
		Editor et_move_pref = move_pref.edit();
		// Removes every key in the "slideShowRotation" preferences.
		et_move_pref.clear();
		et_move_pref.commit();

		// stop alarmManager if any
		i = new Intent(c, changeBackground.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// cancel only finds an alarm whose PendingIntent matches this one, meaning the same
		// changeBackground service and request code 0.
		pi = PendingIntent.getService(c, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
		am = (AlarmManager) c.getSystemService(ALARM_SERVICE);
		if (am != null)
			am.cancel(pi);

		NotificationManager notificationManager = (NotificationManager) c
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels notification id 555; this only takes effect if a notification was posted under
		// that same id.
		notificationManager.cancel(555);
	}

	public static void setListViewImagesSize_FROM_screenSize() {

		// c must be an Activity here, or the cast fails.
		Display display = ((Activity) c).getWindowManager()
				.getDefaultDisplay();
		int swidth = display.getWidth();
		int sheight = display.getHeight();
		// Example: a 1080 x 1920 display gives 360 x 480 cells, a third of the width and a quarter
		// of the height, with integer division.
		iwidth = swidth / 3;
		iheight = sheight / 4;
	}

	public static void configLazyImages() {
		// Must run before ImageAdapter shows images, since the adapter uses
		// ImageLoader.getInstance().
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				c).build();
		ImageLoader.getInstance().init(config);
	}

	public static void showDialog() {
		wex_dialog.show();
	}

	public static void wexDialog(Context c) {
		wex_dialog = new Dialog(c);
		wex_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		wex_dialog.setContentView(R.layout.wex);

		LinearLayout email = (LinearLayout) wex_dialog
				.findViewById(R.id.email);
		// no "more apps" entry in this dialog
		LinearLayout moreApps = null;
		LinearLayout share = (LinearLayout) wex_dialog
				.findViewById(R.id.share);
		LinearLayout rateThisApp = (LinearLayout) wex_dialog
				.findViewById(R.id.rateThisApp);

		// moreApps is passed as null, so the promo helper gets no view for that entry.
		wexPromo_fromInApp _wexPromo_fromInApp = new wexPromo_fromInApp(c,
				((Activity) c), email, moreApps, rateThisApp, share);
		_wexPromo_fromInApp.build();

		LinearLayout t1 = (LinearLayout) wex_dialog.findViewById(R.id.tab1);
		LinearLayout t2 = (LinearLayout) wex_dialog.findViewById(R.id.tab2);

		LinearLayout l1 = (LinearLayout) wex_dialog.findViewById(R.id.l1);
		LinearLayout l2 = (LinearLayout) wex_dialog.findViewById(R.id.l2);
		LinearLayout l3 = (LinearLayout) wex_dialog.findViewById(R.id.l3);
		LinearLayout l4 = (LinearLayout) wex_dialog.findViewById(R.id.l4);

		LinearLayout back = (LinearLayout) wex_dialog.findViewById(R.id.back);
		TextView dtext = (TextView) wex_dialog
				.findViewById(R.id.displayingText);

		// Hands the dialog's panels, tabs, back button and text view to coveringCopyrights, which
		// wires their clicks and slide animations.
		coveringCopyrights cc = new coveringCopyrights(((Activity) c));
		cc.build(l1, l2, l3, l4, t1, t2, back, dtext);
	}

	public static void setWallpaper(Uri uri, Activity a) {
		int w, h;
		boolean need_w = true;

		WallpaperManager myWallpaperManager = WallpaperManager
				.getInstance(c.getApplicationContext());

		// Either value can be 0 or less when the wallpaper manager has no preference; such sides
		// are filled from the display below.
		w = myWallpaperManager.getDesiredMinimumWidth();
		h = myWallpaperManager.getDesiredMinimumHeight();

		if (w > 0)
			need_w = false;

		// Example: w = 0 and h = 1920 replaces only w with the display width and keeps h.
		if (need_w || (h <= 0)) {
			// each side that the wallpaper manager leaves at 0 is taken from the display
			Rect rect = new Rect();
			a.getWindowManager().getDefaultDisplay().getRectSize(rect);
			if (need_w)
				w = rect.width();
			if (h <= 0)
				h = rect.height();
		}

		Bitmap bitmap = null;
		Bitmap resized = null;

		try {
			bitmap = MediaStore.Images.Media.getBitmap(
					c.getContentResolver(), uri);
			// Stretched to exactly w x h without keeping the aspect ratio; false turns filtering
			// off.
			resized = Bitmap.createScaledBitmap(bitmap, w, h, false);

			if (resized != null && bitmap != null) {
				myWallpaperManager.setBitmap(resized);
				Toast.makeText(c,
						c.getString(R.string.wallSet),
						Toast.LENGTH_SHORT).show();

				// Both bitmaps are recycled only after setBitmap has returned.
				resized.recycle();
				bitmap.recycle();

				// Sends the app to the back so the new wallpaper shows on the home screen.
				a.moveTaskToBack(true);

			} else
				Toast.makeText(c, "Error sorry, try again!", Toast.LENGTH_SHORT)
						.show();
		} catch (IOException e) {
			// Only IOException is caught here; when it occurs, the error toast is shown instead of
			// the success toast.
			e.printStackTrace();
			Toast.makeText(c, "Error sorry, try again!", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public static void initBaseWalls(ArrayList<String> mThumbIds) {
		// Rebuilds the list from scratch: entries from updateThumbList come first, then the
		// built-in resources.
		mThumbIds.clear();
		
		updateWallpapers update = new updateWallpapers(c);
		
		ArrayList<String> list = update.updateThumbList();
		for (int x = 0; x < list.size(); x++)
			mThumbIds.add(list.get(x));

		// every resource id in R.raw is added as a built-in wallpaper
		Field[] fields = R.raw.class.getFields();
		for (Field f : fields) {
			try {
				if (f.getInt(null) != 0)
					mThumbIds.add(f.getInt(null) + "");
			} catch (IllegalArgumentException e) {

			} catch (IllegalAccessException e) {

			}
		}
	}

	public static void setWallpaperSlideShow(int pos, ArrayList<String> mThumbIds) {

		Uri path = null;
		if (mThumbIds.get(pos).matches("\\d+"))
			path = Uri.parse("android.resource://" + PACKAGE_NAME + "/drawable/"
					+ mThumbIds.get(pos));
		else
			path = Uri.parse(mThumbIds.get(pos));

		WallpaperManager myWallpaperManager = WallpaperManager
				.getInstance(c.getApplicationContext());
		final Bitmap resized;
		Bitmap bitmap;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(
					c.getContentResolver(), path);
			// Full-size copy with no scaling, unlike setWallpaper, which stretches the bitmap to
			// the desired size.
			resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight());

			myWallpaperManager.setBitmap(resized);

			resized.recycle();
			bitmap.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void setWallpaperAutomatic(Uri uri, Activity a) {
		// fromSlideShow is false, so the "Setting the wallpaper" toast is shown first.
		new asyncBgSet(uri, a, false).execute();
	}

	/**
	 * bitmap is null if loading or setting throws, and onPostExecute reports that as an error.
	 * On success resized and bitmap are non-null, though already recycled.
	 */
	static class asyncBgSet extends AsyncTask<Void, Void, Void> {
		Bitmap resized = null;
		Bitmap bitmap = null;
		WallpaperManager myWallpaperManager = null;
		Uri path = null;
		Activity a = null;
		boolean fromSlideShow = false;

		public asyncBgSet(Uri uri, Activity ax, boolean f) {
			path = uri;
			a = ax;
			fromSlideShow = f;
		}

		public asyncBgSet(Uri uri, boolean f) {
			path = uri;
			fromSlideShow = f;
		}

		@Override
		protected void onPostExecute(Void r) {
			if (resized != null && bitmap != null) {
				Toast.makeText(c,
						c.getString(R.string.wallSet),
						Toast.LENGTH_SHORT).show();

				a.moveTaskToBack(true);
			} else
				Toast.makeText(c, "Error sorry, try again!", Toast.LENGTH_SHORT)
						.show();
		}

		@Override
		protected void onPreExecute() {
			// Fetched on the UI thread before the background step uses it.
			myWallpaperManager = WallpaperManager
					.getInstance(c.getApplicationContext());
			if (!fromSlideShow)
				Toast.makeText(c, "Setting the wallpaper ...",
						Toast.LENGTH_LONG).show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Runs off the UI thread: decoding, copying and setBitmap all happen here.
				bitmap = MediaStore.Images.Media.getBitmap(
						c.getContentResolver(), path);
				resized = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight());

				myWallpaperManager.setBitmap(resized);

				resized.recycle();
				bitmap.recycle();
			} catch (IOException e) {
				e.printStackTrace();
				// Clearing bitmap is the failure signal that onPostExecute reads.
				bitmap = null;
			}
			return null;
		}

	}
}
