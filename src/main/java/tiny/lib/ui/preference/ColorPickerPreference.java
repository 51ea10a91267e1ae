/*
 * Lets the user pick an ARGB color in a dialog and stores it as an int preference. The hue
 * selector, the saturation/brightness square, the optional alpha slider and a hex text field all
 * report their changes back here. Each callback builds a new color from pendingColor and calls
 * updateViews, which pushes that color into every control except the one that raised the change.
 * pendingColor is the color being edited, while currentColor is the saved one. currentColor takes
 * pendingColor only when the dialog closes with a positive result and the change listener accepts
 * it.
 */
package tiny.lib.ui.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import tiny.lib.misc.ExFactory;
import tiny.lib.ui.preference.widgets.HsvAlphaSelectorView;
import tiny.lib.ui.preference.widgets.HsvColorValueView;
import tiny.lib.ui.preference.widgets.HsvHueSelectorView;
import tiny.lib.ui.preference.widgets.OnAlphaChangedListener;
import tiny.lib.ui.preference.widgets.OnPointChangeListener;
import tiny.lib.ui.preference.widgets.OnValueChangeListener;

import unnamed.AttributeUtils;
import unnamed.Ids;
import unnamed.Layouts;

public class ColorPickerPreference extends DialogPreference implements TextWatcher, OnAlphaChangedListener, OnValueChangeListener, OnPointChangeListener
{
	private boolean alphaSlider = true;
	/**
	 * Set while updateViews writes into the controls, so that afterTextChanged ignores text the
	 * code itself puts in the field.
	 */
	private boolean updatingText = false;
	private int     currentColor = Color.BLACK;

	private int    defaultColor = Color.BLACK;
	/**
	 * The color shown in the dialog; every updateViews call rewrites it and onDialogClosed commits
	 * it.
	 */
	private int    pendingColor = Color.BLACK;
	/**
	 * Red foreground span laid over the hex text while that text does not parse.
	 */
	private ForegroundColorSpan errorSpan;

	private HsvAlphaSelectorView alphaSelector;
	private View              colorPreview;
	EditText     editText;
	private HsvHueSelectorView      hueSelector;	
	private HsvColorValueView   colorValueView;

	public ColorPickerPreference(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public ColorPickerPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(context, attrs);
	}

	/**
	 * Parse color supported #AARRGGBB or #RRGGBB
	 * @param colorString color representation
	 * @return android color value
	 * @throws NumberFormatException
	 */
	private static int parseColor(String colorString) {
		// When the string starts with '#', every '#' in it is removed, not only the first one.
		if (colorString.startsWith("#")) {
			colorString = colorString.replace("#", "");
		}
		// -1 marks a channel as unset. Any length other than 8 or 6 leaves the channels at -1 and
		// ends in NumberFormatException. A negative parsed pair such as "-1" ends the same way.
		int alpha = -1, red = -1, green = -1, blue = -1;
		if (colorString.length() == 8) {
			alpha = Integer.parseInt(colorString.substring(0, 2), 16);
			red = Integer.parseInt(colorString.substring(2, 4), 16);
			green = Integer.parseInt(colorString.substring(4, 6), 16);
			blue = Integer.parseInt(colorString.substring(6, 8), 16);
		} else if (colorString.length() == 6) {
			// Six digits mean opaque: "#FF8000" gives alpha 255 with red 0xFF, green 0x80 and blue
			// 0x00.
			alpha = 255;
			red = Integer.parseInt(colorString.substring(0, 2), 16);
			green = Integer.parseInt(colorString.substring(2, 4), 16);
			blue = Integer.parseInt(colorString.substring(4, 6), 16);
		}
		if (alpha < 0 || red < 0 || green < 0 || blue < 0) {
			throw new NumberFormatException();
		}
		return Color.argb(alpha, red, green, blue);
	} 

