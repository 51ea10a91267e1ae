package tiny.lib.ui.preference.widgets;

import android.view.View;
import android.widget.TextView;

import tiny.lib.misc.app.ViewHolder;

import unnamed.Ids;

/**
 * Holds the single text view of a token grid cell.
 */
class RegexEditor$SimpleTextRenderer$ViewHolder extends ViewHolder {
	final RegexEditor$SimpleTextRenderer renderer;
	TextView textView;

	public RegexEditor$SimpleTextRenderer$ViewHolder(RegexEditor$SimpleTextRenderer renderer, View itemView) {
		super(itemView);
		this.renderer=renderer;
		this.textView = (TextView) this.findView(Ids.text);
	}
}
