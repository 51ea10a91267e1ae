package tiny.lib.ui.preference.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Vertical hue bar, 0 at the top to 360 at the bottom, with a marker at the chosen hue; dragging
 * reports the hue. The hue is kept as set, so greys and black keep theirs.
 */
public class HsvHueSelectorView extends HsvStripView {

	/**
	 * Red at both ends, so hue 0 and 360 look the same.
	 */
	private static final int[] HUE_COLORS = new int[] { Color.RED, Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

	private OnValueChangeListener listener;
	private float hue;

	private final Paint stripPaint = new Paint();

	public HsvHueSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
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
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		// Null positions space the seven colors evenly, one every 60 degrees.
		stripPaint.setShader(new LinearGradient(0, 0, 0, height, HUE_COLORS, null,
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, width, height, stripPaint);

		float y = hue * (height - 1) / 360f;
		drawMarker(canvas, y);
	}

	@Override
	void onTouched(float y) {
		// The bottom edge gives 360, not 0.
		hue = y * 360f / Math.max(1, getHeight());
		if (listener != null) {
			listener.onValueChanged(hue);
		}
	}
}
