/*
 * Renders the VIP purchase row of a RecyclerView: a list of payment channels, the price options of
 * the selected channel, an optional retry-payment control and a link that opens a web page.
 * bindEntity builds the channel views, picks the selected one from the bound MyVipEntity and calls
 * bindCosts, which builds the price views and reports the current choice through
 * PayActionListener. The entity also holds shared state: channel and cost clicks write their
 * positions back into it, and later binds read them to restore the highlight. When a recently paid
 * channel name has been saved, only that channel is shown until the user taps the more control,
 * which rebinds with the full list.
 */
package com.soltetia.cartoon.adapter.myvip;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetVipOpenPayInfoBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.MyVipEntity;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 支付信息（可重试）
 */
public class MyVipPayHolder extends RecyclerView.ViewHolder{
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Last bound entity. It holds the selected channel and cost positions that later binds
     * restore, and bindEntity compares it with the new entity to skip a repeat bind.
     */
    private MyVipEntity myVipEntity;
    private TextView contextText;
    private TextView activityDescriptionText;
    private TextView retryPayText;
    private ProgressBar retryProgressBar;
    private LinearLayout costContainer;
    private LinearLayout channelContainer;
    private View channelMoreText;
    /**
     * Retry channel and order are set only by setRetryArgs, and the retry control appears only
     * when both are non-blank at bind time, so setRetryArgs has to be called before bindEntity.
     */
    private String retryChannel;
    private String retryOrder;
    /**
     * Receives the retry and cost callbacks. It is assigned only when bindEntity gets a non-empty
     * channel list; until then the retry click and the cost callbacks find it null and call
     * nothing.
     */
    private PayActionListener listener;

    public MyVipPayHolder(View itemView) {
        super(itemView);
        itemView.setBackgroundColor(Color.parseColor("#ffdc52"));
        contextText = (TextView) itemView.findViewById(R.id.tv_context);
        activityDescriptionText = (TextView) itemView.findViewById(R.id.tv_activity_description);
        retryPayText = (TextView)itemView.findViewById(R.id.tv_tryagin_vip_pay);
        retryProgressBar = (ProgressBar)itemView.findViewById(R.id.tryagin_progressbar );
        costContainer = (LinearLayout) itemView.findViewById(R.id.ll_pay_cost);
        channelContainer = (LinearLayout) itemView.findViewById(R.id.ll_pay_channel);
        channelMoreText = itemView.findViewById(R.id.tv_pay_channel_more);
        contextText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        contextText.getPaint().setAntiAlias(true);//抗锯齿
    }

    //显示加载动画图标
    public void showLoading(){
        // Swaps the progress bar's drawables to the loading animation, while showRetryIcon swaps
        // them back, so one bar serves as both the retry icon and the spinner.
        retryProgressBar.setIndeterminateDrawable(retryProgressBar.getContext().getResources().getDrawable(R
                .drawable.b_tryagin_vip_progress));
        retryProgressBar.setProgressDrawable(retryProgressBar.getContext().getResources().getDrawable(R
                .drawable.b_tryagin_vip_progress));
    }

    //显示重试动画图标
    public void showRetryIcon(){
        retryProgressBar.setIndeterminateDrawable(retryProgressBar.getContext().getResources().getDrawable(R.mipmap.icon_tryagin_vip_pay));
        retryProgressBar.setProgressDrawable(retryProgressBar.getContext().getResources().getDrawable(R.mipmap.icon_tryagin_vip_pay));
    }
    //设置重试的参数
    public void setRetryArgs(String channel, String order){
        this.retryChannel = channel;
        this.retryOrder = order;
    }

    public void bindEntity(final MyVipEntity entity, final ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> channels,
                           final String webAdUrl, PayActionListener listener) {
        // Recently-paid mode is on whenever a channel name has been saved under this key, and the
        // 5-argument overload reads the same value again to find which channel to show.
        boolean isRecentlyPaid = !StringUtils.isBlank(SaveDataStore.getString("vip_recently_paid_config"));
        bindEntity(entity, channels, webAdUrl, listener, isRecentlyPaid);
    }

