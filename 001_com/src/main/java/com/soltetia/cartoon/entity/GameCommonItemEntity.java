/*
 * Represents one game row in shared game lists, built from either a GameCommonItemBean or a
 * RecommendedGiftBean and also accepted by a GameCenterErectionItemEntity constructor. Most string
 * fields start as empty strings, so an instance from the no-arg constructor or from a null bean
 * returns "" for those getters. tag, apkIsInstalled and jumpUrl have no initializer and stay null
 * in that case. Each constructor overwrites only the fields its source provides, and the rest keep
 * their initial values.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GameCommonItemBean;
import com.soltetia.cartoon.bean.RecommendedGiftBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 通用游戏条目
 */
public class GameCommonItemEntity implements Serializable{
    private static final long serialVersionUID = -8128925214562736672L;
    private String id="";
    private String name="";
    private String icon="";
    private String intro ="";
    /**
     * No constructor sets classify, so it stays "" unless setClassify is called.
     */
    private String classify = "";
    /**
     * Holds the source list itself and is assigned even when that list is empty or null, unlike
     * the non-empty check that GameCenterErectionItemEntity applies to tags.
     */
    private List<String> tag;
    private String label = "";
    private int joinNum;
    private String downPath = "";
    private String packageName = "";
    private String apkIsInstalled;//安装状态
    private int jumpType;//跳转类型
    private String jumpUrl;
    /**
     * Copies every field that has a getter on the bean, including label and apkIsInstalled;
     * classify is the only field this constructor leaves untouched.
     */
    public GameCommonItemEntity(GameCommonItemBean item){
        if(item != null){
            this.id = StringUtils.safeToStringOrEmpty(item.getId());
            this.name = StringUtils.safeToStringOrEmpty(item.getName());
            this.icon = StringUtils.safeToStringOrEmpty(item.getIcon());
            this.intro = StringUtils.safeToStringOrEmpty(item.getIntro());
            this.tag = item.getTag();
            this.joinNum = item.getJoinNum();
            this.downPath = StringUtils.safeToStringOrEmpty(item.getDownPath());
            this.packageName = StringUtils.safeToStringOrEmpty(item.getPackageName());
            this.label = StringUtils.safeToStringOrEmpty(item.getLabel());
            this.apkIsInstalled = StringUtils.safeToStringOrEmpty(item.getApkIsInstalled());
            this.jumpType = item.getJumpType();
            this.jumpUrl = StringUtils.safeToStringOrEmpty(item.getJumpUrl());
        }
    }
    /**
     * Recommended games bring no label or install state: label keeps its "" initializer and
     * apkIsInstalled stays null.
     */
    public GameCommonItemEntity(RecommendedGiftBean item){
        if(item != null){
            this.id = StringUtils.safeToStringOrEmpty(item.getId());
            this.name = StringUtils.safeToStringOrEmpty(item.getName());
            this.icon = StringUtils.safeToStringOrEmpty(item.getIcon());
            this.intro = StringUtils.safeToStringOrEmpty(item.getIntro());
            this.tag = item.getTag();
            this.packageName = StringUtils.safeToStringOrEmpty(item.getPackageName());
            this.downPath = StringUtils.safeToStringOrEmpty(item.getDownPath());
            this.joinNum = item.getJoinNum();
            this.jumpType = item.getJumpType();
            this.jumpUrl = StringUtils.safeToStringOrEmpty(item.getJumpUrl());
        }
    }
    public GameCommonItemEntity() {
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

    public String getApkIsInstalled() {
        return apkIsInstalled;
    }

    public void setApkIsInstalled(String apkIsInstalled) {
        this.apkIsInstalled = apkIsInstalled;
    }

    /**
     * Returns the stored list without copying, so callers share it with this entity and with any
     * GameCenterErectionItemEntity built from it.
     */
    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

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

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
