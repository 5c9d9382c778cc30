/*
 * Wraps a page of recommended posts, a total count and the result list, with plain accessors and a
 * toString for logging.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐贴结果集
 */
public class GetHotPostBean implements Serializable {

    private static final long serialVersionUID = 1810447466441527330L;

    /**
     * 帖子数量
     */
    private int total;

    /**
     * 帖子结果集
     */
    private ArrayList<HotPostBean> result;

    /**
     * String concatenation prints "null" for an unset result; total may differ from result.size()
     * because the two are set separately.
     */
    @Override
    public String toString() {
        return "GetHotPostBean{" + "total=" + total + ", result=" + result + '}';
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<HotPostBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<HotPostBean> result) {
        this.result = result;
    }
}
