/*
 * Holds everything one VIP screen item may need in a single serializable object. That includes the
 * member's VIP data, grow info and one privilege entry, lists of manga, topics and pay channels,
 * two page links, a title with column names and rows, and several integers for layout and
 * selection. Each member is a plain field with a getter and a setter and no checks. Callers fill
 * only the fields that matter for the viewType they set, and the rest stay null or zero. Setters
 * store the lists they are given, so a change to a list fetched through a getter is seen by every
 * holder of this instance.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.GetMyVipTopicBean;
import com.soltetia.cartoon.bean.GetTopVipMangaBean;
import com.soltetia.cartoon.bean.GetVipOpenPayInfoBean;
import com.soltetia.cartoon.bean.VipBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：VIP整体信息
 */
public class MyVipEntity implements Serializable {
    /** 数据和实体类版本号 */
    private static final long serialVersionUID = 1996520016430823429L;
    private VipBean vipInfo;
    /** VIP升级信息 */
    private GetVipOpenPayInfoBean.VipGrowInfo vipGrowInfo;
    /** 页面类型 */
    private int viewType;
    /**
     * Holds a single privilege entry, not the whole privilege info type it is nested in.
     */
    private GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto privilegeItem;
    private ArrayList<GetTopVipMangaBean.Manga> vipMangas;
    private ArrayList<GetMyVipTopicBean.Topic> topics;
    private String helpPageUrl;
    /**
     * Nothing in this class ties selectChannelPosition or selectCostPosition to the size of this
     * list, so any range check is left to the caller.
     */
    private ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> channels;
    private String codeExchangePageUrl;
    private String title;
    /**
     * columnNames and dataRows are two separate flat string lists. The class does not relate their
     * lengths, so any pairing of names with rows is up to the code that reads them.
     */
    private ArrayList<String> columnNames;
    private ArrayList<String> dataRows;
    /**
     * whiteSpaceHeight and the two selection positions below start at 0 and change only through
     * their setters.
     */
    private int whiteSpaceHeight = 0;
    private int selectChannelPosition = 0;
    private int selectCostPosition = 0;

    /**
     * 功能：记录顶部HLS的位置信息
     */
    private int hlsCurrentX = 0;

    public ArrayList<GetMyVipTopicBean.Topic> getTopics() {
        return topics;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public void setTopics(ArrayList<GetMyVipTopicBean.Topic> topics) {
        this.topics = topics;
    }

    public int getHlsCurrentX() {
        return hlsCurrentX;
    }

    public void setHlsCurrentX(int hlsCurrentX) {
        this.hlsCurrentX = hlsCurrentX;
    }

    /**
     * Returns 0 until setViewType is called, because the field has no initializer.
     */
    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getHelpPageUrl() {
        return helpPageUrl;
    }

    public void setHelpPageUrl(String helpPageUrl) {
        this.helpPageUrl = helpPageUrl;
    }

    /**
     * Returns the stored list itself, which is null if setChannels was never called.
     */
    public ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> channels) {
        this.channels = channels;
    }

    public String getCodeExchangePageUrl() {
        return codeExchangePageUrl;
    }

    public void setCodeExchangePageUrl(String codeExchangePageUrl) {
        this.codeExchangePageUrl = codeExchangePageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getColumnNames() {
        return columnNames;
    }

    public void setColumnNames(ArrayList<String> columnNames) {
        this.columnNames = columnNames;
    }

    public ArrayList<String> getDataRows() {
        return dataRows;
    }

    public void setDataRows(ArrayList<String> dataRows) {
        this.dataRows = dataRows;
    }

    public GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto getPrivilegeItem() {
        return privilegeItem;
    }

    public void setPrivilegeItem(GetVipOpenPayInfoBean.VipPrivilegeInfo.VipPrivilegeItemDto privilegeItem) {
        this.privilegeItem = privilegeItem;
    }

    public int getWhiteSpaceHeight() {
        return whiteSpaceHeight;
    }

    public void setWhiteSpaceHeight(int whiteSpaceHeight) {
        this.whiteSpaceHeight = whiteSpaceHeight;
    }

    public int getSelectChannelPosition() {
        return selectChannelPosition;
    }

    public void setSelectChannelPosition(int selectChannelPosition) {
        this.selectChannelPosition = selectChannelPosition;
    }

    public int getSelectCostPosition() {
        return selectCostPosition;
    }

    public void setSelectCostPosition(int selectCostPosition) {
        this.selectCostPosition = selectCostPosition;
    }

    public VipBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public GetVipOpenPayInfoBean.VipGrowInfo getVipGrowInfo() {
        return vipGrowInfo;
    }

    public void setVipGrowInfo(GetVipOpenPayInfoBean.VipGrowInfo vipGrowInfo) {
        this.vipGrowInfo = vipGrowInfo;
    }

    public ArrayList<GetTopVipMangaBean.Manga> getVipMangas() {
        return vipMangas;
    }

    public void setVipMangas(ArrayList<GetTopVipMangaBean.Manga> vipMangas) {
        this.vipMangas = vipMangas;
    }
}
