package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field filled by ResourceInjector with the content root or the action bar, as kind says.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Injected {
	/**
	 * Required, since it has no default; it decides what the field receives.
	 */
	InjectionKind kind();
}
