/*
 * Builds a slide-show screen where the user collects wallpapers into a horizontal strip, picks a
 * rotation interval and starts a repeating alarm that fires the changeBackground service.
 * Wallpapers come from three random picks at start-up and from taps on the grid. Each pick adds an
 * ImageView to host and an index into MainActivity_GridView.mThumbIds to list, while current_walls
 * counts them. Starting the show stores the count and indices in the "slideShowRotation"
 * preferences, sets whichWall to 0, posts an ongoing notification whose tap starts
 * cancelWallpaperShow, and schedules the alarm. preCreateAlarmAndNotification must run before
 * createNotification and setServiceAlarm, because it builds mBuilder, pi, am and
 * mNotificationManager.
 */
package wex.com.wowwalls.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretra.wowwalls.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import wex.com.wowwalls.outsiders.ImageAdapter;
import wex.com.wowwalls.outsiders.commonClass;
import wex.com.wowwalls.outsiders.monetizationClass;
import wex.com.wowwalls.slide_show.cancelWallpaperShow;
import wex.com.wowwalls.slide_show.changeBackground;

public class MainActivity_slideShow extends Activity {

	/**
	 * Scroll container around host; a grid tap scrolls it to the right end so the newest pick is
	 * visible.
	 */
	private HorizontalScrollView hsvimg;
	private LinearLayout host;

	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;

	private PendingIntent pi, pIntentNotification;
	private Intent changeIntent, intentNotification;
	private AlarmManager am;

	private commonClass cc = new commonClass(this);
	/**
	 * Indices into MainActivity_GridView.mThumbIds, in the order they were added. Nothing stops
	 * duplicates, because random picks and repeated taps are not checked. putInDB writes them as
	 * IntValue_0, IntValue_1, and so on.
	 */
	private List<Integer> list = new ArrayList<Integer>();
	/**
	 * Kept equal to list.size(): every add increments both, and the clear button resets both.
	 * putInDB stores it as Count.
	 */
	private int current_walls = 0;
	/**
	 * Rotation period in milliseconds, starting at 1 minute. The l1 button cycles it, and it is
	 * passed to setRepeating and shown in the notification.
	 */
	private int interval = 60 * 1000;

	private String tag = "**Template wallpapers**";
	private TextView textView_interval;

