/*
 * Sets board.tool directly on click, so the next touch on the board starts an outlined circle; no
 * other board state changes.
 */
package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

/**
 * Picks the outlined circle tool.
 */
final class CirclePositiveListener implements DialogInterface.OnClickListener
{
    final DrawingBoard board;

    CirclePositiveListener(DrawingBoard drawingboard)
    {
        board = drawingboard;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        board.tool = DrawingTool.Circle;
    }
}
