/*
 * On a long press, selects the increment direction and posts the picker's repeatRunnable;
 * returning true marks the long click as consumed.
 */
package tiny.lib.ui.preference.widgets;

import android.view.View;

final class IncrementLongClickListener implements View.OnLongClickListener {
	
	final NumberPicker picker;
	
	IncrementLongClickListener(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public final boolean onLongClick(View view) {
		picker.autoDecrement = false;
		picker.autoIncrement = true;
		picker.handlerView.post(picker.repeatRunnable);
		return true;
	}
}
