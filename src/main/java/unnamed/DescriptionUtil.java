package unnamed;

public final class DescriptionUtil {
	/**
	 * Appends a short name followed by "{" and the identity hash in hex, for example
	 * "Foo{1b6d3586". The brace is never closed.
	 */
	public static void appendObjectDescription(Object object, StringBuilder out) {
		if (object == null) {
			out.append("null");
		} else {
			String desr = object.getClass().getSimpleName();
			
			// Anonymous classes have an empty simple name, so the part of the full name after the
			// last dot is used instead.
			if (desr == null || desr.length() <= 0) {
				desr = object.getClass().getName();
				int idx = desr.lastIndexOf('.');
				
				if (idx > 0) {
					desr = desr.substring(idx + 1);
				}			
			}
			
			out.append(desr);
			out.append('{');
			out.append(Integer.toHexString(System.identityHashCode(object)));
		}
	}
}
