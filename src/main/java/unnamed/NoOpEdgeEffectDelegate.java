package unnamed;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Used below API 14. No effect object is created, and every call reports a finished, idle effect
 * that draws nothing.
 */
final class NoOpEdgeEffectDelegate implements EdgeEffectDelegate {

	@Override
	public final Object createEdgeEffect(Context context) {
		return null;
	}

	@Override
	public final void setSize2(Object edgeEffect, int width, int height) {
		// Do nothing
	}

	@Override
	public final boolean isFinished2(Object edgeEffect) {
		return true;
	}

	@Override
	public final void finish2(Object edgeEffect) {
		// Do nothing
	}

	@Override
	public final boolean onPull2(Object edgeEffect, float deltaDistance) {
		return false;
	}

	@Override
	public final boolean isAnimating2(Object edgeEffect) {
		return false;
	}

	@Override
	public final boolean draw2(Object edgeEffect, Canvas canvas) {
		return false;
	}

}
