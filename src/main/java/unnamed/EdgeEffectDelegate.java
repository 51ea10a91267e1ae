package unnamed;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Edge-effect operations on an effect object held as a plain Object.
 */
interface EdgeEffectDelegate {
	/**
	 * The returned object is passed back as edgeEffect to every other method.
	 */
	Object createEdgeEffect(Context context);

	void setSize(Object edgeEffect, int width, int height);

	boolean isFinished(Object edgeEffect);

	void finish(Object edgeEffect);

	boolean onPull(Object edgeEffect, float deltaDistance);

	boolean onRelease(Object edgeEffect);

	boolean draw(Object edgeEffect, Canvas canvas);
}
