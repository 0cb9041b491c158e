/*
 * Starts the grid screen through Host.start, then prints what a person would find on it: each wall
 * the grid's adapter holds, the latest toast if there was one, and the title and text of every
 * posted notification.
 */
package wex.com.wowwalls;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.GridView;

import com.miretra.wowwalls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import wex.com.wowwalls.activities.MainActivity_GridView;

/**
 * The app's start for a person, left out of the plain test run: launches the launcher activity
 * in Robolectric and prints what the screen holds. README gives the command.
 */
@RunWith(Host.Runner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity_GridView activity = Host.start();
		// Host.settle sleeps 50 ms and then moves the main looper on 50 ms, sixty times for 3000,
		// so work from the image loader and from background tasks has time to post back.
		Host.settle(3000);

		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		System.out.println("Walls on the grid (" + grid.getAdapter().getCount() + "):");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			String wall = (String) grid.getAdapter().getItem(i);
			// A numeric entry is an R.raw id, so its resource entry name is printed beside it; a
			// URI entry is printed as it is.
			System.out.println("  " + wall + (wall.matches("\\d+")
					? " (res/raw/" + activity.getResources().getResourceEntryName(Integer.parseInt(wall)) + ")" : ""));
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("Latest toast: " + ShadowToast.getTextOfLatestToast());
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications())
			System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
