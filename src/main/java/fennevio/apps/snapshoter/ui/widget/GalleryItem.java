package fennevio.apps.snapshoter.ui.widget;

import java.io.File;

/**
 * One cell of the gallery grid: the shot's file and how far its loading has got.
 */
public class GalleryItem
{
    public final File file;
    /**
     * These are volatile so that a flag set on one thread is seen by another.
     */
    public volatile boolean infoLoaded;
    public volatile boolean thumbnailRequested;

    public GalleryItem(File file)
    {
        this.file = file;
    }
}
