/*
 * Sets board.tool directly on click, so the next touch on the board starts a filled circle; no
 * other board state changes.
 */
package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

/**
 * Picks the filled circle tool.
 */
final class CircleNeutralListener implements DialogInterface.OnClickListener
{
    final DrawingBoard board;

    CircleNeutralListener(DrawingBoard drawingboard)
    {
        board = drawingboard;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        board.tool = DrawingTool.FilledCircle;
    }
}
