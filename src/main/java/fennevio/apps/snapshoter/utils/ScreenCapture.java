/*
 * Captures the screen as a Bitmap by trying up to three routes in turn, each only while no bitmap
 * exists yet: a native client run through the app's librun.so helper, a second such client, and an
 * ADB framebuffer reader. The clients must print "SCREEN:format width height" first and return raw
 * pixels as the payload. saveBitmap checks for a single-color image and writes PNG or JPEG.
 * Outcomes stay in static fields that describe only the latest call.
 */
package fennevio.apps.snapshoter.utils;

import android.graphics.Bitmap;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tiny.lib.misc.ExFactory;
import unnamed.CommandResult;
import unnamed.Logger;
import unnamed.Shell;

public final class ScreenCapture {

	/**
	 * Latest error code: the reader's state name, "OTHER2" when no bitmap came out, or
	 * "save.failed"; null after a success on a client route.
	 */
	private static String lastError;

	/**
	 * Set by saveBitmap when every pixel equals the top-left one; both public methods reset it
	 * first.
	 */
	private static boolean blank;

	/**
	 * progress may be null. noFallback skips only the second client; the framebuffer reader still
	 * runs if the others fail. Returns null when every route fails.
	 */
	public static Bitmap captureScreen(Shell shell, CaptureListener progress, boolean noFallback) {
		blank = false;
		lastError = null;

		Bitmap res = null;

		if (progress != null)
			progress.onCaptureStateChanged(CaptureStage.Before, null);

		// On systems before Gingerbread, capture starts at the second client.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			String cmd = String.format("/data/data/%1$s/lib/librun.so %1$s %2$s %3$s",
					ExFactory.getPackageName(), "libscreenshot-client.so", "");

