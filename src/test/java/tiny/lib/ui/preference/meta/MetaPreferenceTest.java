/*
 * Checks two MetaPreference views hosted directly as an activity's content view: a list with a
 * description per entry, and a colour picker. Each is clicked to show an AlertDialog, reached
 * through its dialog field, and the main looper is drained after each click and each dialog
 * action. A change listener collects the preferences it is called with. The tests use it to check
 * that one real change reports once, while re-picking the same entry or cancelling reports
 * nothing.
 */
package tiny.lib.ui.preference.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fennevio.apps.snapshoter.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetaPreferenceTest {
	@Test
	public void listWithDescriptionsReportsTheChoice() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// The summary becomes the hint, and the entries and entry values come from the two
		// shot-mode arrays.
		MetaListDescPreference pref = new MetaListDescPreference(a, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.title, "Mode").addAttribute(android.R.attr.summary, "After the shot")
				.addAttribute(android.R.attr.entries, "@array/shot_modes")
				.addAttribute(android.R.attr.entryValues, "@array/shot_modes_values").build());
		a.setContentView(pref);
		List<MetaPreference> changes = new ArrayList<MetaPreference>();
		// Each call of the listener appends the preference to changes.
		pref.setChangeListener(changes::add);
		assertEquals("After the shot", pref.getHint().toString());

		pref.performClick();
		idle();
		AlertDialog dialog = pref.dialog;
		assertTrue(dialog.isShowing());
		ListView list = dialog.getListView();
		String[] titles = a.getResources().getStringArray(R.array.shot_modes);
		// The dialog's list has one row per entry title.
		assertEquals(titles.length, list.getCount());
		View row = list.getChildAt(2);
		assertEquals(titles[2], ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		// The second line of row 2 is filled from the entryValues array; the plain preference
		// below has no values, so that line is empty.
		assertEquals("thumbnail", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		// Nothing has been chosen yet, so no radio is checked.
		assertFalse(((Checkable) row.findViewById(R.id.radio)).isChecked());

		shadowOf(list).performItemClick(2);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(2, pref.getValueIndex());
		// Picking row 2 closes the dialog, sets index 2 and reports a single change.
		assertEquals(Collections.singletonList(pref), changes);

		// reopened, the stored choice is marked; picking it again reports nothing
		pref.performClick();
		idle();
		list = pref.dialog.getListView();
		assertTrue(((Checkable) list.getChildAt(2).findViewById(R.id.radio)).isChecked());
		shadowOf(list).performItemClick(2);
		idle();
		assertFalse(pref.dialog.isShowing());
		// The count stays at 1 because the same index was picked.
		assertEquals(1, changes.size());

		// without descriptions the rows show their titles alone
		MetaListDescPreference plain = new MetaListDescPreference(a, Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.entries, "@array/shot_modes").build());
		a.setContentView(plain);
		plain.performClick();
		idle();
		row = plain.dialog.getListView().getChildAt(2);
		assertEquals(titles[2], ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		// Without descriptions the second line holds an empty string rather than being dropped.
		assertEquals("", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
	}

	@Test
	public void colorDialogReportsThePickedColourAndCancelKeepsIt() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		MetaColorPreference pref = new MetaColorPreference(a);
		a.setContentView(pref);
		List<MetaPreference> changes = new ArrayList<MetaPreference>();
		pref.setChangeListener(changes::add);
		// A new colour preference starts at black.
		assertEquals(Color.BLACK, pref.getColor());

		pref.performClick();
		idle();
		AlertDialog dialog = pref.dialog;
		assertTrue(dialog.isShowing());
		// The picker is the first child of the dialog's custom frame; its child 0 is the wheel and
		// child 1 is the alpha bar.
		ViewGroup picker = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		View wheel = picker.getChildAt(0);
		SeekBar alpha = (SeekBar) picker.getChildAt(1);
		touch(wheel, MotionEvent.ACTION_MOVE, 200, 100);
		// A move and then an up at (200, 100) set the wheel's colour; the assertion after OK shows
		// that this point gives full red.
		touch(wheel, MotionEvent.ACTION_UP, 200, 100);
		touch(alpha, MotionEvent.ACTION_DOWN, alpha.getWidth() / 2f, alpha.getHeight() / 2f);
		touch(alpha, MotionEvent.ACTION_UP, alpha.getWidth() / 2f, alpha.getHeight() / 2f);
		int alphaValue = alpha.getProgress();
		// A tap at the centre of the alpha bar gives a value strictly between 0 and 255.
		assertTrue(alphaValue > 0 && alphaValue < 255);
		idle();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The stored colour is the chosen red combined with the alpha from the bar.
		assertEquals(Color.argb(alphaValue, 255, 0, 0), pref.getColor());
		assertEquals(Collections.singletonList(pref), changes);

		// the reused dialog shows the stored colour; a cancelled pick changes nothing
		alpha.setProgress(255);
		pref.performClick();
		idle();
		// The bar was forced to 255 by hand, and reopening sets the same bar back to the stored
		// alpha, so the dialog and its picker are reused and refreshed.
		assertEquals(alphaValue, alpha.getProgress());
		touch(wheel, MotionEvent.ACTION_MOVE, 0, 100);
		touch(wheel, MotionEvent.ACTION_UP, 0, 100);
		pref.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Color.argb(alphaValue, 255, 0, 0), pref.getColor());
		// A different wheel point followed by cancel leaves both the colour and the change count
		// unchanged.
		assertEquals(1, changes.size());
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Both the down time and the event time are now, at the given point in the view's
		// coordinates.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
