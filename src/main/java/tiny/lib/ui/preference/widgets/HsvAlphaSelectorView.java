/*
 * Paints the alpha strip for the current color and converts between alpha and a y position.
 * Sizing, marker drawing and touch clamping come from HsvStripView. The strip fades the color from
 * opaque to transparent over a grey backing. A touch turns y into an alpha, which is reported to
 * the listener if one is set.
 */
package tiny.lib.ui.preference.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Vertical strip from the opaque current color (top, alpha 255) to transparent (bottom, alpha 0)
 * with a marker at the chosen alpha; dragging reports the alpha.
 */
public class HsvAlphaSelectorView extends HsvStripView {

	private OnAlphaChangedListener listener;
	private int color = Color.BLACK;
	private int alpha = 255;

	private final Paint backgroundPaint = new Paint();
	private final Paint stripPaint = new Paint();

	public HsvAlphaSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setColor(Color.LTGRAY);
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
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Forcing the alpha bits to 255 makes the strip independent of the given color's own
		// alpha; the lower end keeps the RGB with alpha 0.
		int opaque = color | 0xFF000000;

		canvas.drawRect(0, 0, width, height, backgroundPaint);
		stripPaint.setShader(new LinearGradient(0, 0, 0, height, opaque, opaque & 0x00FFFFFF,
				Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, width, height, stripPaint);

		// Alpha 255 puts the marker at y 0 and alpha 0 at height - 1. For example, height 256 and
		// alpha 128 give 127 * 255 / 255 = 127.
		float y = (255 - alpha) * (height - 1) / 255f;
		drawMarker(canvas, y);
	}

	@Override
	void onTouched(float y) {
		// y is already clamped to 0..height, so the result lies in 0..255. For example, height 200
		// and y 100 give 255 - round(127.5) = 127.
		alpha = 255 - Math.round(y * 255 / Math.max(1, getHeight()));
		if (listener != null) {
			listener.onValueChanged(alpha);
		}
	}
}
