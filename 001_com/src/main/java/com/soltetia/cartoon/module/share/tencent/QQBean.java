/*
 * Holds the two QQ user-info values this code keeps, nickname and figureurl_qq_1, as plain
 * Serializable getter and setter pairs; both stay null until set.
 */
package com.soltetia.cartoon.module.share.tencent;

import java.io.Serializable;

/**
 * QQ get_user_info 返回的用户信息
 */
public class QQBean implements Serializable {
    private String nickname;
    private String figureurl_qq_1;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }

    public void setFigureurl_qq_1(String figureurl_qq_1) {
        this.figureurl_qq_1 = figureurl_qq_1;
    }
}
