/*
 * Pairs a version string with a list of hot key strings, both stored and returned as given; the
 * list is shared by reference, not copied.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotKeyBean implements Serializable {
    private static final long serialVersionUID = 609180725573647449L;

    private String version;
    private ArrayList<String> hotKeys;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<String> getHotKeys() {
        return hotKeys;
    }

    public void setHotKeys(ArrayList<String> hotKeys) {
        this.hotKeys = hotKeys;
    }
}
