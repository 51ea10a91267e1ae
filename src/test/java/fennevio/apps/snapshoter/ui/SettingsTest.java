/*
 * Opens the three settings screens from the start screen and checks that they read and write,
 * through the "screenshoter" preference file, the values the service reads. Covered are defaults,
 * toggles, slider dialogs with clamped values, the filename pattern dialog, the shortcut broadcast
 * and the long-Search component switch. The last test sets delay, mode, file type and pattern
 * through the screens, then has SnapperService take two shots and checks their names, timing,
 * preview and image type. The helpers row, pick, slide and press drive rows and the latest dialog,
 * idling the main looper after each step so posted work runs.
 */
package fennevio.apps.snapshoter.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import fennevio.apps.snapshoter.*;
import fennevio.apps.snapshoter.svc.SnapperService;
import fennevio.apps.snapshoter.utils.AppPreferences;

/** Job 14: the three settings screens, started from the start screen, store what the service reads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsTest {
	private Application app;
	private AppPreferences prefs;
	private StartScreen start;
	/**
	 * Set only by the last test, so tearDown can destroy the service if an assertion fails
	 * mid-shot.
	 */
	private ServiceController<SnapperService> svc;

	/** A fresh process: AppPreferences is made once per process from its application (a static survives between tests). */
	@Before
	public void freshProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = Phone.reset();
		// Each test starts on the start screen, whose buttons open the settings screens.
		start = Robolectric.buildActivity(StartScreen.class).setup().get();
	}

	/** A service left running keeps the static capture handler bound to it. */
	@After
	public void tearDown() {
		if (svc != null)
			svc.destroy();
	}

	/**
	 * Taps a start-screen button, checks that it started cls, and builds that activity from the
	 * very intent sent, run through setup.
	 */
	private <T extends Activity> ActivityController<T> open(int button, Class<T> cls) {
		start.findViewById(button).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	/** The row of a key as the list shows it; optionally tapped. */
	private static View row(PreferenceActivity a, int key, boolean tap) {
		// The root adapter flattens headings and rows, so the preference is found by identity
		// among its items. getView builds a fresh row view rather than the one on screen.
		Preference p = a.findPreference(a.getString(key));
		ListView list = a.getListView();
		ListAdapter ad = a.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < ad.getCount(); i++)
			if (ad.getItem(i) == p) {
				View v = ad.getView(i, null, list);
				if (tap)
					list.performItemClick(v, i, ad.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return v;
			}
		// Fails the test when the key's preference isn't in the list.
		throw new AssertionError("no row " + a.getString(key));
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Idles so that handlers posted by the click run before the test reads the stored value.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a value of a ListPreference row. */
	private static void pick(PreferenceActivity a, int key, String value) {
		row(a, key, true);
		ListPreference p = (ListPreference) a.findPreference(a.getString(key));
		// The value must be one of the preference's entry values; its index is the list position
		// clicked in the dialog.
		dialog().getListView().performItemClick(null, Arrays.asList(p.getEntryValues()).indexOf(value), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a number into a slider's dialog and presses a button; returns the seek bar. */
	private static SeekBar slide(PreferenceActivity a, int key, String typed, int button) {
		row(a, key, true);
		AlertDialog d = dialog();
		EditText edit = (EditText) d.findViewById(R.id.valueEdit);
		edit.setText(typed);
		// The typed number is committed with an Enter key-up on the edit before the button is
		// pressed.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		press(d, button);
		// Read from the dialog after the press, for its max.
		return (SeekBar) d.findViewById(R.id.seekBar);
	}

	private static String sliderText(PreferenceActivity a, int key) {
		// Reads the value text of a freshly built row, so it reflects the stored value.
		return ((TextView) row(a, key, false).findViewById(R.id.valueText)).getText().toString();
	}

	/** The views of a class in a tree, in order. */
	private static <T extends View> List<T> views(View v, Class<T> cls, List<T> into) {
		// Collects matches depth first, parent before children, in child order.
		if (cls.isInstance(v))
			into.add(cls.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), cls, into);
		return into;
	}

	private static EditText patternEdit() {
		// The first EditText in the latest dialog is taken as the pattern field.
		return views(dialog().getWindow().getDecorView(), EditText.class, new ArrayList<EditText>()).get(0);
	}

	/** Every setting the service reads, with the service's defaults. */
	private String service() {
		// Joins every value into one string, each with the default it falls back to, so one
		// equality compares them all.
		AppPreferences p = prefs;
		return p.getBoolean(Keys.shakeKey, Flags.SHAKE_ENABLED) + " " + p.getInt(Keys.shakeSensitivityKey, IntPrefs.SHAKE_SENSITIVITY)
				+ " " + p.getBoolean(Keys.notifyEnabledKey, Flags.NOTIFY_ENABLED) + " " + AppPreferences.isFullscreen()
				+ " " + p.getString(Keys.filenameFormatKey, Keys.filenameFormatDefault) + " " + p.getString(Keys.folderKey, Keys.folderDefault)
				+ " " + p.getString(Keys.fileTypeKey, Keys.fileTypeDefault) + " " + p.getString(Keys.modeKey, Keys.modeDefault)
				+ " " + p.getString(Keys.rotationKey, Keys.rotationDefault) + " " + p.getBoolean(Keys.soundKey, Flags.SOUND)
				+ " " + p.getBoolean(Keys.vibrateKey, Flags.VIBRATE) + " " + p.getBoolean(Keys.successToastKey, Flags.SUCCESS_TOAST)
				+ " " + p.getBoolean(Keys.debugKey, Flags.DEBUG_LOG) + " " + p.getInt(Keys.shotNowKey, IntPrefs.SHOT_NOW)
				+ " " + p.getInt(Keys.notifyKey, IntPrefs.NOTIFY) + " " + p.getInt(Keys.searchKey, IntPrefs.SEARCH);
	}

	@Test
	public void screensShowTheServiceDefaults() throws Exception {
		// Read before any screen opens, while only defaults apply.
		String before = service();
		PreferenceActivity main = open(R.id.btn_settings, MainPreferencesActivity.class).get();
		assertEquals("screenshoter", main.getPreferenceManager().getSharedPreferencesName());
		assertEquals(15, main.getPreferenceScreen().getRootAdapter().getCount()); // 4 headings, 11 rows
		PreferenceActivity methods = open(R.id.btn_methods, MethodsPreferencesActivity.class).get();
		assertEquals("screenshoter", methods.getPreferenceManager().getSharedPreferencesName());
		// Sliders show a unit text: none for sensitivity, " s" for delays.
		assertEquals("10", sliderText(methods, R.string.cfg_shake_sensitivity));
		PreferenceActivity delays = open(R.id.btn_delays, DelaysPreferencesActivity.class).get();
		assertEquals("screenshoter", delays.getPreferenceManager().getSharedPreferencesName());
		assertEquals("3 s", sliderText(delays, R.string.cfg_shot_on_click_delay));
		assertEquals("3 s", sliderText(delays, R.string.cfg_shot_on_notify_delay));
		assertEquals("0 s", sliderText(delays, R.string.cfg_shot_on_long_search_delay));
		// opening the screens wrote their defaults; the service reads the values it read before
		assertEquals(before, service());
	}

	@Test
	public void mainScreen() throws Exception {
		MainPreferencesActivity a = open(R.id.btn_settings, MainPreferencesActivity.class).get();
		// Each tap flips the fullscreen setting, and the settings screen's own window follows at
		// once.
		row(a, R.string.cfg_fullscreen, true);
		assertTrue(AppPreferences.isFullscreen());
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		row(a, R.string.cfg_fullscreen, true);
		assertFalse(AppPreferences.isFullscreen());
		assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// the pattern dialog: stored pattern, token link at the cursor, live sample, OK stores
		prefs.putString(Keys.filenameFormatKey, "shot_");
		row(a, R.string.cfg_shot_filename_format, true);
		AlertDialog d = dialog();
		EditText edit = patternEdit();
		assertEquals("shot_", edit.getText().toString());
		// With the cursor at 4, after "shot", clicking the %count3 link inserts it there: "shot" +
		// "%count3" + "_" gives "shot%count3_". The sample then shows the count as three digits
		// from 001.
		edit.setSelection(4);
		TextView links = null;
		// The link list is the first non-edit TextView whose text is Spanned.
		for (TextView v : views(d.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>()))
			if (links == null && !(v instanceof EditText) && v.getText() instanceof Spanned)
				links = v;
		Spanned text = (Spanned) links.getText();
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class))
			if ("%count3".equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString()))
				span.onClick(links);
		assertEquals("shot%count3_", edit.getText().toString());
		// The sample is the second child of the edit's parent.
		TextView sample = (TextView) ((ViewGroup) edit.getParent()).getChildAt(1);
		assertEquals("shot001_", sample.getText().toString());
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("shot%count3_", prefs.getString(Keys.filenameFormatKey, Keys.filenameFormatDefault));

		// an empty pattern keeps the old one; cancel stores nothing
		row(a, R.string.cfg_shot_filename_format, true);
		// The empty pattern is accepted with OK and "x" is cancelled; the stored pattern is
		// unchanged both times.
		assertEquals("shot%count3_", patternEdit().getText().toString());
		patternEdit().setText("");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		row(a, R.string.cfg_shot_filename_format, true);
		patternEdit().setText("x");
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("shot%count3_", prefs.getString(Keys.filenameFormatKey, Keys.filenameFormatDefault));
	}

	@Test
	public void methodsScreen() throws Exception {
		ActivityController<MethodsPreferencesActivity> c = open(R.id.btn_methods, MethodsPreferencesActivity.class);
		MethodsPreferencesActivity a = c.get();
		// One tap each flips the shake and notify boxes; afterwards shake must be on and notify
		// off.
		row(a, R.string.cfg_shot_on_shake, true);
		row(a, R.string.cfg_shot_on_notify, true);
		assertTrue(prefs.getBoolean(Keys.shakeKey, Flags.SHAKE_ENABLED));
		assertFalse(prefs.getBoolean(Keys.notifyEnabledKey, Flags.NOTIFY_ENABLED));
		// Sensitivity runs 1 to 20 on a bar of max 19: typed 25 is clamped to 20, and 0 to 1.
		assertEquals(19, slide(a, R.string.cfg_shake_sensitivity, "25", AlertDialog.BUTTON_POSITIVE).getMax());
		assertEquals(20, prefs.getInt(Keys.shakeSensitivityKey, IntPrefs.SHAKE_SENSITIVITY));
		slide(a, R.string.cfg_shake_sensitivity, "0", AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, prefs.getInt(Keys.shakeSensitivityKey, IntPrefs.SHAKE_SENSITIVITY));

		// The shortcut row sends a launcher install broadcast, read as the last broadcast sent;
		// its inner intent carries the SHOT_NOW action.
		row(a, R.string.cfg_virt_create_shortcut, true);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(app.getString(Strings.shortcutName), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shot = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("fennevio.apps.snapshoter.SHOT_NOW", shot.getAction());

		// the long-Search box is LongSearchActivity's component state, re-read on return
		PackageManager pm = app.getPackageManager();
		// The box is checked at first; taps disable and re-enable the component, and the box
		// follows.
		ComponentName search = new ComponentName(app, LongSearchActivity.class);
		CheckBoxPreference box = (CheckBoxPreference) a.findPreference(a.getString(R.string.cfg_shot_on_long_search));
		assertTrue(box.isChecked());
		row(a, R.string.cfg_shot_on_long_search, true);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(search));
		assertFalse(box.isChecked());
		row(a, R.string.cfg_shot_on_long_search, true);
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(search));
		assertTrue(box.isChecked());
		// The component is disabled behind the paused screen; on resume the box must show it.
		c.pause();
		pm.setComponentEnabledSetting(search, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		c.resume();
		assertFalse(box.isChecked());
	}

	@Test
	public void delaysScreen() throws Exception {
		PreferenceActivity a = open(R.id.btn_delays, DelaysPreferencesActivity.class).get();
		// The click delay runs 1 to 15 s on a bar of max 14, so 99 is stored as 15. The notify
		// delay's minimum is 1, so 0 gives 1.
		assertEquals(14, slide(a, R.string.cfg_shot_on_click_delay, "99", AlertDialog.BUTTON_POSITIVE).getMax());
		assertEquals(15, prefs.getInt(Keys.shotNowKey, IntPrefs.SHOT_NOW));
		slide(a, R.string.cfg_shot_on_notify_delay, "0", AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, prefs.getInt(Keys.notifyKey, IntPrefs.NOTIFY));
		// The long-Search delay runs 0 to 20 s on a bar of max 20, so 99 gives 20, while 0 stays 0
		// and shows as "0 s".
		slide(a, R.string.cfg_shot_on_long_search_delay, "99", AlertDialog.BUTTON_POSITIVE);
		assertEquals(20, prefs.getInt(Keys.searchKey, IntPrefs.SEARCH));
		assertEquals(20, slide(a, R.string.cfg_shot_on_long_search_delay, "0", AlertDialog.BUTTON_POSITIVE).getMax());
		assertEquals(0, prefs.getInt(Keys.searchKey, IntPrefs.SEARCH));
		assertEquals("0 s", sliderText(a, R.string.cfg_shot_on_long_search_delay));

		// a cancelled edit saves nothing, also when the next dialog is accepted unchanged
		slide(a, R.string.cfg_shot_on_click_delay, "7", AlertDialog.BUTTON_NEGATIVE);
		// The cancelled 7 left 15 stored; the reopened dialog shows 15, and OK on it stores 15
		// again.
		assertEquals(15, prefs.getInt(Keys.shotNowKey, IntPrefs.SHOT_NOW));
		row(a, R.string.cfg_shot_on_click_delay, true);
		assertEquals("15", ((EditText) dialog().findViewById(R.id.valueEdit)).getText().toString());
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(15, prefs.getInt(Keys.shotNowKey, IntPrefs.SHOT_NOW));
	}

	@Test
	public void shotFollowsTheSettings() throws Exception {
		// An 8x6 solid screen for the stub phone to capture.
		Bitmap screen = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		screen.eraseColor(0xff336699);
		Phone.settings(screen);
		// A fresh folder name, so the count in the pattern starts at 001.
		String folder = "settings" + System.nanoTime();
		prefs.putString(Keys.folderKey, folder);

		// Delay 5 s, fullscreen mode, jpg and pattern shot_%count3 are all set through the
		// screens, not through prefs.
		slide(open(R.id.btn_delays, DelaysPreferencesActivity.class).get(), R.string.cfg_shot_on_click_delay, "5", AlertDialog.BUTTON_POSITIVE);
		PreferenceActivity main = open(R.id.btn_settings, MainPreferencesActivity.class).get();
		pick(main, R.string.cfg_shot_mode, "fullscreen");
		pick(main, R.string.cfg_shot_file_type, "jpg");
		row(main, R.string.cfg_shot_filename_format, true);
		patternEdit().setText("shot_%count3");
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		// reopened, the screens show what was set
		assertEquals("5 s", sliderText(open(R.id.btn_delays, DelaysPreferencesActivity.class).get(), R.string.cfg_shot_on_click_delay));
		main = open(R.id.btn_settings, MainPreferencesActivity.class).get();
		assertEquals("fullscreen", ((ListPreference) main.findPreference(main.getString(R.string.cfg_shot_mode))).getValue());
		assertEquals("jpg", ((ListPreference) main.findPreference(main.getString(R.string.cfg_shot_file_type))).getValue());

		// The folder setting is a name under external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		for (String name : new String[] { "shot_001.jpg", "shot_002.jpg" }) {
			start.findViewById(R.id.btn_take_screenshot).performClick();
			Intent intent = shadowOf(app).getNextStartedService();
			assertEquals("fennevio.apps.snapshoter.SHOT_NOW", intent.getAction());
			// Kept in svc so that tearDown destroys it if an assertion below fails.
			svc = Robolectric.buildService(SnapperService.class, intent).create().startCommand(0, 1);
			File file = new File(dir, name);
			long begin = SystemClock.uptimeMillis();
			// Up to 200 rounds: idle any looper on a thread named snapper. While the file is still
			// empty, also advance the main clock by 100 ms and sleep 5 ms for other threads.
			for (int i = 0; i < 200 && file.length() == 0; i++) {
				for (Looper l : ShadowLooper.getAllLoopers())
					if ("snapper".equals(l.getThread().getName()))
						shadowOf(l).idle();
				if (file.length() == 0) {
					ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
					Thread.sleep(5);
				}
			}
			// uptimeMillis is the Robolectric clock that idleMainLooper advances, so waited is
			// simulated time. The 5 s delay must be met, but by no more than 1.5 s over.
			long waited = SystemClock.uptimeMillis() - begin;
			assertTrue(name + " not saved", file.length() > 0);
			assertTrue("waited " + waited, waited >= 5000 && waited < 6500);
			shadowOf(Looper.getMainLooper()).idle();
			// Other activities may have been started; skips to the first PreviewActivity, which
			// fullscreen mode opens with the saved file.
			Intent preview = shadowOf(app).getNextStartedActivity();
			while (preview != null && !PreviewActivity.class.getName().equals(preview.getComponent().getClassName()))
				preview = shadowOf(app).getNextStartedActivity();
			assertNotNull("no preview", preview);
			assertEquals(file.getAbsolutePath(), preview.getStringExtra("filename"));
			// Destroyed before the next round, so the next click gets a new service.
			svc.destroy();
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Decoding with options fills outMimeType and outWidth: a JPEG at the screen's full
		// 8-pixel width.
		BitmapFactory.decodeFile(new File(dir, "shot_001.jpg").getPath(), o);
		assertEquals("image/jpeg", o.outMimeType);
		assertEquals(8, o.outWidth);
	}
}
