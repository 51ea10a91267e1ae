/*
 * Tests PreviewActivity as FullscreenListener starts it for each capture stage: Prepared opens it
 * loading, and a Done intent then loads and shows the shot. Its buttons toggle a timed button bar,
 * share, cancel (deleting an unshared shot) and shoot again (keeping it). The helper sent drives
 * FullscreenListener and takes the intent it started from the application, so each activity is
 * built from the intent the app itself sends. A minimal-mode intent from
 * PreviewActivity.createIntent makes back keep the file and bring back the thumbnail overlay, also
 * after recreation.
 */
package fennevio.apps.snapshoter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import fennevio.apps.snapshoter.Phone;
import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.utils.CaptureStage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
	/**
	 * Activities that FullscreenListener starts outside any activity are recorded on the
	 * application's shadow, which sent reads.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Phone.reset();
	}

	/** What FullscreenListener starts for a capture stage. */
	Intent sent(CaptureStage stage, File file) {
		// A null file passes a null path, as the Prepared stage does.
		new FullscreenListener().onCaptureStateChanged(stage, file == null ? null : file.getPath());
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Advances the main looper's clock by ms and runs what falls due; the bar's timing is stepped
	 * with it below.
	 */
	static void idle(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void loadingThenShotWithFadingBarShareAndCancel() throws Exception {
		File file = Phone.shot("preview.png", 0xff00ff00);
		ActivityController<PreviewActivity> c = Robolectric.buildActivity(PreviewActivity.class,
				sent(CaptureStage.Prepared, null)).setup();
		PreviewActivity a = c.get();
		assertEquals(View.VISIBLE, shown(a, R.id.progress));
		assertEquals(View.GONE, shown(a, R.id.message));
		assertEquals(View.GONE, shown(a, R.id.buttons));
		// Before Done there is no image, and both save buttons stay disabled.
		assertNull(a.mPreview.getDrawable());
		assertFalse(a.findViewById(R.id.btn_save_local).isEnabled());
		assertFalse(a.findViewById(R.id.btn_save_remote).isEnabled());

		// Done arrives as a new intent to the same instance, which then loads the file.
		c.newIntent(sent(CaptureStage.Done, file));
		Phone.until(() -> a.mPreview.getDrawable() != null);
		assertEquals(0xff00ff00, ((BitmapDrawable) a.mPreview.getDrawable()).getBitmap().getPixel(150, 250));
		assertEquals(View.GONE, shown(a, R.id.progress));
		assertEquals(View.VISIBLE, shown(a, R.id.message));
		assertTrue(a.findViewById(R.id.btn_save_local).isEnabled());

		// The first tap shows the bar and hides the hint, which keeps its space (INVISIBLE). After
		// 500 ms the bar is still there; after a second tap and another 500 ms it is gone.
		a.findViewById(R.id.btn_save_local).performClick();
		assertEquals(View.VISIBLE, shown(a, R.id.buttons));
		assertEquals(View.INVISIBLE, shown(a, R.id.preview_hint));
		idle(500);
		assertEquals(View.VISIBLE, shown(a, R.id.buttons));
		a.findViewById(R.id.btn_save_local).performClick();
		idle(500);
		assertEquals(View.GONE, shown(a, R.id.buttons));
		a.findViewById(R.id.btn_save_local).performClick();
		idle(500);

		// Sharing wraps an ACTION_SEND of the file Uri in a chooser; afterwards cancel reads
		// Close, the message is hidden, and cancel finishes without deleting the shot.
		a.findViewById(R.id.btn_save_remote).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(a.getString(R.string.close), ((Button) a.findViewById(R.id.btn_cancel)).getText().toString());
		assertEquals(View.GONE, shown(a, R.id.message));
		a.findViewById(R.id.btn_cancel).performClick();
		assertTrue(a.isFinishing());
		assertTrue(file.exists());
	}

	@Test
	public void cancelDeletesShotAgainKeepsAndMinimalBackReopensThumbnail() throws Exception {
		File cancelled = Phone.shot("cancelled.png", 0xff0000ff);
		PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, sent(CaptureStage.Done, cancelled))
				.setup().get();
		Phone.until(() -> a.mPreview.getDrawable() != null);
		// Cancel on an unshared shot finishes and deletes the file.
		a.findViewById(R.id.btn_cancel).performClick();
		assertTrue(a.isFinishing());
		assertFalse(cancelled.exists());

		File again = Phone.shot("again.png", 0xff0000ff);
		PreviewActivity second = Robolectric.buildActivity(PreviewActivity.class, sent(CaptureStage.Done, again))
				.setup().get();
		// Shot again finishes but keeps the file.
		second.findViewById(R.id.btn_shot_again).performClick();
		assertTrue(second.isFinishing());
		assertTrue(again.exists());

		// A new intent in minimal mode is read as such, also after a rotation: back keeps the file and reopens the
		// thumbnail.
		File kept = Phone.shot("kept.png", 0xffff0000);
		ActivityController<PreviewActivity> c = Robolectric.buildActivity(PreviewActivity.class,
				sent(CaptureStage.Done, again)).setup();
		// Opened normally for again.png, then given a minimal-mode intent for kept.png, which it
		// must load instead.
		c.newIntent(PreviewActivity.createIntent(kept.getPath(), true));
		Phone.until(() -> c.get().mPreview.getDrawable() != null);
		c.recreate();
		Phone.until(() -> c.get().mPreview.getDrawable() != null);
		// No thumbnail overlay is up until back is pressed.
		assertNull(Phone.overlay());
		c.get().onBackPressed();
		// Runs what back posted on the main looper before the checks.
		idle(0);
		assertTrue(kept.exists());
		assertTrue(c.get().isFinishing());
		assertNotNull(Phone.overlay());
	}
}
