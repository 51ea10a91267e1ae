package tiny.lib.misc.utils;

/**
 * Class checks.
 */
public final class ClassUtils {

    /**
     * Checks that the class is there.
     */
    public static void verify(Class<?> c) {
        if (c == null) {
            // Only null is rejected; any non-null class passes without further checks.
            throw new NoClassDefFoundError();
        }
    }
}
