package fennevio.apps.snapshoter.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import tiny.lib.misc.utils.BitmapUtils;
import tiny.lib.misc.utils.StringUtil;

/**
 * Decodes the previewed shot off the UI thread; the result is shown only if the preview still
 * shows the same path.
 */
final class LoadScreenshotTask extends AsyncTask<Void, Void, Bitmap>
{
    final PreviewActivity activity;
    final String path;

    LoadScreenshotTask(PreviewActivity previewActivity)
    {
        activity = previewActivity;
        // Path captured now, so a later change of screenshotPath does not affect this decode.
        path = previewActivity.screenshotPath;
    }

    @Override
    protected final Bitmap doInBackground(Void... params)
    {
        return BitmapUtils.decodeFile(path);
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap)
    {
        if(StringUtil.isEqual(path, activity.screenshotPath))
        {
            activity.mPreview.setImageBitmap(bitmap);
            activity.updateViews();
        }
    }
}
