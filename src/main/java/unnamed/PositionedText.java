/*
 * Draws a single string at one point through the PathRenderer calls. moveTo, lineTo and quadTo all
 * just move that point, and drawOn draws the text there.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class PositionedText implements PathRenderer
{
	private String text;
	private Paint paint;
	private float x;
	private float y;

	public PositionedText(String text)
	{
		this.text = text;
	}

	@Override
	public final void drawOn(Canvas canvas)
	{
		canvas.drawText(text, x, y, paint);
	}

	@Override
	public final void moveTo(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	@Override
	public final void quadTo(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	@Override
	public final void lineTo(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	@Override
	public final void applyPaint(Paint paint)
	{
		// Copies the paint so the caller's later changes don't affect this text. applyPaint must
		// come before drawOn, since paint starts unset.
		this.paint = new Paint(paint);
	}
}
