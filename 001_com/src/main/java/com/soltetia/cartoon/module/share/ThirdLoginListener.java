package com.soltetia.cartoon.module.share;

/**
 * 第三方授权完成后回调登录
 */
public interface ThirdLoginListener {
    /**
     * @param isBind   是否需要发送绑定指令
     * @param authType 第三方登录类型（1 微博、2 QQ、6 Facebook、7 Google、8 微信）
     * @param uid      第三方用户id
     * @param userName 第三方用户昵称
     * @param userIcon 第三方用户头像地址
     */
    void onThirdLoginResult(boolean isBind, int authType, String uid, String userName, String userIcon);
}
