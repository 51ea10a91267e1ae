/*
 * Chooses one edge-effect implementation for the whole process by SDK level when the class loads.
 * Each instance holds an opaque effect object, and every method hands it back to that shared
 * implementation. Below Ice Cream Sandwich the no-op delegate creates a null effect, so instances
 * report finished and return false from pull, release and draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;

public final class EdgeEffectCompat {
	/**
	 * Opaque handle made by the implementation; only that implementation knows its type, and it is
	 * null on the no-op path.
	 */
	private Object edgeEffect;
	private static EdgeEffectDelegate implementation;
	
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			implementation = new EdgeEffectImplBase();
		} else {
			implementation = new NoOpEdgeEffectDelegate(); 
		}
	}
	
	@SuppressWarnings("deprecation") 
	public EdgeEffectCompat(Context context) {
		edgeEffect = implementation.createEdgeEffect(context);
	}

	public final void setSize(int width, int height) {
		implementation.setSize(edgeEffect, width, height);
	}

	public final boolean isFinished() {
		return implementation.isFinished(edgeEffect);
	}

	public final void finish() {
		implementation.finish(edgeEffect);
	}

	public final boolean onPull(float deltaDistance) {
		return implementation.onPull(edgeEffect, deltaDistance);
	}

	public final boolean onRelease() {
		return implementation.onRelease(edgeEffect);
	}

	public final boolean draw(Canvas canvas) {
		return implementation.draw(edgeEffect, canvas);
	}	
}
