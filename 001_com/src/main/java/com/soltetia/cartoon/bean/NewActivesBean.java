/*
 * Carries a page of activity entries: a total count and a list of Result items. Each Result holds
 * an author, a type code and three action slots for posting, reading and saving a manga. The class
 * is marked @Deprecated, so the compiler warns wherever it is used.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class NewActivesBean implements Serializable {

    private static final long serialVersionUID = 663179643928731971L;

    /**
     * total is stored apart from result and is never checked against result.size(); for example, a
     * total of 50 with a 10-item list is accepted.
     */
    private int total;
    private ArrayList<Result> result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each Result needs an enclosing NewActivesBean. Nothing ties type
     * to which action slot is filled, so callers choose which getter to read, and the other slots
     * may be null.
     */
    public class Result implements Serializable{

        private PostActionBean postAction;
        private ReadMangaActionBean readMangaAction;
        private SaveMangaActionBean saveMangaAction;
        private int type;
        private UserInfoBean author;

        public UserInfoBean getAuthor() {
            return author;
        }

        public void setAuthor(UserInfoBean author) {
            this.author = author;
        }

        public SaveMangaActionBean getSaveMangaAction() {
            return saveMangaAction;
        }

        public void setSaveMangaAction(SaveMangaActionBean saveMangaAction) {
            this.saveMangaAction = saveMangaAction;
        }

        public ReadMangaActionBean getReadMangaAction() {
            return readMangaAction;
        }

        public void setReadMangaAction(ReadMangaActionBean readMangaAction) {
            this.readMangaAction = readMangaAction;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public PostActionBean getPostAction() {
            return postAction;
        }

        public void setPostAction(PostActionBean postAction) {
            this.postAction = postAction;
        }
    }
}
