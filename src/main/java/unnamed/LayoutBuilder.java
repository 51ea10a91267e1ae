/*
 * Creates LinearLayout params through static factories and edits them with chained calls; margin
 * editing comes from the parent classes, which hold the params.
 */
package unnamed;

import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Builds LinearLayout.LayoutParams in code; other parents convert them on addView.
 */
public final class LayoutBuilder extends LayoutHolder
{
	public static final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
	public static final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;

	private LayoutBuilder(int width, int height)
	{
		super(new LinearLayout.LayoutParams(width, height));
	}

	/**
	 * Full width, content height.
	 */
	public static LayoutBuilder createBuilder()
	{
		return new LayoutBuilder(MATCH_PARENT, WRAP_CONTENT);
	}

	public static LayoutBuilder createParams(int width, int height)
	{
		return new LayoutBuilder(width, height);
	}

	public static LayoutBuilder createMarginParams(int width, int height)
	{
		// Same as createParams, since LinearLayout.LayoutParams already carry margins.
		return new LayoutBuilder(width, height);
	}

	public static LayoutBuilder createMatchParams()
	{
		return new LayoutBuilder(MATCH_PARENT, MATCH_PARENT);
	}

	public final LayoutBuilder weight(float weight)
	{
		((LinearLayout.LayoutParams) getParams()).weight = weight;
		return this;
	}

	public final LayoutBuilder alignRight()
	{
		((LinearLayout.LayoutParams) getParams()).gravity = Gravity.RIGHT;
		return this;
	}
}
