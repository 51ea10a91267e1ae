package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * Wraps a platform EdgeEffect held as a plain Object; every method requires an object made by
 * createEdgeEffect.
 */
final class EdgeEffectImplBase implements EdgeEffectDelegate
{
	@Override
	public final Object createEdgeEffect(Context context)
	{
		return new EdgeEffect(context);
	}

	@Override
	public final void setSize2(Object object, int width, int height)
	{
		((EdgeEffect) object).setSize(width, height);
	}

	@Override
	public final boolean isFinished2(Object object)
	{
		return ((EdgeEffect) object).isFinished();
	}

	@Override
	public final void finish2(Object object)
	{
		((EdgeEffect) object).finish();
	}

	@Override
	public final boolean onPull2(Object object, float deltaDistance)
	{
		((EdgeEffect) object).onPull(deltaDistance);
		// Always reports that a redraw is needed.
		return true;
	}

	@Override
	public final boolean isAnimating2(Object object)
	{
		EdgeEffect eag = ((EdgeEffect) object);
		eag.onRelease();
		// True once the release animation has already finished.
		return eag.isFinished();
	}

	@Override
	public final boolean draw2(Object object, Canvas canvas)
	{
		return ((EdgeEffect) object).draw(canvas);
	}
}
