package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Bitmap cache bounded by bytes. LruCache refuses null values and its put is final, so a null
 * put goes through the String overload below and removes the entry instead.
 */
public class BitmapCache extends LruCache<Object, Bitmap>
{
    public BitmapCache(int maxBytes)
    {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(Object key, Bitmap value)
    {
        // Size in bytes is row stride times height; for example, 100 rows of 400 bytes count 40000
        // against maxBytes.
        return value.getRowBytes() * value.getHeight();
    }

    /**
     * Only String keys get the null-means-remove rule; other key types go to the base put.
     */
    public Bitmap put(String key, Bitmap value)
    {
        if (value == null)
            return remove(key);
        return super.put(key, value);
    }

    public void clear()
    {
        evictAll();
    }
}
