/*
 * Holds a type number and a list of int arrays as a serializable bean, with a toString for
 * logging.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImgSliceInfoBean implements Serializable {

    private static final long serialVersionUID = -6805349990704757785L;
    // 图片加密类型
    private int t;
    // 需要坐标变换的图片数据
    private ArrayList<int[]> ci;

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public ArrayList<int[]> getCi() {
        return ci;
    }

    public void setCi(ArrayList<int[]> ci) {
        this.ci = ci;
    }

    @Override
    public String toString() {
        // ci prints through ArrayList.toString, which shows each int[] as a type-and-hash string
        // rather than its numbers.
        return "ImgSliceInfoBean [t=" + t + ", ci=" + ci + "]";
    }

}
