/*
 * Base class that runs work on a background HandlerThread started on first use and posts integer
 * values to a Handler on the main looper. WorkerThreadCallback takes messages with what 1 on the
 * worker thread and asks the filter whether to dispatch, recheck after getInterval, or drop each
 * one. Dispatched values travel through postMessage as what 2 with the value in arg1. Every worker
 * handler is weakly tracked in one static list, so pauseAll and resumeAll can act on all of them
 * at once.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles messages on its own background thread and forwards the ones accepted
 * by the {@link MessageFilter} to the main thread.
 */
public abstract class ThrottledWorker implements tiny.lib.misc.app.HandlerHost
{
    /**
     * Weak references let a discarded worker's handler be collected; pauseAll and resumeAll skip
     * entries that have been cleared.
     */
    private static List<WeakReference<tiny.lib.misc.utils.PausableHandler>> instances =
            new ArrayList<WeakReference<tiny.lib.misc.utils.PausableHandler>>();

    private Handler mainHandler;

    private HandlerThread handlerThread;
    private tiny.lib.misc.utils.PausableHandler threadHandler;

    MessageFilter filter;

    /**
     * Delay in milliseconds before a message the filter defers is checked again.
     */
    private long intervalMs = 300;

    public static void pauseAll ()
    {
        for (int i = 0; i < instances.size(); i++)
        {
            tiny.lib.misc.utils.PausableHandler handler = instances.get(i).get();
            if (handler == null)
                continue;
            // Exceptions are swallowed so a failure in one handler does not stop the rest from
            // pausing.
            try {
                handler.pause();
            } catch (Exception e) {}
        }
    }

    public static void resumeAll ()
    {
        for (int i = 0; i < instances.size(); i++)
        {
            tiny.lib.misc.utils.PausableHandler handler = instances.get(i).get();
            if (handler == null)
                continue;
            try {
                handler.resume();
            } catch (Exception e) {}
        }
    }

    /**
     * Static, so subclasses can only hide it, not override it; the owner.onIdle() call in
     * WorkerThreadCallback still binds to this empty method.
     */
    static protected void onIdle ()
    {

    }

    static protected void onBusy ()
    {

    }

    protected final void dispatchMessage (int message)
    {
        postMessage(message);
    }

    protected final long getInterval ()
    {
        return intervalMs;
    }

    public final void post (Runnable r) {
        threadHandler().post(r);
    }

    /**
     * Synchronized so that concurrent first calls start only one thread per worker. The hashCode
     * in the thread name tells apart instances of the same class.
     */
    final protected synchronized Handler threadHandler()
    {
        if (handlerThread == null)
        {
            handlerThread = new HandlerThread(getClass().getName() + hashCode(), Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            threadHandler = new tiny.lib.misc.utils.PausableHandler(handlerThread.getLooper(), new WorkerThreadCallback(this));
            instances.add(new WeakReference(threadHandler));
        }
        return threadHandler;
    }

    final protected Handler mainHandler()
    {
        if (mainHandler == null)
        {
            mainHandler = new Handler(android.os.Looper.getMainLooper(), new MessageHandlerCallback(this));
        }
        return mainHandler;
    }

    public final void postMessage (int message)
    {
        // The main handler is created on first use; what 2 carries the value in arg1.
        mainHandler().sendMessage(mainHandler().obtainMessage(2, message, 0, null));
    }

    public final void setFilter(MessageFilter filter) {
        this.filter = filter;
    }
}
