/*
 * Runtime annotation on methods or fields, carrying an optional name and default value, each
 * defaulting to an empty string.
 */
package com.briteria.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD, ElementType.FIELD})
public @interface WCCField {
    String name() default "";
    String defaultValue() default "";
}
