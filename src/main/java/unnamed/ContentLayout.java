/*
 * Runtime-visible class annotation giving a layout by resource name, which
 * ResourceInjector.applyContentLayout resolves to an id.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)

public @interface ContentLayout {
	String layoutName();
}