    public void bindEntity(final MyVipEntity entity, final ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> channels,
                           final String webAdUrl, final PayActionListener listener, boolean isRecentlyPaid) {
        // Rebinds on first use, on a different entity, or whenever the full list is requested. A
        // repeat bind of the same entity in recently-paid mode is skipped, so its views and any
        // selection made in them stay as they are.
        if (this.myVipEntity == null || !this.myVipEntity.equals(entity) || !isRecentlyPaid) {
            this.myVipEntity = entity;
            //展示最近支付渠道
            if (isRecentlyPaid){
                // The more control needs at least two channels, since otherwise there is nothing
                // more to reveal. Its click rebinds with isRecentlyPaid false, which always passes
                // the guard above and lists every channel.
                if (!StringUtils.isEmptyList(channels) && channels.size() > 1) {
                    channelMoreText.setVisibility(View.VISIBLE);
                    channelMoreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //展示支付渠道列表
                            bindEntity(entity, channels, webAdUrl, listener, false);
                        }
                    });
                }else {
                    channelMoreText.setVisibility(View.GONE);
                }
            }else {
                channelMoreText.setVisibility(View.GONE);
            }
            //是否显示支付重试
            if (!StringUtils.isBlank(retryChannel) && !StringUtils.isBlank(retryOrder)){
                retryPayText.setVisibility(View.VISIBLE);
                retryProgressBar.setVisibility(View.VISIBLE);
                retryPayText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        if (null != MyVipPayHolder.this.listener){
                            MyVipPayHolder.this.listener.onRetryPay(retryChannel, retryOrder);
                        }
                    }
                });
            }else {
                retryPayText.setVisibility(View.GONE);
                retryProgressBar.setVisibility(View.GONE);
            }
            //打开网页
            contextText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens MHRWebActivity with webType 8 and the URL passed into this bind,
                    // captured when the bind ran.
                    Intent intent = new Intent(itemView.getContext(), MHRWebActivity.class);
                    intent.putExtra("webType", 8);
                    intent.putExtra("webAdUrl", webAdUrl);
                    itemView.getContext().startActivity(intent);
                }
            });
            //显示支付渠道
            if (!StringUtils.isEmptyList(channels)) {
                this.listener = listener;
                // Each bind clears the channel container and starts a new channelViews list, so
                // views from an earlier bind never stay selectable.
                channelContainer.removeAllViews();
                channelViews = new ArrayList<View>();
                String recentlyPaidChannel = SaveDataStore.getString("vip_recently_paid_config");
                // In recently-paid mode, only the first channel whose name equals the saved name
                // gets a view. If none matches, no channel view and no costs are shown.
                if (isRecentlyPaid && !StringUtils.isBlankObject(recentlyPaidChannel)) {
                    for (int i = 0; i < channels.size(); i ++){
                        GetVipOpenPayInfoBean.VipOpenPayChannelDto channel = channels.get(i);
                        if (null != channel && recentlyPaidChannel.equals(channel.getName())){
                            addChannelView(isRecentlyPaid, i, channel, channels);
                            break;
                        }
                    }
                }else {
                    // addChannelView returns its isRecentlyPaid argument. With that flag false
                    // this loop adds every channel; with it true the loop stops after the first
                    // one.
                    for (int i = 0; i < channels.size(); i ++){
                        boolean result = addChannelView(isRecentlyPaid, i, channels.get(i), channels);
                        if (result){
                            break;
                        }
                    }
                }
                // The selected position is an index into channels, kept by the entity. A missing
                // entity or an out-of-range value falls back to 0.
                int position = 0;
                if (null != entity && entity.getSelectChannelPosition() < channels.size() && entity.getSelectChannelPosition() >= 0) {
                    position = entity.getSelectChannelPosition();
                }
                // View tags and the entity position index channels, but channelViews may hold a
                // single view. Example: the saved channel is channels[2], so addChannelView stores
                // 2 and channelViews has size 1. Because 2 is out of range, the else branch
                // highlights view 0 but still binds costs from channels.get(2).
                if (StringUtils.isIndexInRange(position, channelViews.size())){
                    View view = channelViews.get(position);
                    view.findViewById(R.id.rl_root).setBackgroundResource(R.drawable.bg_my_vip_pay_channel_select);
                    view.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
                    bindCosts(channels.get(position).getVipOpenGoods(), channels.get(position));
                }else if (!StringUtils.isEmptyList(channelViews)){
                    View view = channelViews.get(0);
                    view.findViewById(R.id.rl_root).setBackgroundResource(R.drawable.bg_my_vip_pay_channel_select);
                    view.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
                    bindCosts(channels.get(position).getVipOpenGoods(), channels.get(position));
                }
            }
        }
    }

    //单个支付渠道的视图
    private ArrayList<View> channelViews = null;
    //是否为最近选中支付渠道
    private boolean addChannelView(boolean isRecentlyPaid, final int i, final GetVipOpenPayInfoBean.VipOpenPayChannelDto channel, final ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto> channels){
        // The view is inflated with no parent, so the item root's layout_ attributes are dropped
        // and channelContainer gives it default params on addView.
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.my_vip_channel_layout, null);
        RelativeLayout rlRoot = (RelativeLayout)view.findViewById(R.id.rl_root);
        RecycledImageView iconImageView = (RecycledImageView)view.findViewById(R.id.icon);
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_content);
        TextView tvTitle1 = (TextView)view.findViewById(R.id.tv_content_1);
        TextView tvDescription = (TextView)view.findViewById(R.id.tv_sub_content);
        ImageView ivSelect = (ImageView)view.findViewById(R.id.iv_select);
        // The tag holds the index into channels, which the click handler reads back. It is not the
        // position within channelViews.
        view.setTag(i);
        rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay);
        // A server icon URL wins. Otherwise a bundled icon is picked by channel name, and an
        // unknown name leaves the icon with no bitmap.
        if (!StringUtils.isBlank(channel.getIconUrl())){
            imageLoader.displayImage(StringUtils.safeToStringOrEmpty(channel.getIconUrl()), iconImageView, ImageOptions.plainOptions());
        }else {
            if ("alipay".equals(channel.getName())){
                iconImageView.setImageResource(R.mipmap.icon_alipay);
            }else if ("paypal".equals(channel.getName())) {

                iconImageView.setImageResource(R.mipmap.icon_paypal);
            } else if ("mycard".equals(channel.getName())) {
                iconImageView.setImageResource(R.mipmap.icon_mycard);
            } else if ("onepaid-sqcode".equals(channel.getName())) {
                iconImageView.setImageResource(R.mipmap.icon_onepaid_sqcode);
            } else if ("onepaid-sqbarcode".equals(channel.getName())) {
                iconImageView.setImageResource(R.mipmap.icon_onepaid_sqbarcode);
            } else if ("onepaid-netatm".equals(channel.getName())) {
                iconImageView.setImageResource(R.mipmap.icon_onepaid_netatm);
            } else if ("onepaid-etatm".equals(channel.getName())) {
                iconImageView.setImageResource(R.mipmap.icon_onepaid_etatm);
            } else if ("onepaid-credit".equals(channel.getName())) {
                iconImageView.setImageResource(R.mipmap.icon_onepaid_credit);
            } else if ("wxpay".equals(channel.getName())) {
                iconImageView.setImageResource(R.mipmap.icon_wxpay);
            } else {
                iconImageView.setImageBitmap(null);
            }
        }
        tvTitle.setText(StringUtils.safeToStringOrEmpty(channel.getDisplayName()));
        // With no description, the name moves to tv_content_1 and tv_content and tv_sub_content
        // are hidden. Otherwise tv_content and tv_sub_content are shown and tv_content_1 is
        // hidden.
        if (StringUtils.isBlankObject(channel.getChannelDescription())) {
            tvDescription.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            tvTitle1.setVisibility(View.VISIBLE);
            tvTitle1.setText(StringUtils.safeToStringOrEmpty(channel.getDisplayName()));
        }else {
            tvTitle.setVisibility(View.VISIBLE);
            tvDescription.setVisibility(View.VISIBLE);
            tvTitle1.setVisibility(View.GONE);
            tvDescription.setText(StringUtils.safeToStringOrEmpty(channel.getChannelDescription()));
        }
        ivSelect.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click highlights this view, stores its channel index in the entity and
                // rebuilds the cost list for that channel. The rebuild also notifies the listener
                // of the default cost.
                selectChannel(v);
                int position = Integer.valueOf(v.getTag().toString()).intValue();
                myVipEntity.setSelectChannelPosition(position);
                bindCosts(channels.get(position).getVipOpenGoods(), channel);
            }
        });
        channelViews.add(view);
        channelContainer.addView(view);
        // In recently-paid mode, the single shown channel's activity text is set here and its
        // index is saved as the selection. Returning true tells the caller to stop adding
        // channels.
        if (isRecentlyPaid){
            //是否展示活动描述
            if (StringUtils.isBlankObject(channel.getActivityDescription())) {//无活动描述
                activityDescriptionText.setVisibility(View.GONE);
            }else {
                activityDescriptionText.setVisibility(View.VISIBLE);
                activityDescriptionText.setText(StringUtils.safeToStringOrEmpty(channel.getActivityDescription()));
            }
            myVipEntity.setSelectChannelPosition(i);
            return true;
        }
        return false;
    }

    private void selectChannel(View v) {
        // Clears the highlight from every channel view, then marks only the tapped one.
        if (StringUtils.isEmptyList(channelViews)) {
            return;
        }
        for (View view : channelViews) {
            ((RelativeLayout) view.findViewById(R.id.rl_root)).setBackgroundResource(R.drawable.bg_my_vip_pay);
            view.findViewById(R.id.iv_select).setVisibility(View.GONE);
        }
        v.findViewById(R.id.rl_root).setBackgroundResource(R.drawable.bg_my_vip_pay_channel_select);
        v.findViewById(R.id.iv_select).setVisibility(View.VISIBLE);
    }

    //单个支付档位的视图
    private ArrayList<View> costViews = null;
    private void bindCosts(final ArrayList<GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto> goods, final GetVipOpenPayInfoBean.VipOpenPayChannelDto channel){
        // The cost list is rebuilt from scratch on every channel change. The activity description
        // follows the channel passed in, and a null channel leaves the description unchanged.
        costViews = new ArrayList<View>();
        costContainer.removeAllViews();
        if (channel != null) {
            //是否展示活动描述
            if (StringUtils.isBlankObject(channel.getActivityDescription())) {//无活动描述
                activityDescriptionText.setVisibility(View.GONE);
            }else {
                activityDescriptionText.setVisibility(View.VISIBLE);
                activityDescriptionText.setText(StringUtils.safeToStringOrEmpty(channel.getActivityDescription()));
            }
        }
        if (!StringUtils.isEmptyList(goods) && itemView.getContext() != null) {
            int i = 0;
            for (final GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto out : goods){
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.my_vip_cost_layout, null);
                LinearLayout llTag = (LinearLayout)view.findViewById(R.id.ll_tag);
                RelativeLayout rlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
                TextView tvTitle = (TextView)view.findViewById(R.id.tv_content);
                TextView tvDescription = (TextView)view.findViewById(R.id.tv_sub_content);
                TextView tvNowCost = (TextView)view.findViewById(R.id.tv_now_cost);
                TextView tvOriCost = (TextView)view.findViewById(R.id.tv_ori_cost);
                tvOriCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
                // Tags run 0, 1, 2 and so on in goods order, so a click can index goods directly.
                view.setTag(i ++);
                rlRoot.setBackgroundResource(R.drawable.bg_my_vip_pay);
                tvTitle.setText(StringUtils.safeToStringOrEmpty(out.getGoodsName()));
                tvDescription.setText(StringUtils.safeToStringOrEmpty(out.getGoodsDescription()));
                tvOriCost.setText(StringUtils.safeToStringOrEmpty(out.getOriginalAmountText()));
                tvNowCost.setText(StringUtils.safeToStringOrEmpty(out.getAmountText()));
                //是否显示标签
                if (!StringUtils.isEmptyList(out.getTags())){
                    for (String text : out.getTags()) {
                        TextView tvTag = new TextView(itemView.getContext());
                        tvTag.setText(StringUtils.safeToStringOrEmpty(text));
                        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.text_size_10));
                        tvTag.setTextColor(itemView.getResources().getColor(R.color.color_white));
                        tvTag.setGravity(Gravity.CENTER);
                        int padding = (int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_5);
                        tvTag.setPadding(padding, 0, padding, 0);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_5), 0, 0, 0);
                        tvTag.setLayoutParams(lp);
                        if (Build.VERSION.SDK_INT >= 16) {
                            tvTag.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_my_vip_tag));
                        } else {
                            tvTag.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_my_vip_tag));
                        }
                        llTag.addView(tvTag);
                    }
                }
                costContainer.addView(view);
                costViews.add(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the highlight, reports the good and channel to the listener
                        // field, and saves the position in the entity for the next bind.
                        selectCost(v);
                        int position = Integer.valueOf(v.getTag().toString()).intValue();
                        if (null != listener) {
                            listener.onCostSelected(goods.get(position), channel);
                        }
                        myVipEntity.setSelectCostPosition(position);
                    }
                });
            }
            // The saved cost position survives channel switches but is checked against this
            // channel's goods. Example: position 3 is saved and the new channel has 2 goods, so 3
            // < 2 fails and position 0 is highlighted.
            int position = 0;
            if (null != myVipEntity && myVipEntity.getSelectCostPosition() < goods.size() &&
                    myVipEntity.getSelectCostPosition() >= 0) {
                position = myVipEntity.getSelectCostPosition();
            }
            if (StringUtils.isIndexInRange(position, goods.size())) {
                View view = costViews.get(position);
                view.findViewById(R.id.rl_root).setBackgroundResource(R.drawable.bg_my_vip_pay_cost_select);
                // The listener hears the preselected cost on every bind, not only after a tap, so
                // the caller learns the default choice without waiting for a tap.
                if (null != listener) {
                    listener.onCostSelected(goods.get(position), channel);
                }
            }
        }
    }

    /**
     * Uses the same reset-then-highlight steps as selectChannel, but for the cost views.
     */
    private void selectCost(View v) {
        if (StringUtils.isEmptyList(costViews)) {
            return;
        }
        for (View view : costViews) {
            ((RelativeLayout)view.findViewById(R.id.rl_root)).setBackgroundResource(R.drawable.bg_my_vip_pay);
        }
        v.findViewById(R.id.rl_root).setBackgroundResource(R.drawable.bg_my_vip_pay_cost_select);
    }

    /**
     * Callbacks to the hosting screen. onCostSelected fires on each cost bind or tap, and
     * onRetryPay fires with the stored channel and order when the retry control is tapped.
     */
    public interface PayActionListener{
        void onCostSelected(final GetVipOpenPayInfoBean.VipOpenPayChannelDto.VipOpenGoodsDto out, GetVipOpenPayInfoBean.VipOpenPayChannelDto channel);
        void onRetryPay(String channel, String orderId);
    }
}
