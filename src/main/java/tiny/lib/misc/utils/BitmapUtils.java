package tiny.lib.misc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// Bitmap loading.
public final class BitmapUtils {
    // null when the file cannot be decoded or memory runs out.
    public static Bitmap decodeFile(String path) {
        try {
            // BitmapFactory itself returns null for a missing or undecodable file.
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
