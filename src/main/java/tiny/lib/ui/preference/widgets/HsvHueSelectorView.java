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
 * Vertical hue bar, 0 at the top to 360 at the bottom, with a marker at the chosen hue; dragging
 * reports the hue. The hue is kept as set, so greys and black keep theirs.
 */
public class HsvHueSelectorView extends View {

	private static final int[] HUE_COLORS = new int[] { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
			0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };

	private OnValueChangeListener listener;
	private float hue;

	private final Paint stripPaint = new Paint();
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HsvHueSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(3);
	}

	public void setListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	public void setHue(float hue) {
		this.hue = hue;
		invalidate();
	}

	public float getHue() {
		return hue;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (30 * density), widthMeasureSpec),
				resolveSize((int) (200 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		stripPaint.setShader(new LinearGradient(0, 0, 0, height, HUE_COLORS, null,
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, width, height, stripPaint);

		float y = hue * (height - 1) / 360f;
		markerPaint.setColor(Color.BLACK);
		canvas.drawRect(1, y - 3, width - 1, y + 3, markerPaint);
		markerPaint.setColor(Color.WHITE);
		canvas.drawRect(3, y - 1, width - 3, y + 1, markerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				float y = Math.max(0, Math.min(event.getY(), getHeight()));
				hue = y * 360f / Math.max(1, getHeight());
				invalidate();
				if (listener != null) {
					listener.onValueChanged(hue);
				}
				break;
		}
		return true;
	}
}
