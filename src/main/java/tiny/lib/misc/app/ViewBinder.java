/*
 * Contract used by ItemSelectAdapter: createView makes a row through the inflater provider, and
 * bindView fills that row for one item.
 */
package tiny.lib.misc.app;

import android.view.View;
import android.view.ViewGroup;

public interface ViewBinder {
	View createView(InflaterProvider parent, ViewGroup vg);
	void  bindView(Object item, int position, View view);
}
