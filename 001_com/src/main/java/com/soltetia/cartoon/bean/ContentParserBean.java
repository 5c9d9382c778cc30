/*
 * Describes one special span in text, such as a mention or a link, with the user, uri, display
 * text and route fields that the span needs. toHashMap turns the span into its serialized form,
 * and the getters and setters only hold values for it.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.HashMap;

public class ContentParserBean implements Serializable {
    private static final long serialVersionUID = 675037283760408238L;

    private String type;  // "mention" or "link"
    /**
     * userId and ignoreAtSymbol are ints, so they always have a value, 0 when unset, and are never
     * dropped from the map the way null strings are.
     */
    private int userId;
    private String userName;
    private int ignoreAtSymbol;
    private String uri;
    private String text;
    private String displayType;
    private String moduleRouteURL;
    private String moduleRouteParams;

    /**
     * The fields as a map for the bracketed JSON tag put into edited text; fastjson leaves out
     * the null values.
     */
    public HashMap<String, Object> toHashMap() {
        // A new map is built on every call, so editing the returned map never changes this bean.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        // The int is autoboxed. For example, an unset userId goes in as Integer 0, not as a
        // missing key.
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("ignoreAtSymbol", ignoreAtSymbol);
        map.put("uri", uri);
        map.put("text", text);
        map.put("displayType", displayType);
        map.put("moduleRouteURL", moduleRouteURL);
        // The keys are string literals that match the field names, so renaming a field does not
        // rename its key; the two must be changed together.
        map.put("moduleRouteParams", moduleRouteParams);
        return map;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIgnoreAtSymbol() {
        return ignoreAtSymbol;
    }

    public void setIgnoreAtSymbol(int ignoreAtSymbol) {
        this.ignoreAtSymbol = ignoreAtSymbol;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getModuleRouteURL() {
        return moduleRouteURL;
    }

    public void setModuleRouteURL(String moduleRouteURL) {
        this.moduleRouteURL = moduleRouteURL;
    }

    public String getModuleRouteParams() {
        return moduleRouteParams;
    }

    public void setModuleRouteParams(String moduleRouteParams) {
        this.moduleRouteParams = moduleRouteParams;
    }
}
