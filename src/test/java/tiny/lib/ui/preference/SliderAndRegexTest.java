/*
 * Drives the slider and regex preferences under Robolectric the way a user would. A preference is
 * built from an attribute set and added to a screen, and the screen is shown in a
 * PreferenceActivity. Its dialog is then opened by clicking its list row and closed with a dialog
 * button. The activity and screen fields are shared by the helpers, so screen() must run before
 * the preference is added, and show() must run before open(). Stored results are read back from
 * the default SharedPreferences, and the regex editor is also checked on its own, outside any
 * preference.
 */
package tiny.lib.ui.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.preference.DialogPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fennevio.apps.snapshoter.R;
import tiny.lib.misc.utils.ByteStringCodec;
import tiny.lib.ui.preference.widgets.RegexEditor;

@RunWith(RobolectricTestRunner.class)
public class SliderAndRegexTest {
	/**
	 * An empty PreferenceActivity subclass, so Robolectric has a concrete activity to build that
	 * can host a preference screen.
	 */
	public static class Screen extends PreferenceActivity {
	}

	/**
	 * Set by screen() and read by show() and the tests; a test that uses these calls screen()
	 * first.
	 */
	private PreferenceActivity activity;
	private PreferenceScreen screen;

	/**
	 * Builds and fully sets up a fresh activity, then creates an empty screen from its preference
	 * manager, keeping both in the fields.
	 */
	private PreferenceScreen screen() {
		activity = Robolectric.buildActivity(Screen.class).setup().get();
		return screen = activity.getPreferenceManager().createPreferenceScreen(activity);
	}

