/*
 * Serializable type with no fields, so an instance carries nothing beyond its class.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class OpinionBean implements Serializable {
    private static final long serialVersionUID = -697593754560986909L;
}
