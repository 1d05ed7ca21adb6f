// Stand-in for the unserved InflaterAuto library: only the members this app calls.
package com.yan.inflaterauto.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the app's conversion class, whose InfAuto* companions (the adapted widgets and the
 * InfAuto-prefixed converter that maps to them) live beside it. A marker only: nothing
 * generates code from it here; the companions are written by hand.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Convert {
    /** The widget classes the companions adapt (documentation only). */
    Class<?>[] value() default {};
}
