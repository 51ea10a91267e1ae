/*
 * The file is deleted before the media scanner is told, so the rescan runs after the file is gone;
 * the preview finishes last, as it was showing the file just removed.
 */
package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

import java.io.File;

import fennevio.apps.snapshoter.utils.ScreenshotUtils;

/**
 * Deletes the previewed file, rescans media and closes the preview.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final GalleryPreviewActivity activity;

    DeleteConfirmListener(GalleryPreviewActivity galleryPreviewActivity)
    {
        activity = galleryPreviewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        new File(activity.fileName).delete();
        ScreenshotUtils.notifyMediaScanner();
        activity.finish();
    }
}
