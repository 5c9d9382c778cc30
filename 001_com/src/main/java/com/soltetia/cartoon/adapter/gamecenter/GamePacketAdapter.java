/*
 * Binds one game entry of a gift center list: its icon, name, introduction, wrapped type labels
 * and the game's gift packets. Tapping the game opens either a detail screen or a web page.
 * Packets after the third are held back behind a "more" view. Clicking it marks the entity as
 * expanded, adds the held-back rows and removes itself. Because the flag is stored on the entity,
 * a later bind shows all packets at once. buildPacketView builds each packet row, and its isHide
 * argument tells first-pass rows apart from rows added on expand.
 */
package com.soltetia.cartoon.adapter.gamecenter;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.game.GameDetailActivity;
import com.soltetia.cartoon.activities.game.GamePacketDetailActivity;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.HolderAdapter;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.entity.GameCenterErectionItemEntity;
import com.soltetia.cartoon.entity.GamePacketEntity;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

public class GamePacketAdapter extends HolderAdapter<GameCenterErectionItemEntity> {

    @Override
    protected int getLayoutId() {
        return R.layout.lv_game_packet_item;
    }

    @Override
    protected void bindItem(final CommonViewHolder holder, final GameCenterErectionItemEntity entity, int position) {
        // moveView is the tappable game header. Its listener is set below only when the entity is
        // non-null.
        View moveView = holder.findView(R.id.include_game_item);
        SimpleDraweeView ivLeftHead = (SimpleDraweeView) holder.findView(R.id.iv_left_head);
        TextView tvGameTitle = (TextView) holder.findView(R.id.tv_game_title);
        TextView tvGameContent = (TextView) holder.findView(R.id.tv_game_content);
        LinearLayout tvGameContentLl = (LinearLayout) holder.findView(R.id.layout_game_ll);
        BaseLabelledLayout layoutGameLabel = (BaseLabelledLayout) holder.findView(R.id.layout_game_label);
        layoutGameLabel.setIsLineFeed(true);
        // The label row may take the width reported by ManhuarenApplication.getScreenWidth() less space_100,
        // and it wraps onto new lines.
        layoutGameLabel.setOccupyWidth(ManhuarenApplication.getScreenWidth() - (int) holder.getContext().getResources().getDimension(R.dimen.space_100));
        Button erectionBtn = (Button) holder.findView(R.id.btn_game_erection);
        TextView tvNum = (TextView) holder.findView(R.id.add_people_num);
        View lineView = holder.findView(R.id.v_line);
        ImageView ivDotted = (ImageView) holder.findView(R.id.iv_dotted);
        final LinearLayout packetLayout = (LinearLayout) holder.findView(R.id.ll_packet_center);
        ImageView arrow = (ImageView) holder.findView(R.id.iv_arrow);
        // These visibilities are reset on every bind so each reused holder starts from the same
        // state. INVISIBLE keeps the install button's space in the layout, while GONE removes the
        // join count entirely.
        ivDotted.setVisibility(View.VISIBLE);
        arrow.setVisibility(View.VISIBLE);
        tvNum.setVisibility(View.GONE);
        erectionBtn.setVisibility(View.INVISIBLE);
        tvGameTitle.setPadding((int) holder.getContext().getResources().getDimension(R.dimen.space_10), 0, 0, 0);
        tvGameContent.setPadding((int) holder.getContext().getResources().getDimension(R.dimen.space_10), 0, 0, 0);
        tvGameContentLl.setPadding((int) holder.getContext().getResources().getDimension(R.dimen.space_10), 0, 0, 0);
        if (entity != null) {
            ivLeftHead.setImageURI(Uri.parse(entity.getGameHeadIcon()));
            tvGameTitle.setText(entity.getGameName());
            // Selecting the title lets it scroll as a marquee if the layout gives the view that
            // ellipsize mode.
            tvGameTitle.setSelected(true);
            tvGameContent.setText(entity.getGameIntroduction());
            // The old labels are cleared before rebuilding, even when the type list is empty, so a
            // reused holder keeps no labels from its earlier row.
            layoutGameLabel.removeAllViews();
            if (!StringUtils.isEmptyList(entity.getGameType())) {
                for (int i = 0; i < entity.getGameType().size(); i++) {
                    // Null or blank type strings are skipped, so they never produce empty labels.
                    if (entity.getGameType().get(i) != null && !StringUtils.isBlank(entity.getGameType().get(i))) {
                        // Inflating with a null parent leaves the view without layout params. That
                        // is why the null check below creates fresh MarginLayoutParams. Each label
                        // then gets a wrap-content size, a space_5 right margin and space_2 side
                        // padding.
                        final TextView childView = (TextView) LayoutInflater.from(holder.getContext())
                                .inflate(R.layout.view_game_center_text, null);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        }
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.setMargins(0, 0, (int) holder.getContext().getResources().getDimension(R.dimen.space_5), 0);
                        childView.setLayoutParams(layoutParams);
                        int padding = (int) holder.getContext().getResources().getDimension(R.dimen.space_2);
                        childView.setPadding(padding, 0, (int) holder.getContext().getResources().getDimension(R.dimen.space_2), 0);
                        childView.setText(entity.getGameType().get(i));
                        layoutGameLabel.addView(childView);
                    }
                }
            }
            // Jump type 0 opens the game detail screen with the game id. Any other value opens the
            // titled web screen at the entity's jump URL, with the game name as its title. In both
            // cases the tap is reported with the game name.
            moveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent;
                    if (entity.getJumpType() == 0) {
                        mIntent = new Intent(holder.getContext(), GameDetailActivity.class);
                        mIntent.putExtra("gameId", entity.getGameId());
                    } else {
                        mIntent = new Intent(holder.getContext(), MHRWebActivity.class);
                        mIntent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                        mIntent.putExtra("webAdUrl", entity.getJumpUrl());
                        mIntent.putExtra("webTitle", entity.getGameName());
                    }
                    holder.getContext().startActivity(mIntent);
                    UmengEvents.trackGiftCenterGameDetail(holder.getContext(), entity.getGameName());
                }
            });
            // Old packet rows are removed first because the container is reused; this also runs
            // for an empty packet list, so a reused holder keeps none of its earlier rows.
            packetLayout.removeAllViews();
            if (!StringUtils.isEmptyList(entity.getPacketList())) {
                // hideData gathers the packets left out of the first pass so the "more" listener
                // can build them later.
                final List<GamePacketEntity> hideData = new ArrayList<>();
                int showItem = 0;
                // showItem is the highest index drawn now. With itemMore set it equals the list
                // size, so every packet is drawn. Otherwise it is 2, so indexes 0 to 2 are drawn
                // and 3 onward go to hideData. With five packets, three rows are drawn and two are
                // held back.
                if (entity.isItemMore()) {
                    showItem = entity.getPacketList().size();
                } else {
                    showItem = 2;
                }
                for (int i = 0; i < entity.getPacketList().size(); i++) {
                    if (i > showItem) {//除了前三个条目的礼包数据需要收起来
                        hideData.add(entity.getPacketList().get(i));
                    } else {
                        // Rows drawn in this pass use isHide 0, so buildPacketView reads the
                        // packet at index i directly.
                        View view = buildPacketView(holder, entity, i, 0);
                        packetLayout.addView(view);
                    }
                }
                // The "more" view appears only when packets were held back: more than three
                // packets, and itemMore not yet set.
                if (entity.getPacketList().size() > 3 && !entity.isItemMore()) {
                    final View view = LayoutInflater.from(holder.getContext())
                            .inflate(R.layout.view_game_packet_more, null);
                    TextView tvLookMore = (TextView) view.findViewById(R.id.tv_look_more);
                    tvLookMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Storing itemMore on the entity makes any later bind of this entity
                            // take the draw-everything path, with no "more" view.
                            entity.setIsItemMore(true);
                            packetLayout.removeView(view);
                            // Each held-back row is built with its index inside hideData and with
                            // isHide set to hideData's size. buildPacketView adds 3 to that index
                            // to find the packet, so with five packets, i values 0 and 1 map to
                            // packets 3 and 4.
                            for (int i = 0; i < hideData.size(); i++) {
                                View cview = buildPacketView(holder, entity, i, hideData.size());
                                packetLayout.addView(cview);
                            }
                        }
                    });
                    packetLayout.addView(view);
                }
            }
        }
    }

    /**
     * 构建礼包列表数据
     *
     * @param isHide 大于0时为收起的礼包条目数
     */
    private @NonNull View buildPacketView(final CommonViewHolder holder, final GameCenterErectionItemEntity entity, int position, int isHide) {
        // Each packet row is inflated fresh with no parent. Its icon and red point are hidden for
        // every packet.
        View view = LayoutInflater.from(holder.getContext())
                .inflate(R.layout.lv_item_self, null);
        final ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        final TextView tvRedPoint = (TextView) view.findViewById(R.id.tv_red_point);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        final TextView tvSubContent = (TextView) view.findViewById(R.id.tv_sub_content);
        final TextView tvContextRight = (TextView) view.findViewById(R.id.tv_context_right);
        ProgressBar pbGamePacks = (ProgressBar) view.findViewById(R.id.pb_game_packs);
        View viewLineSpace = view.findViewById(R.id.line_space);
        RelativeLayout mRlSelf = (RelativeLayout) view.findViewById(R.id.rl_self);
        RelativeLayout mRlLayout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        LinearLayout layoutContent = (LinearLayout) view.findViewById(R.id.ll_content);
        ivIcon.setVisibility(View.GONE);
        tvRedPoint.setVisibility(View.GONE);
        // countNum is the index of the last row in the current batch: the packet count minus one
        // in the first pass, or the held-back count minus one on expand. Rows before it get the
        // outer inset and no spacer line, and the last gets the inner inset and a visible spacer.
        // With five collapsed packets countNum is 4, so rows 0 to 2 all keep the spacer hidden. On
        // expand countNum is 1, so only packet 4 shows it.
        int countNum = -1;
        GamePacketEntity packetsInfo = null;
        if (isHide > 0) {//是否收起数据
            //如果大于0代表收起
            countNum = isHide - 1;
            if (entity.getPacketList().size() > 3) {//有展开的情况只有是3个以上的才展开
                packetsInfo = entity.getPacketList().get(position + 3);
            }
        } else {
            countNum = entity.getPacketList().size() - 1;
            packetsInfo = entity.getPacketList().get(position);
        }
        if (position < countNum) {
            mRlSelf.setPadding((int) holder.getContext().getResources().getDimension(R.dimen.space_10), 0, 0, 0);
            mRlLayout.setPadding(0, 0, 0, 0);
            viewLineSpace.setVisibility(View.GONE);
        } else {
            mRlSelf.setPadding(0, 0, 0, 0);
            mRlLayout.setPadding((int) holder.getContext().getResources().getDimension(R.dimen.space_10), 0, 0, 0);
            viewLineSpace.setVisibility(View.VISIBLE);
        }
        ivArrow.setVisibility(View.INVISIBLE);
        tvContent.setVisibility(View.VISIBLE);
        tvSubContent.setVisibility(View.VISIBLE);
        tvContextRight.setVisibility(View.VISIBLE);
        tvContent.setTextColor(holder.getContext().getResources().getColor(R.color.color_2));
        tvContextRight.setTextColor(holder.getContext().getResources().getColor(R.color.color_8));
        layoutContent.setPadding(0, 0, (int) holder.getContext().getResources().getDimension(R.dimen.space_5), 0);
        tvContextRight.setPadding(0, 0, 0, (int) holder.getContext().getResources().getDimension(R.dimen.space_5));
        // packetsInfo stays null when an expand-pass row is built for a list of three or fewer
        // packets. Such a row gets no text, no progress update and no click listener.
        if (packetsInfo != null) {
            // The id and name are captured as finals for use by the click listener below.
            final String packetId = packetsInfo.getPacketId();
            final String packetName = packetsInfo.getPacketName();
            tvContent.setText(StringUtils.safeToStringOrEmpty(packetsInfo.getPacketName()));//礼包名字
            tvSubContent.setText(StringUtils.safeToStringOrEmpty(packetsInfo.getPacketContent()));//礼包内容
            tvContextRight.setText(StringUtils.safeToStringOrEmpty(packetsInfo.getPacketIntensity()));//礼包强度
            pbGamePacks.setVisibility(View.VISIBLE);
            // A missing intensity leaves the bar at its default and the text empty; an intensity
            // holding the resource string or a "%" is shown as-is with the bar fixed at 50.
            if (packetsInfo.getPacketIntensity() == null) {
                // Nothing more to show for this packet's intensity.
            } else if (packetsInfo.getPacketIntensity().contains(StringUtils.safeToStringOrEmpty(holder.getContext().getResources().getString(R.string.str_read_dialog_download_last)))
                    || packetsInfo.getPacketIntensity().contains("%")) {
                pbGamePacks.setProgress(50);
                tvContextRight.setText(packetsInfo.getPacketIntensity());//礼包强度
            } else {
                // Any other intensity is read as a whole-number percentage. For example, "80" sets
                // the bar to 80 and shows "80%".
                pbGamePacks.setProgress(Integer.parseInt(packetsInfo.getPacketIntensity()));
                tvContextRight.setText(packetsInfo.getPacketIntensity() + "%");//礼包强度
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the packet id under "giftId", and the tap is
                    // reported with the packet name.
                    Intent intent = new Intent(holder.getContext(), GamePacketDetailActivity.class);
                    intent.putExtra("giftId", packetId);
                    holder.getContext().startActivity(intent);
                    UmengEvents.trackGiftCenterGiftDetail(holder.getContext(), packetName);
                }
            });
        }
        return view;
    }
}
