/*
 * Two int resource identifier constants, inlined into callers at compile time.
 */
package unnamed;

// Resource identifiers.
public final class ResIds09 {
    public static final int res7f090034 = 2131296308;
    public static final int res7f090029 = 2131296297;
}
