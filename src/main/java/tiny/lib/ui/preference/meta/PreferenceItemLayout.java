/*
 * A vertical wrapper that stacks an optional top separator, the preference row and a bottom
 * separator. It registers itself as the preference's parent group, so hiding or showing the
 * preference applies to the whole stack.
 */
package tiny.lib.ui.preference.meta;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.LayoutBuilder;

final class PreferenceItemLayout extends LinearLayout {

	private View bottomSeparator;

	private View preference;

	public PreferenceItemLayout(Context context, MetaPreference metaPreference,
			ItemSeparator bottom,
			ItemSeparator top) {
		super(context);

		preference = metaPreference;
		bottomSeparator = bottom;
		metaPreference.setParentGroup(this);

		setOrientation(VERTICAL);

		// Only the top separator is optional. The bottom one is added unconditionally, so it must
		// not be null.
		if (top != null) {
			// Separators get a fixed height of 1 across the full width, while the preference row
			// wraps its content height.
			ViewGroup.LayoutParams params = LayoutBuilder.createMarginParams(
					LayoutBuilder.MATCH_PARENT, 1
			).build();
			addView(top, params);
		}

		ViewGroup.LayoutParams params = LayoutBuilder.createMarginParams(
				LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT
		).build();
		addView(preference, params);

		ViewGroup.LayoutParams bottomParams = LayoutBuilder.createMarginParams(
				LayoutBuilder.MATCH_PARENT, 1
		).build();
		addView(bottomSeparator, bottomParams);
	}
}
