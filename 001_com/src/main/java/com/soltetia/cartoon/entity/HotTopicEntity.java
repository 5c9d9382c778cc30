/*
 * Wraps one page of posts, a total count plus a list of TopicEntity, and can be built from five
 * different response beans. Each constructor copies the total as given, then converts every entry
 * of the bean's result list into a TopicEntity, keeping the input order. With a null bean both
 * fields keep their defaults. With an empty input list, result stays null rather than empty, so
 * callers have to null-check getResult.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.CircleUnderPostBean;
import com.soltetia.cartoon.bean.GetHotPostBean;
import com.soltetia.cartoon.bean.GetMyCommentBean;
import com.soltetia.cartoon.bean.GetPostsByClubBean;
import com.soltetia.cartoon.bean.HotPostBean;
import com.soltetia.cartoon.bean.MyCommentBean;
import com.soltetia.cartoon.bean.MyLikeBean;
import com.soltetia.cartoon.bean.MyLikesBean;
import com.soltetia.cartoon.bean.MyPostBean;
import com.soltetia.cartoon.bean.MyPostsBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 最热的帖子
 */
public class HotTopicEntity implements Serializable {
    private static final long serialVersionUID = 383878501233931639L;
    /**
     * Copied straight from the bean and never compared with result. A page can therefore report a
     * total of 30 while result holds 10 entries, or is null.
     */
    private int total;
    private ArrayList<TopicEntity> result;

    public HotTopicEntity() {
    }

    public HotTopicEntity(GetHotPostBean bean) {
        if (bean != null) {
            total = bean.getTotal();
            if (!StringUtils.isEmptyList(bean.getResult())) {
                result = new ArrayList<>();
                for (HotPostBean postBean : bean.getResult()) {
                    TopicEntity entity = new TopicEntity(postBean);
                    result.add(entity);
                }
            }
        }
    }

    /**
     * Club posts take one extra step. Each CircleUnderPostBean first becomes a
     * CircleUnderPostEntity, and that entity is what the TopicEntity is built from.
     */
    public HotTopicEntity(GetPostsByClubBean bean) {
        if (bean != null) {
            total = bean.getTotal();
            if (!StringUtils.isEmptyList(bean.getResult())) {
                result = new ArrayList<>();
                for (CircleUnderPostBean postBean : bean.getResult()) {
                    CircleUnderPostEntity subjectEntity = new CircleUnderPostEntity(postBean);
                    TopicEntity entity = new TopicEntity(subjectEntity);
                    result.add(entity);
                }
            }
        }
    }

    public HotTopicEntity(MyPostsBean bean) {
        if (bean != null) {
            total = bean.getTotal();
            if (!StringUtils.isEmptyList(bean.getResult())) {
                result = new ArrayList<>();
                for (MyPostBean myPostBean : bean.getResult()) {
                    TopicEntity entity = new TopicEntity(myPostBean);
                    result.add(entity);
                }
            }
        }
    }

    public HotTopicEntity(MyLikesBean bean) {
        if (bean != null) {
            total = bean.getTotal();
            if (!StringUtils.isEmptyList(bean.getResult())) {
                result = new ArrayList<>();
                for (MyLikeBean myLikeBean : bean.getResult()) {
                    TopicEntity entity = new TopicEntity(myLikeBean);
                    result.add(entity);
                }
            }
        }
    }

    public HotTopicEntity(GetMyCommentBean bean) {
        if (bean != null) {
            total = bean.getTotal();
            if (!StringUtils.isEmptyList(bean.getResult())) {
                result = new ArrayList<>();
                for (MyCommentBean myCommentBean : bean.getResult()) {
                    TopicEntity entity = new TopicEntity(myCommentBean);
                    result.add(entity);
                }
            }
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<TopicEntity> getResult() {
        return result;
    }

    /**
     * Replaces the list reference only; total is not recomputed to match the new list's size.
     */
    public void setResult(ArrayList<TopicEntity> result) {
        this.result = result;
    }
}
