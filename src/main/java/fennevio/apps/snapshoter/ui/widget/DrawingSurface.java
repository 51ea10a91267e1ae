/*
 * Holds a private ARGB copy of the shot and draws it, fitted and centred by updateScale, under the
 * committed shapes and the pending one. A shape given to addShape stays pending until commitShape
 * moves it onto the shape list and clears the redo stack. undo and redo move the last shape
 * between the two lists but do not invalidate, so callers follow them with refreshAfterUndo or
 * refreshAfterRedo. getBitmap flattens only the committed shapes, at the shot's own size.
 */
package fennevio.apps.snapshoter.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.PathRenderer;

/**
 * The drawing board's canvas: a mutable copy of the shot, fitted into the view, with the committed
 * shapes, the shape being drawn and a redo stack. Shapes live in bitmap coordinates; touches are
 * mapped there before any listener sees them.
 */
public class DrawingSurface extends View
{
    private Bitmap bitmap;
    private final List<PathRenderer> shapes = new ArrayList<PathRenderer>();
    private final List<PathRenderer> redoStack = new ArrayList<PathRenderer>();
    private PathRenderer currentShape;

    private float scale = 1F;
    private float offsetX;
    private float offsetY;

    public DrawingSurface(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public static void init(Context context)
    {
    }

    public void setBitmap(Bitmap source)
    {
        // The copy is made mutable, so later edits never touch the caller's bitmap; null clears
        // the shot.
        bitmap = source == null ? null : source.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    /**
     * Renders the shot and every committed shape, at the shot's own size, into a new bitmap.
     */
    public Bitmap getBitmap()
    {
        if(bitmap == null)
            return null;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0F, 0F, null);
        for(PathRenderer shape : shapes)
            shape.drawOn(canvas);
        return result;
    }

    public void addShape(PathRenderer shape)
    {
        currentShape = shape;
    }

    public PathRenderer getCurrentShape()
    {
        return currentShape;
    }

    public void commitShape()
    {
        if(currentShape == null)
            return;
        shapes.add(currentShape);
        currentShape = null;
        // A new shape ends the redo history, so shapes undone before it cannot come back.
        redoStack.clear();
    }

    public void redraw()
    {
        invalidate();
    }

    public void undo()
    {
        if(!shapes.isEmpty())
            redoStack.add(shapes.remove(shapes.size() - 1));
    }

    public void redo()
    {
        if(!redoStack.isEmpty())
            shapes.add(redoStack.remove(redoStack.size() - 1));
    }

    public void refreshAfterUndo()
    {
        invalidate();
    }

    public void refreshAfterRedo()
    {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Recomputed on each frame because the view size or the shot may have changed since the
        // last draw.
        updateScale();
        canvas.save();
        // Translating before scaling keeps the offset in view pixels while shapes draw in bitmap
        // coordinates.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        if(bitmap != null)
            canvas.drawBitmap(bitmap, 0F, 0F, null);
        for(PathRenderer shape : shapes)
            shape.drawOn(canvas);
        if(currentShape != null)
            currentShape.drawOn(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        updateScale();
        MotionEvent mapped = MotionEvent.obtain(event);
        // Inverts onDraw's transform: with scale 2 and offsets (0, 0), a touch at (200, 400)
        // reaches listeners as (100, 200).
        mapped.setLocation((event.getX() - offsetX) / scale, (event.getY() - offsetY) / scale);
        boolean handled = super.dispatchTouchEvent(mapped);
        mapped.recycle();
        return handled;
    }

    /**
     * Fits the shot into the view, centred, keeping its aspect ratio.
     */
    private void updateScale()
    {
        int width = getWidth();
        int height = getHeight();
        // With no shot or no layout yet, the identity transform is used, avoiding division by a
        // zero size.
        if(bitmap == null || width == 0 || height == 0)
        {
            scale = 1F;
            offsetX = offsetY = 0F;
            return;
        }
        // Example: a 1000x800 view and a 500x500 shot give scale min(2, 1.6) = 1.6, a 800x800
        // image, offsetX 100 and offsetY 0.
        scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        offsetX = (width - bitmap.getWidth() * scale) / 2F;
        offsetY = (height - bitmap.getHeight() * scale) / 2F;
    }
}
