/*
 * Holds int constants for resource identifiers. It has no behavior and no state, and code refers
 * to each value by field name. Each field is a static final primitive with a constant initializer,
 * so the compiler copies its value into every class that reads it; a changed value takes effect in
 * those classes only after they are recompiled.
 */
package unnamed;

// Resource identifiers.
public final class ResIds0E {
    /**
     * Fields follow neither value order nor name order. Since access is by name only, reordering
     * lines or adding new ones leaves existing readers unaffected.
     */
    public static final int res7f0e004b = 2131624011;
    public static final int res7f0e003c = 2131623996;
    public static final int res7f0e003a = 2131623994;
    public static final int res7f0e003d = 2131623997;
    public static final int res7f0e002c = 2131623980;
    public static final int res7f0e005c = 2131624028;
    public static final int res7f0e0036 = 2131623990;
    public static final int res7f0e0057 = 2131624023;
    public static final int res7f0e004d = 2131624013;
    public static final int res7f0e003f = 2131623999;
    public static final int res7f0e0053 = 2131624019;
    public static final int res7f0e0039 = 2131623993;
    public static final int res7f0e002d = 2131623981;
    public static final int res7f0e0043 = 2131624003;
    public static final int res7f0e0054 = 2131624020;
    public static final int res7f0e0048 = 2131624008;
    public static final int res7f0e0050 = 2131624016;
    public static final int res7f0e002a = 2131623978;
    public static final int res7f0e0052 = 2131624018;
    public static final int res7f0e0046 = 2131624006;
    public static final int res7f0e000e = 2131623950;
    public static final int res7f0e003b = 2131623995;
    public static final int res7f0e002b = 2131623979;
    public static final int res7f0e004e = 2131624014;
    public static final int res7f0e000a = 2131623946;
    public static final int res7f0e0042 = 2131624002;
    public static final int res7f0e0038 = 2131623992;
    public static final int res7f0e0009 = 2131623945;
    public static final int res7f0e0047 = 2131624007;
    public static final int res7f0e000f = 2131623951;
    public static final int res7f0e0045 = 2131624005;
    public static final int res7f0e0029 = 2131623977;
    public static final int res7f0e004f = 2131624015;
    public static final int res7f0e0049 = 2131624009;
    public static final int res7f0e005a = 2131624026;
    public static final int res7f0e0035 = 2131623989;
    public static final int res7f0e0030 = 2131623984;
    public static final int res7f0e005b = 2131624027;
    public static final int res7f0e0056 = 2131624022;
    public static final int res7f0e0058 = 2131624024;
    public static final int res7f0e0033 = 2131623987;
    public static final int res7f0e0037 = 2131623991;
    public static final int res7f0e0031 = 2131623985;
    public static final int res7f0e0041 = 2131624001;
    public static final int res7f0e0034 = 2131623988;
    public static final int res7f0e004c = 2131624012;
    public static final int res7f0e004a = 2131624010;
    public static final int res7f0e0044 = 2131624004;
    public static final int res7f0e003e = 2131623998;
    public static final int res7f0e0032 = 2131623986;
    public static final int res7f0e0055 = 2131624021;
    public static final int res7f0e0051 = 2131624017;
    public static final int res7f0e000d = 2131623949;
    public static final int res7f0e002e = 2131623982;
    public static final int res7f0e0040 = 2131624000;
    public static final int res7f0e0059 = 2131624025;
    public static final int res7f0e000b = 2131623947;
    public static final int res7f0e0028 = 2131623976;
}
