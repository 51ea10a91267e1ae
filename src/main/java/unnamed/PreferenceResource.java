package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the preference XML of a preference screen and the shared-preferences file it binds to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PreferenceResource {
	String xmlResName();

	String sharedPreferencesName() default "";

	/**
	 * 0 is never a valid resource id, so it marks the id as not given.
	 */
	int sharedPreferencesNameResId() default 0;

	String sharedPreferencesNameResName() default "";
}
