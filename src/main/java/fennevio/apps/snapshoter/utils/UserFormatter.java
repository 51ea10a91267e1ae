/*
 * Turns a user file-name pattern into text. The constructor splits the pattern once into literal
 * strings and references to the shared FormatToken entries of formats. formatInto then appends the
 * literals unchanged and lets each token format itself from the Calendar and the extra arguments,
 * which findUnusedFilename fills with the attempt counter. Date tokens carry date-pattern letters,
 * while weekday and count tokens carry format strings.
 */
package fennevio.apps.snapshoter.utils;

import java.util.ArrayList;
import java.util.Calendar;

import fennevio.apps.snapshoter.Strings;

public final class UserFormatter {
    /**
     * Parsing takes the first entry whose text matches at a %; none of these texts is a prefix of
     * another. FormatEditDialog lists the entries in this order.
     */
    public static final FormatToken[] formats = {
            new DateToken("%year2", "yy", Strings.formatYear2), new DateToken("%year4", "yyyy", Strings.formatYear4),
            new DateToken("%mon1", "M", Strings.formatMonth1), new DateToken("%mon2", "MM", Strings.formatMonth2),
            new DateToken("%mon3", "MMM", Strings.formatMonth3), new DateToken("%mon4", "MMMM", Strings.formatMonth4),
            new DateToken("%dom1", "d", Strings.formatDayOfMonth1), new DateToken("%dom2", "dd", Strings.formatDayOfMonth2),

            new WeekdayToken("%dow1", "%1$d", Strings.formatDayOfWeek1), new WeekdayToken("%dow2", "%1$02d", Strings.formatDayOfWeek2),
            new WeekdayToken("%dow3", "%2$s", Strings.formatDayOfWeek3), new WeekdayToken("%dow4", "%3$s", Strings.formatDayOfWeek4),

            new DateToken("%hour1", "H", Strings.formatHour1), new DateToken("%hour2", "HH", Strings.formatHour2),
            new DateToken("%min1", "m", Strings.formatMinute1), new DateToken("%min2", "mm", Strings.formatMinute2),
            new DateToken("%sec1", "s", Strings.formatSecond1), new DateToken("%sec2", "ss", Strings.formatSecond2),

            new CountToken("%count1", "%d", Strings.formatCount1), new CountToken("%count2", "%02d", Strings.formatCount2),
            new CountToken("%count3", "%03d", Strings.formatCount3)};
    private final String pattern;
    private final Object[] tokens;

    public UserFormatter(String formatPattern) {
        // null is treated as "", which parses to a single empty literal.
        this.pattern = formatPattern == null ? "" : formatPattern;
        tokens = parseTokens(this.pattern);
    }

    public final StringBuilder format(Calendar c, Object... args) {
        // Same as formatInto on a fresh builder.
        return formatInto(new StringBuilder(), c, args);
    }

    public final StringBuilder formatInto(StringBuilder sb, Calendar c, Object... args) {
        for (Object token : tokens) {
            if (token instanceof FormatToken) {
                sb.append(((FormatToken) token).format(c, args));
            } else {
                sb.append(token);
            }
        }
        return sb;
    }

    /**
     * Scans from % to %: text before a % becomes one literal, a known token at the % is added by
     * reference, and an unknown % becomes the one-character literal "%". E.g. a%xb%sec2 gives "a",
     * "%", "xb" and the %sec2 token. An empty result gets one empty literal, so the array is never
     * empty.
     */
    private static Object[] parseTokens(String value) {
        ArrayList<Object> res = new ArrayList<Object>();
        for (int i = 0, l = value.length(); i < l; ) {
            int pi = value.indexOf('%', i);
            if (pi < 0) {
                res.add(value.substring(i));
                i = l;
                continue;
            }
            if (pi > i) {
                res.add(value.substring(i, pi));
                i = pi;
            }
            boolean found = false;
            for (FormatToken token : formats) {
                if (value.startsWith(token.token, pi)) {
                    found = true;
                    res.add(token);
                    i += token.token.length();
                    break;
                }
            }
            if (!found) {
                res.add(value.substring(i, i + 1));
                i += 1;
            }
        }

        if (res.size() == 0) {
            res.add("");
        }
        return res.toArray();
    }
}
