// Host part: a hidden platform interface that Fresco's classes name and android-all 15 lacks.
package com.android.internal.util;

/**
 * One abstract method and no body; it supplies the type, not any behavior.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
