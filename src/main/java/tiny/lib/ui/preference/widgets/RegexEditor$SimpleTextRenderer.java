package tiny.lib.ui.preference.widgets;

import android.view.View;
import android.view.ViewGroup;

import tiny.lib.misc.app.InflaterProvider;

import unnamed.ItemRenderer;
import unnamed.Layouts;

/**
 * Renders each token string as one text item for both token grids.
 */
final class RegexEditor$SimpleTextRenderer extends ItemRenderer {
	
	final RegexEditor editor;
	
	private RegexEditor$SimpleTextRenderer(RegexEditor editor) {
		this.editor=editor;
	}

	// Package-visible entry point to the private constructor.
	RegexEditor$SimpleTextRenderer(RegexEditor editor, byte tag) {
		this(editor);
	}

	@Override
	public final View createView(InflaterProvider container, ViewGroup parent) {
		return new RegexEditor$SimpleTextRenderer$ViewHolder(this, container.getInflater(parent).inflate(Layouts.simpleTextItem, parent, false)).itemView;
	}

	@Override
	public final void bindView(Object item, int position, View view) {
		String text = (String)item;
		RegexEditor$SimpleTextRenderer$ViewHolder holder = (RegexEditor$SimpleTextRenderer$ViewHolder) RegexEditor$SimpleTextRenderer$ViewHolder.getHolder(view);
		RegexEditor$SimpleTextRenderer$ViewHolder.setText(holder.textView, text);
	}
}
