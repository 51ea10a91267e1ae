/*
 * Field annotation kept at runtime that names an option. Its flags default to not nullable,
 * enabled, not hidden, no click listener and a change listener.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface ConfigOption
{
    String name ();

    boolean nullable () default false;

    boolean enabled ()  default  true;

    boolean hidden () default false;

    boolean clickListener () default false;

    boolean changeListener () default true;
}
