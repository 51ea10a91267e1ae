/*
 * Builds a path from move, quad and line steps and draws it on a Canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface PathRenderer {
	void moveTo(float x, float y);
	void quadTo(float x, float y);
	void lineTo(float x, float y);
	void drawOn(Canvas canvas);
	void applyPaint(Paint paint);
}
