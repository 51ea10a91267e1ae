/*
 * Appends a short identity tag for an object: its simple class name, '{' and the hex identity
 * hash, or "null". Anonymous classes, whose simple name is empty, fall back to the binary name
 * after the last dot, so a.b.Outer$1 gives Outer$1.
 */
package unnamed;

public final class DescriptionUtil {
	public static void appendObjectDescription(Object object, StringBuilder out) {
		if (object == null) {
			out.append("null");
		} else {
			String name = object.getClass().getSimpleName();
			
			if (name == null || name.length() <= 0) {
				name = object.getClass().getName();
				int idx = name.lastIndexOf('.');
				
				if (idx > 0) {
					name = name.substring(idx + 1);
				}			
			}
			
			out.append(name);
			out.append('{');
			out.append(Integer.toHexString(System.identityHashCode(object)));
		}
	}
}
