package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Takes the entered text as the board's text and switches to the text tool.
 */
final class TextEnteredListener implements DialogInterface.OnClickListener
{
    final DrawingBoard board;
    final EditText edit;

    TextEnteredListener(DrawingBoard drawingboard, EditText edittext)
    {
        board = drawingboard;
        edit = edittext;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Copied now, while the dialog's EditText exists; an empty entry is kept as is.
        board.defaultText = edit.getText().toString();
        board.tool = DrawingTool.Text;
    }
}
