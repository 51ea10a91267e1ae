/*
 * Contract for storing and reading values by key; put returns a boolean.
 */
package unnamed;

public interface KeyValueStore
{
    boolean put (Object key, Object value);

    Object get (Object key);
}
