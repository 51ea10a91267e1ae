/*
 * doInBackground writes the bitmap to board.fileName and counts a non-null result from
 * ScreenCapture.saveBitmap as success; the Intent arguments are not read.
 */
package fennevio.apps.snapshoter.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import fennevio.apps.snapshoter.R;
import fennevio.apps.snapshoter.utils.ScreenCapture;
import fennevio.apps.snapshoter.utils.ScreenshotUtils;

/**
 * Writes the drawing over the edited file off the UI thread, then rescans media and tells the user.
 */
final class SaveDrawingTask extends AsyncTask<Intent, Void, Boolean>
{
    final DrawingBoard board;
    final Context context;
    final Bitmap bitmap;

    SaveDrawingTask(DrawingBoard drawingboard, Context ctx, Bitmap bmp)
    {
        board = drawingboard;
        context = ctx;
        bitmap = bmp;
    }

    @Override
    protected final Boolean doInBackground(Intent... intents)
    {
        return ScreenCapture.saveBitmap(bitmap, board.fileName) != null;
    }

    @Override
    protected final void onPostExecute(Boolean saved)
    {
        // Runs on the UI thread for either outcome: the rescan always happens, and the toast names
        // the file on success or shows the failure text otherwise.
        ScreenshotUtils.notifyMediaScanner();
        Toast.makeText(context, saved ? context.getString(R.string.drawing_saved, board.fileName) : context.getString(R.string.drawing_save_failed), Toast.LENGTH_SHORT).show();
    }
}
