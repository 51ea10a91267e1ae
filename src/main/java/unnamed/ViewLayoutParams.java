package unnamed;

import android.view.ViewGroup;

/**
 * Holds one set of layout params that subclasses edit; build() hands them out.
 */
public abstract class ViewLayoutParams
{
	private final ViewGroup.LayoutParams params;

	public ViewLayoutParams(ViewGroup.LayoutParams params)
	{
		this.params = params;
	}

	public final ViewGroup.LayoutParams getParams()
	{
		return params;
	}

	/**
	 * Returns the same held object on each call, not a copy; edits through getParams show here.
	 */
	public ViewGroup.LayoutParams build()
	{
		return params;
	}
}
