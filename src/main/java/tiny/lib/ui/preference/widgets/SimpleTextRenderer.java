/*
 * Renders plain string items for a list. createView inflates the simple text item layout and wraps
 * it in a SimpleTextViewHolder, returning the holder's itemView. bindView fetches that holder back
 * from the view and sets the item's text on it. Items must be Strings, because bindView casts
 * them.
 */
package tiny.lib.ui.preference.widgets;

import android.view.View;
import android.view.ViewGroup;

import tiny.lib.misc.app.InflaterProvider;

import unnamed.ItemRenderer;
import unnamed.Layouts;

final class SimpleTextRenderer extends ItemRenderer {
	
	final RegexEditor editor;
	
	SimpleTextRenderer(RegexEditor editor) {
		this.editor=editor;
	}

	@Override
	public final View createView(InflaterProvider container, ViewGroup parent) {
		return new SimpleTextViewHolder(this, container.getInflater(parent).inflate(Layouts.simpleTextItem, parent, false)).itemView;
	}

	@Override
	public final void bindView(Object item, int position, View view) {
		String text = (String)item;
		SimpleTextViewHolder holder = (SimpleTextViewHolder) SimpleTextViewHolder.getHolder(view);
		SimpleTextViewHolder.setText(holder.textView, text);
	}
}
