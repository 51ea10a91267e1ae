/*
 * Maps each preset menu item to an android.graphics.Color constant written straight into
 * board.color; an id that matches none of the six leaves the color as it was.
 */
package fennevio.apps.snapshoter.ui;

import android.graphics.Color;
import android.view.MenuItem;

import fennevio.apps.snapshoter.ViewIds;

import tiny.lib.ui.preference.meta.MetaColorPreference;

import unnamed.MenuItemClickListener;

/**
 * Sets the drawing color from the color menu; the current-color entry opens the custom picker.
 */
final class ColorMenuListener implements MenuItemClickListener
{
    final DrawingBoard board;

    ColorMenuListener(DrawingBoard drawingboard)
    {
        board = drawingboard;
    }

    @Override
    public final void onClick(MenuItem item)
    {
        int id = item.getItemId();
        if(id == ViewIds.color_white)
            board.color = Color.WHITE;
        else if(id == ViewIds.color_black)
            board.color = Color.BLACK;
        else if(id == ViewIds.color_red)
            board.color = Color.RED;
        else if(id == ViewIds.color_blue)
            board.color = Color.BLUE;
        else if(id == ViewIds.color_green)
            board.color = Color.GREEN;
        else if(id == ViewIds.color_current)
        {
            // The current-color entry builds a color preference on the board and clicks it in
            // code, opening the picker outside any preference screen; board.color is not set on
            // this path, and CustomColorListener is attached with this listener as its argument.
            MetaColorPreference p = new MetaColorPreference(board);
            p.setChangeListener(new CustomColorListener(this));
            p.performClick();
        }
    }
}
