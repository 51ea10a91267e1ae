/*
 * Steps the NumberPicker it was given up once for each tap on the view it is registered on.
 */
package tiny.lib.ui.preference.widgets;

import android.view.View;

final class IncrementClickListener implements View.OnClickListener {
	
	final NumberPicker picker;
	
	IncrementClickListener(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) { 
		picker.increment();
	}
}
