/*
 * Wraps one list of comment dialog entries. The list is null until set and is stored and returned
 * as the same reference, not copied.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCommentDialogBean implements Serializable {
    private static final long serialVersionUID = 647082550251483300L;

    private ArrayList<CommentDialogBean> comments;

    public ArrayList<CommentDialogBean> getComments() {
        return comments;
    }

    public void setComments(ArrayList<CommentDialogBean> comments) {
        this.comments = comments;
    }
}
