package wex.com.wowwalls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.time.Duration;

import wex.com.wowwalls.activities.MainActivity_GridView;

/**
 * Test helpers: start the app as its launcher does, follow the screens it opens, and let
 * background work (AsyncTask, the image loader) post back to the main looper while the main
 * looper's clock moves on as much.
 */
public class Host {

	/**
	 * Robolectric's runner, but with org.apache.http taken whole from httpclient: android-all holds
	 * a few org.apache.http.conn classes of its own, and its SSLSocketFactory breaks httpclient's
	 * HTTPS.
	 */
	public static class Runner extends RobolectricTestRunner {

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http").build();
		}
	}

	public static MainActivity_GridView start() {
		return Robolectric.setupActivity(MainActivity_GridView.class);
	}

	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void settle(long ms) throws InterruptedException {
		for (long waited = 0; waited < ms; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
