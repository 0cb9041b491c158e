/*
 * Opens the about dialog from l3 of the grid before every test and checks it. Its share, email and
 * rate buttons must start the right intents, with the rate button falling back to the web page
 * when no market app is found. Each of its four panels opens a second tab with its own text, and
 * back brings the panels back. Clicks made while the panels are still moving are ignored, so the
 * tests wait with Host.settle before each new step.
 */
package wex.com.wowwalls.outsiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.miretra.wowwalls.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wex.com.wowwalls.Host;

@RunWith(Host.Runner.class)
public class AboutDialogTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private Dialog about;

	/** From the app's start, l3 of the grid's bottom row. */
	@Before
	public void open() {
		Host.start().findViewById(R.id.l3).performClick();
		about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
	}

	private Intent clickAndGetIntent(int id) {
		about.findViewById(id).performClick();
		// Gives the next activity start recorded on the application, or null if the click started
		// none.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void shareEmailAndRateSendTheirIntents() {
		// Share and email are wrapped in a chooser, so the intent that is checked is the chooser's
		// EXTRA_INTENT.
		Intent share = clickAndGetIntent(R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.miretra.wowwalls"));

		Intent email = clickAndGetIntent(R.id.email).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());

		// Without checkActivities every start succeeds, so the market URI is sent as it is.
		assertEquals(Uri.parse("market://details?id=com.miretra.wowwalls"), clickAndGetIntent(R.id.rateThisApp).getData());
	}

	@Test
	public void rateOpensTheWebPageWithoutAMarket() {
		Uri page = Uri.parse("http://play.google.com/store/apps/details?id=com.miretra.wowwalls");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
		// With checkActivities on, starting an intent that no activity resolves throws; only the
		// web page has a resolver, so the market intent fails and the dialog falls back to the
		// page.
		shadowOf(app).checkActivities(true);

		assertEquals(page, clickAndGetIntent(R.id.rateThisApp).getData());
	}

	@Test
	public void eachPanelShowsItsTextOnTheSecondTabAndBackBringsThePanelsBack() throws Exception {
		TextView text = (TextView) about.findViewById(R.id.displayingText);
		String previous = "";
		for (int panel : new int[] { R.id.l1, R.id.l2, R.id.l3, R.id.l4 }) {
			about.findViewById(panel).performClick();
			// 1700 ms is 34 rounds of 50 ms, enough for the panel to finish moving before the
			// checks.
			Host.settle(1700);
			assertEquals(View.VISIBLE, about.findViewById(R.id.tab2).getVisibility());
			assertEquals(View.INVISIBLE, about.findViewById(panel).getVisibility());
			// Each panel's text must differ from the one before it, so no two panels in a row show
			// the same text.
			assertNotEquals(previous, text.getText().toString());
			previous = text.getText().toString();

			about.findViewById(R.id.back).performClick();
			Host.settle(1700);
			assertEquals(View.INVISIBLE, about.findViewById(R.id.tab2).getVisibility());
			assertEquals(View.VISIBLE, about.findViewById(panel).getVisibility());
		}
	}

	@Test
	public void clicksWaitWhilePanelsMove() throws Exception {
		TextView text = (TextView) about.findViewById(R.id.displayingText);
		about.findViewById(R.id.l1).performClick();
		String first = text.getText().toString();
		// l2 is clicked while l1's panel is still moving, so it is ignored and the text stays the
		// same.
		about.findViewById(R.id.l2).performClick();
		assertEquals(first, text.getText().toString());

		Host.settle(1700);
		about.findViewById(R.id.back).performClick();
		// Back has just started the panels moving back, so this l2 click is ignored too.
		about.findViewById(R.id.l2).performClick();
		assertEquals(first, text.getText().toString());

		Host.settle(1700);
		// Once the move back has finished, l2 works and shows its own text.
		about.findViewById(R.id.l2).performClick();
		assertNotEquals(first, text.getText().toString());
	}
}
