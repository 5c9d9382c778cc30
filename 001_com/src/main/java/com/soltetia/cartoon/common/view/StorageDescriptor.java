/*
 * Works from path alone: setRootName moves back to the root, setPath moves anywhere, and
 * getFolders and getInternalCount answer for whatever path currently holds.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.BaseMarker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * What StorageView shows: the current path and its folders. The root (the root name, no "/")
 * lists the storage paths, the first cacheDirCount of them being the app's own storage
 * directories; any other path lists its sub-folders by name.
 */
public class StorageDescriptor implements BaseMarker {
    private String rootName;
    private String path;
    private ArrayList<String> paths = new ArrayList<>();
    private int cacheDirCount;

    public void setRootName(String rootName) {
        this.rootName = rootName;
        this.path = rootName;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public void setCacheDirCount(int cacheDirCount) {
        this.cacheDirCount = cacheDirCount;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private boolean isRoot() {
        // A null path also counts as the root, for example before setRootName is called.
        return path == null || !path.contains("/");
    }

    public int getInternalCount() {
        return isRoot() ? cacheDirCount : 0;
    }

    public ArrayList<String> getFolders() {
        if (isRoot()) {
            // Returns the list given to setPaths itself, not a copy.
            return paths;
        }
        ArrayList<String> folders = new ArrayList<>();
        // listFiles returns null for an unreadable path or a path that is not a directory, and
        // that case yields an empty list.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Plain files and hidden folders are left out.
                if (file.isDirectory() && !file.isHidden()) {
                    folders.add(file.getName());
                }
            }
        }
        // Sorts in natural String order, which is case-sensitive: "Zed" sorts before "apple".
        Collections.sort(folders);
        return folders;
    }
}
