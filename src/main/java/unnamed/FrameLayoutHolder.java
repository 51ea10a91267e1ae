package unnamed;

import android.widget.FrameLayout;

/**
 * LayoutHolder whose layout params are FrameLayout.LayoutParams of the given width and height.
 */
public final class FrameLayoutHolder extends LayoutHolder
{
	/**
	 * @param width Width of this view.
	 * @param height Height of this view
	 */
	public FrameLayoutHolder(int width, int height)
	{
		super(new FrameLayout.LayoutParams(width, height));
	}
}
