/*
 * Binds the home list's header row, which has a strip of menu entries built from the entity's
 * menus and a login area whose single button opens either the VIP purchase flow or the login
 * screen. bindData rebuilds the menu strip on each call, installs the button listener, and then
 * switches the views to the logged-in or logged-out state based on the user id in UserSession. The
 * button's click handler keeps no state of its own. It compares the button's current text with two
 * string resources, so the text that showLoggedIn or showLoggedOut last set decides what a later
 * click does.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeHeadEntity;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.soltetia.cartoon.module.save.UserSession;
import com.cynoren.cynoren.R;

/**
 * 登录信息头布局
 */
public class LoginHeadViewHolder extends RecyclerView.ViewHolder {
    /**
     * Spacer below the header. The constructor hides it, and nothing in this holder shows it
     * again.
     */
    private View spaceBottom;
    /**
     * Divider that is shown only when there are menus to display.
     */
    private View divider;

    private RelativeLayout loginLayout;
    private SimpleDraweeView avatarView;//头像
    private TextView unLoginInfo;//未登录信息
    private TextView loginButton;//登录 或开通VIP 按钮
    private LinearLayout menuContainer;

    public LoginHeadViewHolder(View itemView) {
        super(itemView);
        spaceBottom = itemView.findViewById(R.id.space_bottom);
        divider = itemView.findViewById(R.id.line);

        loginLayout = (RelativeLayout) itemView.findViewById(R.id.rl_login_layout);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
        unLoginInfo = (TextView) itemView.findViewById(R.id.tv_unLogin_info);
        loginButton = (TextView) itemView.findViewById(R.id.tv_login);
        menuContainer = (LinearLayout) itemView.findViewById(R.id.ll_menus);

        spaceBottom.setVisibility(View.GONE);
    }

    /**
     * A null entity returns at once and leaves every view as the previous bind left it. Otherwise
     * the listeners are created fresh on each call and replace those from earlier binds.
     */
    public void bindData(final Context context, final HomeHeadEntity entity) {
        if (entity == null) {
            return;
        }
        if (StringUtils.isEmptyList(entity.getMenus())) {
            menuContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
            menuContainer.setVisibility(View.VISIBLE);
            // The container is cleared first because RecyclerView reuses this holder. Without the
            // clear, each rebind would append another copy of the menus.
            menuContainer.removeAllViews();
            for (final GetHomeV2Bean.Menu menu : entity.getMenus()) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_menu_view, null);

                ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
                //设置logo
                ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty(menu.getIcon()),
                        iconView, ImageOptions.plainOptions());
                //文字赋值
                ((TextView) view.findViewById(R.id.tv_content)).setText(StringUtils.safeToStringOrEmpty(menu.getTitle()));
                // Every entry gets weight 1, so the strip's width is split evenly. For example,
                // four menus each take a quarter of the width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

                //点击事件
                if (menu.getSkipType() != 0) {
                    // An entry whose skip type is 0 gets no click listener and is display-only.
                    // Any other skip type installs the listener below.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A non-blank route URL takes precedence. Only when it is blank does
                            // navigation fall back to the skip type, browser URL and title.
                            if (!StringUtils.isBlank(menu.getRouteUrl())) {
                                Navigator.openClassOrUrl(context, menu.getRouteUrl(), menu.getRouteParams());
                            } else {
                                Navigator.openByAction(context, menu.getSkipType(), menu.getBrowserUrl(), menu.getTitle());
                            }
                        }
                    });
                }
                menuContainer.addView(view, params);
            }
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is read back from the button label, so this branch depends on
                // showLoggedIn having set exactly the VIP string. Any other text matches neither
                // branch, and the click then does nothing.
                if (ManhuarenApplication.getInstance().getString(R.string.str_h_vip_info_open).equals(loginButton.getText().toString())) {
                    if (itemView != null && itemView.getContext() != null) {
                        PayHelper.startVip(itemView.getContext());
                    }
                } else if (ManhuarenApplication.getInstance().getString(R.string.str_login).equals(loginButton.getText().toString())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

        //按登录状态显示
        if (UserSession.getUserId() == -1) {
            // A user id of -1 is treated as logged out, and any other id shows the logged-in
            // layout.
            showLoggedOut();
        } else {
            showLoggedIn();
        }

    }


    private void showLoggedIn() {
        loginLayout.setVisibility(View.VISIBLE);
        unLoginInfo.setVisibility(View.GONE);
        loginButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_h_vip_info_open));
        // The avatar is updated only when a user object exists. If the user is null, the previous
        // image stays.
        if (UserSession.getUser() != null) {
            avatarView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(UserSession.getUser().getUserHeadimageUrl())));
        }
    }

    private void showLoggedOut() {
        loginLayout.setVisibility(View.GONE);
        unLoginInfo.setVisibility(View.VISIBLE);
        loginButton.setText(ManhuarenApplication.getInstance().getString(R.string.str_login));
    }
}
