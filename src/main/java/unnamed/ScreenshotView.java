/*
 * Hosts an overlay view in its own window through the WindowManager. The configure methods and
 * setSize edit one lazily created LayoutParams object, and show adds the view with it. Later edits
 * reach the window only through applyLayout, which setX calls but setSize and the configure
 * methods do not. The shown flag makes a repeated show or dismiss do nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import fennevio.apps.snapshoter.R;

import tiny.lib.misc.ExFactory;

/**
 * An overlay window (countdown or thumbnail) shown above other apps through the WindowManager.
 */
public class ScreenshotView extends FrameLayout
{
	private final WindowManager wm;
	private WindowManager.LayoutParams params;
	private boolean shown;

	public ScreenshotView(Context context)
	{
		super(context);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * A system alert window that takes no focus, with a translucent surface.
	 */
	public void configureDefaults()
	{
		WindowManager.LayoutParams p = createLayoutParams();
		p.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		p.format = PixelFormat.TRANSLUCENT;
	}

	/**
	 * Wraps its content, placed from the top left corner.
	 */
	public void configureLayout()
	{
		WindowManager.LayoutParams p = createLayoutParams();
		p.gravity = Gravity.TOP | Gravity.LEFT;
		p.width = WindowManager.LayoutParams.WRAP_CONTENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Returns the same object every time, so edits made before show are the ones addView receives.
	 */
	public WindowManager.LayoutParams createLayoutParams()
	{
		if (params == null)
			params = new WindowManager.LayoutParams();
		return params;
	}

	public void setLayoutResource(int layoutId)
	{
		// Inflated with this as parent but not attached, so the layout's root gets params that fit
		// a FrameLayout.
		View v = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		// Inflation may run on any thread, but the view tree changes only on the UI thread,
		// through a posted task otherwise.
		if (ExFactory.isUiThread())
			setView(v);
		else
			ExFactory.post(new SetViewTask(this, v));
	}

	public void setView(View v)
	{
		removeAllViews();
		addView(v);
	}

	public View findView(int id)
	{
		return findViewById(id);
	}

	public View getCountdownText()
	{
		return findViewById(R.id.countdown_text);
	}

	@Override
	public Display getDisplay()
	{
		return wm.getDefaultDisplay();
	}

	public void setSize(int width, int height)
	{
		WindowManager.LayoutParams p = createLayoutParams();
		p.width = width;
		p.height = height;
	}

	public void setX(int x)
	{
		createLayoutParams().x = x;
		applyLayout();
	}

	/**
	 * Hands changed window parameters to the WindowManager while the overlay is shown.
	 */
	public void applyLayout()
	{
		if (shown)
			wm.updateViewLayout(this, params);
	}

	public void show()
	{
		if (!shown)
		{
			wm.addView(this, createLayoutParams());
			shown = true;
		}
	}

	public void dismiss()
	{
		if (shown)
		{
			wm.removeView(this);
			shown = false;
		}
	}
}
