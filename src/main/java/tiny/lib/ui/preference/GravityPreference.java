/*
 * Edits a Gravity flag set in a dialog backed by a GravityBoard and stores it as an int
 * preference. The saved value lives in gravity. The board is filled from it when the dialog binds
 * and is read back only on a positive close. The row widget previews the value by applying it to a
 * LinearLayout.
 */
package tiny.lib.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import tiny.lib.ui.preference.widgets.GravityBoard;

import unnamed.Drawables;
import unnamed.Ids;
import unnamed.Layouts;
import unnamed.Strings;

public class GravityPreference extends DialogPreference
{
	private GravityBoard gravityBoard;
	private LinearLayout layout;
	private int sections;
	private int defaultGravity;
	private int gravity;

	public GravityPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public GravityPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize()
	{
		setDialogLayoutResource(Layouts.gravityDialog);
		setWidgetLayoutResource(Layouts.gravityWidget);
		setDialogTitle(Strings.gravityTitle);

		// Three sections selects the full grid. The preview code also handles one section (a
		// single row) and two sections (a single column).
		sections = 3;
		defaultGravity = Gravity.LEFT | Gravity.TOP;
	}

	@Override
	protected void onBindDialogView(View view)
	{
		super.onBindDialogView(view);
		gravityBoard = (GravityBoard) view.findViewById(Ids.gravityBoard);
		gravityBoard.setSections(sections);
		gravityBoard.setGravity(gravity);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		layout = (LinearLayout) view.findViewById(Ids.gravityPreview);
		if (layout != null)
		{
			int gravity = this.gravity;
			if (sections == 1)
			{
				// A single row has no vertical choice, so the vertical bits are replaced: LEFT|TOP
				// previews as LEFT|CENTER_VERTICAL.
				gravity = (gravity & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL;
				layout.setBackgroundResource(Drawables.gravityRowBackground);
			}					
			else if (sections == 2)
			{
				// Likewise, a single column keeps only the vertical part and centers horizontally.
				gravity = (gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.CENTER_HORIZONTAL;
				layout.setBackgroundResource(Drawables.gravityColumnBackground);
			}
			else
			{
				layout.setBackgroundResource(Drawables.gravityGridBackground);
			}
			layout.setGravity(gravity);
		}
		// The overlay covers the widget whenever the preference is disabled.
		view.findViewById(Ids.gravityDisabledOverlay).setVisibility(isEnabled() ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		if (positiveResult)
		{
			// gravity takes the new value only once the listener accepts it.
			if (callChangeListener(gravityBoard.getGravity()))
			{
				gravity = gravityBoard.getGravity();
				if (isPersistent()) {
					persistInt(gravity);
				}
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
				// Falls back to LEFT|TOP when nothing is persisted or the stored value cannot be
				// read as an int.
				gravity = getPersistedInt(defaultGravity);
			} catch (Exception e) {
				gravity = defaultGravity;
			}
		} else {
			// Without restore, defaultValue must be an Integer, as produced by onGetDefaultValue.
			gravity = ((Integer) defaultValue).intValue();
		}
		super.onSetInitialValue(restoreValue, defaultValue);
	}
}
