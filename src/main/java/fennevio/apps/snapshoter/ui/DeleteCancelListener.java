/*
 * Dismissing is the only action, so the previewed file stays on disk and, since finish is not
 * called, the preview activity stays open.
 */
package fennevio.apps.snapshoter.ui;

import android.content.DialogInterface;

/**
 * Closes the delete confirmation and keeps the file.
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener
{
    final GalleryPreviewActivity activity;

    DeleteCancelListener(GalleryPreviewActivity galleryPreviewActivity)
    {
        activity = galleryPreviewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