			CommandResult result = shell.execBinaryCommand(cmd);
			if (result.isSuccess()) {
				if (result.outputLines.size() > 0 && result.payload != null) {
					String first = result.outputLines.get(0);
					Pattern pattern = Pattern.compile("SCREEN:(\\d+) (\\d+) (\\d+)");
					Matcher matcher = pattern.matcher(first);

					if (matcher != null && matcher.matches()) {
						int pixelFormat = Integer.parseInt(matcher.group(1));
						int width = Integer.parseInt(matcher.group(2));
						int height = Integer.parseInt(matcher.group(3));

						Logger.d("Screenshot size %dx%d", width, height);

						if (progress != null)
							progress.onCaptureStateChanged(CaptureStage.Prepared, null);

						res = toBitmap(pixelFormat, width, height, result.payload);
					}
					else {
						Logger.e("screenshot client signature failed: %s", first);
					}

				}
			}
			if (res == null)
				Logger.e("ScreenshotClient failed");
		}

		if (res == null && !noFallback) {
			String cmd = String.format("/data/data/%1$s/lib/librun.so %1$s %2$s %3$s",
					ExFactory.getPackageName(), "libscreenshot-client2.so", "zz");
			CommandResult result = shell.execBinaryCommand(cmd);
			if (result.isSuccess()) {
				if (result.outputLines.size() > 0 && result.payload != null) {
					String first = result.outputLines.get(0);
					Pattern pattern = Pattern.compile("SCREEN:(\\d+) (\\d+) (\\d+)");
					Matcher matcher = pattern.matcher(first);

					if (matcher != null && matcher.matches()) {
						// The format group is ignored here and the payload is always decoded as
						// format 1.
						int width = Integer.parseInt(matcher.group(2));
						int height = Integer.parseInt(matcher.group(3));

						Logger.d("Screenshot size %dx%d", width, height);

						if (progress != null)
							progress.onCaptureStateChanged(CaptureStage.Prepared, null);

						res = toBitmap(1, width, height, result.payload);
					}
					else {
						Logger.e("screenshot client signature failed: %s", first);
					}
				}
			}
			if (res == null)
				Logger.e("Framebuffer failed");
		}

		if (res == null) {
			AdbFramebufferReader reader = new AdbFramebufferReader();
			Framebuffer raw = reader.captureFramebuffer(shell);
			if (raw != null) {
				if (progress != null)
					progress.onCaptureStateChanged(CaptureStage.Prepared, null);

				Logger.d("Taken screen." +
						"screen image: " + raw.width + "x" + raw.height + " bpp=" + raw.bpp +
						",  A=" + raw.alphaOffset + "|" + raw.alphaLength + " R=" + raw.redOffset + "|" + raw.redLength +
						" G=" + raw.greenOffset + "|" + raw.greenLength + " B=" + raw.blueOffset + "|" + raw.blueLength +
						" dataSize=" + raw.data.length);

				if (raw.data != null && raw.size != 0 && raw.data.length == raw.size) {
					Bitmap.Config config = null;
					// Only 16 and 32 bits per pixel are handled; other depths leave res null.
					switch (raw.bpp) {
						case 16:
							config = Bitmap.Config.RGB_565;
						break;
						case 32:
							config = Bitmap.Config.ARGB_8888;
						break;
					}

					if (config != null) {
						res = Bitmap.createBitmap(raw.width, raw.height, config);
					}
					else {
						Logger.e("Unsupported bpp=%s, (%d;%d;%d)", raw.bpp, raw.width, raw.height, raw.data.length);
						res = null;
					}

					if (res != null && raw.bpp == 32) {
						// Repack pixels into the little-endian ARGB layout the bitmap expects
						ByteBuffer pixels = ByteBuffer.wrap(raw.data);
						pixels.order(ByteOrder.LITTLE_ENDIAN);

						int redMask = ((1 << raw.redLength) - 1) << raw.redOffset;
						int greenMask = ((1 << raw.greenLength) - 1) << raw.greenOffset;
						int blueMask = ((1 << raw.blueLength) - 1) << raw.blueOffset;

						int imagesize = pixels.remaining();

						int redScale = (1 << raw.redLength) - 1;
						int greenScale = (1 << raw.greenLength) - 1;
						int blueScale = (1 << raw.blueLength) - 1;
						// Scaling applies when any channel is not 8 bits wide; a 6-bit value of 32
						// becomes round(32 / 63 * 255) = 130.
						boolean scale = redScale != 0xff | greenScale != 0xff | blueScale != 0xff;

						for (int i = 0; i < imagesize; i+=4) {
							int color = pixels.getInt();

							int red = ((color & redMask) >> raw.redOffset) & 0xff;
							int green = ((color & greenMask) >> raw.greenOffset) & 0xff;
							int blue = ((color & blueMask) >> raw.blueOffset) & 0xff;

							if (scale) {
								red = Math.round(red / (float) redScale * 255);
								green = Math.round(green / (float) greenScale * 255);
								blue = Math.round(blue / (float) blueScale * 255);
							}

							// Written little-endian, the bytes land in memory as red, green, blue,
							// then opaque alpha.
							color = 0xff000000 | (blue << 16) | (green << 8) | red;

							((Buffer) pixels).position(i);
							pixels.putInt(color);
						}
					}

					// The wrap covers the array the loop rewrote, so 32-bit data is copied
					// repacked and 16-bit data as it came.
					if (res != null)
						res.copyPixelsFromBuffer(ByteBuffer.wrap(raw.data));
				}
				else {
					Logger.e("RawImage have inconsistent state for Bitmap creation");
				}
			}

			// A state other than None is kept, but the check below replaces it with "OTHER2"
			// whenever no bitmap came out.
			AdbState readerState = reader.getState();
			if (readerState != null && readerState != AdbState.None)
				lastError = readerState.toString();
		}

		if (res == null) {
			lastError = "OTHER2";
		}

		return res;
	}

	/**
	 * Returns path, or null for a null bitmap or an IOException; a blank image is only logged and
	 * still written.
	 */
	public static String saveBitmap(Bitmap bitmap, String path) {
		blank = false;

		if (bitmap == null) {
			Logger.e("Can't save null bitmap");
			return null;
		}

		try {
			// Проверяем не пустую ли картину наружам миру показываем
			int[] line = new int[bitmap.getWidth()];
			blank = true;
			int expected = 0;

			loop:
			for (int i = 0; i < bitmap.getHeight(); i++) {
				if (!blank)
					break;

				bitmap.getPixels(line, 0, line.length, 0, i, bitmap.getWidth(), 1);

				if (i == 0)
					expected = line[0];

				for (int p : line) {
					if (p != expected) {
						blank = false;
						break loop;
					}
				}
			}

			if (blank) {
				Logger.e("Screenshot is blank with color=%d", expected);
			}

			ExFactory.getInstance(StorageHelper.class).prepare();
			FileOutputStream outStream = new FileOutputStream(path);
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
			// Only a path ending in "jpg" selects JPEG; anything else, ".jpeg" included, becomes
			// PNG, which ignores the quality value.
			if (path.endsWith("jpg"))
				format = Bitmap.CompressFormat.JPEG;

			try {
				bitmap.compress(format, 80, outStream); // 0 for worst compression (smallest image), 100 for best (biggest image)
			}
			finally {
				outStream.close();
			}
		}
		catch (IOException e) {
			Logger.e("IOException of compress", e);
			path = null;
			lastError = "save.failed";
		}

		return path;
	}

	/**
	 * Maps the format number (7 to ARGB_4444, 4 to RGB_565, 1 to ARGB_8888) and copies imgData
	 * unchanged; other numbers are logged and yield null.
	 */
	private static Bitmap toBitmap(int pixelFormat, int width, int height, byte[] imgData) {
		Bitmap.Config config = null;
		switch (pixelFormat) {
			case 7:
				config = Bitmap.Config.ARGB_4444;
			break;
			case 4:
				config = Bitmap.Config.RGB_565;
			break;
			case 1:
				config = Bitmap.Config.ARGB_8888;
			break;
		}

		Bitmap res = null;

		if (config == null) {
			Logger.e("Unsupported pixel format=%s", pixelFormat);
		}
		else {
			res = Bitmap.createBitmap(width, height, config);
			res.copyPixelsFromBuffer(ByteBuffer.wrap(imgData));
		}

		return res;

	}

	public static String getLastError() {
		return lastError;
	}

	public static boolean isBlank() {
		return blank;
	}
}
