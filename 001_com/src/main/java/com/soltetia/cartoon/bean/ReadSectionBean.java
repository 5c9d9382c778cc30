/*
 * Groups chapter entries into three serializable lists, ws, rs and ep, each holding CartoonType
 * items. The outer class only stores and returns those lists and does not check their contents.
 * CartoonType keeps per-entry values plus read, last-read and download flags, and its toString
 * returns only t, the label a menu shows.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 章节信息
 */
public class ReadSectionBean implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;

    private ArrayList<CartoonType> ws;
    private ArrayList<CartoonType> rs;
    private ArrayList<CartoonType> ep;

    public ArrayList<CartoonType> getWs() {
        return ws;
    }

    public void setWs(ArrayList<CartoonType> ws) {
        this.ws = ws;
    }

    public ArrayList<CartoonType> getRs() {
        return rs;
    }

    public void setRs(ArrayList<CartoonType> rs) {
        this.rs = rs;
    }

    public ArrayList<CartoonType> getEp() {
        return ep;
    }

    public void setEp(ArrayList<CartoonType> ep) {
        this.ep = ep;
    }

    /**
     * CartoonType is a non-static inner class, so every instance holds an implicit reference to
     * the ReadSectionBean that made it. It must be created through an outer instance, and Java
     * serialization writes that outer bean too.
     */
    public class CartoonType implements Serializable {
        private static final long serialVersionUID = 1L;

        private int ct;// 判断漫画类型
        /**
         * cr and cu start as empty strings, so their getters return "" rather than null unless a
         * caller sets null explicitly.
         */
        private String cr = "";// 旧资源IDs值
        private String cu = "";// 真实path

        private int i;
        private String t;
        private int in;
        /**
         * These three status flags start at 1, not 0, so an entry that was never given them
         * reports 1 for each.
         */
        private int isRead = 1;// 是否已经读过
        private int lastRead = 1;// 是否是最后阅读的漫画并显示小书签
        private int isDownload = 1;// 获取下载状态
        private float is;

        public int getCt() {
            return ct;
        }

        public void setCt(int ct) {
            this.ct = ct;
        }

        public String getCr() {
            return cr;
        }

        public void setCr(String cr) {
            this.cr = cr;
        }

        public String getCu() {
            return cu;
        }

        public void setCu(String cu) {
            this.cu = cu;
        }

        public int getI() {
            return i;
        }

        public void setI(int i) {
            this.i = i;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public int getIn() {
            return in;
        }

        public void setIn(int in) {
            this.in = in;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getLastRead() {
            return lastRead;
        }

        public void setLastRead(int lastRead) {
            this.lastRead = lastRead;
        }

        public int getIsDownload() {
            return isDownload;
        }

        public void setIsDownload(int isDownload) {
            this.isDownload = isDownload;
        }

        public float getIs() {
            return is;
        }

        public void setIs(float is) {
            this.is = is;
        }

        /**
         * 此方法只用来显示在Menu中
         */
        @Override
        public String toString() {
            // Returns t unchanged, so it returns null when t was never set.
            return t;
        }
    }

}
