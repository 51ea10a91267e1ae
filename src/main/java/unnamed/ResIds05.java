/*
 * Two int resource identifier constants, inlined into callers at compile time.
 */
package unnamed;

// Resource identifiers.
public final class ResIds05 {
    public static final int res7f050003 = 2131034115;
    public static final int res7f050004 = 2131034116;
}
