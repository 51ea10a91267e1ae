package unnamed;

import java.lang.reflect.Method;

/**
 * The ContentLayout of one class and, for activities, its setContentView(int) method.
 */
final class LayoutBinding {
	final ContentLayout annotation;
	final Method method;

	LayoutBinding(Class<?> c) {
		// Without the annotation no method lookup happens, and method stays null as well.
		annotation = c.getAnnotation(ContentLayout.class);
		Method m = null;
		if (annotation != null) {
			try {
				// getMethod finds public methods only, inherited ones included.
				m = c.getMethod("setContentView", int.class);
			} catch (NoSuchMethodException e) {
				// Fragments have no setContentView.
			}
		}
		method = m;
	}
}
