package fennevio.apps.snapshoter.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * The day of the week: the pattern picks the day number (1), the short name (2) or the long
 * name (3).
 */
public class WeekdayToken extends FormatToken {
    public WeekdayToken(String token, String pattern, int labelRes) {
        super(token, pattern, labelRes);
    }

    @Override
    public CharSequence format(Calendar c, Object[] args) {
        // Day numbers follow Calendar, where Sunday is 1.
        int day = c.get(Calendar.DAY_OF_WEEK);
        String shortName = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        String longName = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        // All three values are passed and the pattern picks one by position. For example, "%2$s"
        // gives the short name.
        return String.format(pattern, day, shortName, longName);
    }
}
