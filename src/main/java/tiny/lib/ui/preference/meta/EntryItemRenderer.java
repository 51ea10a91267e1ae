/*
 * Draws the rows of the description list dialog. createView inflates a row and attaches an
 * EntryItemViewHolder to it. bindView fills the title and description from an EntryItem and checks
 * the radio button only on the row whose position equals the owner's current value index.
 */
package tiny.lib.ui.preference.meta;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tiny.lib.misc.app.InflaterProvider;

import unnamed.ItemRenderer;
import unnamed.Layouts;

final class EntryItemRenderer extends
		ItemRenderer {

	final MetaListDescPreference owner;

	EntryItemRenderer(MetaListDescPreference metaListDescPreference) {

		owner = metaListDescPreference;
	}

	public final View createView(InflaterProvider source, ViewGroup parent) {

		LayoutInflater inflater = source.getInflater(parent);
		View view = inflater.inflate(Layouts.list_desc_item, parent, false);
		EntryItemViewHolder holder = new EntryItemViewHolder(
				this, view);
		return holder.itemView;
	}

	public final void bindView(Object data, int position, View view) {

		// The data must be an EntryItem; any other type throws ClassCastException.
		EntryItem entryItemData = (EntryItem) data;
		EntryItemViewHolder holder = (EntryItemViewHolder) EntryItemViewHolder
				.getHolder(view);

		holder.titleView.setText(entryItemData.key);
		holder.summaryView.setText(entryItemData.value);
		// The checked state is set on every bind, so a recycled row never keeps a stale check
		// mark.
		holder.radioButton.setChecked(owner.getValueIndex() == position);
	}
}
