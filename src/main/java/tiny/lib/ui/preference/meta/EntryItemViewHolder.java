/*
 * Holds one dialog row's title, description and radio button. The views are found once when the
 * holder is built, so bindView can reach them without searching the row again.
 */
package tiny.lib.ui.preference.meta;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import tiny.lib.misc.app.ViewHolder;

import unnamed.Ids;

class EntryItemViewHolder
		extends ViewHolder {

	final EntryItemRenderer renderer;

	TextView titleView;
	TextView summaryView;
	RadioButton radioButton;

	public EntryItemViewHolder(
			EntryItemRenderer itemRenderer, View view) {
		super(view);

		renderer = itemRenderer;

		titleView = (TextView) findView(android.R.id.text1);
		summaryView = (TextView) findView(android.R.id.text2);
		radioButton = (RadioButton) findView(Ids.radio);
	}
}