	/**
	 * Attaches the screen so the list view gets its rows, and drains the looper so the rows exist
	 * before a test reads them with getChildAt. Returns the default shared preferences, which the
	 * assertions read stored values from.
	 */
	private SharedPreferences show() {
		activity.setPreferenceScreen(screen);
		idle();
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/**
	 * Runs the tasks already queued on the main looper without moving its clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the list row at the given position, passing it as both position and id, so that row's
	 * preference opens its dialog. Asserts the dialog is showing and returns its decor view so
	 * callers can find the dialog's widgets by id.
	 */
	static View open(PreferenceActivity activity, int row, DialogPreference pref) {
		ListView list = activity.getListView();
		list.performItemClick(list.getChildAt(row), row, row);
		idle();
		assertTrue(pref.getDialog().isShowing());
		return pref.getDialog().getWindow().getDecorView();
	}

	/**
	 * Presses one of the AlertDialog's buttons and drains the looper, so the dismissal and any
	 * write are done before the caller asserts.
	 */
	static void close(DialogPreference pref, int button) {
		((AlertDialog) pref.getDialog()).getButton(button).performClick();
		idle();
	}

	/**
	 * Sends a key down and then a key up for each code, in order; for an EditText each digit is
	 * inserted at the current selection.
	 */
	private static void type(View view, int... keys) {
		for (int key : keys) {
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
	}

	@Test
	public void sliderStoresRangedValue() throws Exception {
		screen();
		// Range 10 to 50, default 20, with "<" shown before the value and " s" after it.
		SliderPreference slider = new SliderPreference(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "slider").addAttribute(android.R.attr.title, "Delay")
				.addAttribute(R.attr.minValue, "10").addAttribute(R.attr.maxValue, "50")
				.addAttribute(R.attr.defValue, "20").addAttribute(R.attr.valuePrefix, "<")
				.addAttribute(R.attr.valueSuffix, " s").build());
		screen.addPreference(slider);
		SharedPreferences prefs = show();
		TextView row = activity.getListView().getChildAt(0).findViewById(R.id.valueText);
		// The row joins prefix, value and suffix: "<" + 20 + " s".
		assertEquals("<20 s", row.getText().toString());

		View dialog = open(activity, 0, slider);
		SeekBar bar = dialog.findViewById(R.id.seekBar);
		EditText edit = dialog.findViewById(R.id.valueEdit);
		// The bar runs from 0 to max minus min, 50 - 10 = 40, and its progress is the value minus
		// min, 20 - 10 = 10.
		assertEquals(40, bar.getMax());
		assertEquals(10, bar.getProgress());
		assertEquals("20", edit.getText().toString());
		assertEquals("<", ((TextView) dialog.findViewById(R.id.valuePrefix)).getText().toString());
		assertEquals(" s", ((TextView) dialog.findViewById(R.id.valueSuffix)).getText().toString());
		// a typed value beyond the range is clamped; cancel stores nothing
		edit.setSelection(2);
		// The cursor sits after "20", so the two nines make 2099, which is above 50; the bar stops
		// at its top, 40.
		type(edit, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9);
		assertEquals(40, bar.getProgress());
		close(slider, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs.contains("slider"));

		// reopened after a cancel, OK keeps the shown value
		dialog = open(activity, 0, slider);
		// Even after the clamped 2099 was shown, the cancel leaves the field at the stored or
		// default 20.
		assertEquals("20", ((EditText) dialog.findViewById(R.id.valueEdit)).getText().toString());
		close(slider, DialogInterface.BUTTON_POSITIVE);
		// OK stores the value as an int even though it was never edited.
		assertEquals(20, prefs.getInt("slider", -1));

		// the bar moved by the user feeds the field; reset goes back to the default; a typed value is kept
		dialog = open(activity, 0, slider);
		bar = dialog.findViewById(R.id.seekBar);
		edit = dialog.findViewById(R.id.valueEdit);
		// A single right-key step on the bar makes the field read 22, so the progress is now 12
		// (22 - 10).
		type(bar, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("22", edit.getText().toString());
		dialog.findViewById(R.id.resetButton).performClick();
		// Reset puts back the default 20, which is progress 20 - 10 = 10.
		assertEquals(10, bar.getProgress());
		edit.setText("");
		type(edit, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_5);
		// Clearing the field and typing 3 then 5 gives 35, which is progress 35 - 10 = 25.
		assertEquals(25, bar.getProgress());
		close(slider, DialogInterface.BUTTON_POSITIVE);
		assertEquals(35, prefs.getInt("slider", -1));
		row = activity.getListView().getChildAt(0).findViewById(R.id.valueText);
		// The row is fetched again after OK and shows the new value with prefix and suffix.
		assertEquals("<35 s", row.getText().toString());
	}

	/**
	 * Clicks a token button and takes the popup it opened from the application shadow. The grid's
	 * children cover only the visible cells, so the child index is the adapter position minus the
	 * first visible position. The test also asserts that a pick closes the popup.
	 */
	private void pickToken(View button, int position) throws Exception {
		button.performClick();
		idle();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = (GridView) popup.getContentView();
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
		assertFalse(popup.isShowing());
	}

	@Test
	public void regexStoredAndReadBack() throws Exception {
		screen();
		RegexPreference regex = new RegexPreference(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "regex").addAttribute(android.R.attr.title, "Rename").build());
		screen.addPreference(regex);
		SharedPreferences prefs = show();

		View dialog = open(activity, 0, regex);
		EditText pattern = dialog.findViewById(R.id.patternEdit);
		// Token 2 puts "\d" into the empty pattern; the negative button that follows stores
		// nothing.
		pickToken(dialog.findViewById(R.id.regexTokensButton), 2);
		assertEquals("\\d", pattern.getText().toString());
		close(regex, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs.contains("regex"));

		dialog = open(activity, 0, regex);
		pattern = dialog.findViewById(R.id.patternEdit);
		EditText replacement = dialog.findViewById(R.id.replacementEdit);
		// The text typed before the cancel is gone when the dialog opens again.
		assertEquals("", pattern.getText().toString());
		// "()", back one, "\d", forward one (a second step at the end does nothing), "+": (\d)+
		pickToken(dialog.findViewById(R.id.regexTokensButton), 23);
		dialog.findViewById(R.id.patternLeftButton).performClick();
		pickToken(dialog.findViewById(R.id.regexTokensButton), 2);
		dialog.findViewById(R.id.patternRightButton).performClick();
		dialog.findViewById(R.id.patternRightButton).performClick();
		pickToken(dialog.findViewById(R.id.regexTokensButton), 11);
		assertEquals("(\\d)+", pattern.getText().toString());
		replacement.setText("#");
		dialog.findViewById(R.id.replacementLeftButton).performClick();
		// The left button moves the replacement's cursor before "#", so token 1 is inserted ahead
		// of it, giving "$1#".
		pickToken(dialog.findViewById(R.id.replacementTokensButton), 1);
		assertEquals("$1#", replacement.getText().toString());
		close(regex, DialogInterface.BUTTON_POSITIVE);

		// The stored string decodes to the bytes of a Parcel that holds the pattern and then the
		// replacement, as two strings read in that order.
		byte[] data = ByteStringCodec.decode(prefs.getString("regex", null));
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(data, 0, data.length);
		// Rewinds to the start before reading the strings back.
		parcel.setDataPosition(0);
		assertEquals("(\\d)+", parcel.readString());
		assertEquals("$1#", parcel.readString());
		parcel.recycle();

		// a preference on the same key reads both back
		RegexPreference again = new RegexPreference(activity, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "regex").build());
		screen.addPreference(again);
		// The new preference becomes row 1 behind the first one; draining the looper lets the list
		// add that row before it is clicked.
		idle();
		dialog = open(activity, 1, again);
		assertEquals("(\\d)+", ((EditText) dialog.findViewById(R.id.patternEdit)).getText().toString());
		assertEquals("$1#", ((EditText) dialog.findViewById(R.id.replacementEdit)).getText().toString());
	}

