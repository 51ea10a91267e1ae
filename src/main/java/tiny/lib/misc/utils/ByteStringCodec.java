package tiny.lib.misc.utils;

import android.util.Base64;

// Stores bytes as text (Base64 without line breaks).
public final class ByteStringCodec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Input that is not valid Base64 throws IllegalArgumentException.
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
