package fennevio.apps.snapshoter.utils;

import java.util.Calendar;

/**
 * One %-token of a file-name pattern, with its pattern and the label shown in the help list.
 */
public abstract class FormatToken {
    public final String token;
    public final int labelRes;
    protected final String pattern;

    public FormatToken(String token, String pattern, int labelRes) {
        this.token = token;
        this.pattern = pattern;
        this.labelRes = labelRes;
    }

    /**
     * c supplies the time fields and args the extra values. For CountToken, args[0] is the file
     * counter.
     */
    public abstract CharSequence format(Calendar c, Object[] args);
}
