/*
 * Does nothing on click, so the tool the board had before the dialog stays active.
 */
package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

/**
 * Leaves the current tool as it is.
 */
final class RectNegativeListener implements DialogInterface.OnClickListener
{
    final DrawingBoard board;

    RectNegativeListener(DrawingBoard drawingboard)
    {
        board = drawingboard;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
