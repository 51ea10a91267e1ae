package fennevio.apps.snapshoter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import fennevio.apps.snapshoter.Keys;
import fennevio.apps.snapshoter.Phone;
import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.svc.SnapperService;
import fennevio.apps.snapshoter.ui.DrawingBoard;
import fennevio.apps.snapshoter.ui.PreviewActivity;
import fennevio.apps.snapshoter.ui.RetryDialogActivity;
import fennevio.apps.snapshoter.ui.StartScreen;
import tiny.lib.misc.utils.BasePreferences;
import unnamed.RootShell;
import unnamed.ScreenshotPopup;
import unnamed.ScreenshotView;

/** Taking a shot, what follows it, the capture fallbacks and the error paths, on the stubs/ phone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {
	/**
	 * The action the start screen's button sends and createIntent builds; shoot(Intent) refuses
	 * any other.
	 */
	private static final String SHOT_NOW = "fennevio.apps.snapshoter.SHOT_NOW";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The folder the settings below name as /sdcard/CaptureTest, where the assertions look for
	 * saved shots.
	 */
	private final File dir = new File(Environment.getExternalStorageDirectory(), "CaptureTest");
	/**
	 * Every controller made through start() is kept here so tearDown can destroy it.
	 */
	private final List<ServiceController<SnapperService>> services = new ArrayList<ServiceController<SnapperService>>();
	/**
	 * The stub phone serves this bitmap. shoot(String...) passes it again on every shot, so a test
	 * may replace or repaint it first.
	 */
	private Bitmap screen;

	@Before
	public void setUp() throws Exception {
		// A 6x4 screen keeps the rotation expectations small: every index runs 0..5 or 0..3.
		screen = screen(6, 4);
		Phone.settings(screen);
		Phone.reset();
		// lastRomKey is set to this same value below, so no new-ROM dialog opens unless a test
		// changes the property. Every key is set, so no test inherits another's settings.
		ShadowSystemProperties.override("ro.product.version", "rom-1");
		set(Keys.folderKey, "/sdcard/CaptureTest").set(Keys.filenameFormatKey, "shot_%count2").set(Keys.fileTypeKey, "png")
				.set(Keys.rotationKey, "0").set(Keys.modeKey, "disable").set(Keys.lastRomKey, "rom-1")
				.set(Keys.shotNowKey, 0).set(Keys.soundKey, false).set(Keys.vibrateKey, false)
				.set(Keys.successToastKey, false).set(Keys.countdownKey, false).set(Keys.ignoreRomKey, false)
				.set(Keys.debugKey, false).set(R.string.cfg_overwrite_files, false);
	}

	/** A service left running keeps the static capture handler bound to it, so none outlives its test. */
	@After
	public void tearDown() {
		for (ServiceController<SnapperService> svc : services)
			svc.destroy();
	}

	@Test
	public void shotNowFromStartScreen() throws Exception {
		set(Keys.shotNowKey, 2).set(Keys.countdownKey, true).set(Keys.rotationKey, "90").set(Keys.soundKey, true)
				.set(Keys.vibrateKey, true).set(Keys.successToastKey, true);
		Activity start = Robolectric.buildActivity(StartScreen.class).setup().get();
		start.findViewById(R.id.btn_take_screenshot).performClick();
		// The button doesn't capture anything itself; it only starts the service.
		Intent shot = shadowOf(app).getNextStartedService();
		assertEquals(SHOT_NOW, shot.getAction());
		ServiceController<SnapperService> svc = start(shot);
		File saved = new File(dir, "shot_01.png");
		// The countdown starts from the shotNowKey value and goes down by one each second.
		assertEquals("2", Phone.countdown());
		// Advances the clock one second; Phone.until then waits for the work that follows.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Phone.until(() -> "1".equals(Phone.countdown()));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Phone.until(() -> Phone.overlay() == null);
		// The countdown overlay is gone before the file exists, so it is off the screen when the
		// shot is taken.
		assertFalse(saved.exists());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Phone.until(() -> shadowOf(svc.get()).isStoppedBySelf());
		// The saved pixels are the screen's, turned 90 degrees clockwise.
		Bitmap expected = Bitmap.createBitmap(4, 6, Bitmap.Config.ARGB_8888);
		// With the 6x4 screen, (x, y) lands at (3 - y, x) in the 4x6 result: (0,0) goes to (3,0)
		// and (5,3) to (0,5).
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 4; y++)
				expected.setPixel(3 - y, x, screen.getPixel(x, y));
		assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(expected));
		assertTrue(shadowOf((SoundPool) field(SnapperService.class, svc.get(), "soundPool")).wasResourcePlayed(R.raw.shutter));
		// With vibrateKey on, a shot vibrates for 80 ms.
		assertEquals(80, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals("Screenshot saved", ShadowToast.getTextOfLatestToast());
		svc.destroy();
	}

	@Test
	public void afterTheShotByMode() throws Exception {
		// disable: nothing follows the shot (and with them off, no toast and no vibration).
		shoot();
		assertNull(Phone.overlay());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// fullscreen: PreviewActivity opens loading, then gets the shot and shows it.
		set(Keys.modeKey, "fullscreen");
		shoot();
		// started() hands activities back newest first. The second start carries the file name;
		// the loading start before it has none.
		Intent done = started(PreviewActivity.class);
		assertNull(started(PreviewActivity.class).getStringExtra("filename"));
		// shot_01 from the disable shot is still on disk, so the counter goes on at 02.
		assertEquals(new File(dir, "shot_02.png").getPath(), done.getStringExtra("filename"));
		Activity full = Robolectric.buildActivity(PreviewActivity.class, done).setup().get();
		ImageView image = (ImageView) full.findViewById(R.id.image_preview);
		// The image arrives later than setup, so wait for it.
		Phone.until(() -> image.getDrawable() != null);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(screen));
		// thumbnail: the overlay shows the shot, a tap opens the preview.
		set(Keys.modeKey, "thumbnail");
		shoot();
		ScreenshotView thumb = Phone.overlay();
		assertTrue(((BitmapDrawable) ((ImageView) thumb.findView(R.id.previewImage)).getDrawable()).getBitmap()
				.sameAs(screen));
		thumb.performClick();
		Intent tap = started(PreviewActivity.class);
		assertEquals(new File(dir, "shot_03.png").getPath(), tap.getStringExtra("filename"));
		// A tap on the plain thumbnail opens the full preview, not the minimalistic one.
		assertFalse(tap.getBooleanExtra("minimalistic", true));
		assertNull(Phone.overlay());
		// thumbnail-minimal: a tap opens the menu; each entry does its job and takes the overlay away.
		set(Keys.modeKey, "thumbnail-minimal");
		shoot();
		File shot = new File(dir, "shot_04.png");
		// The bytes are kept so menu() and show() can write the file back after an entry deletes
		// it.
		byte[] png = Files.readAllBytes(shot.toPath());
		menu(R.id.dismiss, shot, png);
		assertTrue(shot.exists());
		menu(R.id.share, shot, png);
		assertEquals(Uri.fromFile(shot), shared());
		menu(R.id.preview, shot, png);
		Intent preview = started(PreviewActivity.class);
		assertEquals(shot.getPath(), preview.getStringExtra("filename"));
		assertTrue(preview.getBooleanExtra("minimalistic", false));
		menu(R.id.edit, shot, png);
		assertEquals(shot.getPath(), started(DrawingBoard.class).getStringExtra("filename"));
		menu(R.id.delete, shot, png);
		assertFalse(shot.exists());
		// menu() writes the file back first, so this checks that retake deletes the shot as well
		// as starting a new one.
		menu(R.id.retake, shot, png);
		assertFalse(shot.exists());
		assertEquals(SHOT_NOW, shadowOf(app).getNextStartedService().getAction());
		// The overlay goes by itself after 5 s, and at once when the shot can't be read.
		ScreenshotPopup popup = show(shot, png);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(Phone.overlay());
		// Prepared then Done, the order a real capture reports, but Done names a file that doesn't
		// exist.
		popup.onCaptureStateChanged(CaptureStage.Prepared, null);
		popup.onCaptureStateChanged(CaptureStage.Done, new File(dir, "none.png").getPath());
		// The popup does its work in posts to the main looper; run them before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Phone.overlay());
	}

	@Test
	public void fallbacks() throws Exception {
		// 48 x 32 pixels at 4 bytes each is 6144 bytes, so the read has to join packets.
		screen = screen(48, 32); // more than one 4096-byte adb packet
		// The stub writes this property when the port is changed. It stays absent while adbd is
		// untouched, and holds an empty value once adbd is put back.
		File port = new File(Phone.STATE, "props/service.adb.tcp.port");
		// Client 1 fails: client 2 serves the screen, adbd is left alone.
		port.delete();
		shoot("STUB_CLIENT1_FAIL=1");
		assertTrue(BitmapFactory.decodeFile(new File(dir, "shot_01.png").getPath()).sameAs(screen));
		assertFalse(port.exists());
		// Both fail: adbd is moved to a TCP port and reads the framebuffer (its stream id 7), then put back.
		shoot("STUB_CLIENT1_FAIL=1", "STUB_CLIENT2_FAIL=1");
		assertTrue(BitmapFactory.decodeFile(new File(dir, "shot_02.png").getPath()).sameAs(screen));
		assertEquals("", new String(Files.readAllBytes(port.toPath())).trim());
		// No pid file is left behind for the stub's adbd.
		assertFalse(new File(Phone.STATE, "adbd.pid").exists());
		// With the ROM check off, the second client is skipped.
		port.delete();
		set(Keys.ignoreRomKey, true);
		// Client 2 is skipped, so the adbd path runs and writes the port file again.
		shoot("STUB_CLIENT1_FAIL=1");
		assertTrue(BitmapFactory.decodeFile(new File(dir, "shot_03.png").getPath()).sameAs(screen));
		assertTrue(port.exists());
	}

	@Test
	public void rotationValues() {
		// 90, 180 and 270 turn the shot clockwise, 361 mirrors it left to right, 362 top to bottom.
		for (int r : new int[] { 0, 90, 180, 270, 361, 362 }) {
			// Each rotation gets its own copy, so the expectations always read the unchanged
			// original.
			Bitmap out = ScreenshotUtils.rotateBitmap(screen.copy(Bitmap.Config.ARGB_8888, false), r);
			for (int x = 0; x < 6; x++)
				for (int y = 0; y < 4; y++) {
					// Worked cases on 6x4: 180 sends (0,0) to (5,3), 361 sends it to (5,0), 362 to
					// (0,3), and 0 leaves it in place.
					int[] to = r == 90 ? new int[] { 3 - y, x } : r == 180 ? new int[] { 5 - x, 3 - y }
							: r == 270 ? new int[] { y, 5 - x } : r == 361 ? new int[] { 5 - x, y }
							: r == 362 ? new int[] { x, 3 - y } : new int[] { x, y };
					assertEquals("rotation " + r, screen.getPixel(x, y), out.getPixel(to[0], to[1]));
				}
		}
	}

	@Test
	public void fileNamesAndImageTypes() throws Exception {
		String d = dir.getPath();
		// %count numbers the files; a pattern without it gets _2, _3; overwriting reuses the first name.
		assertEquals(d + "/shot_01.png", ScreenshotUtils.reserveFilename(d, "shot_%count2", "png"));
		assertEquals(d + "/shot_02.png", ScreenshotUtils.reserveFilename(d, "shot_%count2", "png"));
		assertEquals(d + "/a.jpg", ScreenshotUtils.reserveFilename(d, "a", "jpg"));
		assertEquals(d + "/a_2.jpg", ScreenshotUtils.reserveFilename(d, "a", "jpg"));
		set(R.string.cfg_overwrite_files, true);
		// With overwriting on, the first name comes back although a.jpg was just reserved.
		assertEquals(d + "/a.jpg", ScreenshotUtils.reserveFilename(d, "a", "jpg"));
		// PNG keeps every pixel; a .jpg name gets a JPEG.
		ScreenCapture.saveBitmap(screen, d + "/shot_01.png");
		assertTrue(BitmapFactory.decodeFile(d + "/shot_01.png").sameAs(screen));
		ScreenCapture.saveBitmap(screen, d + "/a.jpg");
		byte[] jpg = Files.readAllBytes(new File(d, "a.jpg").toPath());
		// The first two bytes, read low byte first, are FF D8, the JPEG start-of-image marker.
		assertEquals(0xd8ff, (jpg[0] & 0xff) | (jpg[1] & 0xff) << 8);
		// JPEG is lossy, so only the size is checked.
		assertEquals(6, BitmapFactory.decodeFile(d + "/a.jpg").getWidth());
	}

	@Test
	public void rootRefusedAndNoFileName() throws Exception {
		// A folder that is a file: no name can be reserved.
		new File(Environment.getExternalStorageDirectory(), "blocked").createNewFile();
		set(Keys.folderKey, "/sdcard/blocked");
		shoot();
		// A plain file stands where the folder should be, so reserving a name fails before any
		// capture.
		assertEquals("no.file", started(RetryDialogActivity.class).getStringExtra("error"));
		// The kept root shell is dropped, so su is asked again, and refuses: a running service says so and stays.
		RootShell kept = SnapperService.acquireCapturer();
		// Waiting until the shell has stopped makes the next capture ask su for a new one.
		kept.exit();
		Phone.until(() -> !kept.isRunning());
		Phone.settings(screen, "STUB_SU_DENY=1");
		ServiceController<SnapperService> svc = start(SnapperService.createIntent("start_service"));
		// The same running service gets the shot as its second command (start id 2).
		svc.withIntent(SnapperService.createIntent(SHOT_NOW)).startCommand(0, 2);
		assertEquals("root.not.allowed", started(RetryDialogActivity.class).getStringExtra("error"));
		// The refusal is reported, but the service does not stop itself.
		assertFalse(shadowOf(svc.get()).isStoppedBySelf());
	}

	@Test
	public void failedShotRetryAndReport() throws Exception {
		Phone.settings(screen, "STUB_CLIENT1_FAIL=1", "STUB_CLIENT2_FAIL=1");
		// Without screen.pam the adbd path fails as well, so every capture path fails and nothing
		// is saved.
		new File(Phone.STATE, "screen.pam").delete();
		shoot(SnapperService.createIntent(SHOT_NOW));
		assertEquals(0, dir.list().length);
		Intent failed = started(RetryDialogActivity.class);
		AlertDialog dialog = dialog(failed);
		assertEquals(app.getString(R.string.retry_error_message), shadowOf(dialog).getMessage().toString());
		// With the debug log off, the report button is hidden.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		// Retry shoots again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The retry starts the service after the click, so the clock is moved on first.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent retry = shadowOf(app).getNextStartedService();
		set(Keys.debugKey, true);
		// Drops the failure flags, so the retried shot succeeds.
		Phone.settings(screen);
		shoot(retry);
		assertTrue(BitmapFactory.decodeFile(new File(dir, "shot_01.png").getPath()).sameAs(screen));
		// With the debug log on, the dialog also offers a report (the report itself: CrashReportTest).
		assertEquals(View.VISIBLE, dialog(failed).getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
	}

	@Test
	public void blankShotOrNewRom() throws Exception {
		// A new ROM: the blank dialog opens once, and the ROM is remembered.
		ShadowSystemProperties.override("ro.product.version", "rom-2");
		shoot();
		assertTrue(started(RetryDialogActivity.class).getBooleanExtra("blank_screenshot", false));
		// The ROM was remembered by the first shot, so this one opens nothing.
		shoot();
		assertNull(shadowOf(app).getNextStartedActivity());
		// A blank shot: "try again" turns the check off and shoots again, which then passes.
		screen.eraseColor(Color.BLACK);
		shoot();
		AlertDialog dialog = dialog(started(RetryDialogActivity.class));
		assertEquals(app.getString(R.string.blank_screenshot_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		shoot(shadowOf(app).getNextStartedService());
		// Number 03 went to the black shot, so the retaken one is the fourth file.
		assertTrue(new File(dir, "shot_04.png").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private static Bitmap screen(int width, int height) {
		Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				screen.setPixel(x, y, Color.rgb(5 * x, 60 * y, 10 + 7 * x * y));
		return screen;
	}

	private void shoot(String... stub) throws Exception {
		Phone.settings(screen, stub);
		shoot(SnapperService.createIntent(SHOT_NOW));
	}

	/** Hands the intent to the service as the system would and waits for the shot to end. */
	private void shoot(Intent intent) throws Exception {
		assertEquals(SHOT_NOW, intent.getAction());
		ServiceController<SnapperService> svc = start(intent);
		// The shot ends when the service stops itself. The looper is then run so the activities
		// and popups it posted are started.
		Phone.until(() -> shadowOf(svc.get()).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idle();
		svc.destroy();
	}

	private ServiceController<SnapperService> start(Intent intent) {
		// Flags 0, start id 1, as the first command to a freshly created service.
		ServiceController<SnapperService> svc = Robolectric.buildService(SnapperService.class, intent).create()
				.startCommand(0, 1);
		services.add(svc);
		return svc;
	}

	/** The activity started last (and so on back), of the given class. */
	private Intent started(Class<?> cls) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		// A null class skips the check, for the chooser that shared() unwraps.
		if (cls != null)
			assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private Uri shared() {
		Intent send = started(null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	private AlertDialog dialog(Intent intent) {
		Robolectric.buildActivity(RetryDialogActivity.class, intent).setup();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Puts the minimal thumbnail up again when needed, opens its menu and picks one entry. */
	private void menu(int entry, File shot, byte[] png) throws Exception {
		// Each entry takes the overlay away, so every entry after the first must put it up again.
		if (Phone.overlay() == null)
			show(shot, png);
		Phone.overlay().performClick();
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(entry).performClick();
		assertNull(Phone.overlay());
	}

	private ScreenshotPopup show(File shot, byte[] png) throws Exception {
		// An earlier entry may have deleted the file.
		Files.write(shot.toPath(), png);
		ScreenshotPopup popup = new ScreenshotPopup(true);
		popup.onCaptureStateChanged(CaptureStage.Prepared, null);
		popup.onCaptureStateChanged(CaptureStage.Done, shot.getPath());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(Phone.overlay());
		return popup;
	}

	private static Object field(Class<?> cls, Object o, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Writes one setting where the app's settings object reads it (through its own context). */
	private CaptureTest set(int key, Object value) throws Exception {
		// Writes to the same preferences file the settings object reads, through the context it
		// holds.
		Context c = (Context) field(BasePreferences.class, AppPreferences.getInstance(), "context");
		SharedPreferences.Editor e = c.getSharedPreferences(c.getString(R.string.config_name), 0).edit();
		String name = c.getString(key);
		// Anything that is not a Boolean or an Integer must be a String, or the cast throws.
		if (value instanceof Boolean)
			e.putBoolean(name, (Boolean) value);
		else if (value instanceof Integer)
			e.putInt(name, (Integer) value);
		else
			e.putString(name, (String) value);
		// commit is synchronous, so refresh() below already sees the value.
		e.commit();
		AppPreferences.getInstance().refresh();
		return this;
	}
}
