package fennevio.apps.snapshoter.ui.widget;

import unnamed.BitmapCache;

/**
 * Creates the gallery's thumbnail cache, sized to an eighth of the heap.
 */
public class ThumbnailCaches
{
    public static BitmapCache create()
    {
        // maxMemory is in bytes, so a 256 MB heap gives 33554432.
        return new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));
    }
}
