/*
 * Draws a hue ring around a filled colour swatch in a fixed 200 by 200 pixel view, and a drag on
 * the ring sets the swatch colour. Each touch point is shifted to the centre (100, 100) and its
 * angle becomes a fraction of a full turn. That fraction is interpolated across the same stop
 * array the sweep shader paints, so the picked colour matches the ring. colorPaint holds the
 * current colour; lifting the finger calls the picker's colorListener.
 */
package tiny.lib.ui.preference.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

final class ColorWheelView extends View {

	/**
	 * Seven stops make six equal segments, and red at both ends lets fractions near 0 and 1 meet
	 * without a jump.
	 */
	private final int[] gradientColors = new int[]{Color.RED,
												   Color.MAGENTA,
												   Color.BLUE,
												   Color.CYAN,
												   Color.GREEN,
												   Color.YELLOW,
												   Color.RED};
	private			Paint				 wheelPaint,
										 colorPaint;

	private			boolean				 showSelection;
	
	final AlphaColorPicker picker;

	public ColorWheelView(AlphaColorPicker picker, Context context) {
		super(context);
		this.picker=picker;
		// The gradient is centred at the origin because onDraw moves the canvas origin to the view
		// centre first.
		final SweepGradient gradient = new SweepGradient(0, 0, gradientColors, null);

		wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wheelPaint.setShader(gradient);
		wheelPaint.setStyle(Paint.Style.STROKE);
		wheelPaint.setStrokeWidth(32.f);

		colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		colorPaint.setStrokeWidth(5);
	}

	public final int getColor() {
		return colorPaint.getColor();
	}

	public final void setColor(int newColor) {
		colorPaint.setColor(newColor);
	}

	public final void setColorAlpha(int alpha) {
		colorPaint.setAlpha(alpha);
		invalidate();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		final float x = event.getX() - 100;
		final float y = event.getY() - 100;
		float len = (float) Math.sqrt((x * x) + (y * y));

		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				float angle = (float) Math.atan2(y, x);
				// fraction of a full turn (2 * PI)
				float unit = angle / 6.283185F;
				if (unit < 0)
					unit += 1;

				colorPaint.setColor(interpolateColor(gradientColors, unit));
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				picker.colorListener.onColorChanged();
				break;
		}
		// Returning true for every action, ACTION_DOWN included, keeps the move and up events of
		// the gesture coming to this view.
		return true;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// This gives 84, so the outer edge of the 32 pixel stroke reaches 100, the edge of the
		// view.
		float radius = 100.f - wheelPaint.getStrokeWidth() * 0.5f;

		canvas.translate(100.f, 100.f);
		canvas.drawOval(new RectF(-radius, -radius, radius, radius), wheelPaint);

		radius = 32.f;
		canvas.drawCircle(0.f, 0.f, radius, colorPaint);

		if (showSelection) {
			int color = colorPaint.getColor();
			colorPaint.setStyle(Paint.Style.STROKE);
			radius += colorPaint.getStrokeWidth();
			canvas.drawCircle(0.f, 0.f, radius, colorPaint);
			colorPaint.setStyle(Paint.Style.FILL);
			colorPaint.setColor(color);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is fixed whatever the parent allows, and the constant 100 used for touch and
		// drawing assumes it.
		setMeasuredDimension(200, 200);
	}

	/**
	 * Example with seven stops: unit 0.25 gives p 1.5, so segment 1 and fraction 0.5, halfway from
	 * magenta to blue.
	 */
	private static int interpolateColor(int[] colors, float unit) {
		if (unit <= 0) {
			return colors[0];
		} else if (unit >= 1) {
			return colors[colors.length - 1];
		}

		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;

		int c0 = colors[i];
		int c1 = colors[i + 1];
		int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
		int r = interpolate(Color.red(c0), Color.red(c1), p);
		int g = interpolate(Color.green(c0), Color.green(c1), p);
		int b = interpolate(Color.blue(c0), Color.blue(c1), p);

		return Color.argb(a, r, g, b);
	}

	private static int interpolate(int a, int b, float proportion) {
		return Math.round((b - a) * proportion) + a;
	}
}
