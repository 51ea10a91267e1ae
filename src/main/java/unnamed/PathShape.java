/*
 * Builds a Path from the given points and draws it with the applied paint; quadTo adds a straight
 * segment, not a curve.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class PathShape implements PathRenderer
{
    private Paint paint;
    private Path path;
    
    public PathShape ()
    {
        this.path = new Path();
    }
    
    @Override
    public final void drawOn (Canvas canvas)
    {
        canvas.drawPath(path, paint);
    }

    @Override
    public final void moveTo(float x, float y)
    {
        path.moveTo(x, y);
        // Adds a zero-length segment so that a path with only this point is not empty.
        path.lineTo(x, y);

    }

    @Override
    public final void quadTo(float x, float y)
    {
        path.lineTo(x, y);
    }

    @Override
    public final void lineTo(float x, float y)
    {
        path.lineTo(x, y);
    }

    @Override
    public final void applyPaint(Paint paint)
    {
        // Unlike OvalShape, this keeps the caller's Paint by reference, so later edits to that
        // Paint change how this shape draws.
        this.paint = paint;
    }

}
