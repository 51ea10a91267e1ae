/*
 * Immutable pair of a value and an Annotation, both exposed as public final fields.
 */
package unnamed;

import java.lang.annotation.Annotation;

final class AnnotatedValue {

	public final Object value;
	public final Annotation annotation;

	public AnnotatedValue(Object value, Annotation annotation) {
		this.value = value;
		this.annotation = annotation;
	}
}
