/*
 * Exercises ItemSelectAdapter filtering and selection with a binder that renders each item as a
 * TextView of its String.valueOf. Filtering runs asynchronously, so the filter helper waits for
 * the result while pumping the main looper. Filtering applies only when the binder reports itself
 * filterable, and selecting keeps each item once.
 */
package tiny.lib.misc.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemSelectTest {
	static class Binder implements ViewBinder {
		public View createView(InflaterProvider parent, ViewGroup vg) {
			return new TextView(vg.getContext());
		}

		public void bindView(Object item, int position, View view) {
			((TextView) view).setText(String.valueOf(item));
		}
	}

	static class FilterableBinder extends Binder implements FilterableViewBinder {
		public boolean isFilterable() {
			return true;
		}
	}

	@Test
	public void filterBySubstringAndSelect() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// The null item checks that filtering and restoring do not drop or fail on null entries.
		List<String> items = Arrays.asList("Cab", "Abacus", "dog", null);
		ItemSelectAdapter adapter = new ItemSelectAdapter(ctx, items, 0, new FilterableBinder());
		// "aB" matches "Cab" and "Abacus" regardless of case, so two remain, and position 1 is
		// "Abacus", in the original order.
		filter(adapter, "aB");
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(1, null, new FrameLayout(ctx));
		assertEquals("Abacus", ((TextView) row).getText().toString());
		filter(adapter, "zz");
		assertEquals(0, adapter.getCount());
		// An empty filter brings back all four items, including null, in their original order.
		filter(adapter, "");
		assertEquals(items, Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2), adapter.getItem(3)));

		// a binder that is not filterable keeps every item
		ItemSelectAdapter plain = new ItemSelectAdapter(ctx, items, 0, new Binder());
		filter(plain, "ab");
		assertEquals(4, plain.getCount());

		// Selecting the same position twice leaves a single entry.
		adapter.selectItem(1);
		adapter.selectItem(1);
		assertEquals(Collections.singletonList("Abacus"), adapter.selected);
		adapter.clearSelection();
		assertTrue(adapter.selected.isEmpty());
	}

	/**
	 * The filter result is delivered to the main looper. The loop sleeps and idles that looper
	 * until the callback sets the flag or 5 seconds pass, and the final assert fails on timeout.
	 */
	private static void filter(ItemSelectAdapter adapter, String text) throws InterruptedException {
		final boolean[] done = { false };
		adapter.getFilter().filter(text, count -> done[0] = true);
		long deadline = System.currentTimeMillis() + 5000;
		while (!done[0] && System.currentTimeMillis() < deadline) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done[0]);
	}
}
