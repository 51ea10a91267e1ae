/*
 * Shares one int array of attribute identifiers through a static field.
 */
package unnamed;

// Styleable attribute identifiers.
public final class StyleableIds {
    public static final int[] values = {
        2130771991, 2130771992, 2130771993, 2130771994, 2130771995
    };
}
