/*
 * A one-method callback, onShake, with no arguments and no result.
 */
package fennevio.apps.snapshoter.utils;

public interface ShakeListener {
    void onShake();
}
