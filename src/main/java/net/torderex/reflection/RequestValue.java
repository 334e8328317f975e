/*
 * Marks a field for PojoFactory binding. Runtime retention lets reflection read it, and an empty
 * defaultValue means no default.
 */
package net.torderex.reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RequestValue {
    String paramName();

    boolean required() default false;

    String defaultValue() default "";
}
