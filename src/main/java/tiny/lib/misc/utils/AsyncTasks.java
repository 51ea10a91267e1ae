package tiny.lib.misc.utils;

import android.os.AsyncTask;
import android.os.Build;

// Runs AsyncTasks in parallel where the platform allows it.
public final class AsyncTasks {
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        // From Honeycomb on, execute() runs tasks one at a time, so the thread pool is chosen
        // explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        else
            task.execute(params);
    }
}
