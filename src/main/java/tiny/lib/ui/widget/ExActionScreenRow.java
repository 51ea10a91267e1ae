/*
 * A horizontal row of a fixed number of column layouts. Each column takes at most one view.
 * tryAddView fills the columns left to right. getViews lists what was added, in order, so
 * ExActionScreen can move the views to new rows.
 */
package tiny.lib.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Styles;

public class ExActionScreenRow extends LinearLayout
{
	private ArrayList columns;
	private ArrayList views;
	private int lastFilledIndex;

    public ExActionScreenRow(Context context, int columns)
    {
        super(context);
        lastFilledIndex = -1;
        views = new ArrayList();
        this.columns = new ArrayList();
        
        for (int i = 0; i < columns; ++i) 
        {
            LinearLayout column = new LinearLayout(getContext());
            LayoutStyles.initLayoutFromStyle(getContext(), Styles.styleRowColumn, column);
            this.addView(column, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleRowColumn));
            this.columns.add(column);
        }
    }

    public final boolean tryAddView(View view) 
    {
        // Each call advances the index, even a call that fails. With two columns, the first two
        // calls succeed and the third returns false.
        ++lastFilledIndex;
        boolean added;
        
        if (lastFilledIndex < columns.size()) 
        {
            ((LinearLayout) columns.get(lastFilledIndex)).addView(view, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleRowItem));
            views.add(view);
            added = true;
        } 
        else
        {
            added = false;
        }
        
        return added;
    }

    public final int getFilledColumns() 
    {
        return lastFilledIndex + 1;
    }

    public final List getViews()
    {
        return views;
    }
    
	@Override
	public void removeAllViews()
	{
        // Empties each column before the row itself, so the cell views are free to join other
        // parents. The views list keeps its entries.
        Iterator iterator = columns.iterator();
        while (iterator.hasNext()) 
        {
			LinearLayout column = (LinearLayout) iterator.next();
			column.removeAllViews();
        }
        
		super.removeAllViews();
	}
}
