/*
 * Stores an access token split into a scheme and a parameter, both null until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * 访问令牌：请求头 Authorization 为 "scheme parameter"。
 */
public class TokenResultBean implements Serializable {

    /**
     * Fixed at 1, so serialised instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String scheme;
    private String parameter;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }
}
