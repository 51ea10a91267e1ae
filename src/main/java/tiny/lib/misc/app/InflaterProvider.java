/*
 * Supplies a LayoutInflater; ItemSelectAdapter returns its own inflater for a null view, or else
 * one built from the view's context.
 */
package tiny.lib.misc.app;

import android.view.LayoutInflater;
import android.view.View;

public interface InflaterProvider {
	LayoutInflater getInflater(View current);
}
