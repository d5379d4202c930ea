/*
 * Marker annotation, kept at runtime and marked @Inherited, for methods or types in the A/B
 * experiment list, giving a description and an optional grouping category.
 */
package com.talralor.genme.testab;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD,
        ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface ABTest {
    String describe() default "实验注释";
    String categroy() default "";
}
