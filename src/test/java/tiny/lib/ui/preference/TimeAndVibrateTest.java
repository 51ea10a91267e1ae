/*
 * Exercises the time-picker preference, the vibrate settings view and VibrateType under
 * Robolectric. The time tests host one preference in a PreferenceActivity and open its dialog with
 * a list click. They work the number pickers by their child positions inside the time_picker view
 * and read the total stored as a long of seconds. The idle helper moves the main looper's clock,
 * so long-press and repeat timing can be tested, while touch sends one event at a view's centre.
 * The vibrate tests check the spec string, the timing array and the pattern recorded by the
 * vibrator's shadow.
 */
package tiny.lib.ui.preference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import fennevio.apps.snapshoter.R;
import tiny.lib.misc.ExFactory;
import tiny.lib.misc.preference.VibrateType;

@RunWith(RobolectricTestRunner.class)
public class TimeAndVibrateTest {
	/**
	 * A concrete activity type for Robolectric to build around the preference screen.
	 */
	public static class Screen extends PreferenceActivity {
	}

	@Test
	public void timePickerStoresSecondsShowsHoursMinutesAndCancelStoresNothing() throws Exception {
		PreferenceActivity a = Robolectric.buildActivity(Screen.class).setup().get();
		TimePickerPreference pref = new TimePickerPreference(a, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "duration").addAttribute(android.R.attr.title, "Duration").build());
		PreferenceScreen screen = a.getPreferenceManager().createPreferenceScreen(a);
		screen.addPreference(pref);
		a.setPreferenceScreen(screen);
		idle(0);

		ViewGroup picker = open(a, pref);
		// The pickers are children 0 and 2 of the time picker. Inside each picker, child 0 steps
		// up and child 2 steps down, wrapping from 00 to 59 for minutes.
		ViewGroup hours = (ViewGroup) picker.getChildAt(0), minutes = (ViewGroup) picker.getChildAt(2);
		assertEquals(View.GONE, picker.getChildAt(4).getVisibility());
		hours.getChildAt(0).performClick();
		minutes.getChildAt(2).performClick();
		assertEquals("01", value(hours));
		assertEquals("59", value(minutes));
		// held: one step per 100 ms after the long press, none after release
		touch(minutes.getChildAt(2), MotionEvent.ACTION_DOWN);
		// A long press plus 250 ms gives two or three 100 ms repeats, plus any step taken at the
		// long press itself, so 59 lands between 57 and 54; the range allows for timing slack.
		idle(ViewConfiguration.getLongPressTimeout() + 250);
		touch(minutes.getChildAt(2), MotionEvent.ACTION_UP);
		int held = Integer.parseInt(value(minutes));
		assertTrue("held " + held, held <= 57 && held >= 54);
		idle(1000);
		// A further second after the release leaves the minutes unchanged, so the repeating
		// stopped when the finger lifted.
		assertEquals(held, Integer.parseInt(value(minutes)));

		((AlertDialog) pref.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		// The total is stored in seconds, hours times 3600 plus minutes times 60; for example, 1 h
		// 55 min is 3600 + 3300 = 6900.
		assertEquals(3600 + held * 60L, PreferenceManager.getDefaultSharedPreferences(a).getLong("duration", -1));
		// getView with a null convert view builds a fresh row, so its text is read without
		// depending on the list's layout.
		TextView row = (TextView) pref.getView(null, a.getListView()).findViewById(R.id.time_text);
		assertEquals(String.format("01:%02d", held), row.getText().toString());

		picker = open(a, pref);
		assertEquals("01", value((ViewGroup) picker.getChildAt(0)));
		((ViewGroup) picker.getChildAt(0)).getChildAt(0).performClick();
		((AlertDialog) pref.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(3600 + held * 60L, PreferenceManager.getDefaultSharedPreferences(a).getLong("duration", -1));
		assertEquals("01", value((ViewGroup) open(a, pref).getChildAt(0)));
	}

	@Test
	public void timeTotals() {
		// a stored total shows as hh:mm on a new preference's row
		PreferenceActivity screen = Robolectric.buildActivity(Screen.class).setup().get();
		// 3725 s is 1 h 2 min 5 s; the row shows "01:02", dropping the seconds.
		PreferenceManager.getDefaultSharedPreferences(screen).edit().putLong("stored", 3725).commit();
		TimePickerPreference pref = new TimePickerPreference(screen);
		pref.setKey("stored");
		screen.getPreferenceManager().createPreferenceScreen(screen).addPreference(pref);
		TextView row = (TextView) pref.getView(null, screen.getListView()).findViewById(R.id.time_text);
		assertEquals("01:02", row.getText().toString());
		// with nothing stored, the XML default in seconds
		pref = new TimePickerPreference(screen, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "unset").addAttribute(android.R.attr.defaultValue, "5400").build());
		screen.getPreferenceManager().createPreferenceScreen(screen).addPreference(pref);
		row = (TextView) pref.getView(null, screen.getListView()).findViewById(R.id.time_text);
		// The default of 5400 s is 90 minutes, which shows as "01:30".
		assertEquals("01:30", row.getText().toString());
	}

