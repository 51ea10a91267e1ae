package unnamed;

/**
 * Item renderer with a shared cache and a background worker: tasks run on the worker, and
 * postMessage reaches the filter's decide on the main thread.
 */
public abstract class CachedRenderer extends ItemRenderer
{
    private final KeyValueStore cache;
    private final ThrottledWorker worker = new ThrottledWorker() {};

    public CachedRenderer(KeyValueStore cache)
    {
        this.cache = cache;
    }

    protected final Object getCached(Object key)
    {
        return cache.get(key);
    }

    public final void putCached(Object key, Object value)
    {
        // Public, unlike getCached, so code outside subclasses can fill the cache.
        cache.put(key, value);
    }

    protected final void submit(Runnable task)
    {
        worker.post(task);
    }

    /**
     * The message reaches the filter's decide as msg.arg1 on the main thread and is dropped while
     * no filter is set.
     */
    public final void postMessage(int message)
    {
        worker.postMessage(message);
    }

    public final void setFilter(MessageFilter filter)
    {
        worker.setFilter(filter);
    }
}
