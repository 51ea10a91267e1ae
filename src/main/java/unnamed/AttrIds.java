/*
 * Holds int constants for attribute identifiers that other code reads by field name. It has no
 * methods or state. Each field is a static final primitive with a constant initializer, so its
 * value is copied into every class that reads it at compile time; a changed value takes effect in
 * those classes only after they are recompiled.
 */
package unnamed;

// Attribute resource identifiers.
public final class AttrIds {
    /**
     * Fields follow neither value order nor name order. Access is by name only, so reordering
     * lines changes nothing.
     */
    public static final int attr7f010011 = 2130771985;
    public static final int attr7f01000e = 2130771982;
    public static final int attr7f010010 = 2130771984;
    public static final int attr7f010008 = 2130771976;
    public static final int attr7f01000d = 2130771981;
    public static final int attr7f010006 = 2130771974;
    public static final int attr7f010003 = 2130771971;
    public static final int attr7f010014 = 2130771988;
    public static final int attr7f010012 = 2130771986;
    public static final int attr7f01000c = 2130771980;
    public static final int attr7f010016 = 2130771990;
    public static final int attr7f01000f = 2130771983;
    public static final int attr7f01000b = 2130771979;
    public static final int attr7f010013 = 2130771987;
    public static final int attr7f010007 = 2130771975;
    public static final int attr7f010002 = 2130771970;
    public static final int attr7f010015 = 2130771989;
    public static final int attr7f010004 = 2130771972;
    public static final int attr7f010005 = 2130771973;
    public static final int attr7f010001 = 2130771969;
    public static final int attr7f010000 = 2130771968;
}
