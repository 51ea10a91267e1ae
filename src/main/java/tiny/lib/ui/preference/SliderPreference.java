/*
 * Edits an integer between minValue and maxValue in a dialog with a SeekBar, a numeric text field
 * and a reset button, and stores it as an int preference. The three controls share tempValue.
 * Dragging the bar writes it to the text, a key press in the text clamps it and moves the bar, and
 * reset loads defaultValue into both. value is the saved number and takes tempValue only on a
 * positive close that the change listener accepts. The row widget shows value between the optional
 * prefix and suffix.
 */
package tiny.lib.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.AttributeUtils;
import unnamed.Ids;
import unnamed.Layouts;
import unnamed.StyleableIds;

public class SliderPreference extends DialogPreference implements View.OnClickListener, View.OnKeyListener, SeekBar.OnSeekBarChangeListener
{
	private String valuePrefix;
	private String valueSuffix;

	private int maxValue;
	private int minValue;
	private int defaultValue;
	private int value;
	private int tempValue;

	private SeekBar  seekBar;
	private EditText valueEditor;

	public SliderPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public SliderPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs)
	{		
		setDialogLayoutResource(Layouts.sliderDialog);
		setWidgetLayoutResource(Layouts.sliderWidget);

		// The default is looked up in this order: a resource reference in android:defaultValue,
		// then a literal int there, then 100.
		int defaultValue = 100;

		int attr = AttributeUtils.getResourceId(attrs, "defaultValue");
		if (attr != 0) {
			defaultValue = context.getResources().getInteger(attr);
		} else if (attrs != null) {
			defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 100);
		}

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.values);
		// The styled attributes follow the order of StyleableIds.values. Index 0 overrides the
		// default found above, and min and max default to 1 and 199.
		this.defaultValue = a.getInteger(0, defaultValue);
		minValue = a.getInteger(1, 1);
		maxValue = a.getInteger(2, 199);
		valuePrefix = a.getString(3);
		valueSuffix = a.getString(4);
		a.recycle();
		value = tempValue = this.defaultValue;
	}

	@Override
	public void setDefaultValue(Object defaultValue)
	{
		super.setDefaultValue(defaultValue);
		if (defaultValue == null) {
			// A null default becomes 0, and any value that is not an Integer is rejected with
			// ClassCastException.
			this.defaultValue = 0;
		} else if (defaultValue instanceof Integer) {
			this.defaultValue = (Integer) defaultValue;
		} else {
			throw new ClassCastException("default value must be integer");
		}
	}
	
	public final void setMaxValue(int value) {
		maxValue = value;
	}
	
	public final void setMinValue(int value) {
		minValue = value;
	}

	@Override
	protected void onBindDialogView(View view)
	{
		// Any value left over from a cancelled dialog is dropped, so editing starts at the saved
		// value.
		tempValue = value;
		super.onBindDialogView(view);
		seekBar = (SeekBar) view.findViewById(Ids.seekBar);
		// The bar starts at 0 and is offset by minValue. With min 1, max 199 and value 100, it
		// gets max 198 and progress 99.
		seekBar.setMax(maxValue - minValue);
		seekBar.setProgress(value - minValue);
		seekBar.setOnSeekBarChangeListener(this);
		valueEditor = (EditText) view.findViewById(Ids.valueEdit);
		valueEditor.setText(Integer.toString(value));
		valueEditor.setOnKeyListener(this);

		TextView prefixView = (TextView) view.findViewById(Ids.valuePrefix);
		if (valuePrefix == null) {
			prefixView.setVisibility(View.GONE);
		} else {
			prefixView.setText(valuePrefix);
		}

		TextView suffixView = (TextView) view.findViewById(Ids.valueSuffix);
		if (valueSuffix == null) {
			suffixView.setVisibility(View.GONE);
		} else {
			suffixView.setText(valueSuffix);
		}

		view.findViewById(Ids.resetButton).setOnClickListener(this);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		TextView valueText = (TextView) view.findViewById(Ids.valueText);

		StringBuilder builder = new StringBuilder();
		if (valuePrefix != null) {
			builder.append(valuePrefix);
		}
		builder.append(value);
		if (valueSuffix != null) {
			builder.append(valueSuffix);
		}
		valueText.setText(builder.toString());
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		if (positiveResult)
		{
			if (callChangeListener(Integer.valueOf(tempValue)))
			{
				value = tempValue;
				if (isPersistent())
				{
					persistInt(value);
				}
				notifyChanged();
			}
		}
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
		// A default given from XML wins over the field default, and a persisted value wins over
		// both.
		int value = this.defaultValue;
		if (defaultValue != null) {
			value = (Integer) defaultValue;
		}
		if (restoreValue) {
			value = getPersistedInt(value);
		}
		this.value = value;
		tempValue = value;
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == Ids.resetButton)
		{
			tempValue = defaultValue;
			// The bar and the text are both set in code, so onProgressChanged sees fromUser false
			// and does not write the text a second time.
			seekBar.setProgress(tempValue - minValue);
			valueEditor.setText(Integer.toString(tempValue));
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if (view.getId() == Ids.valueEdit)
		{
			try
			{
				// Typed input is clamped to the range: with max 199, typing 250 gives 199 and
				// progress 198. Text that does not parse leaves tempValue and the bar unchanged.
				tempValue = Integer.parseInt(valueEditor.getText().toString());
				if (tempValue < minValue) {
					tempValue = minValue;
				}
				if (tempValue > maxValue) {
					tempValue = maxValue;
				}
				seekBar.setProgress(tempValue - minValue);
			} catch (NumberFormatException e) {
				return false;
			}
		}
		// Returning false lets the EditText still handle the key normally.
		return false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only changes made by the user are copied to the text; changes made in code (fromUser false)
		// are ignored, so the two controls do not loop.
		if (fromUser && valueEditor != null)
		{
			// Progress is turned back into a value by adding minValue: progress 99 with min 1
			// gives 100.
			tempValue = minValue + progress;
			valueEditor.setText(Integer.toString(tempValue));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
