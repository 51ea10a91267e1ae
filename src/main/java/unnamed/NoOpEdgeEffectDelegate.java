/*
 * The edge-effect implementation EdgeEffectCompat uses below Ice Cream Sandwich. It creates no
 * effect object and ignores sizing and finishing. It reports itself finished and returns false
 * from pull, release and draw, like an effect that has already ended.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

final class NoOpEdgeEffectDelegate implements EdgeEffectDelegate {

	@Override
	public final Object createEdgeEffect(Context context) {
		return null;
	}

	@Override
	public final void setSize(Object edgeEffect, int width, int height) {
		// Do nothing
	}

	@Override
	public final boolean isFinished(Object edgeEffect) {
		return true;
	}

	@Override
	public final void finish(Object edgeEffect) {
		// Do nothing
	}

	@Override
	public final boolean onPull(Object edgeEffect, float deltaDistance) {
		return false;
	}

	@Override
	public final boolean onRelease(Object edgeEffect) {
		return false;
	}

	@Override
	public final boolean draw(Object edgeEffect, Canvas canvas) {
		return false;
	}

}
