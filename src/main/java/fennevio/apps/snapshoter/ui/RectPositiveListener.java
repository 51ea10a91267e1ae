/*
 * Sets board.tool directly on click, so the next touch on the board starts an outlined rectangle;
 * no other board state changes.
 */
package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

/**
 * Picks the outlined rectangle tool.
 */
final class RectPositiveListener implements DialogInterface.OnClickListener
{
    final DrawingBoard board;

    RectPositiveListener(DrawingBoard drawingboard)
    {
        board = drawingboard;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        board.tool = DrawingTool.Rectangle;
    }
}
