/*
 * Holds int constants for resource identifiers that code reads by field name. Being static final
 * primitives with constant initializers, they are copied into referring classes at compile time,
 * so changed values take effect there only after those classes are recompiled.
 */
package unnamed;

// Resource identifiers.
public final class ResIds03 {
    /**
     * Fields follow no value order; since access is by name only, reordering lines has no effect.
     */
    public static final int res7f03000b = 2130903051;
    public static final int res7f030013 = 2130903059;
    public static final int res7f030020 = 2130903072;
    public static final int res7f030001 = 2130903041;
    public static final int res7f030015 = 2130903061;
    public static final int res7f03000f = 2130903055;
    public static final int res7f030009 = 2130903049;
    public static final int res7f030017 = 2130903063;
    public static final int res7f030008 = 2130903048;
    public static final int res7f030014 = 2130903060;
    public static final int res7f030011 = 2130903057;
    public static final int res7f030012 = 2130903058;
    public static final int res7f03000a = 2130903050;
    public static final int res7f03000d = 2130903053;
    public static final int res7f03000c = 2130903052;
    public static final int res7f03000e = 2130903054;
    public static final int res7f030010 = 2130903056;
}
