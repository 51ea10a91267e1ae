/*
 * Reads the style resource that a theme attribute resolves to and copies layout values from it.
 * initLayoutFromStyle applies gravity, orientation, background and padding to an existing
 * LinearLayout. createLayoutParamsFromStyle builds LinearLayout params that start from
 * WRAP_CONTENT on both axes. Both methods use resolveStyle, which returns 0 when there is no style
 * to read. Every TypedArray index they pass is a position in the matching attribute array.
 */
package tiny.lib.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Applies the style that a theme attribute points to: layout settings to a LinearLayout, or
 * LinearLayout.LayoutParams built from the style's layout_* values. Only what the style defines is
 * applied; a theme without the attribute changes nothing.
 */
public final class LayoutStyles
{
	// obtainStyledAttributes needs these in ascending id order
	private static final int[] LAYOUT_ATTRS = {
			android.R.attr.gravity,
			android.R.attr.orientation,
			android.R.attr.background,
			android.R.attr.padding,
			android.R.attr.paddingLeft,
			android.R.attr.paddingTop,
			android.R.attr.paddingRight,
			android.R.attr.paddingBottom
	};

	/**
	 * createLayoutParamsFromStyle reads these by index 0 to 8, so reordering this array means
	 * changing those indexes too.
	 */
	private static final int[] PARAMS_ATTRS = {
			android.R.attr.layout_gravity,
			android.R.attr.layout_width,
			android.R.attr.layout_height,
			android.R.attr.layout_margin,
			android.R.attr.layout_marginLeft,
			android.R.attr.layout_marginTop,
			android.R.attr.layout_marginRight,
			android.R.attr.layout_marginBottom,
			android.R.attr.layout_weight
	};

	private LayoutStyles()
	{
	}

	private static int resolveStyle(Context ctx, int styleAttr)
	{
		TypedValue value = new TypedValue();
		// Passing true follows references, so resourceId names the final style; if the attribute
		// does not resolve, 0 is returned and treated as no style.
		if (ctx.getTheme().resolveAttribute(styleAttr, value, true))
			return value.resourceId;
		return 0;
	}

	public static void initLayoutFromStyle(Context ctx, int styleAttr, LinearLayout layout)
	{
		int style = resolveStyle(ctx, styleAttr);
		if (style == 0)
			return;
		// Indexes 0 to 7 below follow the order of LAYOUT_ATTRS.
		TypedArray a = ctx.obtainStyledAttributes(style, LAYOUT_ATTRS);
		if (a.hasValue(0))
			layout.setGravity(a.getInt(0, layout.getGravity()));
		if (a.hasValue(1))
			layout.setOrientation(a.getInt(1, layout.getOrientation()));
		// The background goes first: a nine-patch sets its own padding, which the style may override.
		if (a.hasValue(2))
			layout.setBackgroundDrawable(a.getDrawable(2));
		// -1 marks an unset general padding. A set value becomes each side's default, so a side
		// value overrides it: padding 8 and paddingTop 2 give 8, 2, 8, 8.
		int all = a.getDimensionPixelSize(3, -1);
		// With neither value set, the layout's current padding is kept, including any padding the
		// background just applied.
		int left = a.getDimensionPixelSize(4, all >= 0 ? all : layout.getPaddingLeft());
		int top = a.getDimensionPixelSize(5, all >= 0 ? all : layout.getPaddingTop());
		int right = a.getDimensionPixelSize(6, all >= 0 ? all : layout.getPaddingRight());
		int bottom = a.getDimensionPixelSize(7, all >= 0 ? all : layout.getPaddingBottom());
		layout.setPadding(left, top, right, bottom);
		// Returns the array for reuse; it must not be read after this call.
		a.recycle();
	}

	public static LinearLayout.LayoutParams createLayoutParamsFromStyle(Context ctx, int styleAttr)
	{
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int style = resolveStyle(ctx, styleAttr);
		if (style == 0)
			return params;
		TypedArray a = ctx.obtainStyledAttributes(style, PARAMS_ATTRS);
		// Each field keeps its current value when the style lacks that attribute.
		params.gravity = a.getInt(0, params.gravity);
		// getLayoutDimension accepts match_parent and wrap_content as well as sizes.
		params.width = a.getLayoutDimension(1, params.width);
		params.height = a.getLayoutDimension(2, params.height);
		int all = a.getDimensionPixelSize(3, -1);
		// The general margin is applied first, so the per-side margins read next override it.
		if (all >= 0)
			params.setMargins(all, all, all, all);
		params.leftMargin = a.getDimensionPixelSize(4, params.leftMargin);
		params.topMargin = a.getDimensionPixelSize(5, params.topMargin);
		params.rightMargin = a.getDimensionPixelSize(6, params.rightMargin);
		params.bottomMargin = a.getDimensionPixelSize(7, params.bottomMargin);
		// The weight stays at 0, the constructor's value, unless the style sets it.
		params.weight = a.getFloat(8, params.weight);
		a.recycle();
		return params;
	}

	public static TypedArray obtainStyledAttributes(Context ctx, AttributeSet attrs, int attr)
	{
		// The returned array holds only attr, at index 0; the caller must recycle it.
		return ctx.obtainStyledAttributes(attrs, new int[] { attr });
	}
}
