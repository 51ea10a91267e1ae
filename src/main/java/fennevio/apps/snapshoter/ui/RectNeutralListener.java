/*
 * Sets board.tool directly on click, so the next touch on the board starts a filled rectangle; no
 * other board state changes.
 */
package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

/**
 * Picks the filled rectangle tool.
 */
final class RectNeutralListener implements DialogInterface.OnClickListener
{
    final DrawingBoard board;

    RectNeutralListener(DrawingBoard drawingboard)
    {
        board = drawingboard;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        board.tool = DrawingTool.FilledRectangle;
    }
}
