/*
 * Steps the NumberPicker it was given down once for each tap on the view it is registered on.
 */
package tiny.lib.ui.preference.widgets;

import android.view.View;

final class DecrementClickListener implements View.OnClickListener {

	final NumberPicker picker;
	
	DecrementClickListener(NumberPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public final void onClick(View view) {
		picker.decrement();
	}
}
