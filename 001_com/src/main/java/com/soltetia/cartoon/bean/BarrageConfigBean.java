/*
 * Serializable type with no fields; its instances carry no data.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class BarrageConfigBean implements Serializable {
    private static final long serialVersionUID = -317082469412986889L;
}
