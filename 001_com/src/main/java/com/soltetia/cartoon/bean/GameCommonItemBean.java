/*
 * Holds one game entry for lists: id, name, icon, intro, tags, join count, label, package name,
 * download path, an installed marker, and a jump type with its url. It is only a value holder; no
 * method checks these fields or links them to each other.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GameCommonItemBean implements Serializable {
    private static final long serialVersionUID = -1108706948479591745L;

    private String id;
    private String name;
    private String icon;
    private String intro;
    /**
     * The getter returns this same list, so a caller that edits it edits the bean.
     */
    private ArrayList<String> tag;
    private int joinNum;
    private String label;
    /**
     * The value is stored as given; nothing here checks it against downPath.
     */
    private String packageName;
    private String downPath;
    /**
     * This is a String rather than a boolean, so callers compare its text; nothing here derives it
     * from packageName.
     */
    private String apkIsInstalled;
    /**
     * This int code is read together with jumpUrl. When unset it is 0, and no range is checked
     * here.
     */
    private int jumpType;
    private String jumpUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public ArrayList<String> getTag() {
        return tag;
    }

    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getApkIsInstalled() {
        return apkIsInstalled;
    }

    public void setApkIsInstalled(String apkIsInstalled) {
        this.apkIsInstalled = apkIsInstalled;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
