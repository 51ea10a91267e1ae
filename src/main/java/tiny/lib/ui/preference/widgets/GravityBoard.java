/*
 * Draws a board of cells and turns taps and drags into Android Gravity bits. The section count
 * sets the grid shape through columns() and rows(). onMeasure gives each cell 60dp, and onDraw
 * highlights the cell that matches the current gravity. onTouchEvent maps the touch point to a
 * cell and merges that cell's bits into the gravity, which setGravity stores before redrawing.
 * Only the axes that the grid has are rewritten; all other gravity bits are carried over.
 */
package tiny.lib.ui.preference.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Board of cells that picks a Gravity: 3 sections = 3x3 grid (horizontal x vertical), 1 = one row
 * (horizontal only), 2 = one column (vertical only). The current cell is highlighted.
 */
public class GravityBoard extends View {

	/**
	 * Column index i maps to HORIZONTAL[i] and row index i to VERTICAL[i], ordered left to right
	 * and top to bottom.
	 */
	private static final int[] HORIZONTAL = new int[] { Gravity.LEFT, Gravity.CENTER_HORIZONTAL,
			Gravity.RIGHT };
	private static final int[] VERTICAL = new int[] { Gravity.TOP, Gravity.CENTER_VERTICAL,
			Gravity.BOTTOM };

	/**
	 * Any value other than 1 or 2 gives the 3x3 grid.
	 */
	private int sections = 3;
	private int gravity;

	private final Paint cellPaint = new Paint();
	private final Paint highlightPaint = new Paint();
	private final Paint linePaint = new Paint();

	public GravityBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		cellPaint.setColor(Color.DKGRAY);
		highlightPaint.setColor(0xFF33B5E5);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
	}

	public void setSections(int sections) {
		this.sections = sections;
		invalidate();
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
		invalidate();
	}

	public int getGravity() {
		return gravity;
	}

	private int columns() {
		return sections == 2 ? 1 : 3;
	}

	private int rows() {
		return sections == 1 ? 1 : 3;
	}

	/**
	 * Linear search that returns -1 when the masked gravity is none of the three values, for
	 * example when no bits of that axis are set.
	 */
	private static int indexOf(int[] bits, int value) {
		for (int i = 0; i < bits.length; i++) {
			if (bits[i] == value) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// At density 2 a cell is 120 px, so a 3x3 board asks for 360 x 360 px, which resolveSize
		// then fits to the parent's spec.
		int cell = (int) (60 * density);
		setMeasuredDimension(resolveSize(cell * columns(), widthMeasureSpec),
				resolveSize(cell * rows(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int columns = columns();
		int rows = rows();
		float cellWidth = getWidth() / (float) columns;
		float cellHeight = getHeight() / (float) rows;

		canvas.drawRect(0, 0, getWidth(), getHeight(), cellPaint);

		// A single-column board always uses column 0 and ignores the horizontal bits; the row is
		// handled the same way for a single-row board.
		int column = columns == 1 ? 0
				: indexOf(HORIZONTAL, gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
		int row = rows == 1 ? 0 : indexOf(VERTICAL, gravity & Gravity.VERTICAL_GRAVITY_MASK);
		// If either axis matches none of the three values, no cell is highlighted.
		if (column >= 0 && row >= 0) {
			canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth,
					(row + 1) * cellHeight, highlightPaint);
		}

		// Starting at 1 draws only the inner dividers, not the outer edges.
		for (int i = 1; i < columns; i++) {
			canvas.drawLine(i * cellWidth, 0, i * cellWidth, getHeight(), linePaint);
		}
		for (int i = 1; i < rows; i++) {
			canvas.drawLine(0, i * cellHeight, getWidth(), i * cellHeight, linePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int columns = columns();
				int rows = rows();
				// Example: width 300, 3 columns, x 250 gives 250 * 3 / 300 = 2.5, truncated to
				// column 2. Clamping pins drags outside the view to the edge cell, and Math.max(1,
				// ...) avoids a division by zero before layout.
				int column = Math.max(0, Math.min(columns - 1,
						(int) (event.getX() * columns / Math.max(1, getWidth()))));
				int row = Math.max(0, Math.min(rows - 1,
						(int) (event.getY() * rows / Math.max(1, getHeight()))));

				// A row keeps the vertical bits and a column the horizontal ones.
				int result = gravity;
				// Skipped on a single-column board, so its horizontal bits stay as they were.
				if (columns > 1) {
					result = (result & ~Gravity.HORIZONTAL_GRAVITY_MASK) | HORIZONTAL[column];
				}
				if (rows > 1) {
					result = (result & ~Gravity.VERTICAL_GRAVITY_MASK) | VERTICAL[row];
				}
				setGravity(result);
				break;
		}
		// Returning true claims the gesture, so later move events keep arriving.
		return true;
	}
}
