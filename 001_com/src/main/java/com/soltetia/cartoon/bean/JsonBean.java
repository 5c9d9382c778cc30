/*
 * Not Serializable, unlike the other beans here; time stays 0 until setTime runs.
 */
package com.soltetia.cartoon.bean;

/**
 * json 缓存表的一行：内容与保存时间（毫秒）。
 */
public class JsonBean {

    private String jsonStr;
    private long time;

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public long getTime() {
        return time;
    }

    /**
     * The time is stored as text; text that is not a number reads as 0.
     */
    public void setTime(String time) {
        try {
            // Long.parseLong also throws for null, for "12.5" and for " 5" with its leading space,
            // so each of these stores 0.
            this.time = Long.parseLong(time);
        } catch (NumberFormatException e) {
            this.time = 0;
        }
    }
}
