package unnamed;

import android.view.ViewGroup;

/**
 * Margin editor over the given params.
 */
public class LayoutHolder extends MarginEditor
{
	/**
	 * Accepts any margin params; LayoutBuilder passes LinearLayout ones.
	 */
	public LayoutHolder(ViewGroup.MarginLayoutParams params)
	{
		super(params);
	}
}