	/**
	 * Set to this in onCreate and null before that, so no method below may run earlier.
	 */
	Context context;

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		monetizationClass.showInterAd_admob();
	}

	/**
	 * The tutorial flag is 0 until the dialog's dismiss button is clicked. Closing the dialog any
	 * other way, such as with Back, leaves it at 0, so the dialog shows again next time. The 100
	 * ms delay posts the dialog after onCreate returns.
	 */
	void showInstructions() {
		SharedPreferences instructions = getSharedPreferences("tutorial_DB",
				Context.MODE_PRIVATE);
		int tutorial_number = instructions.getInt("wall_view_tutorial", 0);

		if (tutorial_number == 0) {
			// show instructions
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					// custom dialog
					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.slide_show_instructions);

					LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.dismissButton);
					// if button is clicked, close the custom dialog
					dialogButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();

							// save to DB tutorial done
							SharedPreferences dbWriter = context
									.getSharedPreferences("tutorial_DB", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = dbWriter.edit();
							editor.putInt("wall_view_tutorial", 1);
							editor.commit();
						}
					});

					dialog.show();
				}
			}, 100);

		}

	}

	/**
	 * Adds three uniformly random wallpapers, which may repeat. Random.nextInt throws
	 * IllegalArgumentException if mThumbIds is empty, because its bound must be positive.
	 */
	void addRandomWalls() {
		for (int i = 0; i < 3; i++) {

			// get random walls to fill Horizontal slidder
			Random r = new Random();
			int rand_wall_index = r.nextInt(MainActivity_GridView.mThumbIds
					.size());

			// create and add image view
			ImageView imgView = new ImageView(context);
			imgView.setLayoutParams(new GridView.LayoutParams(
					commonClass.iwidth, commonClass.iheight));
			imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgView.setPadding(0, 0, 0, 0);

			// increment walls count
			current_walls++;

			// remember wall index
			list.add(rand_wall_index);

			String imageUri;

			if (MainActivity_GridView.mThumbIds.get(rand_wall_index).matches(
					"\\d+")) {
				imageUri = "drawable://"
						+ Integer
								.parseInt(MainActivity_GridView.mThumbIds
										.get(rand_wall_index));
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(imageUri, imgView);
			} else {
				imageUri = MainActivity_GridView.mThumbIds.get(rand_wall_index);
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(imageUri, imgView);
			}

			host.addView(imgView);

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.slide_show);
		// context must be set before buttons(), addRandomWalls() and showInstructions(), which all use it.
		this.context = this;
		// Sets iwidth and iheight, which addRandomWalls() and the grid click need for their image views.
		commonClass.setListViewImagesSize_FROM_screenSize();

		// init slider
		hsvimg = (HorizontalScrollView) findViewById(R.id.hsvimg);
		host = (LinearLayout) findViewById(R.id.host);

		textView_interval = (TextView) findViewById(R.id.timeInterval);

		// buttons
		buttons();

		// fill the strip with random walls
		addRandomWalls();

		// show instructions for slide show
		showInstructions();
		// Builds the notification and alarm objects early; its content info shows the initial
		// 1-minute interval. The start button rebuilds them with the current interval.
		preCreateAlarmAndNotification();

		GridView gv = (GridView) findViewById(R.id.gridView_inSlideShow);
		ImageAdapter im = new ImageAdapter(this, context);
		im.notifyDataSetChanged();
		gv.invalidateViews();
		gv.setAdapter(im);

		// The tapped position is stored directly as an index into mThumbIds, so the adapter's
		// items must follow mThumbIds' order.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// create and add image view
				ImageView imgView = new ImageView(context);
				imgView.setLayoutParams(new GridView.LayoutParams(
						commonClass.iwidth, commonClass.iheight));
				imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imgView.setPadding(0, 0, 0, 0);

				// increment walls count
				current_walls++;

				// remember wall index
				list.add(position);

				String imageUri;

				if (MainActivity_GridView.mThumbIds.get(position).matches(
						"\\d+")) {
					imageUri = "drawable://"
							+ Integer
									.parseInt(MainActivity_GridView.mThumbIds
											.get(position));
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(imageUri, imgView);
				} else {
					imageUri = MainActivity_GridView.mThumbIds.get(position);
					ImageLoader imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(imageUri, imgView);
				}

				host.addView(imgView);

				// Posted so that fullScroll runs after layout has measured the new view; scrolling
				// at once would stop short of it.
				hsvimg.post(new Runnable() {
					@Override
					public void run() {
						hsvimg.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
					}
				});
			}
		});

	}

	/**
	 * Keys written by an earlier, longer list stay behind, but readers go by Count alone. commit
	 * writes synchronously, so the data is stored before the alarm is set.
	 */
	void putInDB() {
		int counter = 0;

		SharedPreferences dbWriter = context.getSharedPreferences(
				"slideShowRotation", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = dbWriter.edit();
		editor.putInt("Count", current_walls);

		for (Integer intVal : list) {
			editor.putInt("IntValue_" + counter, intVal);
			counter++;
		}
		editor.putBoolean("firstTime", true);
		editor.commit();
	}

	void putWhichWall(int whichWall) {
		SharedPreferences dbWriter = context.getSharedPreferences(
				"slideShowRotation", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = dbWriter.edit();
		editor.putInt("whichWall", whichWall);
		editor.commit();
	}

	/**
	 * Returns an empty array when Count is missing or 0. A missing IntValue_i falls back to i
	 * itself; for example, Count 2 reads IntValue_0 and IntValue_1.
	 */
	int[] getFromDB() {
		SharedPreferences dbReader = context.getSharedPreferences(
				"slideShowRotation", Context.MODE_PRIVATE);
		int count = dbReader.getInt("Count", 0);
		int[] ret = new int[count];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = dbReader.getInt("IntValue_" + i, i);
		}
		return ret;
	}

	/**
	 * Wires the four slide-show controls (l11 to l44) and the bottom navigation row (l1 to l4). It
	 * must run after context and textView_interval are set.
	 */
	void buttons() {

		LinearLayout l1 = (LinearLayout) findViewById(R.id.l11);
		l1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// set time interval
				switch (interval) {
				case 1 * 60 * 1000:
					interval = 5 * 60 * 1000;
					textView_interval.setText(" " + interval / 1000 / 60
							+ " mins");
					break;
				case 5 * 60 * 1000:
					interval = 15 * 60 * 1000;
					textView_interval.setText(" " + interval / 1000 / 60
							+ " mins");
					break;
				case 15 * 60 * 1000:
					interval = 30 * 60 * 1000;
					textView_interval.setText(" " + interval / 1000 / 60
							+ " mins");
					break;
				case 30 * 60 * 1000:
					interval = 60 * 60 * 1000;
					textView_interval.setText(" " + interval / 1000 / 60
							+ " mins");
					break;
				case 60 * 60 * 1000:
					interval = 3 * 60 * 60 * 1000;
					// Hours come from dividing by 60, 60 and 1000; for example, 10,800,000 ms
					// gives 3.
					textView_interval.setText(" " + interval / 60 / 60 / 1000
							+ " hrs");
					break;
				case 3 * 60 * 60 * 1000:
					interval = 6 * 60 * 60 * 1000;
					textView_interval.setText(" " + interval / 60 / 60 / 1000
							+ " hrs");
					break;
				case 6 * 60 * 60 * 1000:
					interval = 12 * 60 * 60 * 1000;
					textView_interval.setText(" " + interval / 60 / 60 / 1000
							+ " hrs");
					break;
				case 12 * 60 * 60 * 1000:
					interval = 1 * 60 * 1000;
					textView_interval.setText(" " + interval / 60 / 1000
							+ " min");
					break;
				}

			}
		});

		LinearLayout l2 = (LinearLayout) findViewById(R.id.l22);
		l2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Empties both the in-memory picks and the strip so that current_walls and list stay in
		// step.
		LinearLayout l3 = (LinearLayout) findViewById(R.id.l33);
		l3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clear slide show
				commonClass.clearSlideShow();
				list.clear();
				current_walls = 0;
				host.removeAllViews();

				Toast toast = Toast.makeText(context,
						getString(R.string.wallListCleaned),
						Toast.LENGTH_SHORT);
				// The toast may have no view, nor its view the standard message id, hence the null checks.
				TextView v2 = toast.getView() == null ? null : (TextView) toast.getView().findViewById(
						android.R.id.message);
				if (v2 != null)
					v2.setGravity(Gravity.CENTER);
				toast.show();

			}
		});

		LinearLayout l4 = (LinearLayout) findViewById(R.id.l44);
		l4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// start slide show
				preCreateAlarmAndNotification();
				// With nothing picked, only a toast is shown and no alarm is set.
				if (current_walls == 0) {
					Toast toast = Toast.makeText(context,
							getString(R.string.emptyList), Toast.LENGTH_SHORT);
					TextView v2 = toast.getView() == null ? null : (TextView) toast.getView().findViewById(
							android.R.id.message);
					if (v2 != null)
						v2.setGravity(Gravity.CENTER);
					toast.show();
				} else {

					Toast toast = Toast.makeText(context,
							getString(R.string.wallShowSet), Toast.LENGTH_SHORT);
					TextView v2 = toast.getView() == null ? null : (TextView) toast.getView().findViewById(
							android.R.id.message);
					if (v2 != null)
						v2.setGravity(Gravity.CENTER);
					toast.show();
					// Order: notification, stored picks, whichWall reset to 0, then the alarm. Its
					// first firing 3 s later therefore finds the data already committed.
					// moveTaskToBack hides the task without finishing this activity.
					createNotification();
					putInDB();
					putWhichWall(0);
					setServiceAlarm(interval);
					moveTaskToBack(true);
				}
			}
		});

		// bottomRow buttons
		LinearLayout l1x = (LinearLayout) findViewById(R.id.l1);
		l1x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				monetizationClass.showInterAd_admob();
			}
		});

		LinearLayout l2x = (LinearLayout) findViewById(R.id.l2);
		l2x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentStart = new Intent(context,
						MainActivity_FullView.class);
				// CLEAR_TASK with NEW_TASK discards the current task, this activity included,
				// before the full view starts.
				intentStart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intentStart);
				monetizationClass.showInterAd_admob();
			}
		});

		LinearLayout l3x = (LinearLayout) findViewById(R.id.l3);
		l3x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// show wallpaper options
				commonClass.wexDialog(MainActivity_slideShow.this);
				commonClass.showDialog();
			}
		});

		LinearLayout l4x = (LinearLayout) findViewById(R.id.l4);
		l4x.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// already at slide show

				Toast toast = Toast.makeText(context,
						getString(R.string.inWallshow), Toast.LENGTH_SHORT);
				TextView v2 = toast.getView() == null ? null : (TextView) toast.getView().findViewById(
						android.R.id.message);
				if (v2 != null)
					v2.setGravity(Gravity.CENTER);
				toast.show();

			}
		});

	}

	/**
	 * A fixed id of 555 means each call replaces the earlier slide-show notification instead of
	 * adding another.
	 */
	void createNotification() {
		int mNotificationId = 555;
		mNotificationManager.notify(mNotificationId, mBuilder.build());
	}

	/**
	 * RTC uses wall-clock time and does not wake a sleeping device. The first firing comes 3 s
	 * from now and later ones every interval ms. Scheduling again with an equal PendingIntent
	 * replaces the earlier alarm, and since API 19 repeating alarms are inexact.
	 */
	void setServiceAlarm(int interval) {

		Calendar cal = Calendar.getInstance();
		am.setRepeating(AlarmManager.RTC, cal.getTimeInMillis() + 3000,
				interval, pi);

	}

	/**
	 * FLAG_UPDATE_CURRENT reuses one PendingIntent per request code and refreshes its extras.
	 * Request codes 0 and 555 keep the alarm's and the notification's intents apart. The content
	 * info always shows minutes, so a 3-hour interval reads as 180 min.
	 */
	void preCreateAlarmAndNotification() {

		changeIntent = new Intent(this, changeBackground.class);
		changeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pi = PendingIntent.getService(this, 0, changeIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		intentNotification = new Intent(this, cancelWallpaperShow.class);
		intentNotification.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentNotification.putExtra("shit", 1);
		pIntentNotification = PendingIntent.getService(this, 555,
				intentNotification, PendingIntent.FLAG_UPDATE_CURRENT);

		// notification stuff
		mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(android.R.drawable.ic_menu_slideshow)
				.setContentTitle(context.getString(R.string.nTitle))
				.setContentInfo(
						context.getString(R.string.nInterval) + " " + interval
								/ 1000 / 60 + " min")
				.setContentText(context.getString(R.string.nInfo)).setOngoing(true)
				.setContentIntent(pIntentNotification);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	}

}
