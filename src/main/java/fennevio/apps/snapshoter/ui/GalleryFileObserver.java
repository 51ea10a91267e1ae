package fennevio.apps.snapshoter.ui;

import android.os.FileObserver;

import tiny.lib.misc.ExFactory;

/**
 * Watches the screenshot folder and reloads the gallery on the UI thread when a file comes, goes
 * or is written.
 */
final class GalleryFileObserver extends FileObserver
{
    private static final int EVENTS = CREATE | DELETE | MOVED_FROM | MOVED_TO | CLOSE_WRITE;

    final GalleryFragment fragment;

    GalleryFileObserver(GalleryFragment galleryFragment, String dirPath)
    {
        super(dirPath, EVENTS);
        fragment = galleryFragment;
    }

    @Override
    public final void onEvent(int event, String path)
    {
        // Bits outside the mask can arrive; those events skip the reload.
        if((event & EVENTS) == 0)
            return;
        // Set on the observer thread; LoadImagesRunnable clears it once the grid is rebuilt.
        fragment.dirty = true;
        // FileObserver calls back on a background thread, so the reload goes to the UI thread.
        ExFactory.post(new Runnable() {
            @Override
            public void run()
            {
                fragment.clearCache();
                fragment.loadImages();
            }
        });
    }
}
