/*
 * Empty public final class with no fields, methods or constructors.
 */
package unnamed;

final public class ExportedMarker {
}
