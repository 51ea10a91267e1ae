/*
 * Combines a color wheel and a 0 to 255 seek bar into one picker whose color is the wheel's, with
 * the bar's progress as its alpha. The wheel is built with this picker as its listener, so each
 * wheel pick calls onColorChanged and puts the bar's alpha back on. Each bar move sets the wheel's
 * alpha directly. setColor gives the color to the wheel first and then moves the bar to match.
 */
package tiny.lib.ui.preference.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Color wheel with an alpha bar (0 to 255) under it; the color is the wheel's color.
 */
public class AlphaColorPicker extends LinearLayout implements OnColorChangedListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Set to this picker in the constructor.
	 */
	OnColorChangedListener colorListener;

	private ColorWheelView wheel;
	private SeekBar alphaBar;

	public AlphaColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		colorListener = this;

		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		wheel = new ColorWheelView(this, context);
		addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		alphaBar = new SeekBar(context);
		alphaBar.setMax(255);
		// Starting at 255 makes a fresh picker opaque.
		alphaBar.setProgress(255);
		alphaBar.setOnSeekBarChangeListener(this);
		addView(alphaBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public int getColor() {
		return wheel.getColor();
	}

	public void setColor(int color) {
		wheel.setColor(color);
		// When the value differs, SeekBar calls onProgressChanged, which applies this same alpha
		// to the wheel again.
		alphaBar.setProgress(Color.alpha(color));
		wheel.invalidate();
	}

	@Override
	public void onColorChanged() {
		// A wheel drag sets an opaque color, so the bar's alpha is applied again.
		wheel.setColorAlpha(alphaBar.getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Applied whether or not the user moved the bar, so programmatic progress changes also
		// reach the wheel.
		wheel.setColorAlpha(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
