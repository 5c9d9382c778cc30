/*
 * RecyclerView adapter for the member page, driven by one flat list of MyVipEntity items in which
 * each entity names its own row kind. getItemViewType returns the entity's view type,
 * onCreateViewHolder matches it against ITEM_TYPE ordinals to inflate a layout and create a
 * holder, and onBindViewHolder dispatches on the holder's class to bind only the entity fields
 * that row needs. The user id and name are stored on the adapter and handed to each pay holder
 * when it binds. One pay listener is shared by every pay row.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltetia.cartoon.entity.MyVipEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

public class MyVipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list. addItems and clearItems change it without notifying
     * RecyclerView, so the caller must notify after a change.
     */
    private List<MyVipEntity> items = new ArrayList<>();
    private String userId;
    private String userName;
    /**
     * Set once, then passed to every MyVipPayHolder on bind; it may still be null if it is never
     * set.
     */
    private MyVipPayHolder.PayActionListener payChannelListener;

    public MyVipAdapter() {
    }


    /**
     * View types are the ordinals of these constants, so entities must use the same numbers, for
     * example 0 for user info and 2 for a title. Inserting or reordering constants shifts every
     * value after that point.
     */
    public enum ITEM_TYPE {
        TYPE_USER, //用户信息条目
        TYPE_PAY_CHANNEL, //充值渠道条目
        TYPE_TITLE,//以上的title,数据是字符串
        TYPE_CODE_EXCHANGE,//兑换中心
        TYPE_COLUMN_NAMES, //矩阵左侧列名
        TYPE_DATA_ROWS, //矩阵数据行
        TYPE_PRIVILEGE_ITEM, //漫画会员特权项
        TYPE_MANGA_LIST, //漫画会员列表
        TYPE_PROTOCOL, //漫画会员协议
        TYPE_TOPIC, //漫画会员精选专题
    }

    /**
     * Redraws all rows because the pay holder reads these values only when it binds.
     */
    public void setUserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
        notifyDataSetChanged();
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A null list is ignored. Items are appended after any existing ones, and no notify call is
     * made here.
     */
    public void addItems(List<MyVipEntity> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setPayChannelListener(MyVipPayHolder.PayActionListener payChannelListener) {
        this.payChannelListener = payChannelListener;
    }

    /**
     * Returns the live list, so any change made through it bypasses addItems and clearItems.
     */
    public List<MyVipEntity> getItems() {
        return items;
    }

    public void clearItems() {
        this.items.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null if viewType matches none of the ITEM_TYPE ordinals.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE.TYPE_USER.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vip_head, parent, false);
            holder = new VipInfoViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_PAY_CHANNEL.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vip_pay_channel, parent, false);
            holder = new MyVipPayHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_TITLE.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vip_layout_title, parent, false);
            holder = new VipSpaceTitleHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_CODE_EXCHANGE.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vip_exchange_layout, parent, false);
            holder = new CodeExchangeViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_COLUMN_NAMES.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vip_column_name_layout, parent, false);
            holder = new ColumnNamesViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_DATA_ROWS.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vip_data_row_layout, parent, false);
            holder = new DataRowsViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_PRIVILEGE_ITEM.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vip_privilege_layout, parent, false);
            holder = new VipPrivilegeHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_MANGA_LIST.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vip_manga_layout, parent, false);
            holder = new VipSectionViewHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_PROTOCOL.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vip_protocol_layout, parent, false);
            holder = new VipTipHolder(view);
        } else if (viewType == ITEM_TYPE.TYPE_TOPIC.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vip_topic_layout, parent, false);
            holder = new TopicViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch reads items.get(position) and passes only the fields its holder uses. The
        // pay holder receives the retry arguments before the entity, its channels, the help page
        // URL and the shared listener.
        if (holder instanceof MyVipPayHolder) {
            ((MyVipPayHolder) holder).setRetryArgs(userId,userName);
            ((MyVipPayHolder) holder).bindEntity(items.get(position), items.get(position).getChannels(), items.get(position).getHelpPageUrl(), payChannelListener);
        } else if (holder instanceof CodeExchangeViewHolder) {
            ((CodeExchangeViewHolder) holder).bindCodeExchange(items.get(position).getCodeExchangePageUrl());
        } else if (holder instanceof VipSpaceTitleHolder) {
            ((VipSpaceTitleHolder) holder).bind(items.get(position).getTitle(), items.get(position).getWhiteSpaceHeight());
        } else if (holder instanceof ColumnNamesViewHolder) {
            ((ColumnNamesViewHolder) holder).bindColumnNames(items.get(position).getColumnNames());
        } else if (holder instanceof DataRowsViewHolder) {
            ((DataRowsViewHolder) holder).bindDataRows(items.get(position).getDataRows());
        } else if (holder instanceof VipPrivilegeHolder) {
            ((VipPrivilegeHolder) holder).bind(items.get(position).getPrivilegeItem());
        } else if (holder instanceof VipInfoViewHolder) {
            ((VipInfoViewHolder) holder).bind(items.get(position).getVipGrowInfo(), items.get(position).getVipInfo());
        } else if (holder instanceof VipSectionViewHolder) {
            ((VipSectionViewHolder) holder).bind(items.get(position).getTitle(), items.get(position).getVipMangas(), items.get(position));
        } else if (holder instanceof VipTipHolder) {
            ((VipTipHolder) holder).bindClicks();
        } else if (holder instanceof TopicViewHolder) {
            ((TopicViewHolder) holder).bindTopics(items.get(position).getTopics());

        }

    }

    @Override
    public int getItemCount() {
        // Guards against a null list, although the field is initialised when declared and never
        // reassigned.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be an ITEM_TYPE ordinal, for example 1 for a pay-channel row. Otherwise
        // onCreateViewHolder creates no holder.
        return items.get(position).getViewType();
    }


}
