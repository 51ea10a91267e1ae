/*
 * Arranges arbitrary child views into a grid of ExActionScreenRow rows. The grid has three columns
 * in landscape and two in portrait, unless an orientation is forced. Any child that is not a row
 * is routed to the last row with a free column, and a new row is created when that row is full. On
 * a configuration change, or on forcePortrait, the views are pulled out of the rows and re-added
 * in their original order, so the grid is rebuilt for the new column count.
 */
package tiny.lib.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.Styles;

public class ExActionScreen extends LinearLayout
{
	public ExActionScreen(Context context)
	{
		this(context, null);
		initLayout();
	}

	public ExActionScreen(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initLayout();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		// Rows go straight into this layout, which is also how getOrCreateRow adds them. Every
		// other view becomes a grid cell.
		if (child instanceof ExActionScreenRow)
		{
			super.addView(child, index, params);
		} else
		{
			getOrCreateRow().tryAddView(child);
		}
	}

	/**
	 * rows holds the current rows in display order. allViews is filled only while rebuilding, with
	 * the cells collected from those rows.
	 */
	ArrayList rows = new ArrayList();
	ArrayList allViews = new ArrayList();
	public boolean forced;
	public boolean forcedLandscape;

	private boolean isLandscape()
	{
		// Forcing overrides the device orientation.
		return forced ? forcedLandscape : getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public final void forcePortrait()
	{
		forcedLandscape = false;
		forced = true;
		// Collecting the views first also detaches them from their old columns, which they must
		// leave before they can be added to new rows.
		flushRows();
		removeAllViews();
		Iterator iterator = allViews.iterator();
		while (iterator.hasNext())
		{
			View view = (View) iterator.next();
			getOrCreateRow().tryAddView(view);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		flushRows();
		removeAllViews();
		Iterator iterator = allViews.iterator();
		while (iterator.hasNext())
		{
			View view = (View) iterator.next();
			getOrCreateRow().tryAddView(view);
		}
	}

	private void initLayout()
	{
		LayoutStyles.initLayoutFromStyle(getContext(), Styles.styleScreen, this);
	}

	private void flushRows()
	{
		allViews.clear();
		Iterator iterator = rows.iterator();
		while (iterator.hasNext())
		{
			ExActionScreenRow row = (ExActionScreenRow) iterator.next();
			allViews.addAll(row.getViews());
			row.removeAllViews();
		}
		rows.clear();
	}

	/**
	 * Example: five views in portrait fill rows of 2, 2 and 1. In landscape the same five views
	 * fill rows of 3 and 2.
	 */
	private ExActionScreenRow getOrCreateRow()
	{
		int maxColumns = isLandscape() ? 3 : 2;
		ExActionScreenRow lastRow;
		if (rows.size() > 0)
		{
			lastRow = (ExActionScreenRow) rows.get(rows.size() - 1);
			if (lastRow.getFilledColumns() < maxColumns)
			{
				return lastRow;
			}
		}
		lastRow = new ExActionScreenRow(getContext(), isLandscape() ? 3 : 2);
		LayoutStyles.initLayoutFromStyle(getContext(), Styles.styleRow, lastRow);
		addView(lastRow, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleRow));
		rows.add(lastRow);
		return lastRow;
	}
}
