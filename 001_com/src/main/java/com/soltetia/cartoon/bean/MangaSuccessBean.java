/*
 * Serializable type with no fields, so an instance carries nothing but its type.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MangaSuccessBean implements Serializable {
    private static final long serialVersionUID = 782901164399303972L;
}
