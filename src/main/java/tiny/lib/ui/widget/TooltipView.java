/*
 * A frame layout that adds tooltip bubbles as its own children on top of its content. addTooltip
 * posts a delayed task. When the task runs, it builds a bubble TextView, measures it and places it
 * against the anchor's bounds in this frame's coordinates. It then clamps the bubble inside the
 * frame and adds it. Tapping a bubble removes it.
 */
package tiny.lib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A frame that shows tooltip bubbles over its content. A bubble appears after the delay, placed
 * relative to its anchor, and goes away when tapped.
 */
public class TooltipView extends FrameLayout
{
	private static final long DEFAULT_DELAY = 1000;

	/**
	 * Zero until useDefaultDelay sets it, so without that call the task runs on the next pass of
	 * the message queue.
	 */
	private long delay;

	public TooltipView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void useDefaultDelay()
	{
		delay = DEFAULT_DELAY;
	}

	public void addTooltip(final CharSequence text, final View anchor, final TooltipPosition pos)
	{
		// The anchor's position and size are read when the task runs, not when addTooltip is
		// called.
		postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				showTooltip(text, anchor, pos);
			}
		}, delay);
	}

	private void showTooltip(CharSequence text, View anchor, TooltipPosition pos)
	{
		final TextView bubble = new TextView(getContext());
		bubble.setText(text);
		bubble.setTextColor(Color.WHITE);
		bubble.setBackgroundResource(android.R.drawable.toast_frame);
		bubble.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				removeView(bubble);
			}
		});

		// The anchor's bounds in this view's coordinates
		int[] anchorPos = new int[2];
		int[] ownPos = new int[2];
		anchor.getLocationInWindow(anchorPos);
		getLocationInWindow(ownPos);
		Rect r = new Rect(0, 0, anchor.getWidth(), anchor.getHeight());
		// The difference of the two window positions gives the anchor's place in this frame. For
		// example, an anchor at (100, 300) and the frame at (0, 80) put its top-left at (100,
		// 220).
		r.offset(anchorPos[0] - ownPos[0], anchorPos[1] - ownPos[1]);

		// AT_MOST with the frame's width caps the bubble's width, so long text wraps; the height
		// is left unbounded.
		bubble.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int w = bubble.getMeasuredWidth();
		int h = bubble.getMeasuredHeight();

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.TOP);
		switch (pos)
		{
			case DownFloating:
				// Centred on the anchor, floating at three quarters of its height
				params.leftMargin = r.centerX() - w / 2;
				// For example, anchor top 220, anchor height 40 and bubble height 20 give 220 + 30
				// - 10 = 240.
				params.topMargin = r.top + r.height() * 3 / 4 - h / 2;
				break;
		}
		// min is applied before max, so a bubble larger than the frame ends up at 0, against the
		// left or top edge.
		params.leftMargin = Math.max(0, Math.min(params.leftMargin, getWidth() - w));
		params.topMargin = Math.max(0, Math.min(params.topMargin, getHeight() - h));
		addView(bubble, params);
	}
}
