/*
 * KeyValueStore backed by a HashMap, where put and get both run under one private lock object.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SynchronizedKeyValueStore implements KeyValueStore
{
    private final Object lock = new Object();
    private HashMap map = new HashMap();
    private Set removedKeys = new HashSet();

    @Override
    public final boolean put(Object key, Object value)
    {
        synchronized (lock)
        {
            this.map.put(key, value);
            // A put also takes the key out of removedKeys, and it returns true in every case.
            this.removedKeys.remove(key);
            return true;
        }
    }

    @Override
    public final Object get(Object key)
    {
        synchronized (this.lock)
        {
            return this.map.get(key);
        }
    }


}
