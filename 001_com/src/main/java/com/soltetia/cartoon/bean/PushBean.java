/*
 * Serializable record of one push payload: an int action and mid plus url, activity, routeUrl,
 * routeParams and description strings. It is filled and read only through plain accessors.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class PushBean implements Serializable {
    private static final long serialVersionUID = 718227090810386190L;

    /**
     * action and mid are ints that start at 0. The bean does not interpret them or relate them to
     * the string fields.
     */
    private int action;
    private int mid;
    private String url;
    /**
     * activity is kept as plain text and is never resolved or checked here.
     */
    private String activity;
    private String routeUrl;
    /**
     * routeParams is a single String and is not parsed or split by this class. Any structure
     * inside it is up to the code that reads it.
     */
    private String routeParams;
    private String description;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    public String getRouteParams() {
        return routeParams;
    }

    public void setRouteParams(String routeParams) {
        this.routeParams = routeParams;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
