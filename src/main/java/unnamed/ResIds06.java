/*
 * One int resource identifier constant, inlined into callers at compile time.
 */
package unnamed;

// Resource identifiers.
public final class ResIds06 {
    public static final int res7f060002 = 2131099650;
}
