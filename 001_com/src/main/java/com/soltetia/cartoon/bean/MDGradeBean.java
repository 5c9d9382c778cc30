/*
 * Holds an int status, a msg string and mangaGrade kept as a String, so any numeric use of the
 * grade needs parsing by the reader; status reads 0 when never set.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MDGradeBean implements Serializable {
    private static final long serialVersionUID = -100541187527651479L;

    private int status;
    private String msg;
    private String mangaGrade;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMangaGrade() {
        return mangaGrade;
    }

    public void setMangaGrade(String mangaGrade) {
        this.mangaGrade = mangaGrade;
    }
}
