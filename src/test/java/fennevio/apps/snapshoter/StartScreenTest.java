/*
 * Drives the start screen under Robolectric at a fixed phone-size screen: the launcher entry, the
 * action bar with its title and Demo item, the two-page pager, the root check with its retry and
 * guide, and the first-run notice and tooltip. Before each test, Phone.reset rebuilds the
 * settings, and each test then opens a new StartScreen. The tooltip test edits the returned
 * AppPreferences between launches to make later runs look like later starts of the app. Results
 * are read from views, from the intents the app started and from Robolectric's latest dialog.
 */
package fennevio.apps.snapshoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import fennevio.apps.snapshoter.svc.SnapperService;
import fennevio.apps.snapshoter.ui.GalleryFragment;
import fennevio.apps.snapshoter.ui.StartScreen;
import fennevio.apps.snapshoter.ui.StartScreenFragment;
import fennevio.apps.snapshoter.utils.AppPreferences;
import tiny.lib.misc.ExWrapperApplication;
import tiny.lib.ui.widget.ExActionBar;
import unnamed.RootShell;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartScreenTest {
	private Application app;
	private AppPreferences prefs;

	/** A fresh process: the settings singleton is made from this test's application (statics outlive a test). */
	@Before
	public void freshProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = Phone.reset();
	}

	@Test
	public void launcherShowsStartPage() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(ctx instanceof ExWrapperApplication);
		// Resolving the package's launch intent checks, through the manifest, that the launcher
		// opens StartScreen.
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		assertEquals(StartScreen.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(StartScreen.class, launch).setup().get();
		for (int id : new int[] { R.id.btn_service_toggle, R.id.btn_take_screenshot, R.id.btn_methods,
				R.id.btn_delays, R.id.btn_settings, R.id.btn_help }) {
			View button = activity.findViewById(id);
			assertNotNull(button);
			assertEquals(View.VISIBLE, button.getVisibility());
		}
		// Of the start-page buttons checked here, the full-version button is the only one expected
		// to be hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.btn_buy_full).getVisibility());
	}

	@Test
	public void barTitleBothPagesAndActionGrid() {
		Activity activity = Robolectric.buildActivity(StartScreen.class).setup().get();
		// The content frame's first child is the layout root, and the root's first child must be
		// the action bar.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup bar = (ViewGroup) root.getChildAt(0);
		assertTrue(bar instanceof ExActionBar);
		TextView title = (TextView) bar.findViewById(-2);
		assertEquals("Snapshoter", title.getText().toString());
		assertTrue(title.isShown() && title.getWidth() > 0);
		ArrayList<View> items = new ArrayList<View>();
		bar.findViewsWithText(items, "Demo", View.FIND_VIEWS_WITH_TEXT);
		// Clicking the first view with the text Demo must start an activity whose data is a market
		// link to the demo package.
		items.get(0).performClick();
		assertEquals("market://details?id=fennevio.apps.screen.demo", shadowOf(app).getNextStartedActivity().getDataString());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		assertEquals(2, pages.getCount());
		assertTrue(pages.getItem(0) instanceof StartScreenFragment && pages.getItem(1) instanceof GalleryFragment);
		assertTrue(activity.findViewById(R.id.action_Screen).isShown());
		// Moving the pager to page 1 must bring the gallery grid on screen.
		pager.setCurrentItem(1);
		assertTrue(activity.findViewById(R.id.gridview).isShown());

		int[] toggle = new int[2], take = new int[2];
		activity.findViewById(R.id.btn_service_toggle).getLocationInWindow(toggle);
		activity.findViewById(R.id.btn_take_screenshot).getLocationInWindow(take);
		// Equal top edges and a larger left edge mean both buttons share a row, with the toggle on
		// the left.
		assertTrue(toggle[1] == take[1] && take[0] > toggle[0]);
	}

	@Test
	public void rootCheckShowsTestingThenRefusalWithRetryAndGuide() throws Exception {
		Phone.settings(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "STUB_SU_DENY=1");
		// Any capturer shell that SnapperService hands out is closed here, so the screen's root
		// check starts with none open.
		RootShell kept = SnapperService.acquireCapturer();
		if (kept != null)
			kept.exit();
		Activity activity = Robolectric.buildActivity(StartScreen.class).setup().get();
		View testing = activity.findViewById(R.id.testing_root), noRoot = activity.findViewById(R.id.no_root_frame);
		// The testing view hides once the check ends; with the extra setting given above, the
		// refusal frame must be on screen after that.
		Phone.until(() -> testing.getVisibility() == View.GONE);
		assertTrue(noRoot.isShown());
		activity.findViewById(R.id.btn_what_is_root).performClick();
		Intent guide = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, guide.getAction());
		assertTrue(guide.getDataString().startsWith("http://lifehacker.com/"));

		// With the extra setting dropped, retry shows the testing view again and hides the refusal
		// frame at once, and that frame stays hidden after the check ends.
		Phone.settings(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		activity.findViewById(R.id.btn_root_retry).performClick();
		assertTrue(testing.isShown());
		assertEquals(View.GONE, noRoot.getVisibility());
		Phone.until(() -> testing.getVisibility() == View.GONE);
		assertEquals(View.GONE, noRoot.getVisibility());
	}

	@Test
	public void tooltipOnFirstThreeRunsAndNoticeOnceWhenSettingsFileExists() {
		Activity first = Robolectric.buildActivity(StartScreen.class).setup().get();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals(app.getString(R.string.notice_message), shadowOf(notice).getMessage().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog dismisses through the main looper, so the looper is idled before isShowing is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(notice.isShowing());
		ViewGroup tips = (ViewGroup) first.findViewById(R.id.tooltip_frame);
		assertEquals(0, tips.getChildCount());
		// The tooltip bubble is added only after a delay: the frame is empty before one second of
		// main-looper time passes and holds the bubble after.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TextView bubble = (TextView) tips.getChildAt(0);
		assertEquals(app.getString(R.string.tooltip_text), bubble.getText().toString());
		bubble.performClick();
		assertEquals(0, tips.getChildCount());

		// A stored counter of 2 makes the next launch count as the third run, which still gets the
		// bubble; the fourth gets none, and assertSame shows that no new notice was opened on the
		// later launches.
		prefs.putInt(StringIds.counterKey, 2);
		Activity third = Robolectric.buildActivity(StartScreen.class).setup().get();
		assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, ((ViewGroup) third.findViewById(R.id.tooltip_frame)).getChildCount());
		Activity fourth = Robolectric.buildActivity(StartScreen.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, ((ViewGroup) fourth.findViewById(R.id.tooltip_frame)).getChildCount());
	}

	@Test
	public void noNoticeOnFreshInstallOrOnceShown() {
		// Here checkPrefsFile is called, and the settings file exists, before the first launch,
		// unlike in the tooltip test; that launch must open no dialog at all.
		assertTrue(prefs.checkPrefsFile());
		assertTrue(new File(app.getApplicationInfo().dataDir, "shared_prefs/screenshoter.xml").exists());
		assertTrue(prefs.checkPrefsFile());
		Robolectric.buildActivity(StartScreen.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
