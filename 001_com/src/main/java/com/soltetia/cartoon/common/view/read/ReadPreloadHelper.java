/*
 * Static pass-through to ReadPreloader: each method forwards its call unchanged, so callers can
 * start, stop and observe preloading without touching the preloader's instance.
 */
package com.soltetia.cartoon.common.view.read;

import com.soltetia.cartoon.entity.ReadMangaEntity;

import java.util.ArrayList;

/**
 * 图片预加载工具类 - 提供预加载相关的静态方法
 */
public class ReadPreloadHelper {

    /**
     * 设置预加载监听器
     */
    public static void setPreloadListener(ReadPreloader.OnPageReadyListener listener) {
        // Passing null also discards ReadPreloader's shared instance, so later calls work on a
        // fresh one.
        ReadPreloader.setListener(listener);
    }

    /**
     * 获取当前sectionId
     */
    public static int getSectionId() {
        return ReadPreloader.getSectionId();
    }

    /**
     * 获取当前预加载索引
     */
    public static int getCurrentIndex() {
        return ReadPreloader.getCurrentIndex();
    }

    /**
     * 开始预加载
     */
    public static void startPreload(ArrayList<ReadMangaEntity> list, int index) {
        ReadPreloader.startPreload(list, index);
    }

    /**
     * 停止预加载
     */
    public static void stopPreload() {
        ReadPreloader.stopPreload();
    }

}
