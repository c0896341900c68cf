/*
 * Stand-in for the maker's autotest tool (com.valdanix.tool.autotest), which no registry serves.
 * The project only places this annotation on its dev/test configurations; the stand-in enables nothing.
 */
package com.valdanix.tool.autotest.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EnableVortexAutoTest {
}
