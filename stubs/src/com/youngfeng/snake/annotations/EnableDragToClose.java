// Stand-in for the unserved Snake library: only the members this app calls.
package com.youngfeng.snake.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an Activity whose page may be closed by dragging it aside. Only a marker here: nothing
 * reads it, so the marked pages close with Back as usual.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EnableDragToClose {
}
