/*
 * Steps the picker once per run and reposts itself every 100 ms while the selected direction's
 * flag is set and its button is held. Once the button is released, nothing is reposted, so the
 * loop ends.
 */
package tiny.lib.ui.preference.widgets;

final class RepeatStepRunnable implements Runnable {
	
	final NumberPicker picker;
	
	RepeatStepRunnable(NumberPicker picker) {
		this.picker = picker;
	}

	@Override
	public final void run() {
		if (picker.autoDecrement && picker.decrementButton.isPressed()) {
			picker.decrement();
			picker.handlerView.postDelayed(this, 100);
		} else if (picker.autoIncrement && picker.incrementButton.isPressed()) {
			picker.increment();
			picker.handlerView.postDelayed(this, 100);
		}
	}
}
