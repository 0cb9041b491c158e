/*
 * Opens the slide show from l4 of the grid and checks the walls it picks, its interval, its saved
 * state in the slideShowRotation preferences, the repeating alarm that starts changeBackground,
 * the ongoing notification 555 whose tap starts cancelWallpaperShow, and the ads shown on leaving.
 * The saved state holds Count, one IntValue_<n> key per picked wall with its grid position, and
 * whichWall, which each tick moves on by one and wraps. The services are run straight through
 * Robolectric.buildService with the intents that the alarm and the notification carry, so no real
 * time has to pass.
 */
package wex.com.wowwalls.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretra.wowwalls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import wex.com.wowwalls.Host;
import wex.com.wowwalls.outsiders.monetizationClass;
import wex.com.wowwalls.slide_show.cancelWallpaperShow;
import wex.com.wowwalls.slide_show.changeBackground;

@RunWith(Host.Runner.class)
public class SlideShowTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** From the app's start, l4 of the grid's bottom row. */
	private MainActivity_slideShow open() throws Exception {
		MainActivity_GridView grid = Host.start();
		grid.findViewById(R.id.l4).performClick();
		MainActivity_slideShow show = Host.next(grid, MainActivity_slideShow.class);
		// Gives the work the new screen posts to the main looper 200 ms to run before any checks.
		Host.settle(200);
		return show;
	}

	private SharedPreferences saved() {
		return app.getSharedPreferences("slideShowRotation", 0);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Gives null once the alarm has been cancelled; the clearing tests rely on that.
	 */
	private ScheduledAlarm alarm() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	@Test
	public void opensWithThreeRandomWallsTheGridAndTheTutorialOnce() throws Exception {
		MainActivity_slideShow show = open();

		// The show opens with three walls already picked, each of them a child of host.
		assertEquals(3, ((LinearLayout) show.findViewById(R.id.host)).getChildCount());
		assertEquals(MainActivity_GridView.mThumbIds.size(),
				((GridView) show.findViewById(R.id.gridView_inSlideShow)).getAdapter().getCount());
		Dialog tutorial = ShadowDialog.getLatestDialog();
		assertTrue(tutorial.isShowing());
		tutorial.findViewById(R.id.dismissButton).performClick();
		assertFalse(tutorial.isShowing());

		// Opening the screen again within the same test brings the count of shown dialogs to only
		// one, so the tutorial appears once and not on every opening.
		open();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void addedWallIsSavedWhenTheShowStarts() throws Exception {
		MainActivity_slideShow show = open();
		((GridView) show.findViewById(R.id.gridView_inSlideShow)).performItemClick(null, 2, 2);
		assertEquals(4, ((LinearLayout) show.findViewById(R.id.host)).getChildCount());

		// One step of l11 takes the interval from its start, 1 min, to 5 mins, which the 5 * 60 *
		// 1000 ms alarm interval below confirms; l44 then starts the show.
		show.findViewById(R.id.l11).performClick();
		show.findViewById(R.id.l44).performClick();

		assertEquals(show.getString(R.string.wallShowSet), ShadowToast.getTextOfLatestToast());
		Notification ongoing = shadowOf(notifications()).getNotification(555);
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(4, saved().getInt("Count", 0));
		// The fourth wall, the one added from grid position 2, is stored under IntValue_3, so the
		// keys count from 0.
		assertEquals(2, saved().getInt("IntValue_3", -1));
		assertEquals(0, saved().getInt("whichWall", -1));
		assertEquals(5 * 60 * 1000, alarm().getIntervalMs());
		assertEquals(changeBackground.class.getName(),
				shadowOf(alarm().operation).getSavedIntent().getComponent().getClassName());
		assertTrue(shadowOf(show).isTaskMovedToBack());
	}

	@Test
	public void intervalStepsThroughItsEightValuesAndWraps() throws Exception {
		MainActivity_slideShow show = open();
		TextView shown = (TextView) show.findViewById(R.id.timeInterval);

		// Eight clicks from the starting 1 min pass through every value and come back to 1 min, so
		// the list wraps after 12 hrs.
		for (String next : new String[] { " 5 mins", " 15 mins", " 30 mins", " 60 mins", " 3 hrs", " 6 hrs", " 12 hrs", " 1 min" }) {
			show.findViewById(R.id.l11).performClick();
			assertEquals(next, shown.getText().toString());
		}
		show.findViewById(R.id.l44).performClick();
		// 1 min is 60 * 1000 = 60000 ms.
		assertEquals(60 * 1000, alarm().getIntervalMs());
	}

	@Test
	public void clearEmptiesTheShowAndAnEmptyShowDoesNotStart() throws Exception {
		MainActivity_slideShow show = open();
		show.findViewById(R.id.l44).performClick();

		// l33 clears both the picks and a running show: the saved preferences, the alarm and
		// notification 555 all go.
		show.findViewById(R.id.l33).performClick();
		assertEquals(show.getString(R.string.wallListCleaned), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) show.findViewById(R.id.host)).getChildCount());
		assertTrue(saved().getAll().isEmpty());
		assertNull(alarm());
		assertNull(shadowOf(notifications()).getNotification(555));

		// Starting with no walls only shows the emptyList toast; nothing is saved and no alarm is
		// set.
		show.findViewById(R.id.l44).performClick();
		assertEquals(show.getString(R.string.emptyList), ShadowToast.getTextOfLatestToast());
		assertTrue(saved().getAll().isEmpty());
		assertNull(alarm());
	}

	@Test
	public void alarmTickSetsTheSavedWallsInTurnAndWraps() throws Exception {
		open().findViewById(R.id.l44).performClick();
		// opening the screen again leaves the running show's alarm and notification working
		open();
		assertFalse(shadowOf(alarm().operation).isCanceled());
		assertFalse(shadowOf(shadowOf(notifications()).getNotification(555).contentIntent).isCanceled());
		// This is the intent the alarm would deliver on each tick; it is used below to run
		// changeBackground by hand.
		Intent tick = shadowOf(alarm().operation).getSavedIntent();

		// With three saved walls, whichWall goes from its start of 0 to 1, then 2, then wraps to
		// 0.
		for (int next : new int[] { 1, 2, 0 }) {
			Robolectric.buildService(changeBackground.class, tick).create().startCommand(0, 1);
			assertEquals(next, saved().getInt("whichWall", -1));
		}
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void tickWithBadIndexLogsAndSetsNothing() {
		// One saved wall (Count 1), but whichWall 5 points past it, so the tick has no IntValue_5
		// to read.
		saved().edit().putInt("Count", 1).putInt("IntValue_0", 0).putInt("whichWall", 5).commit();

		Robolectric.buildService(changeBackground.class, new Intent(app, changeBackground.class)).create().startCommand(0, 1);

		assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// A bad index is neither moved on nor wrapped; the tick only logs the error under its tag.
		assertEquals(5, saved().getInt("whichWall", -1));
		assertEquals("Some error occured!", ShadowLog.getLogsForTag("**Template wallpapers**").get(0).msg);
	}

	@Test
	public void notificationTapClearsTheShowAndOtherStartsDoNot() throws Exception {
		open().findViewById(R.id.l44).performClick();

		// A plain start intent, unlike the notification's, leaves the show as it was: Count stays
		// at 3 and the alarm stays set.
		Robolectric.buildService(cancelWallpaperShow.class, new Intent(app, cancelWallpaperShow.class)).create().startCommand(0, 1);
		assertEquals(3, saved().getInt("Count", 0));
		assertNotNull(alarm());

		// The notification's contentIntent is what a tap would send, and starting the service with
		// it clears the saved state, the alarm and the notification.
		Intent tap = shadowOf(shadowOf(notifications()).getNotification(555).contentIntent).getSavedIntent();
		Robolectric.buildService(cancelWallpaperShow.class, tap).create().startCommand(0, 1);
		assertTrue(saved().getAll().isEmpty());
		assertNull(alarm());
		assertNull(shadowOf(notifications()).getNotification(555));
	}

	@Test
	public void bottomRowOpensEachScreenAndLeavingShowsTheInterstitial() throws Exception {
		MainActivity_slideShow show = open();

		// l4 is this screen itself, so it only shows the inWallshow toast.
		show.findViewById(R.id.l4).performClick();
		assertEquals(show.getString(R.string.inWallshow), ShadowToast.getTextOfLatestToast());
		show.findViewById(R.id.l3).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		show.findViewById(R.id.l2).performClick();
		// The full view is started without a "position" extra, as it is from the grid's l2.
		assertFalse(Host.next(show, MainActivity_FullView.class).getIntent().hasExtra("position"));
		show.findViewById(R.id.l1).performClick();
		assertTrue(show.isFinishing());
		// Pressing back on a newly opened show leaves it as well.
		open().onBackPressed();

		// These steps are counted as three interstitial shows through the ad class's "shown" log
		// lines; since show() clears the loaded flag, isLoaded being true afterwards means a new
		// ad was loaded after the last show.
		assertEquals(3, ShadowLog.getLogsForTag("AdsStandIn").stream().filter(l -> l.msg.startsWith("shown")).count());
		assertTrue(monetizationClass.mInterstitialAd.isLoaded());
	}
}
