/*
 * Activity for drawing on top of a saved screenshot: onCreate loads the file named by the
 * "filename" extra into the drawing surface. The button handlers either set the pen tool directly
 * or open dialogs and a color menu whose listeners receive this activity. onTouch turns each
 * gesture into a shape: a press creates it from the current tool and color, moves extend it, and
 * release commits it. Every touch event then redraws the surface, and undo, redo and quick save
 * act directly on the surface.
 */
package fennevio.apps.snapshoter.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import fennevio.apps.snapshoter.MenuIds;
import fennevio.apps.snapshoter.StringIds;
import fennevio.apps.snapshoter.ViewIds;
import fennevio.apps.snapshoter.ui.widget.DrawingSurface;
import fennevio.apps.snapshoter.utils.AppPreferences;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;

import tiny.lib.misc.app.ExActivity;
import tiny.lib.misc.utils.BitmapUtils;
import tiny.lib.misc.utils.IntentUtils;
import tiny.lib.misc.utils.StringUtil;
import tiny.lib.ui.widget.MenuPopup;

import unnamed.ConfigKey;
import unnamed.ContentLayout;
import unnamed.OvalShape;
import unnamed.PathRenderer;
import unnamed.PathShape;
import unnamed.PositionedText;
import unnamed.RectShape;

