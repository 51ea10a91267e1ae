/*
 * Draws the saturation/value square for one hue and maps touches to a saturation and value pair.
 * setHsv and setHue update the state and redraw. onDraw layers two gradients and rings the current
 * point. onTouchEvent turns the touch point into saturation and value, redraws and reports both to
 * the listener if one is set. The hue is only displayed here; touches never change it.
 */
package tiny.lib.ui.preference.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Square for the current hue: saturation 0..1 from left to right, value 1..0 from top to bottom,
 * with a ring at the chosen point; dragging reports saturation and value.
 */
public class HsvColorValueView extends View {

	private OnPointChangeListener listener;
	private float hue;
	private float saturation;
	/**
	 * Starting at 1 puts the initial marker on the top edge.
	 */
	private float value = 1;

	private final Paint saturationPaint = new Paint();
	private final Paint valuePaint = new Paint();
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HsvColorValueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(2);
	}

	public void setListener(OnPointChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads only indexes 0 to 2 of the array.
	 */
	public void setHsv(float[] hsv) {
		hue = hsv[0];
		saturation = hsv[1];
		value = hsv[2];
		invalidate();
	}

	public void setHue(float hue) {
		this.hue = hue;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for a 200dp square, which resolveSize adjusts to the parent's spec.
		setMeasuredDimension(resolveSize((int) (200 * density), widthMeasureSpec),
				resolveSize((int) (200 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// The hue at full saturation and value, used for the right edge.
		int pure = Color.HSVToColor(new float[] { hue, 1, 1 });

		// White to the pure hue across, then transparent to black down over it.
		saturationPaint.setShader(new LinearGradient(0, 0, width, 0, Color.WHITE, pure,
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, width, height, saturationPaint);
		valuePaint.setShader(new LinearGradient(0, 0, 0, height, Color.TRANSPARENT, Color.BLACK,
				Shader.TileMode.CLAMP));
		// Drawn over the first rectangle: the top keeps the white-to-hue blend, and lower rows
		// darken toward black.
		canvas.drawRect(0, 0, width, height, valuePaint);

		// Scaling by width - 1 puts saturation 1 on the last pixel column. For example, width 201
		// and saturation 0.5 give x 100.
		float x = saturation * (width - 1);
		float y = (1 - value) * (height - 1);
		// A black ring on the bright upper half and a white one on the dark lower half.
		markerPaint.setColor(value > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(x, y, 6, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Clamping pins drags outside the view to its edge, and Math.max(1, ...) avoids a
				// division by zero. For example, height 200 and y 50 give value 1 - 0.25 = 0.75.
				float x = Math.max(0, Math.min(event.getX(), getWidth()));
				float y = Math.max(0, Math.min(event.getY(), getHeight()));
				saturation = x / Math.max(1, getWidth());
				value = 1 - y / Math.max(1, getHeight());
				invalidate();
				if (listener != null) {
					listener.onPointChanged(saturation, value);
				}
				break;
		}
		return true;
	}
}
