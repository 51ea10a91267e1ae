package fennevio.apps.snapshoter;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Test helper: sets up the rooted-phone stand-ins of stubs/ (their settings file and the screen image). */
public final class Phone {
	public static final File STATE = new File(System.getenv("STUB_STATE"));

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
