/*
 * Picks a color with an AlphaColorPicker dialog and stores it as an int preference, while the row
 * widget previews the saved color. The color field holds the saved value. It seeds the picker each
 * time the dialog binds and is replaced from the picker on a positive close.
 */
package tiny.lib.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import tiny.lib.ui.preference.widgets.AlphaColorPicker;

import unnamed.Ids;
import unnamed.Layouts;
import unnamed.Strings;

public class SimpleColorPickerPreference extends DialogPreference
{
	/**
	 * Fallback used when restoring and nothing readable is persisted. color starts as GREEN only
	 * until onSetInitialValue runs.
	 */
	private int   defaultColor = Color.YELLOW;
	private int   color = Color.GREEN;
	private View                 previewView;
	private AlphaColorPicker     colorPicker;

	public SimpleColorPickerPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public SimpleColorPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();		
	}

	private void initialize()
	{
		setDialogLayoutResource(Layouts.simpleColorPickerDialog);
		setWidgetLayoutResource(Layouts.colorWidget);
		setDialogTitle(Strings.colorPickerTitle);
	}

	@Override
	protected void onBindDialogView(View view)
	{
		colorPicker = (AlphaColorPicker) view.findViewById(Ids.alphaColorPicker);
		colorPicker.setColor(color);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		previewView = view.findViewById(Ids.colorPreview);
		FrameLayout colorView = (FrameLayout) view.findViewById(Ids.widgetFrame);

		if (isEnabled())
		{
			previewView.setBackgroundColor(color);
			colorView.setBackgroundColor(Color.rgb(123, 123, 123));
		}
		else
		{
			// A disabled preference shows a fixed dark gray in place of the color.
			previewView.setBackgroundColor(Color.argb(255, 42, 45, 42));
			colorView.setBackgroundColor(Color.rgb(59, 59, 59));
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		if (positiveResult)
		{
			color = colorPicker.getColor();
			if (callChangeListener(color))
			{
				persistInt(color);
				notifyChanged();
			}			
		}
		super.onDialogClosed(positiveResult);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray ta, int index) {
		return ta.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
		if (restoreValue) 
		{
			try {
				color = getPersistedInt(defaultColor);
			} catch (Exception e) {
				color = defaultColor;
			}
		} else {
			// Without restore, defaultValue must be an Integer. onGetDefaultValue supplies one,
			// using 0 when the attribute is missing.
			color = ((Integer) defaultValue).intValue();
		}
		super.onSetInitialValue(restoreValue, defaultValue);
	}
}
