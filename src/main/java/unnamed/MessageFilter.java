package unnamed;

/**
 * Filter consulted for each message on the worker thread of a {@link ThrottledWorker}.
 * Assign it with {@link ThrottledWorker#setFilter}.
 */
public interface MessageFilter
{

    /**
     * @return 2 to dispatch the message now, 1 to check it again after the interval,
     *         any other value to drop it
     */
    int delayFor (int msgType);

    /**
     * Not called from WorkerThreadCallback, which only uses delayFor.
     */
    int decide (int msgType);
}
