package fennevio.apps.snapshoter.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fennevio.apps.snapshoter.ui.widget.GalleryItem;

/**
 * Decodes a down-sampled thumbnail on the renderer's worker, caches it and asks for a rebind.
 */
final class ThumbnailLoadTask implements Runnable
{
    /** Longest side a thumbnail is sampled down to (or just below). */
    private static final int THUMBNAIL_SIZE = 160;

    final FileRenderer renderer;
    final GalleryItem item;
    final int position;

    ThumbnailLoadTask(FileRenderer fileRenderer, GalleryItem galleryItem, int i)
    {
        renderer = fileRenderer;
        item = galleryItem;
        position = i;
        // Set when the task is created, not when it runs, so the flag is up while the task waits
        // in the queue.
        item.thumbnailRequested = true;
    }

    @Override
    public final void run()
    {
        String path = item.file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next step keeps the long side at least 160, e.g. 1920: 960,
        // 480, 240 pass, 120 stops, so sample 8 and a 240-pixel side.
        while(Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMBNAIL_SIZE)
            sample *= 2;
        // Fresh options so inJustDecodeBounds is off and pixels are decoded.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        renderer.putCached(item.file, bmp);
        renderer.postMessage(position);
    }
}
