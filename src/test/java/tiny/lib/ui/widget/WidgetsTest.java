/*
 * Checks two widgets from this package. The first is an AlertDialog run as an activity: each of
 * its buttons asks shouldKeepOpen and finishes the activity only when that returns false. The
 * second is ExActionBar fed a menu built with MenuImpl, as MenuInflater would build it. A
 * single-choice group becomes buttons of which only one stays checked, and a submenu opens as a
 * popup of checkable rows. Clicks reach the bar's item listener unless the item's own listener
 * consumes them, and a menu without groups puts the bar's title back.
 */
package tiny.lib.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import fennevio.apps.snapshoter.R;
import unnamed.MenuImpl;
import unnamed.ResIds;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * Counts calls to shouldKeepOpen and returns keepOpen, so the test decides whether a button
	 * press finishes the activity.
	 */
	public static class Alert extends AlertDialog {
		int asked;
		boolean keepOpen;

		@Override
		protected boolean shouldKeepOpen() {
			asked++;
			return keepOpen;
		}
	}

	@Test
	public void alertButtonsFinishUnlessKeptOpen() throws Exception {
		Alert a = Robolectric.buildActivity(Alert.class).setup().get();
		a.setTitle(R.string.app_name);
		TextView body = new TextView(a);
		body.setText("Body");
		a.setContent(body);
		assertEquals(a.getString(R.string.app_name),
				((TextView) a.findViewById(R.id.dialog_title_text)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.dialog_content).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();

		a.onClick(body);
		// A click from a view that is not a dialog button does not ask shouldKeepOpen.
		assertEquals(0, a.asked);
		a.keepOpen = true;
		a.findViewById(ResIds.buttonPositive).performClick();
		a.findViewById(ResIds.buttonNeutral).performClick();
		assertEquals(2, a.asked);
		// Positive and neutral each ask once, and because keepOpen is true the activity keeps
		// running.
		assertFalse(a.isFinishing());
		a.keepOpen = false;
		a.findViewById(ResIds.buttonNegative).performClick();
		assertEquals(3, a.asked);
		// The negative button asks a third time; keepOpen is now false, so the activity finishes.
		assertTrue(a.isFinishing());
	}

	@Test
	public void barRadioGroupAndSubmenu() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ExActionBar bar = new ExActionBar(a);
		a.setContentView(bar);
		// as MenuInflater builds <group android:checkableBehavior="single"> and a <menu> inside an item
		MenuImpl menu = new MenuImpl(a, true);
		MenuItem pen = menu.add(1, 11, 0, "Pen"), text = menu.add(1, 12, 0, "Text");
		// Makes group 1 checkable with exclusive choice, as the single checkable behaviour does.
		menu.setGroupCheckable(1, true, true);
		SubMenu sub = menu.addSubMenu(0, 13, 0, "Width");
		MenuItem thin = sub.add(2, 21, 0, "Thin"), thick = sub.add(2, 22, 0, "Thick");
		sub.setGroupCheckable(2, true, true);
		MenuItem width = menu.findItem(13);
		// addMenuItems is called by reflection so the bar takes this hand-built menu directly.
		ReflectionHelpers.callInstanceMethod(bar, "addMenuItems", ClassParameter.from(MenuImpl.class, menu));
		List<MenuItem> clicks = new ArrayList<MenuItem>();
		bar.setItemClickListener(clicks::add);
		shadowOf(Looper.getMainLooper()).idle();

		button(bar, pen).performClick();
		button(bar, text).performClick();
		assertTrue(text.isChecked() && button(bar, text).isChecked());
		// After pen and then text, only text is checked, both on its item and on its button.
		assertFalse(pen.isChecked() || button(bar, pen).isChecked());

		button(bar, width).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup rows = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
		// The submenu opens in a popup with one row per submenu item.
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(0).performClick();
		assertFalse(popup.isShowing());
		button(bar, width).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// On reopening, the third child of the thin row, its check mark, shows the earlier pick.
		assertTrue(((Checkable) ((ViewGroup) rows.getChildAt(0)).getChildAt(2)).isChecked());
		rows.getChildAt(1).performClick();
		assertTrue(thick.isChecked());
		assertFalse(thin.isChecked());
		// Every button press and row pick reached the bar's listener in order; width appears twice
		// because its submenu was opened twice.
		assertEquals(Arrays.asList(pen, text, width, thin, width, thick), clicks);

		// a second tap on the button closes its open submenu
		button(bar, width).performClick();
		assertTrue(popup.isShowing());
		button(bar, width).performClick();
		assertFalse(popup.isShowing());

		// an item's own listener runs first; consuming the click keeps it from the bar's listener
		List<MenuItem> own = new ArrayList<MenuItem>();
		// List.add returns true, so this listener reports the click as consumed.
		text.setOnMenuItemClickListener(own::add);
		int barClicks = clicks.size();
		button(bar, text).performClick();
		assertEquals(Arrays.asList(text), own);
		// Because the item's own listener consumed the click, the bar's list did not grow.
		assertEquals(barClicks, clicks.size());

		// a menu without groups brings the title back
		bar.inflateMenu(R.menu.start_screen);
		assertEquals(View.VISIBLE, ReflectionHelpers.<View>getField(bar, "titleContainer").getVisibility());
		// The bar's private views are read by reflection: the title shows again and the group
		// column is hidden.
		assertEquals(View.GONE, ReflectionHelpers.<View>getField(bar, "groupColumn").getVisibility());
	}

	/**
	 * A depth-first search for the ExActionBarButton bound to this exact item, compared by
	 * identity; returns null when no such button exists.
	 */
	private static ExActionBarButton button(View v, MenuItem item) {
		if (v instanceof ExActionBarButton && ((ExActionBarButton) v).item == item)
			return (ExActionBarButton) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ExActionBarButton found = button(((ViewGroup) v).getChildAt(i), item);
			if (found != null)
				return found;
		}
		return null;
	}
}
