/*
 * Renders a recharge screen in a RecyclerView from one flat list of RechargeItemEntity rows, where
 * each row's item type picks its layout and holder. buildGoodsItems and buildChannelItem turn
 * goods and channel beans into rows. The caller either adds rows through addItems and then
 * notifies, or lets a channel click rebuild them. Tapping a goods tile marks it selected across
 * every row and rebinds, which reports the choice to OnRechargeActionListener. Tapping a payment
 * channel trims the list to its first row and rebuilds the goods and channel rows for that
 * channel. The fields selectedIndex and autoSelected outlive single binds, so channel highlighting
 * and the collapsed channel view persist across rebinds.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.FeedbackActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.RechargeGoodsBean;
import com.soltetia.cartoon.bean.RechargeInfoBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.RechargeItemEntity;
import com.soltetia.cartoon.module.save.ReadHistoryStore;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.util.ChannelInfo;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the rows and the selection state for the whole screen; every click handler here changes
 * shared fields and then relies on notifyDataSetChanged to redraw, rather than updating single
 * positions.
 */
public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The one list that is bound and counted; getItems hands out this same object and
     * buildGoodsItems/buildChannelItem may be given it directly, so outside changes show up on the
     * next notify.
     */
    private List<RechargeItemEntity> items = new ArrayList<>();
    private OnRechargeActionListener clickListener;
    /**
     * Shown in the header row, with "0" used when it is blank.
     */
    private String coinBalance;
    /**
     * Read only to decide whether the retry button shows when a row has no remark.
     */
    private List<ChannelInfo> channels;
    /**
     * The confirm button from the most recently bound confirm row, kept so setConfirmText can
     * change its label later; null until such a row is bound.
     */
    private TextView confirmView;
    /**
     * Index into the channel info list of the highlighted payment channel; set by the
     * collapsed-view lookup in onBindViewHolder and by a channel click, and compared in
     * addChannelOption.
     */
    private int selectedIndex = 0;
    /**
     * Once true, the channel row lists every channel instead of only the recently paid one;
     * nothing in this class sets it back to false.
     */
    private boolean autoSelected = false;

    public RechargeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setChannels(List<ChannelInfo> channels) {
        this.channels = channels;
    }

    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged afterwards.
     */
    public void addItems(List<RechargeItemEntity> items) {
        this.items.addAll(items);
    }

    public List<RechargeItemEntity> getItems() {
        return items;
    }

    /**
     * Empties the list without notifying; the RecyclerView keeps showing old rows until the caller
     * notifies.
     */
    public void clearItems() {
        items.clear();
    }

    public void setCoinBalance(String coin) {
        this.coinBalance = coin;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The ordinals of these values double as RecyclerView view-type ids in getItemViewType and
     * onCreateViewHolder, so both sides stay consistent only while they use the same ordinal
     * lookup.
     */
    public enum ITEM_TYPE {
        TYPE_PAY_CHANNEL,
        TYPE_CONTENT,
        TYPE_HEAD,
        TYPE_CHANNEL,
        TYPE_CONFIRM
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE.TYPE_PAY_CHANNEL.ordinal()) {
            View layout = inflater.inflate(R.layout.item_recharge_pay_channel, parent, false);
            holder = new PayChannelViewHolder(layout);
        } else if (viewType == ITEM_TYPE.TYPE_CONTENT.ordinal()) {
            View layout = inflater.inflate(R.layout.item_recharge_content, parent, false);
            holder = new ContentViewHolder(layout);
        } else if (viewType == ITEM_TYPE.TYPE_HEAD.ordinal()) {
            View layout = inflater.inflate(R.layout.item_recharge_division, parent,
                    false);
            holder = new DivisionViewHolder(layout);
        } else if (viewType == ITEM_TYPE.TYPE_CONFIRM.ordinal()) {
            View layout = inflater.inflate(R.layout.item_recharge_confirm, parent, false);
            holder = new ConfirmViewHolder(layout);
        } else if (viewType == ITEM_TYPE.TYPE_CHANNEL.ordinal()) {
            View layout = inflater.inflate(R.layout.item_recharge_channel, parent, false);
            holder = new ChannelViewHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderLis, final int position) {
        final RechargeItemEntity item = items.get(position);
        if (holderLis instanceof ContentViewHolder) {
            ContentViewHolder holder = (ContentViewHolder) holderLis;
            // A non-blank protocol URL wins over button text and shows a fixed label; with neither
            // value set, the label is cleared and its background made transparent so recycled
            // tiles do not keep an old badge.
            if (!StringUtils.isBlank(item.getProtocolUrl())) {
                holder.labelView.setText("\u512a\u60e0");
                holder.labelView.setBackgroundResource(R.mipmap.icon_discount);
            } else {
                if (!StringUtils.isBlank(item.getButtonText())) {
                    holder.labelView.setText(item.getButtonText());
                    holder.labelView.setBackgroundResource(R.mipmap.icon_discount);
                } else {
                    holder.labelView.setText("");
                    holder.labelView.setBackgroundResource(android.R.color.transparent);
                }
            }

            // Quantity is the goods index set in buildGoodsItems, so tiles 0 to 4 get their own
            // amount icons and index 5 and above all share the sixth icon.
            if (item.getQuantity() == 0) {
                holder.amountIconView.setImageResource(R.mipmap.icon_amount_1);
            } else if (item.getQuantity() == 1) {
                holder.amountIconView.setImageResource(R.mipmap.icon_amount_2);
            } else if (item.getQuantity() == 2) {
                holder.amountIconView.setImageResource(R.mipmap.icon_amount_3);
            } else if (item.getQuantity() == 3) {
                holder.amountIconView.setImageResource(R.mipmap.icon_amount_4);
            } else if (item.getQuantity() == 4) {
                holder.amountIconView.setImageResource(R.mipmap.icon_amount_5);
            } else if (item.getQuantity() == 5) {
                holder.amountIconView.setImageResource(R.mipmap.icon_amount_6);
            } else {
                holder.amountIconView.setImageResource(R.mipmap.icon_amount_6);
            }
            // Both branches keep the view visible and struck through; a blank value only empties
            // the text, so the tile layout does not shift between tiles.
            if (!StringUtils.isBlank(item.getChannel())) {
                holder.originalAmountView.setVisibility(View.VISIBLE);
                holder.originalAmountView.getPaint().setFlags(Paint
                        .STRIKE_THRU_TEXT_FLAG);
                holder.originalAmountView.setText(
                        StringUtils.safeToStringOrEmpty((Object) item.getChannel()));
            } else {
                holder.originalAmountView.setText("");
                holder.originalAmountView.getPaint().setFlags(Paint
                        .STRIKE_THRU_TEXT_FLAG);
                holder.originalAmountView.setVisibility(View.VISIBLE);
            }
            holder.amountSymbolView.setText(StringUtils.safeToStringOrEmpty((Object) item.getPayType()));
            holder.amountView.setText(StringUtils.safeToStringOrEmpty(item.getDiscount()));
            holder.cybAmountView.setText(StringUtils.safeToStringOrEmpty((Object) item.getTips()));
            // A blank value becomes a single space rather than empty text.
            holder.gbAmountView.setText(StringUtils.defaultIfBlank(item.getProtocolUrl(), " "));
            // Only a tile whose selected goods id equals its own default goods id is highlighted.
            // buildGoodsItems gives that match only to the first tile, and a click gives it to the
            // clicked tile. Binding the highlighted tile also reports it through onItemSelected,
            // so every rebind reports the current choice again.
            if (item.getSelectedGoods() != null && StringUtils.isEqual(item
                    .getSelectedGoods().getGoodsId(), item
                    .getDefaultGoods().getGoodsId())) {
                holder.contentLayout.setBackgroundResource(R.drawable.bg_d_pay_transparency);
                if (null != clickListener) {
                    clickListener.onItemSelected(item);
                }
                // The selected tile gets no click handler, so tapping it again does nothing.
                holder.contentLayout.setOnClickListener(null);
            } else {
                holder.contentLayout.setBackgroundResource(R.drawable.bg_d_normal_transparency);
                holder.contentLayout.setOnClickListener(createItemClickListener(item,
                        holder));
            }
            // Runs for content tiles only, using the tile's quantity to pick its column margins.
            applyItemMargins(position, holder.contentLayout);
        } else if (holderLis instanceof ConfirmViewHolder) {
            ConfirmViewHolder holder = (ConfirmViewHolder) holderLis;
            holder.descriptionView.setText(StringUtils.safeToStringOrEmpty((Object) item.getHint()));
            // Opens the in-app web page with web type 3 and a fixed address.
            holder.agreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MHRWebActivity.class);
                    intent.putExtra("webType", 3);
                    intent.putExtra("webAdUrl", "https://www.comics-app.example/yhxz-czxf/");
                    context.startActivity(intent);
                }
            });
            // The retry button shows when the entity carries a remark from read history, or
            // failing that when any channels were set; otherwise it is hidden and its handler
            // removed so a recycled view cannot fire a stale one.
            if (!StringUtils.isBlank(item.getRemark())) {
                holder.retryView.setVisibility(View.VISIBLE);
                holder.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the entity bound to this row, which was captured when the handler
                        // was created.
                        clickListener.onRetryClick(item);
                    }
                });
            } else {
                if (!StringUtils.isEmptyList(channels)) {
                    holder.retryView.setVisibility(View.VISIBLE);
                    holder.retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.onRetryClick(item);
                        }
                    });
                } else {
                    holder.retryView.setVisibility(View.GONE);
                    holder.retryView.setOnClickListener(null);
                }
            }

            // Overwritten on every bind of a confirm row, so setConfirmText always reaches the
            // last bound one.
            confirmView = holder.confirmView;
            holder.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onConfirmClick(item);
                    }
                }
            });

            String content = ManhuarenApplication.getInstance().getString(R
                    .string.str_recharge_question);
            SpannableString spannableString = new SpannableString(content);
            // Offsets 8 to 16 are fixed character positions in the string resource. Every
            // translation of that string must be at least 16 characters long, or setSpan throws
            // IndexOutOfBoundsException.
            spannableString.setSpan(new FeedbackLinkSpan(), 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.questionView.setText(spannableString);
            // LinkMovementMethod is what routes touches on the text to FeedbackLinkSpan.onClick;
            // without it the span only draws as a link.
            holder.questionView.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (holderLis instanceof DivisionViewHolder) {
            ((DivisionViewHolder) holderLis).jingbiView.setText(Html.fromHtml(ManhuarenApplication.getInstance().getString(R.string.str_recharge_pay_cur_coin_0, StringUtils.defaultIfBlank(coinBalance, "0"))));
        } else if (holderLis instanceof ChannelViewHolder) {
            final ChannelViewHolder holder = (ChannelViewHolder) holderLis;
            // Retry visibility follows the same rule as in the confirm row.
            if (!StringUtils.isBlank(item.getRemark())) {
                holder.retryView.setVisibility(View.VISIBLE);
                holder.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onRetryClick(item);
                    }
                });
            } else {
                if (!StringUtils.isEmptyList(channels)) {
                    holder.retryView.setVisibility(View.VISIBLE);
                    holder.retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.onRetryClick(item);
                        }
                    });
                } else {
                    holder.retryView.setVisibility(View.GONE);
                    holder.retryView.setOnClickListener(null);
                }
            }
            holder.descriptionView.setText(StringUtils.safeToStringOrEmpty((Object) item.getHint()));
            String content = ManhuarenApplication.getInstance().getString(R.string.str_recharge_question);
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new FeedbackLinkSpan(), 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.questionView.setText(spannableString);
            holder.questionView.setMovementMethod(LinkMovementMethod.getInstance());

            // Clears options added by an earlier bind, since this container is filled by hand
            // rather than by the adapter.
            holder.channelsContainer.removeAllViews();
            boolean hasRecentPaid = false;
            // A non-blank stored channel name switches the row into its collapsed form, which
            // shows only that channel until expanded.
            String recentPaidChannel = SaveDataStore.getString("recharge_recently_paid_config");
            if (!StringUtils.isBlank(recentPaidChannel)) {
                hasRecentPaid = true;
            }
            // Until the list is expanded, only the recently used channel is shown
            if (!hasRecentPaid || autoSelected) {
                autoSelected = true;
                holder.moreView.setVisibility(View.GONE);
            } else {
                if (StringUtils.isEmptyList(item.getInfoList()) || item.getInfoList().size() <= 1) {
                    autoSelected = true;
                    holder.moreView.setVisibility(View.GONE);
                } else {
                    holder.moreView.setVisibility(View.VISIBLE);
                    // Expanding rebuilds the container with every channel and hides the button,
                    // without a notify; autoSelected keeps later binds expanded too.
                    holder.moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.channelsContainer.removeAllViews();
                            autoSelected = true;
                            for (int j = 0; j < item.getInfoList().size(); j++) {
                                RechargeInfoBean channel = item
                                        .getInfoList().get(j);
                                addChannelOption(holder, j, channel, item.getInfoList());
                            }
                            holder.moreView.setVisibility(View.GONE);
                        }
                    });
                }
            }
            // Collapsed case, for example stored name "x" with channels [a, x, c]: selectedIndex
            // becomes 1 and only x is added. If no channel name matches, nothing is added and only
            // the expand button shows.
            if (hasRecentPaid && !autoSelected && !StringUtils.isBlankObject(recentPaidChannel)) {
                for (int i = 0; i < item.getInfoList().size(); i++) {
                    RechargeInfoBean channel = item.getInfoList()
                            .get(i);
                    if (null != channel) {
                        if (recentPaidChannel.equals(channel.getName())) {
                            selectedIndex = i;
                            addChannelOption(holder, selectedIndex, channel, item.getInfoList());
                            break;
                        }
                    }
                }
            } else {
                // Expanded case: one option per channel, highlighted where its index equals
                // selectedIndex.
                for (int i = 0; i < item.getInfoList().size(); i++) {
                    RechargeInfoBean channel = item.getInfoList()
                            .get(i);
                    addChannelOption(holder, i, channel, item.getInfoList());
                }
            }
        }
    }

    /**
     * Takes a string resource id, because TextView.setText(int) looks the text up; it does nothing
     * until a confirm row has been bound.
     */
    public void setConfirmText(int pa) {
        if (null != confirmView) {
            confirmView.setText(pa);
        }
    }

    @android.support.annotation.NonNull
    private View.OnClickListener createItemClickListener(final RechargeItemEntity item, final ContentViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (RechargeItemEntity entity : items) {
                    entity.setSelectedGoods(item.getDefaultGoods());
                }
                if (null != clickListener) {
                    clickListener.onItemSelected(item);
                }
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, a negative position or a null entity all fall back to the content type
        // rather than failing.
        if (null == items || position < 0) {
            return ITEM_TYPE.TYPE_CONTENT.ordinal();
        } else {
            RechargeItemEntity entity = items.get(position);
            return null == entity ? ITEM_TYPE.TYPE_CONTENT.ordinal() : items.get(position).getItemType().ordinal();
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Makes one content row per goods bean and appends them in order. Each row's quantity is its
     * index, which later drives the amount icon and the three-column margins. Only the first row
     * gets its selected goods set and is reported to the listener, so with goods [A, B, C] only A
     * starts highlighted. A null goods list adds nothing.
     */
    public void buildGoodsItems(List<RechargeItemEntity> items, List<RechargeGoodsBean> goodsList, RechargeInfoBean selectedInfo) {
        if (null != goodsList) {
            boolean hadSelectOption = false;
            for (int i = 0; i < goodsList.size(); i++) {
                RechargeGoodsBean goods = goodsList.get(i);
                RechargeItemEntity entity = new RechargeItemEntity();
                entity.setQuantity(i);
                entity.setDefaultGoods(goods);
                entity.setSelectedInfo(selectedInfo);
                // The bean's fields are copied into entity setters whose names differ from the
                // bean getters; onBindViewHolder reads them back through those same setters'
                // getters, so a change on one side needs the matching change on the other.
                entity.setCoupon(goods.getAmountUnit());
                entity.setNotice(goods.getGoodsName());
                entity.setItemType(ITEM_TYPE.TYPE_CONTENT);
                entity.setOrderId(goods.getGoodsId());
                entity.setPayAmount(goods.getActivityId());
                entity.setDiscount(goods.getAmount());
                entity.setPayType(goods.getAmountSymbol());
                entity.setTips(goods.getCybAmountText());
                entity.setProtocolUrl(goods.getGbAmountText());
                entity.setButtonText(goods.getDiscountText());
                entity.setChannel(goods.getOriginalAmountText());
                entity.setChecked(goods.isRecommend());
                // Every row re-reads the first entry of read-history slot 19 and takes its "value"
                // as remark and its "key" as hint; an absent or empty history leaves both unset.
                ArrayList<HashMap<String, String>> remark = ReadHistoryStore
                        .getHistory(19);
                if (null != remark && remark.size() > 0) {
                    HashMap<String, String> obj = remark.get(0);
                    entity.setRemark(StringUtils.safeToStringOrEmpty((Object) obj
                            .get("value")));
                    entity.setHint(StringUtils.safeToStringOrEmpty((Object) obj
                            .get("key")));
                }
                if (!hadSelectOption) {
                    hadSelectOption = true;
                    entity.setSelectedGoods(goods);
                    if (null != clickListener) {
                        clickListener.onItemSelected(entity);
                    }
                }
                items.add(entity);
            }
        }
    }

    /**
     * Appends exactly one channel row built from the chosen channel bean. The full info list is
     * stored on it so onBindViewHolder can list every option. selectedInfo is dereferenced
     * straight away, so it must not be null.
     */
    public void buildChannelItem(List<RechargeItemEntity> items, List<RechargeInfoBean> infoList, RechargeInfoBean selectedInfo) {
        RechargeItemEntity entity = new RechargeItemEntity();
        entity.setItemType(ITEM_TYPE.TYPE_CHANNEL);
        // Reads the remark and hint in the same way as buildGoodsItems, so the retry button in
        // this row follows that same history entry.
        ArrayList<HashMap<String, String>> remark = ReadHistoryStore
                .getHistory(19);
        if (null != remark && remark.size() > 0) {
            HashMap<String, String> obj = remark.get(0);
            entity.setRemark(StringUtils.safeToStringOrEmpty((Object) obj
                    .get("value")));
            entity.setHint(StringUtils.safeToStringOrEmpty((Object) obj
                    .get("key")));
        }
        entity.setSelectedInfo(selectedInfo);
        entity.setDesc(selectedInfo.getIconUrl());
        entity.setCode(selectedInfo.getSubscript());
        entity.setTitle(selectedInfo.getDisplayName());
        entity.setSubtitle(selectedInfo.getName());
        entity.setPrice(selectedInfo.getDescription());
        entity.setSelectedIndex(selectedInfo.getSupportProxyType());
        entity.setGoodsList(selectedInfo.getRechargeGoods());
        entity.setInfoList(infoList);
        items.add(entity);
    }

    /**
     * Spreads content tiles over three columns using quantity % 3. Column 0 gets the full side
     * margin on the left, column 1 gets equal middle margins, and column 2 gets the full side
     * margin on the right. For example, quantity 4 gives 4 % 3 = 1, the middle column. The cast
     * assumes the view's layout params came from a RecyclerView.
     */
    private void applyItemMargins(int position, View item) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
        int sideSize = context.getResources().getDimensionPixelSize(com.cynoren.pay.R.dimen.space_10);
        int itemMargin = context.getResources().getDimensionPixelSize(com.cynoren.pay.R.dimen.space_7);
        int rightMargin = context.getResources().getDimensionPixelSize(com.cynoren.pay.R.dimen.space_3);
        if (items.get(position).getQuantity() % 3 == 0) {
            params.setMargins(sideSize, sideSize, rightMargin, 0);
            item.setLayoutParams(params);
        } else if (items.get(position).getQuantity() % 3 == 1) {
            params.setMargins(itemMargin, sideSize, itemMargin, 0);
            item.setLayoutParams(params);
        } else {
            params.setMargins(rightMargin, sideSize, sideSize, 0);
            item.setLayoutParams(params);
        }
    }

    /**
     * Inflates one option view with no parent and appends it to the holder's container. position
     * is the option's index in infoList and decides both the highlight and which index a click
     * records.
     */
    private void addChannelOption(final ChannelViewHolder holder, final int position, final RechargeInfoBean info, final List<RechargeInfoBean> infoList) {
        View optionItem = LayoutInflater.from(context).inflate(R.layout
                .my_vip_channel_layout, null);
        RelativeLayout rl_root = (RelativeLayout) optionItem.findViewById
                (R.id.rl_root);
        RecycledImageView iconView = (RecycledImageView) optionItem
                .findViewById(com.cynoren.pay.R.id.icon);
        TextView titleView = (TextView) optionItem.findViewById
                (R.id.tv_content);
        TextView descriptionView = (TextView) optionItem
                .findViewById(R.id.tv_content_1);
        TextView subtitleView = (TextView) optionItem
                .findViewById(R.id.tv_sub_content);
        ImageView select_imag = (ImageView) optionItem.findViewById
                (R.id.iv_select);

        // In the collapsed view this is called with position equal to selectedIndex, so the single
        // shown option is always highlighted.
        if (selectedIndex == position) {
            rl_root.setBackgroundResource(R.drawable
                    .bg_my_vip_pay_cost_select);
            select_imag.setVisibility(View.VISIBLE);
        } else {
            rl_root.setBackgroundResource(R.drawable.bg_my_vip_pay);
            select_imag.setVisibility(View.GONE);
        }

        // A non-blank icon URL is loaded remotely; otherwise known channel names map to bundled
        // icons, and any other name clears the icon so a reused view shows none.
        if (!StringUtils.isBlank(info.getIconUrl())) {
            ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty((Object) info.getIconUrl()),
                    iconView, ImageOptions.plainOptions());
        } else {
            if ("alipay".equals(info.getName())) {
                iconView.setImageResource(R.mipmap.icon_alipay);
            } else if ("paypal".equals(info.getName())) {
                iconView.setImageResource(R.mipmap.icon_paypal);
            } else if ("mycard".equals(info.getName())) {
                iconView.setImageResource(R.mipmap.icon_mycard);
            } else if ("onepaid-sqcode".equals(info.getName())) {
                iconView.setImageResource(R.mipmap.icon_onepaid_sqcode);
            } else if ("onepaid-sqbarcode".equals(info.getName())) {
                iconView.setImageResource(R.mipmap.icon_onepaid_sqbarcode);
            } else if ("onepaid-netatm".equals(info.getName())) {
                iconView.setImageResource(R.mipmap.icon_onepaid_netatm);
            } else if ("onepaid-etatm".equals(info.getName())) {
                iconView.setImageResource(R.mipmap.icon_onepaid_etatm);
            } else if ("onepaid-credit".equals(info.getName())) {
                iconView.setImageResource(R.mipmap.icon_onepaid_credit);
            } else if ("wxpay".equals(info.getName())) {
                iconView.setImageResource(R.mipmap.icon_wxpay);
            } else {
                iconView.setImageBitmap(null);
            }
        }
        // The title text is set but hidden, and the display name is shown through the description
        // view instead.
        titleView.setText(StringUtils.safeToStringOrEmpty((Object) info.getDisplayName()));
        subtitleView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setText(StringUtils.safeToStringOrEmpty((Object) info.getDisplayName()));
        optionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before the goods check, so a channel with no goods still
                // moves the highlight on the next rebind, but the rows are left unchanged.
                selectedIndex = position;
                List<RechargeGoodsBean> goodsList = info.getRechargeGoods();
                if (null != goodsList) {
                    // Keep only the first (header) item before rebuilding the list
                    while (1 < items.size()) {
                        // Removing at index 1 over and over keeps only row 0. For example, [head,
                        // g0, g1, channel] shrinks to [head] before the goods rows and then the
                        // channel row are appended again; any row that is neither goods nor
                        // channel is not added back.
                        items.remove(1);
                    }
                    buildGoodsItems(items, goodsList, info);
                    buildChannelItem(items, infoList, info);
                    notifyDataSetChanged();
                }
            }
        });
        holder.channelsContainer.addView(optionItem);
    }

    /**
     * The listener is optional for selection and confirm events, which check it for null, but the
     * retry handlers call it without a check.
     */
    public void setClickListener(OnRechargeActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holder for the header row that shows the coin balance.
     */
    public static class DivisionViewHolder extends RecyclerView.ViewHolder {
        private TextView jingbiView;

        public DivisionViewHolder(View view) {
            super(view);
            jingbiView = (TextView) view.findViewById(R.id.tv_jingbi);
        }
    }

    /**
     * Holder for one goods tile; contentLayout carries the background, the click handler and the
     * margins.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout contentLayout;
        private TextView labelView;
        private TextView amountView;
        private TextView amountSymbolView;
        private TextView originalAmountView;
        private TextView cybAmountView;
        private TextView gbAmountView;
        private ImageView amountIconView;

        public ContentViewHolder(View view) {
            super(view);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            labelView = (TextView) view.findViewById(R.id.tv_label);
            amountView = (TextView) view.findViewById(R.id.tv_amount);
            amountSymbolView = (TextView) view.findViewById(R.id.tv_amount_symbol);
            originalAmountView = (TextView) view.findViewById(R.id.tv_original_amount);
            cybAmountView = (TextView) view.findViewById(R.id.tv_cyb_amount);
            gbAmountView = (TextView) view.findViewById(R.id.tv_gb_amount);
            amountIconView = (ImageView) view.findViewById(R.id.iv_icon_amount);
        }
    }

    /**
     * Holder for the pay-channel view type; onBindViewHolder has no branch for it, so its views
     * keep their layout defaults.
     */
    public static class PayChannelViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView labelImageView;
        private RelativeLayout contentLayout;
        private ImageView channelIconView;
        private TextView channelNameView;

        public PayChannelViewHolder(View view) {
            super(view);
            labelImageView = (SimpleDraweeView) view.findViewById(R.id.iv_label);
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
            channelIconView = (ImageView) view.findViewById(R.id.iv_pay_channel);
            channelNameView = (TextView) view.findViewById(R.id.tv_pay_channel);
        }
    }

    /**
     * Holder for the channel row, whose option views are added to channelsContainer by hand in
     * addChannelOption.
     */
    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout channelsContainer;
        private View moreView;
        private TextView retryView;
        private TextView descriptionView;
        private TextView questionView;

        public ChannelViewHolder(View view) {
            super(view);
            channelsContainer = (LinearLayout) view.findViewById(R.id.ll_pay_channel);
            moreView = view.findViewById(R.id.tv_pay_channel_more);
            retryView = (TextView) view.findViewById(R.id.tv_retry_pay);
            descriptionView = (TextView) view.findViewById(R.id.tv_description);
            questionView = (TextView) view.findViewById(R.id.tv_question);
        }
    }

    /**
     * Holder for the confirm row; its confirmView is also kept in the adapter's confirmView field
     * for setConfirmText.
     */
    public static class ConfirmViewHolder extends RecyclerView.ViewHolder {
        private TextView confirmView;
        private TextView retryView;
        private TextView descriptionView;
        private TextView agreementView;
        private TextView questionView;

        public ConfirmViewHolder(View view) {
            super(view);
            confirmView = (TextView) view.findViewById(R.id.tv_confirm);
            retryView = (TextView) view.findViewById(R.id.tv_retry_pay);
            descriptionView = (TextView) view.findViewById(R.id.tv_description);
            agreementView = (TextView) view.findViewById(R.id.tv_agreement);
            questionView = (TextView) view.findViewById(R.id.tv_question);
        }
    }

    /**
     * Callbacks for the screen's host; onItemSelected can fire during binding as well as on
     * clicks, so implementations should cope with being called again for the same entity.
     */
    public interface OnRechargeActionListener {
        void onItemSelected(RechargeItemEntity event);

        void onRetryClick(RechargeItemEntity event);

        void onConfirmClick(RechargeItemEntity event);
    }

    /**
     * Inner (non-static) span so it can use the adapter's context to start activities.
     */
    class FeedbackLinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
            ds.setAntiAlias(true);
            ds.setFakeBoldText(true);
            Resources resources = ManhuarenApplication.getInstance().getResources();
            ds.setColor(resources.getColor(R.color.color_black));
        }

        @Override
        public void onClick(View widget) {
            // Opens the native feedback screen when there is no global config or its ready flag is
            // zero or below. Otherwise it opens the web activity with web type 7 and the
            // configured page URL, which is an empty string if none is set.
            Intent intent = null;
            GlobalConfigBean globalConfig = (GlobalConfigBean) SaveDataStore.getGlobalConfig();
            if (null == globalConfig) {
                intent = new Intent(context, FeedbackActivity.class);
            } else {
                int isH5Open = globalConfig.getOpinionConfig().getIsH5PageReady();
                String h5Url = StringUtils.safeToStringOrEmpty((Object) globalConfig.getOpinionConfig().getH5PageUrl());
                if (isH5Open <= 0) {
                    intent = new Intent(context, FeedbackActivity.class);
                } else {
                    intent = new Intent(context, MHRWebActivity.class);
                    intent.putExtra("webType", 7);
                    intent.putExtra("webAdUrl", h5Url);
                }
            }
            context.startActivity(intent);
        }
    }
}