	@Test
	public void vibrateSettingsViewFollowsCheckboxAndSliders() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		VibrateTypeSettingsView view = new VibrateTypeSettingsView(a);
		a.setContentView(view);
		idle(0);
		SeekBar duration = (SeekBar) view.findViewById(R.id.duration_seek);
		touch(duration, MotionEvent.ACTION_DOWN);
		touch(duration, MotionEvent.ACTION_UP);
		// A tap at the centre moves the bar off 0. The label reads (progress + 1) * 10 ms, so
		// progress 0 would mean 10 ms.
		int ms = (duration.getProgress() + 1) * 10;
		assertTrue(duration.getProgress() > 0);
		assertEquals("Duration: " + ms + " ms", ((TextView) view.findViewById(R.id.duration_text)).getText());
		// Pause and count still show their starting values of 20 ms and 1.
		assertEquals("Pause: 20 ms", ((TextView) view.findViewById(R.id.pause_text)).getText());
		assertEquals("Count: 1", ((TextView) view.findViewById(R.id.count_text)).getText());

		View check = view.findViewById(R.id.vibrate_enabled);
		check.performClick();
		// The pattern is private, so it is read by reflection.
		VibrateType type = ReflectionHelpers.getField(view, "vibrateType");
		// The spec is "enabled v<duration> w<pause> r<count>", with 1 as the enabled flag after
		// the tick.
		assertEquals("1 v" + ms + " w20 r1", type.toSpecString());
		assertTrue(duration.isEnabled());
		// a released slider updates the pattern
		SeekBar pause = (SeekBar) view.findViewById(R.id.pause_seek);
		touch(pause, MotionEvent.ACTION_DOWN);
		touch(pause, MotionEvent.ACTION_UP);
		assertTrue(pause.getProgress() > 0);
		// Pause progress maps to (progress + 1) * 20 ms, and the view writes it into the pattern
		// once the bar is released.
		assertEquals((pause.getProgress() + 1) * 20, type.waitTime);
		idle(0);
		check.performClick();
		assertFalse(duration.isEnabled());
		// Unticking greys out the sliders and clears the enabled flag on the same pattern object.
		assertFalse(type.enabled);
	}

	@Test
	public void vibrateTypeVibratesAndParcels() {
		new VibrateType("2-med").vibrate();
		Vibrator vibrator = (Vibrator) ExFactory.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
		// The timings are a zero start delay followed by two 80 ms pulses with 240 ms between
		// them; a repeat of -1 means the pattern plays once.
		assertArrayEquals(new long[] { 0, 80, 240, 80 }, shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());

		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(new VibrateType("1 v100 w200 r3"), 0);
		parcel.setDataPosition(0);
		VibrateType back = parcel.readParcelable(VibrateType.class.getClassLoader());
		// A round trip through a Parcel keeps every field of the spec.
		assertEquals("1 v100 w200 r3", back.toSpecString());
		parcel.recycle();
	}

	@Test
	public void vibrateSpecs() {
		VibrateType type = new VibrateType("1 v100 w200 r2");
		assertTrue(type.enabled);
		// The timings are a leading 0 delay, then the count's pulses of v ms separated by w ms,
		// with no wait after the last pulse: r2 gives 0, 100, 200, 100.
		assertArrayEquals(new long[] { 0, 100, 200, 100 }, type.buildTimings());
		// A spec that parses leaves rawSpec null.
		assertNull(type.rawSpec);
		assertNull(new VibrateType("0 v100 w100 r2").buildTimings());
		// A disabled spec and a zero count both give no timings at all.
		assertNull(new VibrateType("1 v100 w100 r0").buildTimings());
		assertEquals("1 v180 w240 r3", new VibrateType("3-high").toSpecString());
		// unknown text keeps the defaults and is kept as it came
		type = new VibrateType("2-loud");
		assertEquals("0 v100 w100 r0", type.toSpecString());
		assertEquals("2-loud", type.rawSpec);
		// The empty string also falls back to the defaults.
		assertEquals("0 v100 w100 r0", new VibrateType("").toSpecString());
	}

	/**
	 * Clicking position 0 with a null view is enough to open the only preference; the method
	 * returns the time_picker view found in its dialog.
	 */
	private static ViewGroup open(PreferenceActivity a, TimePickerPreference pref) {
		a.getListView().performItemClick(null, 0, 0);
		idle(0);
		assertTrue(pref.getDialog().isShowing());
		return (ViewGroup) pref.getDialog().findViewById(R.id.time_picker);
	}

	/**
	 * Child 1 of a number picker is the value text between its two step buttons.
	 */
	private static String value(ViewGroup numberPicker) {
		return ((TextView) numberPicker.getChildAt(1)).getText().toString();
	}

	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// The down time and the event time are both the current uptime, and the point is the
		// view's centre.
		MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void idle(long ms) {
		// Advances the looper clock by ms while running the tasks that fall due, then runs
		// whatever is already due; with 0 it only runs ready tasks.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
