/*
 * Checks the launcher grid and the full view it opens: which walls the grid lists and in what
 * order, and that both of the full view's buttons set the system wallpaper and move the task to
 * the back. Each test starts the app through Host.start, so the image loader, the interstitial and
 * mThumbIds come from the grid's onCreate.
 */
package wex.com.wowwalls.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.miretra.wowwalls.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import wex.com.wowwalls.Host;
import wex.com.wowwalls.outsiders.commonClass;
import wex.com.wowwalls.outsiders.monetizationClass;

@RunWith(Host.Runner.class)
public class GridViewTest {

	/**
	 * Gives the bitmap that Robolectric's WallpaperManager shadow holds for the system wallpaper;
	 * the other tests show it is null while nothing has been set.
	 */
	static Bitmap wallpaper(Context context) {
		return shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	@Test
	public void startFillsGridWithDownloadedWallsFirstThenRawWalls() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), commonClass.FOLDER_NAME);
		folder.mkdirs();
		// The files are made in reverse name order, so items 0 and 1 below can only be a.png then
		// b.png if updateThumbList sorts by name.
		new File(folder, "b.png").createNewFile();
		new File(folder, "a.png").createNewFile();

		MainActivity_GridView grid = Host.start();

		GridView gv = (GridView) grid.findViewById(R.id.gridView);
		// Two downloaded files plus the four raw walls: 2 + 4 = 6.
		assertEquals(6, gv.getAdapter().getCount());
		assertEquals("file://" + new File(folder, "a.png").getAbsolutePath(), gv.getAdapter().getItem(0));
		assertEquals("file://" + new File(folder, "b.png").getAbsolutePath(), gv.getAdapter().getItem(1));
		// The raw walls are compared as a set, so only their place after the downloaded ones is
		// checked, not their order.
		assertEquals(new HashSet<Object>(Arrays.asList("" + R.raw.wall_blue, "" + R.raw.wall_green, "" + R.raw.wall_red, "" + R.raw.wall_yellow)),
				new HashSet<Object>(MainActivity_GridView.mThumbIds.subList(2, 6)));
		assertTrue(ImageLoader.getInstance().isInited());
		// The grid's onCreate asks for an interstitial through
		// monetizationClass.loadInterAd_admob, and the ad class marks an ad as loaded as soon as
		// loadAd runs.
		assertTrue(monetizationClass.mInterstitialAd.isLoaded());
	}

	@Test
	public void startWithoutDownloadFolderShowsRawWallsOnly() {
		MainActivity_GridView grid = Host.start();

		// With no download folder, listFiles gives null and updateThumbList returns an empty list,
		// so only the four raw walls remain.
		assertEquals(4, ((GridView) grid.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void tapOnWallShowsItInFullViewAndSetsItAsItIs() throws Exception {
		MainActivity_GridView grid = Host.start();
		((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
		MainActivity_FullView full = Host.next(grid, MainActivity_FullView.class);
		Host.settle(500);

		ImageView image = (ImageView) full.findViewById(R.id.fullImage);
		// The same id decoded straight from resources must match the shown image at pixel (0, 0).
		Bitmap wall = BitmapFactory.decodeResource(full.getResources(), Integer.parseInt(MainActivity_GridView.mThumbIds.get(1)));
		assertEquals(wall.getPixel(0, 0), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));

		full.findViewById(R.id.setAsIs).performClick();
		// This toast is there right after the click, while the wallSet toast only shows up after
		// settle has run the looper for a second.
		assertEquals("Setting the wallpaper ...", ShadowToast.getTextOfLatestToast());
		Host.settle(1000);
		assertEquals(full.getString(R.string.wallSet), ShadowToast.getTextOfLatestToast());
		assertNotNull(wallpaper(full));
		assertTrue(shadowOf(full).isTaskMovedToBack());
	}

	@Test
	public void fullViewFromBottomRowFitsWallZeroToTheDisplay() {
		MainActivity_GridView grid = Host.start();
		// l2 starts the full view with no "position" extra, so getIntExtra falls back to 0 and
		// wall 0 is the one set.
		grid.findViewById(R.id.l2).performClick();
		MainActivity_FullView full = Host.next(grid, MainActivity_FullView.class);

		// the wallpaper manager here wants no size, so the display's is taken
		full.findViewById(R.id.setFitted).performClick();
		// There is no settle here, so the fitted path sets the wallpaper and shows its toast
		// within the click itself.
		Bitmap set = wallpaper(full);
		assertEquals(full.getWindowManager().getDefaultDisplay().getWidth(), set.getWidth());
		assertEquals(full.getWindowManager().getDefaultDisplay().getHeight(), set.getHeight());
		assertEquals(full.getString(R.string.wallSet), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(full).isTaskMovedToBack());
	}
}
