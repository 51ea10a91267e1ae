package tiny.lib.misc.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

// Reads raw resources as text.
public final class ResourceSniffer {
    // The raw resource as UTF-8 text; null when the id is 0 or the resource cannot be read.
    public static String readText(Context context, int rawResId) {
        if (rawResId == 0)
            return null;
        try {
            InputStream in = context.getResources().openRawResource(rawResId);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end and never 0 with a non-empty buffer, so > 0 is enough
                // here.
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
                // The bytes are decoded only once fully read, so a multi-byte character split
                // across chunks still decodes correctly.
                return out.toString("UTF-8");
            } finally {
                // The stream is closed even when reading throws.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
