package com.soltetia.cartoon.base;

/**
 * Marks the objects that describe what a custom view shows (its descriptor).
 */
public interface BaseMarker {
}
