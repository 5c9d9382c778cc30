package com.soltetia.cartoon.common.impl;

/**
 * Told once an action has happened (e.g. a view's bitmap was recycled). Callers report through
 * onDone(); an implementation overrides onDone() or onAction().
 */
public interface ActionCallback {

    default void onDone() {
        onAction();
    }

    default void onAction() {
    }
}
