package tiny.lib.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

/**
 * A compound button styled from a theme attribute, with an icon on its left. A click does not
 * toggle it; its owner sets the checked state. When not checkable it never shows as checked.
 */
public class ExCompoundButton extends CompoundButton
{
	private final boolean checkable;

	public ExCompoundButton(Context ctx, int defStyleAttr, boolean checkable)
	{
		// No AttributeSet: all styling comes from defStyleAttr.
		super(ctx, null, defStyleAttr);
		this.checkable = checkable;
	}

	public void setIconDrawable(Drawable icon)
	{
		// Intrinsic bounds keep the icon at its own size.
		setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
	}

	@Override
	public void setChecked(boolean checked)
	{
		// CompoundButton calls this during construction, before checkable is set; false then.
		super.setChecked(checkable && checked);
	}

	/**
	 * Left empty so a click never flips the checked state.
	 */
	@Override
	public void toggle()
	{
	}
}
