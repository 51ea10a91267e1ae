package fennevio.apps.snapshoter;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

import org.robolectric.RuntimeEnvironment;

import fennevio.apps.snapshoter.utils.AppPreferences;
import unnamed.ScreenshotPopup;

/** Test helper: sets up the rooted-phone stand-ins of stubs/ (their settings file and the screen image). */
public final class Phone {
	public static final File STATE = new File(System.getenv("STUB_STATE"));

	/**
	 * A fresh process for the app statics that outlive a test in one JVM: the settings singleton made from this
	 * test's application (so a test sees defaults and what it writes itself) and no overlay of an earlier test's window.
	 */
	public static AppPreferences reset() throws Exception {
		Constructor<AppPreferences> c = AppPreferences.class.getDeclaredConstructor(Context.class);
		c.setAccessible(true);
		AppPreferences prefs = c.newInstance(RuntimeEnvironment.getApplication());
		Field f = AppPreferences.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, prefs);
		f = ScreenshotPopup.class.getDeclaredField("currentSurface");
		f.setAccessible(true);
		f.set(null, null);
		return prefs;
	}

	/** Writes the stand-ins' settings file, one NAME=value a line, with the screen image first. */
	public static void settings(Bitmap screen, String... lines) throws IOException {
		STATE.mkdirs();
		File image = new File(STATE, "screen.pam");
		ByteBuffer pixels = ByteBuffer.allocate(screen.getByteCount());
		screen.copyPixelsToBuffer(pixels);
		try (FileOutputStream out = new FileOutputStream(image)) {
			out.write(String.format("P7\nWIDTH %d\nHEIGHT %d\nDEPTH 4\nMAXVAL 255\nTUPLTYPE RGB_ALPHA\nENDHDR\n",
					screen.getWidth(), screen.getHeight()).getBytes("US-ASCII"));
			out.write(pixels.array());
		}
		StringBuilder text = new StringBuilder("STUB_SCREEN_IMAGE=" + image + "\n");
		for (String line : lines)
			text.append(line).append('\n');
		try (FileOutputStream out = new FileOutputStream(new File(STATE, "settings"))) {
			out.write(text.toString().getBytes("UTF-8"));
		}
	}
}
