/*
 * Handles a tap in the single-choice list. It stores the tapped row on the owner, requests a value
 * change only when that row differs from the current index, and always closes the dialog.
 */
package tiny.lib.ui.preference.meta;

import android.content.DialogInterface;

final class EntrySelectListener implements DialogInterface.OnClickListener {

	final MetaListDescPreference owner;

	EntrySelectListener(MetaListDescPreference metaListDescPreference) {

		owner = metaListDescPreference;
	}

	public final void onClick(DialogInterface dialog, int which) {

		owner.selectedIndex = which;

		// Tapping the row that is already selected closes the dialog without notifying the change
		// listener.
		if (owner.selectedIndex != owner.getValueIndex()) {
			owner.requestValue(owner.selectedIndex);
		}

		dialog.dismiss();
	}
}
