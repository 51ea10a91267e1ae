/*
 * On a long press, selects the decrement direction and posts the picker's repeatRunnable;
 * returning true marks the long click as consumed.
 */
package tiny.lib.ui.preference.widgets;

import android.view.View;

final class DecrementLongClickListener implements View.OnLongClickListener {
	
	final NumberPicker picker;
	
	DecrementLongClickListener(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public final boolean onLongClick(View view) {
		picker.autoDecrement = true;
		picker.autoIncrement = false;
		picker.handlerView.post(picker.repeatRunnable);
		return true;
	}
}
