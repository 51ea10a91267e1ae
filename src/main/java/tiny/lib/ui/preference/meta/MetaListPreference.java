/*
 * A dialog preference that stores the chosen entry's Integer index. Its entries and entryValues
 * come from the android entries attributes during construction. updateDialogContent copies the
 * stored index into selectedIndex. onDialogClosed records the close result in confirmed and
 * requests selectedIndex only on a positive close that changes it.
 */
package tiny.lib.ui.preference.meta;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import tiny.lib.ui.widget.LayoutStyles;

/**
 * Preference whose value is the Integer index of the chosen entry.
 */
public class MetaListPreference extends MetaDialogPreference {

	// No initialisers: readAttributes runs inside the super constructor and sets them first.
	protected String[] entries;
	protected String[] entryValues;
	protected int selectedIndex;
	protected boolean confirmed;

	public MetaListPreference(Context context) {
		super(context);
	}

	public MetaListPreference(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public MetaListPreference(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	final int getValueIndex() {
		Object value = getValue();
		// Any non-Integer value, null included, reads as -1, which matches no entry.
		return value instanceof Integer ? (Integer) value : -1;
	}

	protected void readAttributes(AttributeSet attrs, int defStyle) {

		super.readAttributes(attrs, defStyle);

		entries = readArray(attrs, android.R.attr.entries);
		entryValues = readArray(attrs, android.R.attr.entryValues);
	}

	/**
	 * An array resource gives its strings; an inline value is taken as one entry.
	 */
	private String[] readArray(AttributeSet attrs, int attr) {

		String[] result = null;
		TypedArray a = LayoutStyles.obtainStyledAttributes(getContext(), attrs, attr);
		// With no TypedArray or no value, the result stays null, so entries or entryValues can be
		// null after construction.
		if (a != null) {
			if (a.hasValue(0)) {
				int resId = a.getResourceId(0, 0);
				if (resId != 0) {
					result = getResources().getStringArray(resId);
				} else {
					result = new String[] { a.getString(0) };
				}
			}
			a.recycle();
		}
		return result;
	}

	protected View createDialogView(Context context) {
		return null;
	}

	protected void updateDialogContent() {
		selectedIndex = getValueIndex();
	}

	protected void onDialogClosed(boolean positiveResult) {
		confirmed = positiveResult;
		// An unchanged index is not requested again: if entry 2 is stored and entry 2 is chosen,
		// nothing is sent.
		if (positiveResult && selectedIndex != getValueIndex()) {
			requestValue(selectedIndex);
		}
	}

	protected boolean shouldRecreateDialog() {
		return true;
	}
}
