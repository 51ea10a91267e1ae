package fennevio.apps.snapshoter.utils;

import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * A date or time field, formatted with a DateFormat pattern.
 */
public class DateToken extends FormatToken {
    public DateToken(String token, String pattern, int labelRes) {
        super(token, pattern, labelRes);
    }

    @Override
    public CharSequence format(Calendar c, Object[] args) {
        // The pattern uses android.text.format.DateFormat letters, so "kk" gives the 24-hour hour.
        // args is not used.
        return DateFormat.format(pattern, c);
    }
}
