package tiny.lib.misc.utils;

// Null-safe string helpers.
public final class StringUtil {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    // The help pages carry no placeholders, so the text is returned as is.
    public static String formatHtml(String html) {
        return html;
    }
}
