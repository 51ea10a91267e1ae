/*
 * Holds the TextView of one grid cell, found by Ids.text in the item view, together with the
 * SimpleTextRenderer passed in.
 */
package tiny.lib.ui.preference.widgets;

import android.view.View;
import android.widget.TextView;

import tiny.lib.misc.app.ViewHolder;

import unnamed.Ids;

class SimpleTextViewHolder extends ViewHolder {
	final SimpleTextRenderer renderer;
	TextView textView;

	public SimpleTextViewHolder(SimpleTextRenderer renderer, View itemView) {
		super(itemView);
		this.renderer=renderer;
		this.textView = (TextView) this.findView(Ids.text);
	}
}
