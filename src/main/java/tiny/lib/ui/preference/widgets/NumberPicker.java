/*
 * Builds a column of "+", value text and "-", and holds a current value that the buttons step
 * between start and end. Each button gets separate click and long-click listener objects, and a
 * repeat runnable is created; all of them receive this picker. The package-visible fields are the
 * state this picker exposes to those objects. Every change of current goes through setCurrent,
 * which also refreshes the text.
 */
package tiny.lib.ui.preference.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical "+", value, "-" picker over a range that wraps around; a tap steps once, holding a
 * button repeats the step every 100 ms.
 */
final class NumberPicker extends LinearLayout {

	boolean autoIncrement;
	boolean autoDecrement;
	View incrementButton;
	View decrementButton;
	View handlerView;
	Runnable repeatRunnable;

	private TextView valueText;
	private int start;
	private int end;
	private int current;

	NumberPicker(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		Button plus = new Button(context);
		plus.setText("+");
		incrementButton = plus;
		valueText = new TextView(context);
		valueText.setGravity(Gravity.CENTER);
		valueText.setTextSize(24);
		Button minus = new Button(context);
		minus.setText("-");
		decrementButton = minus;
		handlerView = valueText;

		incrementButton.setOnClickListener(new IncrementClickListener(this));
		incrementButton.setOnLongClickListener(new IncrementLongClickListener(this));
		decrementButton.setOnClickListener(new DecrementClickListener(this));
		decrementButton.setOnLongClickListener(new DecrementLongClickListener(this));
		repeatRunnable = new RepeatStepRunnable(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(incrementButton, params);
		addView(valueText, params);
		addView(decrementButton, params);
		// Shows "00" until a value is set, because current starts at 0.
		updateText();
	}

	void setRange(int start, int end) {
		this.start = start;
		this.end = end;
		// Re-applying current refreshes the text but does not move current into the new range.
		setCurrent(current);
	}

	void setCurrent(int current) {
		this.current = current;
		updateText();
	}

	int getCurrent() {
		return current;
	}

	void increment() {
		// At or above end it wraps to start. With range 0..59, current 59 steps to 0.
		setCurrent(current >= end ? start : current + 1);
	}

	void decrement() {
		// At or below start it wraps to end. With range 0..59, current 0 steps to 59.
		setCurrent(current <= start ? end : current - 1);
	}

	private void updateText() {
		// Pads to at least two digits, so 5 shows as "05".
		valueText.setText(String.format("%02d", current));
	}
}