	private void initAttributes(Context context, AttributeSet attrs)
	{
		setDialogLayoutResource(Layouts.colorPickerDialog);
		setWidgetLayoutResource(Layouts.colorWidget);

		setDialogTitle("");

		errorSpan = new ForegroundColorSpan(Color.RED);

		String colorDefaultValue = null;
		if (attrs != null)
		{
			// The default comes from android:defaultValue as raw text, so it may be a hex literal
			// or a resource reference.
			String attr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue");
			if (attr != null) {
				colorDefaultValue = attr;
			}
		}

		if (colorDefaultValue != null)
		{
			if (colorDefaultValue.startsWith("#")) {
				try {
					defaultColor = parseColor(colorDefaultValue);
				} catch (NumberFormatException e) {
					Log.e("ColorPickerPreference", "Color format error: " + colorDefaultValue);
					// A malformed hex default falls back to opaque black.
					defaultColor = parseColor("#FF000000");
				}
			} else {
				// Text without '#' is resolved as an integer resource. A resource id of 0 keeps
				// the initial black default.
				int value = AttributeUtils.getResourceId(attrs, "defaultValue");
				if (value != 0) {
					defaultColor = context.getResources().getInteger(value);
				}
			}
		}

		// alphaSlider is read from the android namespace and is true when attrs is null or the
		// attribute is absent.
		alphaSlider = attrs != null ? attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "alphaSlider", true) : true;
		currentColor = defaultColor;

