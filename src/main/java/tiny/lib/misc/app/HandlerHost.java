package tiny.lib.misc.app;

/**
 * Marks a type that owns handlers.
 */
public interface HandlerHost {
}
