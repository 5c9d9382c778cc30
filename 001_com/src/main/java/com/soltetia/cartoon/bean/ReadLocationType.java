/*
 * Four reading-position constants. values() returns them in declared order, NORMAL, LEFT, RIGHT,
 * TOP, with ordinals 0 to 3.
 */
package com.soltetia.cartoon.bean;

public enum ReadLocationType {
    NORMAL, LEFT, RIGHT, TOP
}
