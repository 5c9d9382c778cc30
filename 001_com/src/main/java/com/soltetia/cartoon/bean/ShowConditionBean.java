/*
 * Serializable type with no fields, so an instance carries no data beyond its class.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class ShowConditionBean implements Serializable {
    private static final long serialVersionUID = -841778759734298564L;
}
