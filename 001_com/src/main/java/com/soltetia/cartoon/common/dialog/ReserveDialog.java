/*
 * Shows a full-screen reservation promotion filled from a GetActivityInfoBean. setActivityInfo
 * renders the title and count texts as HTML with placeholder counts filled in, loads the
 * background and signature images, and stores the bean as the reserve button's tag. The click
 * handler reads that tag back, opens the bean's route through Navigator and dismisses, while the
 * close icon just dismisses. Until setActivityInfo has been given a non-null bean, the tag is null
 * and tapping reserve does nothing.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetActivityInfoBean;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class ReserveDialog extends BaseDialog {
    private ImageView closeIcon;// 关闭图标
    private TextView titleView;// 标题
    /**
     * Shows the image from getActivityImg; adImage shows the one from getActivityBg.
     */
    private SimpleDraweeView signatureImage;
    private LinearLayout centerLayout;
    private TextView countView;// 人数统计

    private SimpleDraweeView adImage;// 背景图
    private TextView reserveButton;// 立即预约

    public ReserveDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        centerLayout = (LinearLayout) findViewById(R.id.ll_center_layout);
        titleView = (TextView) findViewById(R.id.tv_title);
        signatureImage = (SimpleDraweeView) findViewById(R.id.iv_signature);
        countView = (TextView) findViewById(R.id.tv_count);
        reserveButton = (TextView) findViewById(R.id.tv_reserve_btn);
        adImage = (SimpleDraweeView) findViewById(R.id.iv_advertising);
        closeIcon = (ImageView) findViewById(R.id.iv_close);

        // Any exception while resizing is swallowed, so the window keeps its previous size.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = ManhuarenApplication.getScreenWidth();
            lp.height = ManhuarenApplication.getScreenHeight();
            getWindow().setAttributes(lp);
        } catch (Exception e) {

        }

    }

    @Override
    protected void initListeners() {
        closeIcon.setOnClickListener(createClickListener());
        reserveButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayoutId(int uiStyle) {
        return R.layout.dialog_reserve;
    }


    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();// 获取以下被点击的view的id

                if (id == R.id.iv_close) {
                    dismiss();
                }else if (id == R.id.tv_reserve_btn){
                    // The tag is the only link between setActivityInfo and this handler; a null
                    // tag leaves the dialog open.
                    if (v.getTag() != null) {
                        GetActivityInfoBean getActivityInfoBean = (GetActivityInfoBean) v.getTag();

                        // A blank route skips navigation, but the dialog is still dismissed.
                        if (!StringUtils.isBlank(getActivityInfoBean.getActivityRouteUrl())) {
                            Navigator.openClassOrUrl(context, getActivityInfoBean.getActivityRouteUrl(), getActivityInfoBean.getActivityRouteParams());
                        }

                        dismiss();
                    }
                }

            }
        };
    }


    /**
     * A null bean leaves every view unchanged. A blank title or content leaves that text view as
     * it was, but the images and tag are always set for a non-null bean.
     */
    public void setActivityInfo(GetActivityInfoBean getActivityInfoBean) {
        if (getActivityInfoBean != null) {

            if (!StringUtils.isBlank(getActivityInfoBean.getPopTitle())) {
                String htmlTitle = getActivityInfoBean.getPopTitle();
                // String.replace substitutes every occurrence of a placeholder. For example,
                // "Booked @alreadyBooked" with 120 becomes "Booked <font
                // color='#ff8ba9'>120</font>". CRLF pairs become <br /> because Html.fromHtml
                // treats raw line breaks as plain spaces.
                htmlTitle = htmlTitle.replace("@issuedPrizes", "<font color='#ff8ba9'>" + getActivityInfoBean.getIssuedPrizes() + "</font>");
                htmlTitle = htmlTitle.replace("@alreadyBooked", "<font color='#ff8ba9'>" + getActivityInfoBean.getAlreadyBooked() + "</font>");
                htmlTitle = htmlTitle.replace("\r\n", "<br />");
                titleView.setText(Html.fromHtml(htmlTitle));
            }

            if (!StringUtils.isBlank(getActivityInfoBean.getPopContent())) {
                String htmlContent = getActivityInfoBean.getPopContent();
                htmlContent = htmlContent.replace("@issuedPrizes", "<font color='#ff8ba9' size='44'>" + getActivityInfoBean.getIssuedPrizes() + "</font>");
                // In the content text the booked count is wrapped in two <big> tags, so it renders
                // larger than in the title.
                htmlContent = htmlContent.replace("@alreadyBooked", "<big><big><font color='#ff8ba9'>" + getActivityInfoBean.getAlreadyBooked() + "</font></big></big>");
                htmlContent = htmlContent.replace("\r\n", "<br />");
                countView.setText(Html.fromHtml(htmlContent));
            }


            // safeToStringOrEmpty turns a null field into a string, so Uri.parse is never given
            // null.
            adImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(getActivityInfoBean.getActivityBg())));
            signatureImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(getActivityInfoBean.getActivityImg())));

            reserveButton.setTag(getActivityInfoBean);
        }

    }
}
