/*
 * Field annotation holding a tag number, wire type name and sub-tag, kept at runtime for
 * reflection.
 */
package com.milatec.android.TLVUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface TLV {
    int tag() default 0;

    String type() default "";

    int sub_tag() default 0;
}
