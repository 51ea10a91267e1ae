package fennevio.apps.snapshoter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import fennevio.apps.snapshoter.utils.AppPreferences;
import unnamed.ScreenshotPopup;
import unnamed.ScreenshotView;

/** Test helper: sets up the rooted-phone stand-ins of stubs/ (their settings file and the screen image). */
public final class Phone {
	/**
	 * Must be set for the tests; new File(null) throws, so without STUB_STATE this class fails to
	 * load.
	 */
	public static final File STATE = new File(System.getenv("STUB_STATE"));

	/** Runs the main looper until the condition holds, for up to 20 s (the app's work also runs on real threads). */
	public static void until(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each idle, so one already true returns without running
		// the looper.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
			// Asserted before idling, so a timeout fails the test instead of looping on.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The shot overlay (thumbnail or countdown) in the window manager, or null. */
	public static ScreenshotView overlay() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// Returns the first ScreenshotView found.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (v instanceof ScreenshotView)
				return (ScreenshotView) v;
		return null;
	}

	/** The countdown the overlay shows, or null with no overlay. */
	public static String countdown() {
		ScreenshotView v = overlay();
		return v == null ? null : ((TextView) v.getCountdownText()).getText().toString();
	}

	/** Writes a one-colour 400x600 PNG shot into the app's folder. */
	public static File shot(String name, int color) throws IOException {
		File file = new File(AppPreferences.getShotFolder(), name);
		// The folder may not exist in a fresh test; a failed mkdirs shows up when the stream
		// opens.
		file.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * A fresh process for the app statics that outlive a test in one JVM: the settings singleton made from this
	 * test's application (so a test sees defaults and what it writes itself) and no overlay of an earlier test's window.
	 */
	public static AppPreferences reset() throws Exception {
		Constructor<AppPreferences> c = AppPreferences.class.getDeclaredConstructor(Context.class);
		c.setAccessible(true);
		// Built from this test's application, so nothing stored through an earlier test's
		// application is seen.
		AppPreferences prefs = c.newInstance(RuntimeEnvironment.getApplication());
		// Depends on the field's name: renaming instance breaks every test that calls reset.
		Field f = AppPreferences.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, prefs);
		f = ScreenshotPopup.class.getDeclaredField("currentSurface");
		f.setAccessible(true);
		// Cleared so ShowSurfaceTask finds no overlay of an earlier test's window.
		f.set(null, null);
		return prefs;
	}

	/**
	 * Writes the stand-ins' settings file, one NAME=value a line, with the screen image first. The image holds the
	 * bitmap's own bytes: Robolectric's native graphics keep an ARGB_8888 bitmap as B, G, R, A in memory where a phone
	 * keeps R, G, B, A, so on this host the file labelled RGB_ALPHA carries B, G, R, A. The app copies the helper's
	 * bytes into its bitmap as a phone lays them out, so the saved shot's pixels equal this bitmap's.
	 */
	public static void settings(Bitmap screen, String... lines) throws IOException {
		STATE.mkdirs();
		File image = new File(STATE, "screen.pam");
		// Four bytes a pixel for ARGB_8888: a 4x4 screen gives 64 bytes after the header.
		ByteBuffer pixels = ByteBuffer.allocate(screen.getByteCount());
		screen.copyPixelsToBuffer(pixels);
		try (FileOutputStream out = new FileOutputStream(image)) {
			// DEPTH 4 and MAXVAL 255 match the one byte per channel, four channels, written below.
			out.write(String.format("P7\nWIDTH %d\nHEIGHT %d\nDEPTH 4\nMAXVAL 255\nTUPLTYPE RGB_ALPHA\nENDHDR\n",
					screen.getWidth(), screen.getHeight()).getBytes("US-ASCII"));
			out.write(pixels.array());
		}
		// The image line comes first; the given lines follow in order, each ending in a newline.
		StringBuilder text = new StringBuilder("STUB_SCREEN_IMAGE=" + image + "\n");
		for (String line : lines)
			text.append(line).append('\n');
		try (FileOutputStream out = new FileOutputStream(new File(STATE, "settings"))) {
			out.write(text.toString().getBytes("UTF-8"));
		}
	}
}
