/*
 * Holds an image type number and a list of int arrays in a serializable bean, with a readable
 * toString.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MHRImgSliceInfoBean implements Serializable {

    /**
     * Uses the same serialVersionUID value as ImgSliceInfoBean, but the class names differ, so
     * serialized data for one still cannot be read back as the other.
     */
    private static final long serialVersionUID = -6805349990704757785L;
    // 图片加密类型
    private int type;
    // 需要坐标变换的图片数据
    private ArrayList<int[]> coordinateInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<int[]> getCoordinateInfo() {
        return coordinateInfo;
    }

    public void setCoordinateInfo(ArrayList<int[]> coordinateInfo) {
        this.coordinateInfo = coordinateInfo;
    }

    /**
     * coordinateInfo prints each int[] as a type-and-hash string, not its numbers.
     */
    @Override public String toString() {
        return "MHRImgSliceInfoBean{" + "type=" + type + ", coordinateInfo=" + coordinateInfo + '}';
    }
}