		// The dialog views are not bound yet, so this call only sets pendingColor.
		updateViews(currentColor, false, false, false);
	}

	@Override
	public void setDefaultValue(Object defaultValue)
	{
		super.setDefaultValue(defaultValue);
		// A null default becomes 0, and any value that is not an Integer is rejected with
		// ClassCastException.
		if (defaultValue == null) {
			defaultColor = 0;
		} else if (defaultValue instanceof Integer) {
			defaultColor = (Integer) defaultValue;
		} else {
			throw new ClassCastException("default color must be color (integer)");
		}
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);

		alphaSelector = (HsvAlphaSelectorView) view.findViewById(Ids.alphaSelector);
		hueSelector = (HsvHueSelectorView) view.findViewById(Ids.hueSelector);
		colorValueView = (HsvColorValueView) view.findViewById(Ids.colorValue);
		colorPreview = view.findViewById(Ids.colorPreview);
		editText = (EditText) view.findViewById(Ids.colorHex);

		alphaSelector.setListener(this);
		hueSelector.setListener(this);
		colorValueView.setListener(this);

		if (!alphaSlider) {
			alphaSelector.setVisibility(View.GONE);
		}

		// Loads currentColor into the freshly bound controls, so a dialog reopened after a cancel
		// starts from the saved color and not from the abandoned pendingColor.
		updateViews(currentColor, false, false, false);

		// эта часть должна быть инициализирована ДО addTextChangedListener,
		// иначе будут лишние вызовы
		editText.addTextChangedListener(this);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		View colorPreview = view.findViewById(Ids.colorPreview);
		FrameLayout colorView = (FrameLayout) view.findViewById(Ids.widgetFrame);

		// A disabled preference shows fixed dark grays in place of the saved color.
		if (isEnabled())
		{
			colorPreview.setBackgroundColor(currentColor);
			colorView.setBackgroundColor(Color.rgb(123, 123, 123));
		}
		else
		{
			colorPreview.setBackgroundColor(Color.argb(255, 42, 45, 42));
			colorView.setBackgroundColor(Color.rgb(59, 59, 59));				
		}
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);

		// pendingColor is committed only on a positive close and only if the change listener
		// returns true. Whether it is also persisted depends on isPersistent.
		if (positiveResult)
		{
			if (callChangeListener(pendingColor))
			{
				currentColor = pendingColor;
				if (isPersistent()) {
					persistInt(currentColor);
				}
				notifyChanged();
			}
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{
		super.onPrepareDialogBuilder(builder);
		ExFactory.post(new SoftInputHider(this));
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object object)
	{
		// A non-null initial value must be an Integer, or the cast throws.
		int color = defaultColor;
		if (object != null) {
			color = (Integer) object;
		}

		// When restoring, the persisted int wins and color serves only as the fallback.
		currentColor = restoreValue ? getPersistedInt(color) : color;
		updateViews(currentColor, false, false, false);
	}

	/**
	 * The skip flags leave out the control that caused the change, so it is not overwritten
	 * mid-gesture or mid-typing. The alpha selector and the preview are refreshed on every call.
	 */
	private void updateViews(int color, boolean skipValue, boolean skipHue, boolean skipTextField)
	{
		pendingColor = color;
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);

		// на время обновления текстового поля не надо никакой обратной связи, а то начнет
		// воизбахвальнаться
		updatingText = true;

		if (alphaSelector != null)
		{
			alphaSelector.setColor(pendingColor);
			alphaSelector.setAlphaValue(Color.alpha(pendingColor));
		}

		if (colorValueView != null) 
		{
			if (!skipValue) {
				colorValueView.setHsv(hsv);
			}
		}

		if (hueSelector != null) 
		{
			if (!skipHue) {
				hueSelector.setHue(hsv[0]);
			}
		}

		if (editText != null) 
		{
			if (!skipTextField)
			{
				// Each channel becomes two lowercase hex digits, padded with a leading zero. For
				// example, 0x80FF0A00 gives "80", "ff", "a" padded to "0a" and "0" padded to "00",
				// so the field reads "#80ff0a00".
				String alpha = Integer.toHexString(Color.alpha(color));
				String red   = Integer.toHexString(Color.red(color));
				String green = Integer.toHexString(Color.green(color));
				String blue  = Integer.toHexString(Color.blue(color));

				// setText fires afterTextChanged synchronously, which is why updatingText must
				// still be true at this point.
				editText.setText("#" +
						(alpha.length() == 1 ? "0" + alpha : alpha) + 
						(red.length() == 1 ? "0" + red : red) + 
						(green.length() == 1 ? "0" + green : green) + 
						(blue.length() == 1 ? "0" + blue : blue) 
						);						
			}
		}

		if (colorPreview != null) 
		{
			colorPreview.setBackgroundColor(pendingColor);
		}

		updatingText = false;
	}

	@Override
	public final void onValueChanged(int value)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(pendingColor, hsv);
		// The int is applied as the new alpha over the current hue, saturation and brightness. The
		// hue and value controls are skipped because only alpha changed.
		updateViews(Color.HSVToColor(value, hsv), true, true, false);		
	}

	/*
	 * HSV Callbacks
	 */

	@Override
	public final void onValueChanged(float value)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(pendingColor, hsv);
		// The float is the new hue; saturation, brightness and alpha come from pendingColor.
		hsv[0] = value; // hue 

		int argb = Color.HSVToColor(Color.alpha(pendingColor), hsv);
		updateViews(argb, true, true, false);
		// setHsv was skipped above, so the saturation/brightness square is given the new hue
		// directly.
		colorValueView.setHue(value);		
	}

	@Override
	public final void onPointChanged(float saturation, float brightness)
	{
		float[] hsvarray = new float[3];
		Color.colorToHSV(pendingColor, hsvarray);
		// Hue is read from the selector rather than from pendingColor, because a color with zero
		// saturation or brightness loses its hue when converted back to HSV.
		hsvarray[0] = hueSelector.getHue(); // hue
		hsvarray[1] = saturation;
		hsvarray[2] = brightness;
		int argb = Color.HSVToColor(Color.alpha(pendingColor), hsvarray);
		updateViews(argb, true, true, false);
	}

	/*
	 * TextWatcher implementation callbacks
	 */

	@Override
	public void afterTextChanged(Editable editable)
	{
		// Only text typed by the user reaches this branch. Valid text updates every control except
		// the field itself. Invalid text stays as typed and is painted with errorSpan.
		if (updatingText == false)
		{
			String inputValue = editable.toString();
			try
			{
				int color = parseColor(inputValue);
				updateViews(color, false, false, true);
				// удалить у текста расцветку
				editable.removeSpan(errorSpan);
			}
			catch (NumberFormatException e)
			{
				// покрасить некорректное значение в красный мы
				editable.setSpan(errorSpan, 0, inputValue.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);  
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
