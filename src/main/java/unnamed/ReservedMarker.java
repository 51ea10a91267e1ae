/*
 * Empty public final class; it declares no fields, methods or constructors.
 */
package unnamed;

final public class ReservedMarker {
}