	/**
	 * True when the field holds any ForegroundColorSpan, which is how these tests detect that the
	 * editor has marked a field as faulty.
	 */
	private static boolean marked(EditText edit) {
		return edit.getText().getSpans(0, edit.length(), ForegroundColorSpan.class).length > 0;
	}

	@Test
	public void regexResultAndErrors() throws Exception {
		// The editor is built directly on an activity, with no preference around it.
		RegexEditor editor = new RegexEditor(Robolectric.buildActivity(Screen.class).setup().get());
		EditText pattern = editor.findViewById(R.id.patternEdit);
		EditText replacement = editor.findViewById(R.id.replacementEdit);
		TextView result = editor.findViewById(R.id.resultPreview);
		editor.setInputText("");
		// Empty input hides the result section, and the next call shows that any input brings it
		// back.
		assertEquals(View.GONE, editor.findViewById(R.id.resultLayout).getVisibility());
		editor.setInputText("a1b22 <b>x</b>");
		assertEquals(View.VISIBLE, editor.findViewById(R.id.resultLayout).getVisibility());
		// no replacement: the matches joined
		editor.setPattern("\\d");
		// The digits in "a1b22 <b>x</b>" are 1, 2 and 2, and with no replacement they are joined
		// as "122".
		assertEquals("122", result.getText().toString());
		// a replacement: every match replaced, html shown as text styles unless plain text is ticked
		editor.setReplacement("[$0]");
		// $0 is the whole match, so each digit is wrapped in brackets; the "<b>x</b>" part is
		// parsed as HTML and shows as the bold text " x".
		assertEquals("a[1]b[2][2] x", result.getText().toString());
		assertTrue(result.getText() instanceof Spanned);
		editor.<CheckBox>findViewById(R.id.plainTextCheckBox).setChecked(true);
		assertEquals("a[1]b[2][2] <b>x</b>", result.getText().toString());
		// a bad replacement marks the replacement, a bad pattern the pattern; the input is shown
		editor.setReplacement("$7");
		assertTrue(marked(replacement));
		assertFalse(marked(pattern));
		assertEquals("a1b22 <b>x</b>", result.getText().toString());
		editor.setPattern("(");
		// "(" does not compile, and clearing the replacement afterwards still leaves the pattern
		// marked.
		assertTrue(marked(pattern));
		editor.setReplacement("");
		assertTrue(marked(pattern));
		editor.setPattern("b+");
		assertFalse(marked(pattern));
		assertFalse(marked(replacement));
		// Three separate b's match in "a1b22 <b>x</b>": one in the text and one in each tag,
		// joined as "bbb".
		assertEquals("bbb", result.getText().toString());
		// a formatter in place of html parsing is given each text: the result and the input
		editor.setSpannedProvider(text -> new SpannableString(text.toUpperCase()));
		editor.<CheckBox>findViewById(R.id.plainTextCheckBox).setChecked(false);
		assertEquals("BBB", result.getText().toString());
		// With plain text unticked, both the result and the source preview pass through the
		// provider, which upper-cases them here.
		assertEquals("A1B22 <B>X</B>", editor.<TextView>findViewById(R.id.sourcePreview).getText().toString());
	}
}
