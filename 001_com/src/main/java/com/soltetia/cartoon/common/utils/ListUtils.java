package com.soltetia.cartoon.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the rows of a list that are on screen.
 */
public class ListUtils {

    /**
     * The items from first to last (both included), clamped to the list; empty when the range
     * holds none.
     */
    public static <T> ArrayList<T> subRange(List<T> list, int first, int last) {
        ArrayList<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        int from = Math.max(0, first);
        int to = Math.min(list.size() - 1, last);
        for (int i = from; i <= to; i++) {
            result.add(list.get(i));
        }
        return result;
    }

    public static <T> ArrayList<T> subCollects(ArrayList<T> list, int first, int last) {
        return subRange(list, first, last);
    }

    public static <T> ArrayList<T> subHistory(ArrayList<T> list, int first, int last) {
        return subRange(list, first, last);
    }

    public static <T> ArrayList<T> subDownloads(ArrayList<T> list, int first, int last) {
        return subRange(list, first, last);
    }
}
