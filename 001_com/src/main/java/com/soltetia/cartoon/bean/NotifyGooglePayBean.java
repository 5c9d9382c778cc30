/*
 * Holds a status code and a String-keyed HashMap of ValueBean entries, both stored and returned as
 * given. The setter keeps the caller's own map, and its iteration order is unspecified.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.HashMap;

public class NotifyGooglePayBean  implements Serializable {
    private HashMap<String, ValueBean> consumePurchaseTokens;
    private int status;

    public HashMap<String, ValueBean> getConsumePurchaseTokens() {
        return consumePurchaseTokens;
    }

    public void setConsumePurchaseTokens(HashMap<String, ValueBean> consumePurchaseTokens) {
        this.consumePurchaseTokens = consumePurchaseTokens;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
