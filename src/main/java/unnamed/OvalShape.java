/*
 * Records a drag as a bounding box and draws the oval inscribed in it. moveTo pins both corners to
 * the start point, and quadTo and lineTo move only the far corner.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class OvalShape implements PathRenderer
{
    private Paint paint;

    private float left;
    private float top;

    private float right;
    private float bottom;

    @Override
    public final void drawOn (Canvas canvas)
    {
        // Example: moveTo(10,20) then lineTo(50,80) draws an oval inside the box from 10,20 to
        // 50,80.
        RectF oval = new RectF(left, top, right, bottom);
        canvas.drawOval(oval, paint);

    }

    @Override
    public final void moveTo (float x, float y)
    {
        left = x;
        top = y;

        right = x;
        bottom = y;

    }

    @Override
    public final void quadTo (float x, float y)
    {
        right = x;
        bottom = y;
    }

    @Override
    public final void lineTo (float x, float y)
    {
        right = x;
        bottom = y;
    }

    @Override
    public final void applyPaint(Paint paint)
    {
        // Copies the paint, so later edits to the caller's Paint leave this shape unchanged.
        this.paint = new Paint(paint);
    }

}
