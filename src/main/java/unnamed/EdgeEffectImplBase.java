/*
 * Adapts the platform EdgeEffect to the EdgeEffectDelegate interface, which passes effects around
 * as plain Object handles. Each method casts the handle back to EdgeEffect, so callers must pass
 * only objects made by createEdgeEffect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

final class EdgeEffectImplBase implements EdgeEffectDelegate
{
	@Override
	public final Object createEdgeEffect(Context context)
	{
		return new EdgeEffect(context);
	}

	@Override
	public final void setSize(Object edgeEffect, int width, int height)
	{
		((EdgeEffect) edgeEffect).setSize(width, height);
	}

	@Override
	public final boolean isFinished(Object edgeEffect)
	{
		return ((EdgeEffect) edgeEffect).isFinished();
	}

	@Override
	public final void finish(Object edgeEffect)
	{
		((EdgeEffect) edgeEffect).finish();
	}

	@Override
	public final boolean onPull(Object edgeEffect, float deltaDistance)
	{
		((EdgeEffect) edgeEffect).onPull(deltaDistance);
		// Reports true on every pull, because the platform onPull returns nothing to pass on.
		return true;
	}

	@Override
	public final boolean onRelease(Object edgeEffect)
	{
		EdgeEffect effect = ((EdgeEffect) edgeEffect);
		effect.onRelease();
		// Tells the caller whether the release already left the effect finished.
		return effect.isFinished();
	}

	@Override
	public final boolean draw(Object edgeEffect, Canvas canvas)
	{
		return ((EdgeEffect) edgeEffect).draw(canvas);
	}
}
