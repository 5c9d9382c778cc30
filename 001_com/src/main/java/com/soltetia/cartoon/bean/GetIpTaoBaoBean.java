/*
 * Wraps an int code and one nested data object. The two are set independently, so data may be null
 * whatever the code holds, and the code is 0 until set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetIpTaoBaoBean implements Serializable {
    private static final long serialVersionUID = -361928785195688720L;

    private int code;
    private IpTaoBaoBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public IpTaoBaoBean getData() {
        return data;
    }

    public void setData(IpTaoBaoBean data) {
        this.data = data;
    }
}
