package fennevio.apps.snapshoter.utils;

/**
 * Decides the delay of a requested shot; the requested delay is used as it is.
 */
public class ShotPolicy {
    public int getDelay(int requestedDelay) {
        // There is no limit or rounding; zero and negative values pass through unchanged.
        return requestedDelay;
    }
}
