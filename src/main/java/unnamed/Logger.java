/*
 * Static logging facade that writes to the Android log under a shared tag and keeps recent entries
 * in an in-memory buffer. One integer level gates every method: a call logs only when the level
 * reaches its threshold (error 10, warn 20, info 30, verbose 40, debug 50), and String.format runs
 * only after that check passes. init, when given a context, derives the tag and an optional level
 * override from app settings, then installs CrashHandler. assertFail, wtf and report pass
 * exceptions to CrashHandler rather than throwing them.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;

import tiny.lib.misc.utils.AppSettings;

/**
 * Wrapper to simply render Log methods by printf-ing
 * arguments and not evaluate when needed
 */
public final class Logger
{
    public static String      tag   = "TinyLogDefault";

    // most recent log entries, at most 500
    static LinkedList<LogEntry> buffer = new LinkedList<LogEntry>();
    private static final Object bufferLock     = new Object();
    /**
     * Only w, i, v and d read this flag; the e methods buffer their entries regardless of it.
     */
    private static boolean      bufferEnabled  = false;

    private static Context appContext;


    /**
     * setLevel derives these flags from level. The log methods compare level directly, so setting
     * a flag by hand does not change what is logged.
     */
    public static boolean infoEnabled    = true;
    public static boolean verboseEnabled = false;

    public static boolean debugEnabled   = false;
    public static boolean warnEnabled    = false;

    public static boolean errorEnabled   = false;

    /**
     * At 50 every method logs, and higher values act the same. At zero or below nothing logs, not
     * even errors.
     */
    private static int    level          = 50;

    static
    {
        // Brings the public flags in line with the starting level; the field initializers alone
        // leave warn, error and debug false.
        setLevel(50);
    }

    private static void appendToBuffer (final int level, final String message)
    {
        // Add and trim run under one lock, so concurrent appenders cannot interleave. Once the
        // list is full, each add evicts the oldest entry.
        synchronized (bufferLock)
        {
            buffer.add(new LogEntry(level, message));
            while (buffer.size() > 500)
            {
                buffer.removeFirst();
            }
        }

    }

    /**
     * Example: setLevel(30) turns on info, warn and error and turns off verbose and debug.
     */
    public static void setLevel (final int level)
    {
        Logger.level = level;

        Logger.infoEnabled    = Logger.level >= 30;
        Logger.verboseEnabled = Logger.level >= 40;
        Logger.debugEnabled   = Logger.level >= 50;
        Logger.warnEnabled    = Logger.level >= 20;
        Logger.errorEnabled   = Logger.level >= 10;

    }

    public static int getLevel ()
    {
        return Logger.level;
    }

    public static void init (final Context context)
    {
        if (context != null)
        {
            synchronized (bufferLock)
            {
                // Stores the application context rather than the one passed in, so a passed
                // Activity is not held by this static field.
                appContext = context.getApplicationContext();
                if (appContext != null)
                {
                    String tagOverride = AppSettings.getString(appContext, "log_override_tag", null);
                    if (tagOverride == null || tagOverride.length() == 0)
                    {
                        String packageName = appContext.getPackageName();
                        // Uses the last dot-separated segment when it has at least five
                        // characters. For example, com.example.gallery gives gallery, while
                        // com.example.app keeps the whole package name because app has only three
                        // characters. A name without a dot is used as it is.
                        int i = packageName.lastIndexOf(".");
                        if (i < 0)
                            tag = packageName;
                        else if ((tag = packageName.substring(i + 1, packageName.length())).length() < 5)
                            tag = packageName;
                    }
                    else
                    {
                        tag = tagOverride;
                    }

                    int logLevel = AppSettings.getInt(appContext, "log_override_level");
                    // A negative stored value leaves the current level unchanged.
                    if (logLevel >= 0)
                        setLevel(logLevel);
                }
            }
        }

        // Runs even when context is null, passing whatever application context an earlier init
        // stored, or null if none was stored.
        CrashHandler.install(appContext);
    }

