/*
 * Drives crash reporting end to end under Robolectric, for an uncaught exception on a worker
 * thread and for a debug log sent from settings or from a retry dialog. Each path yields a report
 * intent naming a file. openReport reads that file, opens the report screen, checks the file is
 * deleted and returns the dialog. Its buttons reveal details or send, and sent checks the chooser
 * that wraps a multi-attachment mail. The @Before step clears static handler state so each test
 * starts from a fresh Logger.init.
 */
package tiny.lib.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import fennevio.apps.snapshoter.Phone;
import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.ui.MainPreferencesActivity;
import fennevio.apps.snapshoter.ui.RetryDialogActivity;
import fennevio.apps.snapshoter.ui.StartScreen;
import tiny.lib.log.ui.CrashReportActivity;
import unnamed.Logger;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
	private Application app;

	/** A fresh process: the crash handler is installed by this test's application (statics outlive a test). */
	@Before
	public void freshProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Class<?> handler = Class.forName("unnamed.CrashHandler");
		// Boolean fields are reset to false and the rest to null. If any field is renamed,
		// getDeclaredField throws and setup fails before any test runs.
		for (String name : new String[] { "context", "notificationManager", "handlingCrash", "initialized" }) {
			Field f = handler.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, f.getType() == boolean.class ? (Object) false : null);
		}
		Logger.init(app);
		// The level matters to the retry test below: at 30 the retry dialog's neutral button is
		// hidden, and at 50 it is shown.
		Logger.setLevel(50);
	}

	/**
	 * findViewsWithText with FIND_VIEWS_WITH_TEXT collects every view under the decor view whose
	 * text contains the string, so a partial line is enough to match.
	 */
	private static boolean shows(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/**
	 * Searches depth-first and returns the first EditText met, or null when the tree has none.
	 */
	private static EditText edit(View view) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (edit(((ViewGroup) view).getChildAt(i)) != null)
				return edit(((ViewGroup) view).getChildAt(i));
		return view instanceof EditText ? (EditText) view : null;
	}

	/** Opens the report screen for a report intent, checks the report file, and waits for its dialog. */
	private AlertDialog openReport(Intent report, String inFile) throws Exception {
		// The file is read before the activity starts, because the check after the dialog appears
		// expects the activity to have deleted it.
		File file = new File(report.getStringExtra("crash_file"));
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(inFile));
		Robolectric.buildActivity(CrashReportActivity.class, report).setup();
		Phone.until(() -> ShadowDialog.getLatestDialog() instanceof tiny.lib.misc.app.ThemedDialog);
		assertFalse(file.exists());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private Intent sent() {
		// getNextStartedActivity removes the intent it returns, so each call to sent consumes one
		// started activity.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("logs@crashes.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		return mail;
	}

	@Test
	public void uncaughtErrorInScreenWritesReportAndMailsArchive() throws Exception {
		// With storage mounted, the archive is written under external storage, as checked below.
		// The debug test leaves storage unmounted and finds its archive under the app's files
		// directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(StartScreen.class).setup();
		// The exception goes unhandled on its own thread and so reaches the installed crash
		// handler. join waits for that handler, so the kill and notification checks that follow
		// see its results.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom in screen", new ArithmeticException("root cause"));
		}, "screen-worker");
		worker.start();
		worker.join();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The report intent is the content intent of the notification posted under this id. The
		// check after openReport shows the notification is cancelled once the report is opened.
		Intent report = shadowOf(shadowOf(nm).getNotification(196607).contentIntent).getSavedIntent();
		assertTrue(report.getBooleanExtra("crash_fatal", false));
		AlertDialog dialog = openReport(report, "package: fennevio.apps.snapshoter [1, 1.0]\nsubject thread [screen-worker-");
		assertNull(shadowOf(nm).getNotification(196607));
		assertEquals("Snapshoter crashed", shadowOf(dialog).getTitle().toString());
		assertTrue(shows(dialog, "Sorry, but Snapshoter was crashed."));

		// After the neutral click the dialog text must include device fields, the exception with
		// its cause chain, the thread stacks and the internal log.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		for (String line : new String[] { " MODEL=",
				"Exception java.lang.IllegalStateException with message 'boom in screen'",
				"at tiny.lib.log.CrashReportTest.lambda$", " in case of Exception java.lang.ArithmeticException with message 'root cause'",
				"===== Threads stacks =====", "======Internal log:", "uncaughtException on [screen-worker-" })
			assertTrue(line, shows(dialog, line));

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent mail = sent();
		assertEquals("Error report for Snapshoter", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("======Internal log:"));
		List<Uri> archives = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals("logint.txt.zip", archives.get(0).getLastPathSegment());
		assertTrue(archives.get(0).getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
		// The archive's first entry is the plain internal log, and it holds the line written when
		// the uncaught exception was handled.
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archives.get(0).getPath()))) {
			assertEquals("logint.txt", zip.getNextEntry().getName());
			assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("uncaughtException on [screen-worker-"));
		}
	}

	@Test
	public void debugLogFromSettingsAndRetryReportAtWill() throws Exception {
		// This error is logged before any screen opens, so it must appear in the logcat archive
		// checked below.
		Logger.setLevel(30);
		Logger.e("capture failed: %s", "no frame");
		Activity start = Robolectric.buildActivity(StartScreen.class).setup().get();
		start.findViewById(R.id.btn_settings).performClick();
		PreferenceActivity settings = Robolectric
				.buildActivity(MainPreferencesActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// The settings entry is looked up by its key string, and its click listener is called
		// directly rather than through a list click.
		Preference send = settings.findPreference(app.getString(R.string.cfg_virt_send_debug));
		send.getOnPreferenceClickListener().onPreferenceClick(send);
		Intent report = shadowOf(app).getNextStartedActivity();
		// The default is true, so this fails both when the extra is missing and when it is true.
		assertFalse(report.getBooleanExtra("crash_fatal", true));
		AlertDialog dialog = openReport(report, "Exception java.lang.Exception with message 'DEBUG_LOG'");
		assertEquals("Snapshoter debug log", shadowOf(dialog).getTitle().toString());
		EditText description = edit(dialog.getWindow().getDecorView());
		assertTrue(description.isShown());
		// The first send has an empty description, so it only shows an alert and starts no
		// activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Description of the problem required!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
		description.setText("Shots come out black");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent mail = sent();
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("DESCR: Shots come out black\n\n"));
		List<Uri> archives = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertTrue(archives.get(0).getPath().startsWith(app.getFilesDir().getPath()));
		// The logcat archive is the last attachment, after the internal-log archive.
		Uri logcat = archives.get(archives.size() - 1);
		assertEquals("logcat.txt.zip", logcat.getLastPathSegment());
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(logcat.getPath()))) {
			zip.getNextEntry();
			assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("E/" + Logger.tag + ": capture failed: no frame"));
		}
		// The report code must have logged, at INFO level, a message for the stream it attached.
		boolean infoLogged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.tag))
			infoLogged |= item.type == Log.INFO && item.msg.startsWith("crash attached stream");
		assertTrue(infoLogged);

		// Still at level 30, the retry dialog hides its neutral button. After the level goes back
		// to 50, the button is shown and clicking it starts a report.
		Robolectric.buildActivity(RetryDialogActivity.class, RetryDialogActivity.createErrorIntent("OTHER2")).setup();
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
		Logger.setLevel(50);
		Robolectric.buildActivity(RetryDialogActivity.class, RetryDialogActivity.createErrorIntent("OTHER2")).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The report is started from work posted to the main looper, so the looper is idled before
		// reading the next started activity.
		shadowOf(Looper.getMainLooper()).idle();
		openReport(shadowOf(app).getNextStartedActivity(), "with message 'RETRY_ERROR: OTHER2'");
	}
}
