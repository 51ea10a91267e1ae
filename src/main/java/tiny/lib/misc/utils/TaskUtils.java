package tiny.lib.misc.utils;

// Background work.
public final class TaskUtils {
    // Runs r on a new background thread.
    public static void execute(Runnable r) {
        // Each call starts a new, unpooled thread, and exceptions from r are not caught here.
        new Thread(r).start();
    }
}
