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
 * Vertical strip from the opaque current color (top, alpha 255) to transparent (bottom, alpha 0)
 * with a marker at the chosen alpha; dragging reports the alpha.
 */
public class HsvAlphaSelectorView extends View {

	private OnAlphaChangedListener listener;
	private int color = Color.BLACK;
	private int alpha = 255;

	private final Paint backgroundPaint = new Paint();
	private final Paint stripPaint = new Paint();
	private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HsvAlphaSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setColor(Color.LTGRAY);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeWidth(3);
	}

	public void setListener(OnAlphaChangedListener listener) {
		this.listener = listener;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public void setAlphaValue(int alpha) {
		this.alpha = alpha;
		invalidate();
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
		int opaque = color | 0xFF000000;

		canvas.drawRect(0, 0, width, height, backgroundPaint);
		stripPaint.setShader(new LinearGradient(0, 0, 0, height, opaque, opaque & 0x00FFFFFF,
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, width, height, stripPaint);

		float y = (255 - alpha) * (height - 1) / 255f;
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
				alpha = 255 - Math.round(y * 255 / Math.max(1, getHeight()));
				invalidate();
				if (listener != null) {
					listener.onValueChanged(alpha);
				}
				break;
		}
		return true;
	}
}
