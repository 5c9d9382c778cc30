/*
 * Serializable holder for a web payment page: a title, the URL to load and a map of header names
 * to values; nothing here checks for null or empty values.
 */
package com.melsavex.pay.webpay;

import java.io.Serializable;
import java.util.HashMap;

public class WebPayParameter implements Serializable{
    private String title;
    private String webUrl;
    private HashMap<String,String> webHead;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public HashMap<String, String> getWebHead() {
        return webHead;
    }

    public void setWebHead(HashMap<String, String> webHead) {
        this.webHead = webHead;
    }


}
