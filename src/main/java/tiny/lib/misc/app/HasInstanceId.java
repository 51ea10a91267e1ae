package tiny.lib.misc.app;

/**
 * Implemented by extended activities
 * that carry an instance identifier.
 */
public interface HasInstanceId {
    /**
     * Instance identifier.
     * 
     * @return
     */
    int getInstanceId();
}
