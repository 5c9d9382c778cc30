/*
 * Checkout screen that reads goods, HTTP header and HTTP parameter bundles from its intent. It
 * copies the header and parameter values into ParamsUtils static fields and displays price, goods
 * name and payment method. It builds a PayInfo and a GooglePayManager, starts a purchase one
 * second after creation and again on each confirm tap, and forwards activity results to the
 * manager. Manager callbacks drive a progress overlay, a retry button and dialog for unfinished
 * purchases, and setResult with a PayResultCode before finishing. onDestroy releases the manager.
 */
package com.melsavex.pay.google.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynoren.payment.R;
import com.melsavex.pay.google.GooglePayManager;
import com.melsavex.pay.google.PayInfo;
import com.melsavex.pay.google.http.ParamsUtils;
import com.melsavex.pay.google.util.Purchase;
import com.melsavex.pay.google.util.Utils;
import com.melsavex.pay.google.view.MessageDialog;

import java.util.List;

/**
 * Google支付
 */
public class YQGooglePayActivity extends Activity {

    private TextView priceView;
    private TextView goodsView;
    private TextView payMethodView;
    private TextView retryView;
    private RelativeLayout progressLayout;

    private GooglePayManager payManager;

    /**
     * Latest unfinished purchases reported by the manager; the unfinished-order dialog resubmits
     * this list.
     */
    private List<Purchase> purchases;

    private String goodsId;
    private String goodsAmount;
    private String goodsName;
    private String extra;

    private ImageView backButton;

