/*
 * Tests the colour, simple colour, gravity and image preferences inside a preference screen hosted
 * by an activity from SliderAndRegexTest. pref builds each preference from an attribute set, and
 * show places the given preferences on a new screen and returns the default shared preferences.
 * The tests then open the preference dialogs and touch or type into their widgets. They check that
 * the text, the preview and the stored value stay in step, and that a negative close stores
 * nothing.
 */
package tiny.lib.ui.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.GraphicsMode;

import fennevio.apps.snapshoter.R;
import tiny.lib.ui.preference.widgets.AlphaColorPicker;
import tiny.lib.ui.preference.widgets.GravityBoard;
import tiny.lib.ui.preference.widgets.HsvHueSelectorView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorAndGravityTest {
	private PreferenceActivity activity;

	/**
	 * Each call replaces the previous screen. The looper is idled so the list rows exist before
	 * row reads them.
	 */
	private SharedPreferences show(Preference... items) {
		PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
		for (Preference item : items) {
			screen.addPreference(item);
		}
		activity.setPreferenceScreen(screen);
		idle();
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/**
	 * The activity is created on first use, and later preferences reuse it. Each preference class
	 * must offer a (Context, AttributeSet) constructor, or getConstructor throws.
	 */
	private <T extends Preference> T pref(Class<T> cls, String key, String defaultValue) throws Exception {
		if (activity == null) {
			activity = Robolectric.buildActivity(SliderAndRegexTest.Screen.class).setup().get();
		}
		AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, key)
				.addAttribute(android.R.attr.title, cls.getSimpleName());
		if (defaultValue != null) {
			attrs.addAttribute(android.R.attr.defaultValue, defaultValue);
		}
		return cls.getConstructor(Context.class, AttributeSet.class).newInstance(activity, attrs.build());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * position indexes the list view's current children, so it only reaches rows that are laid
	 * out.
	 */
	private View row(int position, int id) {
		return activity.getListView().getChildAt(position).findViewById(id);
	}

	private static void touch(View view, int action, float x, float y) {
		// The down time and event time are both 0 and the meta state is 0; only the action and
		// coordinates matter to the widgets.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * The cast fails if the view's background is not a plain colour drawable.
	 */
	private static int shown(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static String text(View dialog) {
		return ((EditText) dialog.findViewById(R.id.colorHex)).getText().toString();
	}

	/**
	 * A ForegroundColorSpan anywhere in the text is how an invalid hex entry is marked.
	 */
	private static boolean marked(EditText edit) {
		return edit.getText().getSpans(0, edit.length(), ForegroundColorSpan.class).length > 0;
	}

	@Test
	public void colorPickerKeepsSelectorsAndHexInStep() throws Exception {
		ColorPickerPreference color = pref(ColorPickerPreference.class, "color", null);
		// The default is set in code, not through attributes, and is not stored until the dialog
		// is confirmed.
		color.setDefaultValue(0xFF336699);
		SharedPreferences prefs = show(color);
		assertEquals(0xFF336699, shown(row(0, R.id.colorPreview)));

		View dialog = SliderAndRegexTest.open(activity, 0, color);
		// the posted SoftInputHider keeps the keyboard away from the dialog
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN, color.getDialog().getWindow()
				.getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
		View hue = dialog.findViewById(R.id.hueSelector);
		View square = dialog.findViewById(R.id.colorValue);
		View alpha = dialog.findViewById(R.id.alphaSelector);
		View preview = dialog.findViewById(R.id.colorPreview);
		assertEquals("#ff336699", text(dialog));
		// For #336699, r=51, g=102 and b=153, with blue the maximum, so hue = 240 + 60 × (51 −
		// 102) / (153 − 51) = 240 − 30 = 210.
		assertEquals(210f, ((HsvHueSelectorView) hue).getHue(), 0.5f);

		// hue 180, then full saturation and value: cyan; half alpha
		touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f);
		touch(square, MotionEvent.ACTION_DOWN, square.getWidth(), 0);
		assertEquals("#ff00ffff", text(dialog));
		// Half the alpha bar gives 0x7f, which is 255 / 2 rounded down to 127.
		touch(alpha, MotionEvent.ACTION_DOWN, 1, alpha.getHeight() / 2f);
		assertEquals("#7f00ffff", text(dialog));
		assertEquals(0x7F00FFFF, shown(preview));
		// a grey keeps the chosen hue: back to full saturation gives cyan, not red
		touch(square, MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals("#7fffffff", text(dialog));
		touch(square, MotionEvent.ACTION_DOWN, square.getWidth(), 0);
		assertEquals("#7f00ffff", text(dialog));
		SliderAndRegexTest.close(color, DialogInterface.BUTTON_NEGATIVE);
		// Cancelling writes nothing, and the row preview still shows the default.
		assertFalse(prefs.contains("color"));
		assertEquals(0xFF336699, shown(row(0, R.id.colorPreview)));

		// typed hex: 8 digits ARGB, 6 digits opaque, anything else marked red and ignored
		dialog = SliderAndRegexTest.open(activity, 0, color);
		EditText hex = dialog.findViewById(R.id.colorHex);
		preview = dialog.findViewById(R.id.colorPreview);
		hex.setText("#12345");
		assertTrue(marked(hex));
		hex.setText("#zz112233");
		assertTrue(marked(hex));
		assertEquals(0xFF336699, shown(preview));
		hex.setText("#112233");
		assertFalse(marked(hex));
		assertEquals(0xFF112233, shown(preview));
		// A leading '#' is optional, and 8 digits keep the 0x05 alpha.
		hex.setText("05f00000");
		assertEquals(0x05F00000, shown(preview));
		// The dialog was reopened, so the hue selector is looked up again; pure red reports hue 0.
		hue = dialog.findViewById(R.id.hueSelector);
		assertEquals(0f, ((HsvHueSelectorView) hue).getHue(), 0.01f);
		// rewritten from a selector, each channel keeps two digits
		touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 3f);
		// The hue bar maps y to 360 × y / height, so half gives 180 and a third gives 120, which
		// is green. Saturation and value from 0xF00000 stay, so green takes 0xf0 and alpha 05 is
		// kept.
		assertEquals("#0500f000", text(dialog));
		SliderAndRegexTest.close(color, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0x0500F000, prefs.getInt("color", 0));
		// Confirming stores the int under the key and refreshes the row preview to the same
		// colour.
		assertEquals(0x0500F000, shown(row(0, R.id.colorPreview)));
	}

	@Test
	public void simpleColorPickerStoresWheelColourWithAlpha() throws Exception {
		// The default is given as a hex string attribute and read as 0xFF0000FF.
		SimpleColorPickerPreference color = pref(SimpleColorPickerPreference.class, "simple", "#FF0000FF");
		SharedPreferences prefs = show(color);
		assertEquals(0xFF0000FF, shown(row(0, R.id.colorPreview)));

		View dialog = SliderAndRegexTest.open(activity, 0, color);
		AlphaColorPicker picker = dialog.findViewById(R.id.alphaColorPicker);
		// The picker's child 0 is the wheel and child 1 is the alpha seek bar.
		SeekBar alphaBar = (SeekBar) picker.getChildAt(1);
		assertEquals(0xFF0000FF, picker.getColor());
		assertEquals(255, alphaBar.getProgress());
		// The bar's progress is the alpha byte directly: 128 gives 0x80.
		alphaBar.setProgress(128);
		assertEquals(0x800000FF, picker.getColor());
		SliderAndRegexTest.close(color, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs.contains("simple"));

		dialog = SliderAndRegexTest.open(activity, 0, color);
		picker = dialog.findViewById(R.id.alphaColorPicker);
		View wheel = picker.getChildAt(0);
		((SeekBar) picker.getChildAt(1)).setProgress(128);
		// the wheel's right edge is red; dragging gives it opaque, lifting puts the bar's alpha back
		touch(wheel, MotionEvent.ACTION_MOVE, 199, 100);
		assertEquals(0xFFFF0000, picker.getColor());
		touch(wheel, MotionEvent.ACTION_UP, 199, 100);
		// Lifting combines the wheel's red with the bar's 0x80 alpha.
		assertEquals(0x80FF0000, picker.getColor());
		SliderAndRegexTest.close(color, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0x80FF0000, prefs.getInt("simple", 0));
		assertEquals(0x80FF0000, shown(row(0, R.id.colorPreview)));
	}

	@Test
	public void gravityStoresTouchedCell() throws Exception {
		GravityPreference gravity = pref(GravityPreference.class, "gravity", null);
		SharedPreferences prefs = show(gravity);

		View dialog = SliderAndRegexTest.open(activity, 0, gravity);
		GravityBoard board = dialog.findViewById(R.id.gravityBoard);
		// The centre cell is touched and then cancelled, so nothing is stored.
		touch(board, MotionEvent.ACTION_DOWN, board.getWidth() / 2f, board.getHeight() / 2f);
		SliderAndRegexTest.close(gravity, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs.contains("gravity"));

		dialog = SliderAndRegexTest.open(activity, 0, gravity);
		board = dialog.findViewById(R.id.gravityBoard);
		// The bottom-right pixel selects RIGHT | BOTTOM, and the row preview's LinearLayout takes
		// the same gravity.
		touch(board, MotionEvent.ACTION_DOWN, board.getWidth() - 1, board.getHeight() - 1);
		SliderAndRegexTest.close(gravity, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, prefs.getInt("gravity", 0));
		assertEquals(Gravity.RIGHT | Gravity.BOTTOM, ((LinearLayout) row(0, R.id.gravityPreview)).getGravity());
	}

	@Test
	public void imageRowAndDisabledOverlays() throws Exception {
		ImagePreference image = pref(ImagePreference.class, "image", null);
		GravityPreference gravity = pref(GravityPreference.class, "gravity", null);
		// Rows follow the order given, so the gravity preference is row 1 and the image preference
		// is row 2.
		show(pref(SimpleColorPickerPreference.class, "simple", "#FF00FF00"), gravity, image);
		assertEquals(ImageView.ScaleType.CENTER_INSIDE, ((ImageView) row(2, R.id.image)).getScaleType());
		assertNotNull(row(2, R.id.widgetFrame).getBackground());
		assertEquals(View.GONE, row(2, R.id.imageDisabledOverlay).getVisibility());
		assertEquals(View.GONE, row(1, R.id.gravityDisabledOverlay).getVisibility());
		image.setEnabled(false);
		gravity.setEnabled(false);
		// The rows are rebound while the looper is idled, and only then do the disabled overlays
		// turn visible.
		idle();
		assertEquals(View.VISIBLE, row(2, R.id.imageDisabledOverlay).getVisibility());
		assertEquals(View.VISIBLE, row(1, R.id.gravityDisabledOverlay).getVisibility());
	}
}
