/*
 * Wraps fastjson parsing and serialisation in static helpers. Each parse helper catches any
 * exception, prints its stack trace and returns a fallback instead of throwing. parseStringMap
 * falls back to an empty HashMap, and every other parse helper falls back to null, so callers must
 * check for null.
 */
package com.brinotor.http.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastJsonTools {
    /**
     * The private constructor keeps this class from being instantiated, so it is used only through
     * its static methods.
     */
    private FastJsonTools() {
    }

    /**
     * 生成JSON
     * @param object Object
     * @return 返回字符串
     */
    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static HashMap<String, String> parseStringMap(String json) {
        // Starting with an empty map means a parse failure returns an empty map rather than null.
        HashMap<String, String> dataMap = new HashMap<String, String>();

        try {
            // The anonymous TypeReference subclass keeps the generic map type at runtime, so
            // fastjson parses each value as a String.
            dataMap = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataMap;
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        T t = null;

        try {
            t = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    public static <T> T parseObjectOfType(String json, Type type) {
        T t = null;

        try {
            // T is inferred from the caller's assignment and is not checked against type, so a
            // mismatch surfaces later as a ClassCastException at the caller.
            t = JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        List<T> list = null;

        try {
            list = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static <T> ArrayList<T> parseArrayList(String json, Class<T> clazz) {
        ArrayList<T> list = null;

        try {
            // The cast sits inside the try, so a ClassCastException here is caught and turned into
            // a null result.
            list = (ArrayList<T>) JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List<Map<String, Object>> parseMapList(String json) {
        List<Map<String, Object>> list = null;

        try {
            list = JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
