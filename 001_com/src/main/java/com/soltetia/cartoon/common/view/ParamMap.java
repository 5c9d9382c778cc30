/*
 * Holds one mutable map created with the object; getParams returns that same map, so callers read
 * and write entries through it directly.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

import java.util.HashMap;

/**
 * Named string values attached to a view (e.g. the touch coordinates ClickXYSimpleDraweeView records).
 */
public class ParamMap implements BaseMarker {

    private HashMap<String, String> params = new HashMap<>();

    public HashMap<String, String> getParams() {
        return params;
    }
}
