/*
 * Holds the data for opening and paying for VIP: the user's growth progress, a list of payment
 * channels that each hold their goods, month and year privilege lists, a privilege table and an
 * area hint, plus an area id and a business name. No method here computes anything. Each getter
 * returns the stored reference and each setter replaces it, so callers walk the data from this
 * bean to its channels and then to their goods. Every nested type is a non-static inner class, so
 * each nested instance belongs to an enclosing GetVipOpenPayInfoBean and is created through one,
 * as in bean.new VipGrowInfo().
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetVipOpenPayInfoBean implements Serializable {

    /**
     * This fixed stream version is used by Java serialization. If the value changes, instances
     * serialized under the old value fail to deserialize with InvalidClassException. If it stays
     * the same, data written before compatible changes such as added fields can still be read.
     */
    private static final long serialVersionUID = 1084387767850797486L;
    private VipGrowInfo vipGrowInfo;
    private VipBean vipInfo;
    private String helpPageUrl;
    /**
     * The bean keeps the caller's list itself and getChannels hands that same list back, so an add
     * or remove made through the returned list changes this bean. The field is null until it is
     * set.
     */
    private ArrayList<VipOpenPayChannelDto> channels;
    private String codeExchangePageUrl;
    /**
     * Privileges come here in table form, unlike the item-list form of the month and year fields
     * below.
     */
    private VipPrivilegeInfoDto vipPrivilegeInfoDto;
    /**
     * The month and year privilege lists share the VipPrivilegeInfo type and differ only by the
     * field that holds them.
     */
    private VipPrivilegeInfo vipMonthPrivilegeInfo;
    private VipPrivilegeInfo vipYearPrivilegeInfo;
    private AreaAbnormalHint areaAbnormalHint;

    /**
     * As a primitive int, this field reads 0 when never set, so this bean cannot tell an unset id
     * from an id of zero.
     */
    private int areaId;
    private String bizName;

    public VipGrowInfo getVipGrowInfo() {
        return vipGrowInfo;
    }

    public void setVipGrowInfo(VipGrowInfo vipGrowInfo) {
        this.vipGrowInfo = vipGrowInfo;
    }

    /**
     * The fully qualified name resolves to the same VipBean as the field type, because both name
     * this package.
     */
    public com.soltetia.cartoon.bean.VipBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(com.soltetia.cartoon.bean.VipBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getHelpPageUrl() {
        return helpPageUrl;
    }

    public void setHelpPageUrl(String helpPageUrl) {
        this.helpPageUrl = helpPageUrl;
    }

    public ArrayList<VipOpenPayChannelDto> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<VipOpenPayChannelDto> channels) {
        this.channels = channels;
    }

    public String getCodeExchangePageUrl() {
        return codeExchangePageUrl;
    }

    public void setCodeExchangePageUrl(String codeExchangePageUrl) {
        this.codeExchangePageUrl = codeExchangePageUrl;
    }

    public VipPrivilegeInfoDto getVipPrivilegeInfoDto() {
        return vipPrivilegeInfoDto;
    }

    public void setVipPrivilegeInfoDto(VipPrivilegeInfoDto vipPrivilegeInfoDto) {
        this.vipPrivilegeInfoDto = vipPrivilegeInfoDto;
    }

    public VipPrivilegeInfo getVipMonthPrivilegeInfo() {
        return vipMonthPrivilegeInfo;
    }

    public void setVipMonthPrivilegeInfo(VipPrivilegeInfo vipMonthPrivilegeInfo) {
        this.vipMonthPrivilegeInfo = vipMonthPrivilegeInfo;
    }

    public VipPrivilegeInfo getVipYearPrivilegeInfo() {
        return vipYearPrivilegeInfo;
    }

    public void setVipYearPrivilegeInfo(VipPrivilegeInfo vipYearPrivilegeInfo) {
        this.vipYearPrivilegeInfo = vipYearPrivilegeInfo;
    }

    public AreaAbnormalHint getAreaAbnormalHint() {
        return areaAbnormalHint;
    }

    public void setAreaAbnormalHint(AreaAbnormalHint areaAbnormalHint) {
        this.areaAbnormalHint = areaAbnormalHint;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    /**
     * As a non-static inner class, each instance holds a hidden reference to its enclosing bean,
     * and Java serialization of an instance writes that enclosing bean as well.
     */
    public class VipGrowInfo implements Serializable {

        private static final long serialVersionUID = 5864549730638772316L;
        private String leftVipLevel;
        private int leftGrowValue;
        private String rightVipLevel;
        private int rightGrowValue;
        /**
         * The needed and owned values are stored as given, with no range check, so either may be
         * negative and the owned value may exceed the needed one.
         */
        private int neededGrowValueFromLeftToRight;
        private int userOwnedGrowValueFromLeftToRight;
        private int userGrowValueTotal;
        /**
         * The speed is kept as a String rather than a number, so the text passes through unparsed.
         */
        private String userGrowSpeed;
        private boolean isUserGrowValueIncrease;

        public String getLeftVipLevel() {
            return leftVipLevel;
        }

        public void setLeftVipLevel(String leftVipLevel) {
            this.leftVipLevel = leftVipLevel;
        }

        public int getLeftGrowValue() {
            return leftGrowValue;
        }

        public void setLeftGrowValue(int leftGrowValue) {
            this.leftGrowValue = leftGrowValue;
        }

        public String getRightVipLevel() {
            return rightVipLevel;
        }

        public void setRightVipLevel(String rightVipLevel) {
            this.rightVipLevel = rightVipLevel;
        }

        public int getRightGrowValue() {
            return rightGrowValue;
        }

        public void setRightGrowValue(int rightGrowValue) {
            this.rightGrowValue = rightGrowValue;
        }

        public int getNeededGrowValueFromLeftToRight() {
            return neededGrowValueFromLeftToRight;
        }

        public void setNeededGrowValueFromLeftToRight(int neededGrowValueFromLeftToRight) {
            this.neededGrowValueFromLeftToRight = neededGrowValueFromLeftToRight;
        }

        public int getUserOwnedGrowValueFromLeftToRight() {
            return userOwnedGrowValueFromLeftToRight;
        }

        public void setUserOwnedGrowValueFromLeftToRight(int userOwnedGrowValueFromLeftToRight) {
            this.userOwnedGrowValueFromLeftToRight = userOwnedGrowValueFromLeftToRight;
        }

        public int getUserGrowValueTotal() {
            return userGrowValueTotal;
        }

        public void setUserGrowValueTotal(int userGrowValueTotal) {
            this.userGrowValueTotal = userGrowValueTotal;
        }

        public String getUserGrowSpeed() {
            return userGrowSpeed;
        }

        public void setUserGrowSpeed(String userGrowSpeed) {
            this.userGrowSpeed = userGrowSpeed;
        }

        /**
         * The getter is isIsUserGrowValueIncrease and the setter is setIsUserGrowValueIncrease, so
         * JavaBeans-style introspection sees a boolean property named isUserGrowValueIncrease,
         * matching the field. Renaming either method changes the property name that such tools
         * see.
         */
        public boolean isIsUserGrowValueIncrease() {
            return isUserGrowValueIncrease;
        }

        public void setIsUserGrowValueIncrease(boolean isUserGrowValueIncrease) {
            this.isUserGrowValueIncrease = isUserGrowValueIncrease;
        }
    }

    /**
     * This is also a non-static inner class, and the goods type inside it is inner to it. A goods
     * instance therefore needs a channel, which in turn needs an outer bean: outer.new
     * VipOpenPayChannelDto(), then channel.new VipOpenGoodsDto().
     */
    public class VipOpenPayChannelDto implements Serializable {

        private static final long serialVersionUID = -96226228543628860L;
        private String name;
        private String displayName;
        private String iconUrl;
        private String channelDescription;
        /**
         * The value is kept as a raw int, and no set of allowed values is checked here; it reads 0
         * when unset.
         */
        private int supportProxyType;
        private String subscript;
        private String activityDescription;
        /**
         * This holds the goods offered under this channel, and getVipOpenGoods returns this same
         * list, not a copy.
         */
        private ArrayList<VipOpenGoodsDto> vipOpenGoods;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public ArrayList<VipOpenGoodsDto> getVipOpenGoods() {
            return vipOpenGoods;
        }

        public void setVipOpenGoods(ArrayList<VipOpenGoodsDto> vipOpenGoods) {
            this.vipOpenGoods = vipOpenGoods;
        }

        public String getChannelDescription() {
            return channelDescription;
        }

        public void setChannelDescription(String channelDescription) {
            this.channelDescription = channelDescription;
        }

        public int getSupportProxyType() {
            return supportProxyType;
        }

        public void setSupportProxyType(int supportProxyType) {
            this.supportProxyType = supportProxyType;
        }

        public String getSubscript() {
            return subscript;
        }

        public void setSubscript(String subscript) {
            this.subscript = subscript;
        }

        public String getActivityDescription() {
            return activityDescription;
        }

        public void setActivityDescription(String activityDescription) {
            this.activityDescription = activityDescription;
        }

        /**
         * One purchasable item. Serializing it also writes its enclosing channel and, through that
         * channel, the outer bean.
         */
        public class VipOpenGoodsDto implements Serializable{

            private static final long serialVersionUID = 152065907510810076L;
            private String goodsId;
            private String goodsName;
            private String goodsDescription;
            private String activityId;
            private String originalAmountText;
            private String amountText;
            private String amountSymbol;
            private String amountUnit;
            /**
             * The numeric amount is stored apart from the amount, original amount, symbol and unit
             * strings. Nothing here keeps the number and the display text in agreement, so code
             * that changes one must also set the others.
             */
            private float amount;
            /**
             * getTags returns this list itself, so changes made through it show up in the item.
             */
            private ArrayList<String> tags;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsDescription() {
                return goodsDescription;
            }

            public void setGoodsDescription(String goodsDescription) {
                this.goodsDescription = goodsDescription;
            }

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public String getOriginalAmountText() {
                return originalAmountText;
            }

            public void setOriginalAmountText(String originalAmountText) {
                this.originalAmountText = originalAmountText;
            }

            public String getAmountText() {
                return amountText;
            }

            public void setAmountText(String amountText) {
                this.amountText = amountText;
            }

            public String getAmountSymbol() {
                return amountSymbol;
            }

            public void setAmountSymbol(String amountSymbol) {
                this.amountSymbol = amountSymbol;
            }

            public String getAmountUnit() {
                return amountUnit;
            }

            public void setAmountUnit(String amountUnit) {
                this.amountUnit = amountUnit;
            }

            public float getAmount() {
                return amount;
            }

            public void setAmount(float amount) {
                this.amount = amount;
            }

            public ArrayList<String> getTags() {
                return tags;
            }

            public void setTags(ArrayList<String> tags) {
                this.tags = tags;
            }
        }
    }

    /**
     * This one shape serves both the month and the year privilege lists: a title plus an ordered
     * list of items.
     */
    public class VipPrivilegeInfo implements Serializable{

        private static final long serialVersionUID = 3366905201981867937L;
        private String title;
        private ArrayList<VipPrivilegeItemDto> privilegeItems;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<VipPrivilegeItemDto> getPrivilegeItems() {
            return privilegeItems;
        }

        public void setPrivilegeItems(ArrayList<VipPrivilegeItemDto> privilegeItems) {
            this.privilegeItems = privilegeItems;
        }

        /**
         * The item is inner to VipPrivilegeInfo, so it is created through an existing
         * VipPrivilegeInfo instance.
         */
        public class VipPrivilegeItemDto implements Serializable{

            private static final long serialVersionUID = -8896454825214091301L;
            private String title;
            private String content;
            private String iconUrl;
            /**
             * routeUrl and routeParams are separate plain strings, and nothing here parses them or
             * joins them.
             */
            private String routeUrl;
            private String routeParams;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public String getRouteUrl() {
                return routeUrl;
            }

            public void setRouteUrl(String routeUrl) {
                this.routeUrl = routeUrl;
            }

            public String getRouteParams() {
                return routeParams;
            }

            public void setRouteParams(String routeParams) {
                this.routeParams = routeParams;
            }
        }
    }

    /**
     * columnNames is the header, and each entry of dataRows is one row of cell strings. Nothing
     * checks that a row has as many cells as there are column names: with columns ["A","B","C"], a
     * row ["x","y"] is stored as is, and reading row.get(2) on it throws
     * IndexOutOfBoundsException.
     */
    public class VipPrivilegeInfoDto implements Serializable{

        private static final long serialVersionUID = -1082787440529233535L;
        private String title;
        private ArrayList<String> columnNames;
        private ArrayList<ArrayList<String>> dataRows;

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

        public ArrayList<ArrayList<String>> getDataRows() {
            return dataRows;
        }

        public void setDataRows(ArrayList<ArrayList<String>> dataRows) {
            this.dataRows = dataRows;
        }
    }

    /**
     * This pairs an area name with a hint text; both are null until set.
     */
    public class AreaAbnormalHint implements Serializable{

        private static final long serialVersionUID = -2002900874551691482L;
        private String areaName;
        private String hintContent;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getHintContent() {
            return hintContent;
        }

        public void setHintContent(String hintContent) {
            this.hintContent = hintContent;
        }
    }
}
