/*
 * AdContext acts on both success messages and on data failure, and ignores the other two.
 */
package com.pridefen.ads.core;

/**
 * Messages a slot's loaders send it (AdContext.sendMessage).
 */
public enum CTMsgEnum {
    MSG_ID_AD_DATA_SUCCESSFUL, MSG_ID_AD_DATA_FAIL, MSG_ID_RENDER_SUCCESSFUL,
    MSG_ID_INTERSTITIAL_AD_ON_OPEN, MSG_ID_AD_CLICK_CLOSED
}
