package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;

/**
 * Wraps a platform edge effect behind a delegate picked once per process by SDK level, so it acts
 * as a no-op below API 14.
 */
public final class ShadowCompat {
	private Object nativeView;
	private static EdgeEffectDelegate implementation;
	
	static {
		if (Build.VERSION.SDK_INT >= 14) {
			implementation = new EdgeEffectImplBase();
		} else {
			implementation = new NoOpEdgeEffectDelegate(); 
		}
	}
	
	@SuppressWarnings("deprecation") 
	public ShadowCompat(Context context) {
		nativeView = implementation.createEdgeEffect(context);
	}

	public final void setSize(int width, int height) {
		implementation.setSize2(nativeView, width, height);
	}

	/**
	 * This returns whether the effect is finished, so true means no effect is showing.
	 */
	public final boolean isActive() {
		return implementation.isFinished2(nativeView);
	}

	public final void release() {
		implementation.finish2(nativeView);
	}

	/**
	 * The value is passed on as the pull distance of the edge effect.
	 */
	public final boolean setElevation(float absoluteElevation) {
		return implementation.onPull2(nativeView, absoluteElevation);
	}

	public final boolean isAnimating() {
		return implementation.isAnimating2(nativeView);
	}

	public final boolean drawShadow(Canvas canvas) {
		return implementation.draw2(nativeView, canvas);
	}	
}