    /**
     * Set when setup reports 1000; after that, startPayment only shows a toast.
     */
    private boolean initFailed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_google_pay);

        Intent intent = getIntent();

        Bundle goodsBundle = intent.getBundleExtra("goodsBundle");

        // Without the goods bundle the screen closes before any billing setup starts.
        if(goodsBundle==null){
            showToast("沒有正確支付信息");
            finish();
            return;
        }

        //标题栏背景颜色
        try {
            findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor("#FCFCFC"));
        } catch (Exception e) {
        }

        //支付信息
        goodsId = goodsBundle.getString("goodsId");
        goodsAmount = goodsBundle.getString("goodsAmount");
        goodsName = goodsBundle.getString("goodsName");
        // This key is "Extra" with a capital E, unlike the other goods keys.
        extra = goodsBundle.getString("Extra");
        String notifyUrl = goodsBundle.getString("notifyUri");

        //http请求头信息
        Bundle headBundle = intent.getBundleExtra("httpHeadBundle");
        // Stored in static ParamsUtils fields, so the values persist for the process until the
        // next launch of this screen overwrites them.
        ParamsUtils.HEAD_X_YQ_CLIENT_INFO_VALUE = headBundle.getString("X-Yq-Yqci");
        ParamsUtils.HEAD_X_YQ_KEY_VALUE = headBundle.getString("X-Yq-Key");
        ParamsUtils.HANDLER_AUTHORIZATION_VALUE = headBundle.getString("Authorization");
        ParamsUtils.HEAD_YQ_IS_ANONYMOUS_VALUE = headBundle.getString("yq_is_anonymous");
        //http参数
        Bundle paramsBundle = intent.getBundleExtra("httpParamsBundle");
        ParamsUtils.VALUE_TIMESTAMP = paramsBundle.getString("gts");
        ParamsUtils.VALUE_ANONYMOUS_USER_ID = paramsBundle.getString("gaui");
        ParamsUtils.VALUE_USER_ID = paramsBundle.getString("gui");
        ParamsUtils.VALUE_USER_TYPE = paramsBundle.getString("gut");

        //消费商品信息
        View goodsView = findViewById(R.id.view_goods);
        priceView = (TextView)findViewById(R.id.tv_price);
        priceView.setText(Utils.toStringSafe(goodsAmount));
        TextView tagView = (TextView)goodsView.findViewById(R.id.tv_tag);
        this.goodsView = (TextView)goodsView.findViewById(R.id.tv_value);
        tagView.setText("消費商品");
        this.goodsView.setText(Utils.toStringSafe(goodsName));

        //支付方法
        View payView = findViewById(R.id.view_pay);
        TextView payTagView = (TextView)payView.findViewById(R.id.tv_tag);
        payMethodView = (TextView)payView.findViewById(R.id.tv_value);
        payTagView.setText("付款方式");
        payMethodView.setText("Google支付");

        retryView = (TextView)findViewById(R.id.tv_retry_pay);

        backButton = (ImageView)findViewById(R.id.iv_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the goods id, extra and notify URI are copied; goodsAmount stays unset in PayInfo.
        PayInfo info =new PayInfo();

        info.setGoodsId(this.goodsId);
        info.setExtra(this.extra);
        info.setNotifyUri(notifyUrl);

        // Billing setup starts during construction, before the delayed automatic purchase below.
        payManager = new GooglePayManager(this, new GooglePayManager.PayCallback() {
            @Override
            public void showProgress() {
                YQGooglePayActivity.this.showProgress();
            }

            @Override
            public void onUnfinishedPurchases(List<Purchase> purchase) {
                // Stores the list for the unfinished-order dialog and rewires the retry button to
                // resubmit exactly this list.
                YQGooglePayActivity.this.purchases = purchase;
                retryView.setVisibility(View.VISIBLE);
                retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payManager.notifyPurchases(purchase);
                    }
                });
            }

            @Override
            public void onResult(int resultCode) {
                // Every result first hides the overlay shown by startPayment or a notify request.
                YQGooglePayActivity.this.hideProgress();
                if(resultCode== GooglePayManager.PayResultCode.CODE_CANCELLED){
                    showToast("支付取消");
                }else if(resultCode== GooglePayManager.PayResultCode.CODE_SUCCESS){
                    // 1000 comes only from failed setup: the flag blocks any later startPayment,
                    // and 1000 is returned to the caller.
                    initFailed=true;
                    YQGooglePayActivity.this.setResult(resultCode);
                    finish();
                }else if (resultCode== GooglePayManager.PayResultCode.CODE_UNFINISHED_ORDER){

                    // Reached for response 7 from the purchase flow. The continue button resubmits
                    // the stored purchases, or shows a toast when none have been reported yet.
                    final MessageDialog dialog = new MessageDialog(YQGooglePayActivity.this);
                    dialog.setInfo("檢測到您還有未完成的訂單\n請點擊“繼續” 完成訂單");
                    dialog.setLeftButton("下次再說",new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightButton("繼續", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(payManager==null || Utils.isEmptyList(purchases)){
                                showToast("找不到該訂單啦!");
                            }else {
                                dialog.dismiss();
                                //去消耗订单
                                payManager.notifyPurchases(purchases);
                            }
                        }
                    });
                    dialog.show();
                }else{
                    // Apart from a cancel, which keeps the screen open, every other code, such as
                    // 1003 or 1004, is returned to the caller and closes the screen.
                    YQGooglePayActivity.this.setResult(resultCode);
                    finish();
                }
            }

            @Override
            public void onFinished() {
                // Called once per successfully consumed purchase in a batch; the first call sets
                // CODE_FINISHED and finishes.
                YQGooglePayActivity.this.setResult(GooglePayManager.PayResultCode.CODE_FINISHED);
                finish();
            }
        });
        payManager.setPayInfo(info);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //去支付
                startPayment();
            }
        });

        //启动时自动发起一次支付
        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after onCreate without a tap; billing setup may not have
                // finished by then.
                startPayment();
            }
        },1000);
    }

    private void startPayment(){

        if(initFailed){
            showToast("google支付初始化失敗");
            return;
        }

        // The overlay stays visible until the manager reports a result.
        showProgress();
        payManager.startPurchase(this);
    }

    private void showToast(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the manager does not claim, including every result after release, get the
        // default handling.
        if (!payManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(payManager!=null){
            payManager.release();
        }
    }

    public void showProgress() {
        // runOnUiThread lets manager callbacks call this from any thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The overlay is inflated and added on first use, filling both dimensions with -1
                // (MATCH_PARENT); later calls only make it visible again.
                if (YQGooglePayActivity.this.progressLayout == null) {
                    YQGooglePayActivity.this.progressLayout = (RelativeLayout) YQGooglePayActivity.this.getLayoutInflater().inflate(R.layout.view_circular_progress, null);
                    LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(-1, -1);
                    YQGooglePayActivity.this.addContentView(YQGooglePayActivity.this.progressLayout, vl);
                } else {
                    YQGooglePayActivity.this.progressLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideProgress() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing before the overlay has ever been shown.
                if (YQGooglePayActivity.this.progressLayout != null && YQGooglePayActivity.this.progressLayout.getVisibility() == View.VISIBLE) {
                    YQGooglePayActivity.this.progressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

}