    public static void e (final String message, final Object... args)
    {
        if (Logger.level >= 10)
        {
            // A malformed format string throws from String.format out to the caller.
            final String s = String.format (message, args);
            Log.e (Logger.tag, s);
            appendToBuffer (10, s);
        }
    }

    /**
     * Java picks this overload over the varargs one when the second argument is a Throwable. The
     * message is not formatted, so a percent sign is logged as it is. e must be non-null because
     * of e.toString(), and two buffer entries are added.
     */
    public static void e (final String message, final Throwable e)
    {
        if (Logger.level >= 10)
        {
            Log.e (Logger.tag, message, e);
            appendToBuffer (10, message);
            appendToBuffer (10, e.toString());
        }
    }

    public static void e (final String message, final Throwable e, final Object... args)
    {
        if (Logger.level >= 10)
        {
            final String s = String.format (message, args);
            Log.e (Logger.tag, s, e);
            appendToBuffer (10, s);
            appendToBuffer (10, e.toString());
        }
    }

    public static void w (final String message, final Object... args)
    {
        if (Logger.level >= 20)
        {
            final String s = String.format (message, args);
            Log.w (Logger.tag, s);

            if (Logger.bufferEnabled)
                appendToBuffer (20, s);
        }
    }

    public static void i (final String message, final Object... args)
    {
        if (Logger.level >= 30)
        {
            final String s = String.format (message, args);
            Log.i (Logger.tag, s);

            if (Logger.bufferEnabled)
                appendToBuffer (30, s);
        }
    }

    public static void v (final String message, final Object... args)
    {
        if (Logger.level >= 40)
        {
            final String s = String.format (message, args);
            Log.v (Logger.tag, s);

            if (Logger.bufferEnabled)
                appendToBuffer (40, s);
        }
    }

    public static void d (final String message, final Object... args)
    {
        if (Logger.level >= 50)
        {
            final String s = String.format (message, args);
            Log.d (Logger.tag, s);

            if (Logger.bufferEnabled)
                appendToBuffer (50, s);
        }
    }



    public static void assertFail (final String message, final Object... args)
    {
        // A null message becomes emptyMessage, and a formatting failure becomes a descriptive
        // text, so formatting never throws out of this method.
        String s = "emptyMessage";
        if (message != null)
            try
            {
                s = String.format (message, args);
            }
            catch (Throwable t)
            {
                s = "exception during formatting message: " + t.getMessage();
            }
        Log.e (Logger.tag, s);
        // The AssertionError is created here, so its stack trace points at assertFail and its
        // caller.
        CrashHandler.reportExceptionInternal(appContext, new AssertionError(s), true);
    }

    public static void wtf(final String message, final Throwable t, final Object... args)
    {
        String s = "emptyMessage";
        if (message != null)
            try
            {
                s = String.format (message, args);
            }
            catch (Throwable formatError)
            {
                s = "exception during formatting message: " + formatError.getMessage();
            }
        Log.e(Logger.tag, s, t);
        // t becomes the cause of the reported RuntimeException, which keeps t's stack trace
        // attached.
        CrashHandler.reportExceptionInternal(appContext,new RuntimeException(s, t), true);
    }

    public static void assertTrue (final boolean condition, final String message, final Object... args)
    {
        // Arguments are formatted only when the condition is false.
        if (!condition)
            assertFail (message, args);
    }

    public static void report (Context context, String format, Object... params)
    {
        String message;
        // A null format is reported as the text null. Unlike in assertFail, a formatting error
        // here propagates to the caller.
        if (format != null)
            message = String.format(format, params);
        else
            message = "null";

        // A fresh Exception gives the report the stack trace of the calling path, even though
        // nothing was thrown.
        final Exception e = new Exception(message);

        CrashHandler.reportException(context, e);
    }
}
