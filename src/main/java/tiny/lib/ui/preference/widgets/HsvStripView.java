package tiny.lib.ui.preference.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of the colour picker (hue or alpha): its size, its marker, and the touched
 * position handed to the subclass while dragging.
 */
abstract class HsvStripView extends View {

	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	HsvStripView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(3);
	}

	/** The strip was touched at y, already kept within the view's height. */
	abstract void onTouched(float y);

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 30 x 200 dp; resolveSize keeps within the parent's limits.
		setMeasuredDimension(resolveSize((int) (30 * density), widthMeasureSpec),
				resolveSize((int) (200 * density), heightMeasureSpec));
	}

	final void drawMarker(Canvas canvas, float y) {
		int width = getWidth();
		markerPaint.setColor(Color.BLACK);
		// A black frame around a white bar keeps the marker visible on any color.
		canvas.drawRect(1, y - 3, width - 1, y + 3, markerPaint);
		markerPaint.setColor(Color.WHITE);
		canvas.drawRect(3, y - 1, width - 3, y + 1, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				onTouched(Math.max(0, Math.min(event.getY(), getHeight())));
				// Redraws after the subclass stored its new value, so the marker moves.
				invalidate();
				break;
		}
		return true;
	}
}
