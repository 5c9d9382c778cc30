/*
 * Serializable type with no fields, so an instance carries no data beyond its class.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class PraiseCommentBean implements Serializable {
    private static final long serialVersionUID = 1122113845470504224L;
}
