/*
 * A HomeBaseEntity for an ad slot, created from a TopAdBean.Ad; platform material, an ad item bean
 * and a native ad object can be added later through setters.
 */
package com.soltetia.cartoon.entity;

import com.pridefen.ads.core.CTAdvanceNative;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.TopAdBean;

public class ModularRankAdEntity extends HomeBaseEntity {
    /**
     * Starts false, and only setLoadAd changes it.
     */
    private boolean isLoadAd;
    private TopAdBean.Ad ad;
    private MangaPlatformAdBean.MaterialBean materialBean;
    private GetAditemBean aditemBean;
    private CTAdvanceNative ctAdvanceNative;

    /**
     * The only constructor; the other three sources stay null until their setters run.
     */
    public ModularRankAdEntity(TopAdBean.Ad ad){
        this.ad = ad;
    }

    public boolean isLoadAd() {
        return isLoadAd;
    }

    public void setLoadAd(boolean loadAd) {
        isLoadAd = loadAd;
    }

    public TopAdBean.Ad getAd() {
        return ad;
    }

    public void setAd(TopAdBean.Ad ad) {
        this.ad = ad;
    }

    public MangaPlatformAdBean.MaterialBean getMaterialBean() {
        return materialBean;
    }

    public void setMaterialBean(MangaPlatformAdBean.MaterialBean materialBean) {
        this.materialBean = materialBean;
    }

    /**
     * The accessor names use GetAditemBean although the field is aditemBean.
     */
    public GetAditemBean getGetAditemBean() {
        return aditemBean;
    }

    public void setGetAditemBean(GetAditemBean aditemBean) {
        this.aditemBean = aditemBean;
    }

    public CTAdvanceNative getCtAdvanceNative() {
        return ctAdvanceNative;
    }

    public void setCtAdvanceNative(CTAdvanceNative ctAdvanceNative) {
        this.ctAdvanceNative = ctAdvanceNative;
    }
}