@ContentLayout(layoutName = "R.layout.drawing_activity")
public class DrawingBoard extends ExActivity
    implements android.view.View.OnTouchListener
{

    /**
     * With these defaults both shape dialogs show their explanatory message on first use, the pen
     * draws freehand lines, and text shapes start with a fixed string.
     */
    public DrawingBoard()
    {
        isFirstCircle = true;
        isFirstRect = true;
        // Strokes start red until the color menu changes it.
        color = Color.RED;
        tool = DrawingTool.Line;
        defaultText = "Hello world";
    }

    /**
     * The path travels under the "filename" extra, which is the key onCreate reads back; a value
     * that StringUtil.isEmpty rejects makes the board finish.
     */
    public static Intent createIntent(String fileName)
    {
        Intent intent = IntentUtils.createIntent(DrawingBoard.class);
        intent.putExtra("filename", fileName);
        return intent;
    }

    /**
     * Builds a 20x20 menu icon: a black square holding a 16x16 patch of the given color, inset 2
     * pixels on each side, so every swatch has a black frame.
     */
    private static Drawable createColorIcon(int color)
    {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(2F, 2F, 18F, 18F, paint);
        return new BitmapDrawable(bitmap);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Fullscreen follows the saved preference each time the board is created.
        ScreenshotUtils.setFullscreen(this, AppPreferences.isFullscreen());
        DrawingSurface.init(this);
        // Low profile dims the system bars; setSystemUiVisibility exists only from Honeycomb, hence
        // the version check.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // Resets the tool to the pen, the same as the constructor, so every new board starts in
        // line mode.
        tool = DrawingTool.Line;
        Toast.makeText(this, getResources().getString(StringIds.drawing_hint), Toast.LENGTH_SHORT).show();
        fileName = getStringArg("filename");
        // With no file name there is nothing to draw on, so the activity finishes.
        if(StringUtil.isEmpty(fileName)) {
            finish();
        } else {
            // The decoded file is handed to the surface, and QuickSave later saves whatever the
            // surface's getBitmap returns.
            bitmap = BitmapUtils.decodeFile(fileName);
            drawingSurface.setBitmap(bitmap);
        }
        drawingSurface.setOnTouchListener(this);
    }

   //==== HANDLERS ====
 
    public void ChangeColorPlease(View view)
    {
        MenuPopup popup = new MenuPopup(this, MenuIds.color_menu);
        MenuItem item;
        // Only the current-color item is null-checked because it may be missing from the menu; the
        // five fixed colors are assumed to be present.
        if((item = popup.getMenu().findItem(ViewIds.color_current)) != null)
            item.setIcon(createColorIcon(color));
        popup.getMenu().findItem(ViewIds.color_white).setIcon(createColorIcon(Color.WHITE));
        popup.getMenu().findItem(ViewIds.color_black).setIcon(createColorIcon(Color.BLACK));
        popup.getMenu().findItem(ViewIds.color_red).setIcon(createColorIcon(Color.RED));
        popup.getMenu().findItem(ViewIds.color_blue).setIcon(createColorIcon(Color.BLUE));
        popup.getMenu().findItem(ViewIds.color_green).setIcon(createColorIcon(Color.GREEN));
        // Menu picks are handled by a ColorMenuListener that receives this activity.
        popup.setItemClickListener(new ColorMenuListener(this));
        popup.show(view);
    }

    public void DrawCircle(View view)
    {
        // The flag is cleared before the first dialog is shown, so only that dialog carries the
        // explanatory message; later ones show just the title and the three choices.
        if(isFirstCircle)
        {
            isFirstCircle = false;
            (new android.app.AlertDialog.Builder(this)).setTitle(getResources().getString(StringIds.circle_title)).setMessage(getResources().getString(StringIds.circle_message)).setPositiveButton(getResources().getString(StringIds.shape_positive), new CirclePositiveListener(this)).setNeutralButton(getResources().getString(StringIds.shape_neutral), new CircleNeutralListener(this)).setNegativeButton(getResources().getString(StringIds.shape_negative), new CircleNegativeListener(this)).show();
        } else
        {
            (new android.app.AlertDialog.Builder(this)).setTitle(getResources().getString(StringIds.circle_title)).setPositiveButton(getResources().getString(StringIds.shape_positive), new CirclePositiveListener(this)).setNeutralButton(getResources().getString(StringIds.shape_neutral), new CircleNeutralListener(this)).setNegativeButton(getResources().getString(StringIds.shape_negative), new CircleNegativeListener(this)).show();
        }
    }
    /**
     * Switches straight back to freehand lines without any dialog.
     */
    public void DrawPen(View view)
    {
        tool = DrawingTool.Line;
    }
    
    /**
     * Works like DrawCircle with the rectangle strings and listeners: the message appears only on
     * the first call.
     */
    public void DrawRect(View view)
    {
        if(isFirstRect)
        {
            isFirstRect = false;
            (new android.app.AlertDialog.Builder(this)).setTitle(getResources().getString(StringIds.rect_title)).setMessage(getResources().getString(StringIds.rect_message)).setPositiveButton(getResources().getString(StringIds.shape_positive), new RectPositiveListener(this)).setNeutralButton(getResources().getString(StringIds.shape_neutral), new RectNeutralListener(this)).setNegativeButton(getResources().getString(StringIds.shape_negative), new RectNegativeListener(this)).show();
        } else
        {
            (new android.app.AlertDialog.Builder(this)).setTitle(getResources().getString(StringIds.rect_title)).setPositiveButton(getResources().getString(StringIds.shape_positive), new RectPositiveListener(this)).setNeutralButton(getResources().getString(StringIds.shape_neutral), new RectNeutralListener(this)).setNegativeButton(getResources().getString(StringIds.shape_negative), new RectNegativeListener(this)).show();
        }
    }

    public void DrawText(View view)
    {
        // The EditText is passed to the OK listener so it can read the typed text; the dialog has
        // no cancel button.
        EditText edittext = new EditText(this);
        (new android.app.AlertDialog.Builder(this)).setTitle(getResources().getString(StringIds.text_title)).setMessage(getResources().getString(StringIds.text_message)).setView(edittext).setPositiveButton(getResources().getString(StringIds.ok), new TextEnteredListener(this, edittext)).show();
    }

    /**
     * Hands the surface's bitmap to a SaveDrawingTask and starts it, and the board stays open.
     */
    public void QuickSave(View view)
    {
        (new SaveDrawingTask(this, this, drawingSurface.getBitmap())).execute(new Intent[0]);
    }

    public void RedoLastChange(View view)
    {
        // Each history step is followed by its matching refresh call on the surface, and
        // UndoLastChange uses the same pair.
        drawingSurface.redo();
        drawingSurface.refreshAfterRedo();
    }

    public void UndoLastChange(View view)
    {
        drawingSurface.undo();
        drawingSurface.refreshAfterUndo();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // On ACTION_DOWN a new shape is created from the current tool and color and
        // started at the touch point.
        if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            PathRenderer shape;
            // Circle and FilledCircle share OvalShape, Rectangle and FilledRectangle share
            // RectShape, and both text tools share PositionedText with defaultText; the paint
            // style set below decides filled or outlined, not the shape class.
            switch(tool)
            {
            case Circle:
                shape = new OvalShape();
                break;
            case FilledRectangle:
                shape = new RectShape();
                break;
            case Line:
                shape = new PathShape();
                break;
            case Rectangle:
                shape = new RectShape();
                break;
            case Text:
                shape = new PositionedText(defaultText);
                break;
            case FilledCircle:
                shape = new OvalShape();
                break;
            case StrokeText:
                shape = new PositionedText(defaultText);
                break;
            default:
                shape = new PathShape();
                break;
            }
            // Stroke width 5 applies to every tool.
            Paint paint = new Paint();
            paint.setStrokeWidth(5F);
            paint.setColor(color);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // Outline tools get STROKE and filled ones get FILL; both text tools also get size 25,
            // with Text filled and StrokeText outlined. An unlisted tool keeps Paint's default
            // style, FILL.
            switch(tool)
            {
            case Circle:
            case Line:
            case Rectangle:
                paint.setStyle(android.graphics.Paint.Style.STROKE);
                break;
            case FilledRectangle:
                paint.setStyle(android.graphics.Paint.Style.FILL);
                break;
            case Text:
                paint.setStyle(android.graphics.Paint.Style.FILL);
                paint.setTextSize(25F);
                break;
            case FilledCircle:
                paint.setStyle(android.graphics.Paint.Style.FILL);
                break;
            case StrokeText:
                paint.setStyle(android.graphics.Paint.Style.STROKE);
                paint.setTextSize(25F);
                break;
            default:
                break;
            }
            // A fresh Paint is made for each shape, so a later color change never recolors shapes
            // already drawn.
            shape.applyPaint(paint);
            drawingSurface.addShape(shape);
            
            // The gesture's first point is where the shape begins; moveTo is applied to whichever
            // shape the surface reports as current.
            drawingSurface.getCurrentShape().moveTo(motionevent.getX(), motionevent.getY());
        } else
        if(motionevent.getAction() == MotionEvent.ACTION_MOVE)
        {
            // Each move extends the current shape toward the new point.
            drawingSurface.getCurrentShape().quadTo(motionevent.getX(), motionevent.getY());
        } else
        if(motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            // Release adds the final point, then hands the shape to commitShape.
            drawingSurface.getCurrentShape().lineTo(motionevent.getX(), motionevent.getY());
            drawingSurface.commitShape();
        }
        // Redraws after every event, including events other than down, move and up.
        drawingSurface.redraw();
        // Returning true consumes the event; without it after ACTION_DOWN the view would not
        // receive the following move and up events.
        return true;
    }

    /**
     * Nothing in this class assigns this field, so it must be set before onCreate calls setBitmap
     * and setOnTouchListener on it.
     */
    @ConfigKey(name = "R.id.drawingSurface")
    private DrawingSurface drawingSurface;
    String fileName;
    boolean isFirstCircle;
    boolean isFirstRect;
    private Bitmap bitmap;
    /**
     * Stroke color for the next shape as an ARGB int; it is read on each press, so a change
     * affects only shapes started afterwards.
     */
    int color;
    /**
     * Chooses the shape class and paint style on each press in onTouch.
     */
    DrawingTool tool;
    /**
     * Read each time a text shape is created.
     */
    String defaultText;
}
