/*
 * Fills its String.format pattern with args[0] alone. The Calendar is ignored, and args must not
 * be empty.
 */
package fennevio.apps.snapshoter.utils;

import java.util.Calendar;

/**
 * The file counter, the first format argument.
 */
public class CountToken extends FormatToken {
    public CountToken(String token, String pattern, int labelRes) {
        super(token, pattern, labelRes);
    }

    @Override
    public CharSequence format(Calendar c, Object[] args) {
        return String.format(pattern, args[0]);
    }
}
