/*
 * Key-value store for thumbnails that keys the underlying bitmap cache by each File's absolute
 * path, with every access made while holding one lock object. put stores the bitmap, removes the
 * File from the pending set and always reports success; clear empties the cache.
 */
package fennevio.apps.snapshoter.ui;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import fennevio.apps.snapshoter.ui.widget.ThumbnailCaches;

import unnamed.BitmapCache;
import unnamed.KeyValueStore;

public final class FileBitmapCache
    implements KeyValueStore
{

    public FileBitmapCache()
    {
        lock = new Object();
        cache = ThumbnailCaches.create();
        pendingKeys = new HashSet();
    }

    public final void clear()
    {
        synchronized(lock)
        {
            cache.clear();
        }
    }

    @Override
    public final Object get(Object key)
    {
        Object result;
        synchronized(lock)
        {
            // Keys must be File objects; any other type fails the cast.
            result = cache.get(((File)key).getAbsolutePath());
        }
        return result;
    }

    @Override
    public final boolean put(Object key, Object value)
    {
        synchronized(lock)
        {
            cache.put(((File)key).getAbsolutePath(), (Bitmap) value);
            pendingKeys.remove(key);
        }
        return true;
    }

    private final Object lock;
    private BitmapCache cache;
    private Set pendingKeys;
}
