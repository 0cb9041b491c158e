package com.miretra.wexpromo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import promo.PromoServer;
import wex.com.wowwalls.Host;

/** Job 14 against the promo server's stand-in, on port 443 of this machine as the hosts file says. */
@RunWith(Host.Runner.class)
public class PromoTest {

	private static final String THIS_APP = "com.miretra.wowwalls\nWalls\nWalls text\nenabled\nRate us\nRate us text\n\n";
	private static final String DISABLED = "com.example.beta\nBeta\nBeta text\ndisabled\nRate Beta\nRate Beta text\n\n";
	private static final String ENABLED = "com.example.alpha\nAlpha\nAlpha text\nenabled\nRate Alpha\nRate Alpha text\n\n";

	private static File data;
	private static HttpsServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	/** Each test, since the TLS provider that Robolectric installs is there only within a test. */
	@Before
	public void startServer() throws Exception {
		data = File.createTempFile("apps", ".txt");
		server = PromoServer.start(443, data, new File("stubs/promo-server/promo_imgs"));
	}

	@After
	public void stopServer() {
		server.stop(0);
		data.delete();
	}

	private static void serve(String apps) throws Exception {
		Files.write(data.toPath(), apps.getBytes("UTF-8"));
	}

	/** Waits for the notification, or gives null after 10 s. */
	private Notification waitFor(int id) throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 50 && shadowOf(nm).getNotification(id) == null; i++)
			Host.settle(200);
		Notification posted = shadowOf(nm).getNotification(id);
		nm.cancelAll();
		return posted;
	}

	private static String title(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	private static int iconColour(Notification n) {
		return n.getLargeIcon().getBitmap().getPixel(0, 0);
	}

	@Test
	public void firstStartPostsRateThenLaterStartsPromoteAnEnabledOtherApp() throws Exception {
		serve(THIS_APP + DISABLED + ENABLED);

		Host.start();
		Notification rate = waitFor(333);
		assertEquals("Rate us / Rate us text", title(rate));
		assertEquals(BitmapFactory.decodeFile("stubs/promo-server/promo_imgs/com.miretra.wowwalls.png").getPixel(0, 0), iconColour(rate));

		// the only app that may be promoted is alpha; the pick is random, so it is tried a few times
		for (int run = 0; run < 4; run++) {
			app.getSharedPreferences("popAd", 0).edit().clear().commit();
			Host.start();
			assertEquals("Alpha / Alpha text", title(waitFor(444)));
		}

		// with no other enabled app there is nothing to promote, and the app goes on
		serve(THIS_APP + DISABLED);
		app.getSharedPreferences("popAd", 0).edit().clear().commit();
		Host.start();
		assertNull(waitFor(444));
	}

	@Test
	public void countLargerThanTheEntriesPostsTheBackupRate() throws Exception {
		serve(THIS_APP + DISABLED + ENABLED + "com.example.cut\nCut\n");

		Host.start();
		Notification rate = waitFor(333);
		assertEquals("Wallpapers for WoW / tell us what you think, rate this app up!", title(rate));
		assertEquals(((BitmapDrawable) app.getApplicationInfo().loadIcon(app.getPackageManager())).getBitmap().getPixel(0, 0), iconColour(rate));

		// an app icon that is no bitmap, such as an adaptive one, is drawn into one
		new wexPromo_fromNotification_ONLINE(app, app.getPackageName()).resetValues();
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(app.getPackageName(), app.getDrawable(android.R.drawable.sym_def_app_icon));
		Host.start();
		assertNotNull(waitFor(333).getLargeIcon());
	}

	@Test
	public void resetValuesStartsOver() throws Exception {
		serve(THIS_APP + DISABLED + ENABLED);
		Host.start();
		assertNotNull(waitFor(333));
		Host.start();
		assertNull(waitFor(333));

		new wexPromo_fromNotification_ONLINE(app, app.getPackageName()).resetValues();
		Host.start();
		assertNotNull(waitFor(333));
	}
}
