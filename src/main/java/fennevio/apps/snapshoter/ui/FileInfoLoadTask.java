package fennevio.apps.snapshoter.ui;

import android.graphics.BitmapFactory;

import fennevio.apps.snapshoter.ui.widget.GalleryItem;

/**
 * Reads a shot's bounds on the renderer's worker and asks for a rebind of its cell.
 */
final class FileInfoLoadTask implements Runnable
{
    final FileRenderer renderer;
    final GalleryItem item;
    final int position;

    FileInfoLoadTask(FileRenderer fileRenderer, GalleryItem galleryItem, int i)
    {
        renderer = fileRenderer;
        item = galleryItem;
        position = i;
    }

    @Override
    public final void run()
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixel memory is allocated for large shots.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.file.getAbsolutePath(), options);
        // Set before posting, so the rebind of this position already sees it.
        item.infoLoaded = true;
        renderer.postMessage(position);
    }
}
