package tiny.lib.misc;

/**
 * A wrapper class loader that the wrapper
 * application may use instead of the default one.
 */
public final class WrapperClassLoader extends ClassLoader {
    /**
     * Not public, so only code in this package or a subclass can create it.
     */
    protected WrapperClassLoader() {
    }
}
