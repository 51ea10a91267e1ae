package unnamed;

import android.view.ViewGroup;

/**
 * Layout parameter editor whose params must be MarginLayoutParams, since every setter casts to it.
 */
public abstract class MarginEditor extends ViewLayoutParams
{
	public MarginEditor(ViewGroup.MarginLayoutParams params)
	{
		super(params);
	}

	/**
	 * Set margins.
	 * 
	 * @param l Left margin.
	 * @param t Top margin.
	 * @param r Right margin.
	 * @param b Bottom margin.
	 */
	public final ViewLayoutParams setMargins(int l, int t, int r, int b)
	{
		((ViewGroup.MarginLayoutParams) getParams()).leftMargin = l;
		((ViewGroup.MarginLayoutParams) getParams()).topMargin = t;
		((ViewGroup.MarginLayoutParams) getParams()).rightMargin = r;
		((ViewGroup.MarginLayoutParams) getParams()).bottomMargin = b;

		// Returns this so calls can be chained.
		return this;
	}

	/**
	 * Set left margin.
	 * 
	 * @param margin Margin.
	 */
	public final ViewLayoutParams setLeftMargin(int margin)
	{
		((ViewGroup.MarginLayoutParams) getParams()).leftMargin = margin;
		return this;
	}

	/**
	 * Set right margin.
	 * 
	 * @param margin Margin.
	 */
	public final ViewLayoutParams setRightMargin(int margin)
	{
		((ViewGroup.MarginLayoutParams) getParams()).rightMargin = margin;
		return this;
	}
}
