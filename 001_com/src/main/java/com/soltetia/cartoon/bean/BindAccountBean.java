/*
 * Serializable type with no fields; its instances hold nothing beyond their class.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class BindAccountBean implements Serializable {
    private static final long serialVersionUID = -443573756620273113L;
}
