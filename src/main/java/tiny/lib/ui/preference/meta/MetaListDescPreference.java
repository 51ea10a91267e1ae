/*
 * A list preference whose choice dialog shows a description line under each entry. The
 * descriptions come from the string array referenced by the entryValues attribute.
 * onPrepareBuilder pairs each entry with the description at the same index and installs a
 * single-choice adapter checked at the current index. It also strips the buttons and message, so
 * one tap picks a value and EntrySelectListener closes the dialog.
 */
package tiny.lib.ui.preference.meta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import tiny.lib.misc.app.ItemSelectAdapter;
import tiny.lib.ui.widget.LayoutStyles;

public class MetaListDescPreference extends MetaListPreference {

	private String[] descriptions;

	private EntryItemRenderer renderer;
	private ItemSelectAdapter adapter;

	public MetaListDescPreference(Context context) {
		super(context);
	}

	public MetaListDescPreference(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public MetaListDescPreference(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected final void readAttributes(AttributeSet attrs, int defStyle) {

		super.readAttributes(attrs, defStyle);

		TypedArray a = LayoutStyles.obtainStyledAttributes(getContext(), attrs,
				android.R.attr.entryValues);

		if (a != null) {
			if (a.hasValue(0)) {
				int resId = a.getResourceId(0, 0);
				// A resource id of 0 means the attribute does not reference an array, so the base
				// class's entryValues is used instead.
				if (resId != 0) {
					setDescriptions(getResources().getStringArray(resId));
				} else {
					setDescriptions(entryValues);
				}
			}
			a.recycle();
		}
	}

	private void setDescriptions(String[] entries) {

		if (entries != null) {
			descriptions = entries;
		} else {
			setValueAndRefresh(entryValues);
		}
	}

	@Override
	protected final void onPrepareBuilder(AlertDialog.Builder builder) {
		// The selection state is reset each time the dialog is built, so a choice abandoned
		// earlier does not carry over.
		selectedIndex = getValueIndex();
		confirmed = false;

		List<EntryItem> list = new ArrayList<EntryItem>();
		for (int i = 0; i < entries.length; i++) {
			String title = entries[i];
			// Descriptions may be missing or shorter than entries; missing ones show as empty text.
			String desc = descriptions != null && descriptions.length > i ? descriptions[i] : "";
			list.add(new EntryItem(title, desc));
		}

		Context context = getContext();
		if (renderer == null) {
			renderer = new EntryItemRenderer(this);
		}

		// The renderer is created once and reused. The adapter is rebuilt on each build, so the
		// rows reflect the current entries.
		adapter = new ItemSelectAdapter(
				context, list, 1, renderer
		);

		builder.setSingleChoiceItems(adapter, getValueIndex(),
				new EntrySelectListener(this));
		// A null text leaves a button out of an AlertDialog, and a null message drops the hint
		// that showDialog set. This leaves the list as the whole dialog body.
		builder.setNegativeButton(null, null);
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);
		builder.setMessage(null);
	}
}
