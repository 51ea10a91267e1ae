package unnamed;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Edge-effect operations on an effect object held as a plain Object.
 */
interface EdgeEffectDelegate {
	Object createEdgeEffect(Context context);

	void setSize2(Object edgeEffect, int width, int height);

	boolean isFinished2(Object edgeEffect);

	void finish2(Object edgeEffect);

	boolean onPull2(Object edgeEffect, float deltaDistance);

	boolean isAnimating2(Object edgeEffect);

	boolean draw2(Object edgeEffect, Canvas canvas);
}
