/*
 * Checks each way of starting SnapperService and each trigger that makes it save a shot: the start
 * screen's toggle, the foreground notification, a shake, the long Search press, the home-screen
 * shortcut and the 1x1 widget. It also covers the shake sensitivity, the screen-off rule and a
 * stop during the countdown. Each trigger is followed from the intent the app starts, which the
 * test hands to a Robolectric service controller as the system would. The test then lets the main
 * looper and the service's "snapper" thread run until one image appears in a folder made unique
 * for that test. Every controller is kept in a list so tearDown can destroy it, even when an
 * assertion fails first.
 */
package fennevio.apps.snapshoter.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import fennevio.apps.snapshoter.Keys;
import fennevio.apps.snapshoter.Phone;
import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.ui.LongSearchActivity;
import fennevio.apps.snapshoter.ui.StartScreen;
import fennevio.apps.snapshoter.utils.AppPreferences;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;

/** Jobs 2, 4-8: the service toggle, and the notification, shake, long Search, shortcut and widget triggers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceTriggersTest {
	private Application app;
	private File folder;
	/**
	 * Every controller built by service() is stored here for tearDown.
	 */
	private final List<ServiceController<SnapperService>> services = new ArrayList<ServiceController<SnapperService>>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The fake screen is 8 by 6 pixels, and awaitShot checks the saved image for that width.
		Bitmap screen = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		screen.eraseColor(Color.rgb(200, 40, 90));
		Phone.settings(screen);
		AppPreferences prefs = Phone.reset();
		// The nanoTime suffix gives each test an empty folder, so earlier shots can never satisfy
		// awaitShot's one-file check.
		String name = "svc" + System.nanoTime();
		prefs.putString(Keys.folderKey, name);
		prefs.putString(Keys.modeKey, "disable");
		prefs.putString(Keys.fileTypeKey, "png");
		prefs.putString(Keys.filenameFormatKey, app.getString(Keys.filenameFormatDefault));
		prefs.putString(Keys.rotationKey, "0");
		// Each trigger gets its own delay, so the countdown tells them apart: the shortcut expects
		// "1", the notification "2" and long Search "3".
		prefs.putInt(Keys.shotNowKey, 1);
		prefs.putInt(Keys.notifyKey, 2);
		prefs.putInt(Keys.searchKey, 3);
		folder = new File(Environment.getExternalStorageDirectory(), name);
	}

	/** A service left running keeps the static capture handler bound to it, so none outlives its test. */
	@After
	public void tearDown() {
		for (ServiceController<SnapperService> svc : services)
			svc.destroy();
	}

	// ---- the system's part ----

	/** Hands the intent to the service as the system would. */
	private ServiceController<SnapperService> service(Intent intent) {
		// The service is created and then given a start command with start id 1; later commands in
		// a test pass ids 2 and 3.
		ServiceController<SnapperService> svc = Robolectric.buildService(SnapperService.class, intent).create().startCommand(0, 1);
		services.add(svc);
		return svc;
	}

	/** The user starts the service from the start screen's toggle and leaves the screen. */
	private ServiceController<SnapperService> startFromToggle() {
		ActivityController<StartScreen> screen = Robolectric.buildActivity(StartScreen.class).setup();
		screen.get().findViewById(R.id.btn_service_toggle).performClick();
		// The screen is torn down so that only the service stays alive for the trigger being
		// tested.
		screen.pause().stop().destroy();
		return service(nextService());
	}

	private Intent nextService() {
		Intent intent = shadowOf(app).getNextStartedService();
		assertNotNull("no service started", intent);
		assertEquals(SnapperService.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void running(boolean yes) {
		// Sets the running-service list that the ActivityManager reports, to either SnapperService
		// alone or nothing.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new android.content.ComponentName(RuntimeEnvironment.getApplication(), SnapperService.class);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(yes ? Collections.singletonList(info) : Collections.<ActivityManager.RunningServiceInfo>emptyList());
	}

	/** Lets time pass (main looper and the service's "snapper" thread) until a shot is saved in the folder. */
	private File awaitShot() throws Exception {
		// Up to 100 rounds, each advancing the main looper by 250 ms, give at most 25 seconds of
		// looper time before the test fails.
		for (int i = 0; i < 100; i++) {
			idleSnapper();
			File[] files = folder.listFiles();
			// Exactly one non-empty file is required, so a shot is not read while it is still
			// being written.
			if (files != null && files.length == 1 && files[0].length() > 0) {
				BitmapFactory.Options o = new BitmapFactory.Options();
				// Only the bounds are decoded; a width of 8 proves the file is a readable image of
				// the fake screen.
				o.inJustDecodeBounds = true;
				try (java.io.FileInputStream in = new java.io.FileInputStream(files[0])) {
					BitmapFactory.decodeStream(in, null, o);
				}
				assertEquals(8, o.outWidth);
				return files[0];
			}
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			// The short real sleep lets the service's own threads make progress between idles.
			Thread.sleep(10);
		}
		fail("no shot in " + folder);
		// Unreachable after fail, but the method still needs a return.
		return null;
	}

	/** Four accelerometer samples 150 ms apart, swinging by {@code swing} on each axis. */
	private static void shake(SensorManager sensors, Sensor accel, float swing) throws InterruptedException {
		for (int i = 0; i < 4; i++) {
			Thread.sleep(150); // the detector reads the wall clock: samples more than 130 ms apart
			// The samples go 0, swing, 0, swing, so every sample after the first differs from the
			// one before it by swing on each axis.
			float v = i % 2 * swing;
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accel, new float[] { v, v, v }).build());
		}
	}

	private void idleSnapper() {
		// Only the looper whose thread is named "snapper" is idled; other background loopers are
		// left alone.
		for (Looper l : ShadowLooper.getAllLoopers())
			if ("snapper".equals(l.getThread().getName()))
				shadowOf(l).idle();
	}

	// ---- jobs ----

	@Test
	public void toggleStartsAndStopsService() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int widget = widgets.createWidget(WidgetProvider1x1.class, R.layout.widget_1x1);
		ImageView icon = (ImageView) widgets.getViewFor(widget).findViewById(R.id.widget_image);
		// Before the service starts, the widget shows the start icon.
		assertEquals(R.drawable.widget_start, shadowOf(icon.getDrawable()).getCreatedFromResId());
		StartScreen screen = Robolectric.buildActivity(StartScreen.class).setup().get();
		TextView toggle = (TextView) screen.findViewById(R.id.btn_service_toggle);
		assertEquals(app.getString(R.string.start_service), toggle.getText().toString());

		toggle.performClick();
		Intent start = nextService();
		assertEquals("start_service", start.getAction());
		ServiceController<SnapperService> svc = service(start);
		// Reporting the service as running before the looper idles lets the screen and the widget
		// pick up that state when they refresh.
		running(true);
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(svc.get()).getLastForegroundNotification();
		assertNotNull(n);
		// The foreground notification must be an ongoing one.
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(app.getString(R.string.stop_service), toggle.getText().toString());
		assertTrue(toggle.isSelected());
		icon = (ImageView) widgets.getViewFor(widget).findViewById(R.id.widget_image);
		assertEquals(R.drawable.widget_stop, shadowOf(icon.getDrawable()).getCreatedFromResId());

		toggle.performClick();
		Intent stop = nextService();
		assertEquals("stop_service", stop.getAction());
		svc.withIntent(stop).startCommand(0, 2);
		// The stop intent must make the service stop itself; destroy then plays the system's part.
		assertTrue(shadowOf(svc.get()).isStoppedBySelf());
		svc.destroy();
		running(false);
		shadowOf(Looper.getMainLooper()).idle();
		// After destroy, there must be no foreground notification left.
		assertNull(shadowOf(svc.get()).getLastForegroundNotification());
		assertEquals(app.getString(R.string.start_service), toggle.getText().toString());
		assertFalse(toggle.isSelected());
		icon = (ImageView) widgets.getViewFor(widget).findViewById(R.id.widget_image);
		assertEquals(R.drawable.widget_start, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void notificationShoots() throws Exception {
		ServiceController<SnapperService> svc = startFromToggle();
		Notification n = shadowOf(svc.get()).getLastForegroundNotification();
		n.contentIntent.send();
		Intent snap = nextService();
		assertEquals("snap_notify", snap.getAction());
		svc.withIntent(snap).startCommand(0, 2);
		assertEquals("2", Phone.countdown());
		awaitShot();
		// A service started from the toggle keeps running after the notification's shot, unlike
		// the long Search case, where it stops itself.
		assertFalse(shadowOf(svc.get()).isStoppedBySelf());
		svc.destroy();
	}

	@Test
	public void shakeShoots() throws Exception {
		AppPreferences.getInstance().setFlag(Keys.shakeKey);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accel);
		ServiceController<SnapperService> svc = startFromToggle();
		// The shake listener is registered only while the service runs and must be gone after
		// destroy.
		assertFalse(shadowOf(sensors).getListeners().isEmpty());
		shake(sensors, accel, 100);
		awaitShot();
		svc.destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void longSearchShoots() throws Exception {
		ResolveInfo info = app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_SEARCH_LONG_PRESS), 0);
		assertEquals(LongSearchActivity.class.getName(), info.activityInfo.name);
		// The activity starts the service and finishes at once, without showing anything.
		assertTrue(Robolectric.buildActivity(LongSearchActivity.class, new Intent(Intent.ACTION_SEARCH_LONG_PRESS)).setup().get().isFinishing());
		Intent snap = nextService();
		assertEquals("snap_search", snap.getAction());
		ServiceController<SnapperService> svc = service(snap);
		assertEquals("3", Phone.countdown());
		awaitShot();
		assertTrue(shadowOf(svc.get()).isStoppedBySelf());
		svc.destroy();
	}

	@Test
	public void shortcutShoots() throws Exception {
		Intent shortcut = ScreenshotUtils.createShortcutIntent(app);
		Intent shotNow = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		ResolveInfo info = app.getPackageManager().resolveActivity(shotNow, 0);
		// A set targetActivity means the shortcut resolves to an alias that points at
		// LongSearchActivity.
		assertEquals(LongSearchActivity.class.getName(), info.activityInfo.targetActivity);
		assertTrue(Robolectric.buildActivity(LongSearchActivity.class, shotNow).setup().get().isFinishing());
		Intent snap = nextService();
		assertEquals("fennevio.apps.snapshoter.SHOT_NOW", snap.getAction());
		ServiceController<SnapperService> svc = service(snap);
		assertEquals("1", Phone.countdown());
		awaitShot();
		svc.destroy();
	}

	@Test
	public void widgetStartsAndStopsService() throws Exception {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int widget = widgets.createWidget(WidgetProvider1x1.class, R.layout.widget_1x1);
		// A click on the widget starts the service with the same start action as the toggle.
		widgets.getViewFor(widget).performClick();
		Intent start = nextService();
		assertEquals("start_service", start.getAction());
		ServiceController<SnapperService> svc = service(start);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView icon = (ImageView) widgets.getViewFor(widget).findViewById(R.id.widget_image);
		assertEquals(R.drawable.widget_stop, shadowOf(icon.getDrawable()).getCreatedFromResId());
		running(true); // a widget placed while the service runs starts with "stop" (onUpdate)
		int second = widgets.createWidget(WidgetProvider1x1.class, R.layout.widget_1x1);
		icon = (ImageView) widgets.getViewFor(second).findViewById(R.id.widget_image);
		assertEquals(R.drawable.widget_stop, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The running state is cleared again so that the stop below is what changes the first
		// widget's icon.
		running(false);

		widgets.getViewFor(widget).performClick();
		Intent stop = nextService();
		assertEquals("stop_service", stop.getAction());
		svc.withIntent(stop).startCommand(0, 2);
		svc.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		icon = (ImageView) widgets.getViewFor(widget).findViewById(R.id.widget_image);
		assertEquals(R.drawable.widget_start, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	// ---- rules ----

	@Test
	public void shakeSensitivityAndScreenOff() throws Exception {
		AppPreferences prefs = AppPreferences.getInstance();
		prefs.setFlag(Keys.shakeKey);
		// Sensitivity 10 sets the threshold of 800 given in the next comment; the 6-unit shake
		// stays below it and must save nothing.
		prefs.putInt(Keys.shakeSensitivityKey, 10);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accel);
		ServiceController<SnapperService> svc = service(SnapperService.createIntent("start_service"));
		// 10.4 a sample: below the threshold of 800 at sensitivity 10 even 131 ms apart (793), and above 400
		// while samples come less than 260 ms apart, so a late wake-up of the test thread does not matter
		shake(sensors, accel, 6);
		idleSnapper();
		assertFalse(folder.exists());

		prefs.putInt(Keys.shakeSensitivityKey, 20); // most sensitive: threshold 400
		// After the sensitivity changes, start_service is sent again, and only then does the same
		// 6-unit shake save a shot.
		svc.withIntent(SnapperService.createIntent("start_service")).startCommand(0, 2);
		shake(sensors, accel, 6);
		awaitShot();

		// Screen off must unregister the shake listener, and screen on must register it again.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(sensors).getListeners().isEmpty());
		svc.destroy();
	}

	@Test
	public void stopDuringCountdownDropsShot() throws Exception {
		ServiceController<SnapperService> svc = service(SnapperService.createIntent("start_service"));
		// The notification trigger starts its 2-second countdown, which the stop command below
		// must cut short.
		svc.withIntent(SnapperService.createIntent("snap_notify")).startCommand(0, 2);
		assertEquals("2", Phone.countdown());
		svc.withIntent(SnapperService.createIntent("stop_service")).startCommand(0, 3);
		assertTrue(shadowOf(svc.get()).isStoppedBySelf());
		svc.destroy();
		assertNull(Phone.countdown());
		// Four seconds of main-looper time, well past the 2-second delay, must still leave the
		// folder uncreated.
		for (int i = 0; i < 4; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			idleSnapper();
		}
		assertFalse(folder.exists());
	}
}
