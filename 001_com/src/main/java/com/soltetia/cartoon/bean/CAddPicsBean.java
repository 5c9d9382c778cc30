/*
 * Holds one picture for a post or comment as an Android Uri and a file path, plus two flags
 * marking it as added or deleted, all behind getters and setters with no checks.
 */
package com.soltetia.cartoon.bean;

import android.net.Uri;

import java.io.Serializable;

/**
 * 描述:发帖或评论图片类
 * <p>
 */
public class CAddPicsBean implements Serializable {
    private static final long serialVersionUID = -6800863388155321864L;
    /**
     * Starts true while isDelPic starts false, so a newly built bean reads as an added picture
     * until a setter changes it.
     */
    private boolean isAddPic = true;// 是否添加图片
    private boolean isDelPic = false;//是否是删除图片
    private Uri bitmapUri;
    private String bitmapPath;

    public CAddPicsBean() {
    }

    public Uri getBitmapUri() {
        return bitmapUri;
    }

    public void setBitmapUri(Uri bitmapUri) {
        this.bitmapUri = bitmapUri;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public boolean isAddPic() {
        return isAddPic;
    }

    public void setIsAddPic(boolean isAddPic) {
        this.isAddPic = isAddPic;
    }

    public boolean isDelPic() {
        return isDelPic;
    }

    public void setIsDelPic(boolean isDelPic) {
        this.isDelPic = isDelPic;
    }
}
