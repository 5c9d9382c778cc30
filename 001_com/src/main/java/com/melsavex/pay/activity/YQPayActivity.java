/*
 * Runs a single payment attempt. onCreate reads an int channel code from the intent, and
 * startPayByChannel casts the serialized "str_pay_param" extra to that channel's parameter type
 * and starts the matching flow: AliPayExecutor, the PayPal SDK, a WebView page, an AdyenCardForm
 * or a CardService order. Results come back through notifyStatus into the local payListener, which
 * forwards them to PayManager's global listener and finishes the activity; onDestroy also reports
 * PAY_OVER. For the Gangu channel, the shared fields ganguPayParameter, payOrder, payClient and
 * paymentOptions connect submitOrder to the CardService callbacks. Those callbacks fill the option
 * list, render a result summary with codes or barcodes, and offer to save that summary as an
 * image.
 */
package com.melsavex.pay.activity;

import model.ApiResponse;
import model.PaymentList;
import model.InstallmentInfo;
import model.OrderInfo;
import model.PayResponse;
import model.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.cynoren.pay.R;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.melsavex.pay.PayManager;
import com.melsavex.pay.util.BarcodeUtils;
import com.melsavex.pay.util.DateUtils;
import com.melsavex.pay.adyen.AdyenCardForm;
import com.melsavex.pay.adyen.AdyenParameter;
import com.melsavex.pay.adyen.AdyenPayCallback;
import com.melsavex.pay.alipay.AliPayExecutor;
import com.melsavex.pay.alipay.AliPayParameter;
import com.melsavex.pay.config.YQPayStatus;
import com.melsavex.pay.gangupay.GanguPayBean;
import com.melsavex.pay.gangupay.GanguPayStarter;
import com.melsavex.pay.gangupay.GanguPayParameter;
import com.melsavex.pay.listener.IMHRPayJavascriptInterface;
import com.melsavex.pay.listener.PayListener;
import com.melsavex.pay.paypal.PaypalPaymentManager;
import com.melsavex.pay.paypal.PaypalParameter;
import com.melsavex.pay.webpay.WebPayParameter;
import com.melsavex.pay.wxpay.WXPayParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import privilio.gangutech.com.privilio.CardService;

/**
 * Implements CardService.PaymentCallback, so every CardService built in submitOrder or by the
 * retry button is given this activity as its listener and reports back through the on… callback
 * methods below.
 */
public class YQPayActivity extends Activity implements CardService.PaymentCallback {
    /**
     * Passed to PaypalPaymentManager.startPayment and matched in onActivityResult; results for any
     * other request code are ignored there.
     */
    private static final int REQUEST_CODE_PAYPAL = 1;

    /**
     * Created in onCreate before any channel starts. It always calls finish after forwarding, so
     * any status sent through notifyStatus closes the screen.
     */
    private PayListener payListener;
    private WebView webView;
    private ProgressBar progressBar;
    private ListView listView;
    private ImageView closeButton;
    private ImageView backButton;
    private Button retryButton;
    private TextView titleView;
    /**
     * Replaced wholesale by onPaymentListLoaded; the initial empty instance is only a placeholder
     * until that callback runs.
     */
    private PaymentList channelInfo = new PaymentList();
    /**
     * Backs GanguPayAdapter and is also the lookup table for the payment method name in
     * onPayLaterResult. addGanguPaymentTypes fills it with fixed defaults; server lists replace
     * them only when non-empty.
     */
    private ArrayList<GanguPayBean> paymentOptions = new ArrayList<>();
    private ProgressDialog progressDialog;
    private LinearLayout adyenContainer;
    private OrderInfo payOrder;
    private CardService payClient;
    /**
     * Holds the latest CardService result; submitOrder resets it to an empty PayResponse.
     */
    private PayResponse payResponse;

    private GanguPayParameter ganguPayParameter;
    private WXPayParameter wxPayParameter;
    private PaypalParameter paypalParameter;
    private AliPayParameter aliPayParameter;
    private WebPayParameter webPayParameter;
    private GanguPayAdapter optionAdapter;
    /**
     * Screen width in pixels, captured once in initViews and used to size barcode images.
     */
    private int screenWidth;

    /**
     * initViews must run before startPayByChannel because every channel writes to titleView or
     * progressBar. payListener must exist first as well, since executors and callbacks receive or
     * call it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yq_pay);
        initViews();

        // The default of 1 means a missing extra selects the AliPayExecutor branch.
        final int payType = getIntent().getIntExtra("int_pay_channel", 1);
        payListener = new PayListener() {
            // Forwards only when a global listener is registered, but finishes in every case, so a
            // missing global listener still closes the screen.
            @Override public void onPayStatus(YQPayStatus payStatus) {
                PayManager manager = PayManager.getInstance();
                if (manager.getPayListener() != null) {
                    manager.getPayListener().onPayStatus(payStatus);
                }
                finish();
            }
        };

        startPayByChannel(payType);
    }

    private void initViews() {
        // The title bar recolouring is wrapped in try so that a failure here does not stop the
        // rest of the view setup.
        try {
            View titleView = findViewById(R.id.rl_title);
            titleView.setBackgroundColor(Color.parseColor("#FCFCFC"));
        }catch (Exception e) {}

        WindowManager wm = getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();

        progressBar = (ProgressBar)findViewById(R.id.pb_progress);
        retryButton = (Button)findViewById(R.id.btn_again);
        titleView = (TextView)findViewById(R.id.tv_title);
        closeButton = (ImageView)findViewById(R.id.iv_left2);
        // Hidden until goBackInWebView has navigated back once; it then offers a direct exit that
        // skips the remaining history.
        closeButton.setVisibility(View.INVISIBLE);
        closeButton.setImageResource(R.mipmap.icon_web_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        backButton = (ImageView)findViewById(R.id.iv_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Back steps through WebView history first. finish runs only when there is no
                // WebView or no earlier page.
                boolean wvCanBack = goBackInWebView();
                if (!wvCanBack) {
                    finish();
                }
            }
        });
    }

    /**
     * Each case reads the same "str_pay_param" extra and casts it to its own type, so the extra's
     * class must match the channel code. Codes with no case here start nothing and leave the
     * screen open.
     */
    private void startPayByChannel(int payType) {
        switch (payType) {
            case 1:
                aliPayParameter = (AliPayParameter) getIntent().getSerializableExtra("str_pay_param");
                if (aliPayParameter.getTitle() != null) {
                    // Appends a fixed suffix to the given title; a null title keeps the layout's
                    // default text.
                    titleView.setText(aliPayParameter.getTitle() + "付款");
                }
                AliPayExecutor aliPayExecutor = new AliPayExecutor();
                aliPayExecutor.pay(this, aliPayParameter, payListener);
                break;
            case 5:
                ganguPayParameter = (GanguPayParameter) getIntent().getSerializableExtra("str_pay_param");
                if (ganguPayParameter.getTitle() != null) {
                    titleView.setText(ganguPayParameter.getTitle() + "付款");
                }
                // Defaults are added before any branch below, so the list has entries if
                // showPaymentList is reached.
                addGanguPaymentTypes();
                GanguPayStarter ganguPayStarter = new GanguPayStarter();
                ganguPayStarter.start(this, ganguPayParameter);
                // A positive preset type is submitted at once. Otherwise iPayType 3 submits type
                // 5, which submitOrder routes to startCreditCardPayment, and any other iPayType
                // shows the picker. Example: paymentType 0 with iPayType 4 shows the ten ATM
                // options.
                int ganguPayType = ganguPayParameter.getPaymentType();
                if (ganguPayType > 0) {
                    submitOrder(ganguPayType);
                } else {
                    if (ganguPayParameter.getiPayType() == 3) {
                        submitOrder(5);
                    } else {
                        showPaymentList();
                    }
                }
                break;
            case 3:
                paypalParameter = (PaypalParameter) getIntent().getSerializableExtra("str_pay_param");
                if (paypalParameter.getTitle() != null) {
                    titleView.setText(paypalParameter.getTitle() + "付款");
                }
                PaypalPaymentManager paypalManager = new PaypalPaymentManager(this, paypalParameter);
                // The outcome returns to onActivityResult under REQUEST_CODE_PAYPAL.
                paypalManager.startPayment(this, REQUEST_CODE_PAYPAL);
                break;
            case 4:
                webPayParameter = (WebPayParameter) getIntent().getSerializableExtra("str_pay_param");
                if (webPayParameter.getTitle() != null) {
                    titleView.setText(webPayParameter.getTitle() + "付款");
                }
                loadWebPay(webPayParameter);
                break;
            case 6:
                // Hides the Gangu layout so only the card form container is shown.
                findViewById(R.id.rl_gangu_pay).setVisibility(View.GONE);
                final AdyenParameter adyenParameter = (AdyenParameter) getIntent().getSerializableExtra("str_pay_param");
                adyenContainer = (LinearLayout) findViewById(R.id.ll_adyen_pay);
                AdyenCardForm adyenCardForm = new AdyenCardForm(this, adyenParameter, new AdyenPayCallback() {

                    @Override
                    public void onPaymentStart() {
                        // Tag "10" seeds pollingRunnable, which raises the bar by 10 each second
                        // (20, 30, …) and stops rescheduling at 90.
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setTag("10");
                        progressBar.postDelayed(pollingRunnable, 1000);
                    }

                    // Stops the timed progress and loads the returned URL into a newly configured
                    // WebView, so the rest of the flow happens in the page.
                    @Override public void onPayError(String payUrl) {
                        progressBar.removeCallbacks(pollingRunnable);
                        setupWebView();
                        webView.loadUrl(payUrl);

                    }

                    @Override
                    public void onPayStatus(YQPayStatus payStatus) {
                        // Clears the loading flag so the form can be submitted again. PAY_NONE and
                        // PAY_AGAIN only stop the progress (PAY_AGAIN also shows a toast) and keep
                        // the screen open; every other status reaches payListener and finishes.
                        adyenParameter.setLoadingPay(false);
                        if (YQPayStatus.PAY_NONE == payStatus) {
                            progressBar.removeCallbacks(pollingRunnable);
                            progressBar.setVisibility(View.GONE);
                        } else if (YQPayStatus.PAY_AGAIN == payStatus) {
                            Toast.makeText(YQPayActivity.this, "支付失败,请重新支付", Toast.LENGTH_SHORT).show();
                            progressBar.removeCallbacks(pollingRunnable);
                            progressBar.setVisibility(View.GONE);
                        } else if (payListener != null) {
                            payListener.onPayStatus(payStatus);
                        }
                    }

                });
                adyenCardForm.bindView(adyenContainer);
                break;
        }
    }

    /**
     * Default options by iPayType: 1 adds one option of type 37, 4 adds ten ATM options, and 5
     * adds one option of type 25. Any other value leaves the list empty until onPaymentListLoaded
     * fills it.
     */
    private void addGanguPaymentTypes() {
        if (ganguPayParameter.getiPayType() == 1) {
            GanguPayBean otherOption = new GanguPayBean();
            otherOption.setPaymentName("超商代碼");
            otherOption.setPaymentType(37);
            paymentOptions.add(otherOption);
        } else if (ganguPayParameter.getiPayType() == 4) {
            GanguPayBean atmOption1 = new GanguPayBean();
            atmOption1.setPaymentName("玉山實體 ATM");
            atmOption1.setPaymentType(7);
            paymentOptions.add(atmOption1);

            GanguPayBean atmOption2 = new GanguPayBean();
            atmOption2.setPaymentName("國泰實體 ATM");
            atmOption2.setPaymentType(8);
            paymentOptions.add(atmOption2);

            GanguPayBean atmOption3 = new GanguPayBean();
            atmOption3.setPaymentName("第一銀行實體 ATM");
            atmOption3.setPaymentType(9);
            paymentOptions.add(atmOption3);

            GanguPayBean atmOption4 = new GanguPayBean();
            atmOption4.setPaymentName("土地銀行實體 ATM");
            atmOption4.setPaymentType(13);
            paymentOptions.add(atmOption4);

            GanguPayBean atmOption5 = new GanguPayBean();
            atmOption5.setPaymentName("華南實體 ATM");
            atmOption5.setPaymentType(16);
            paymentOptions.add(atmOption5);

            GanguPayBean atmOption6 = new GanguPayBean();
            atmOption6.setPaymentName("台企實體 ATM");
            atmOption6.setPaymentType(18);
            paymentOptions.add(atmOption6);

            GanguPayBean atmOption7 = new GanguPayBean();
            atmOption7.setPaymentName("台新實體 ATM");
            atmOption7.setPaymentType(20);
            paymentOptions.add(atmOption7);

            GanguPayBean atmOption8 = new GanguPayBean();
            atmOption8.setPaymentName("不扣款實體 ATM 銀行");
            atmOption8.setPaymentType(22);
            paymentOptions.add(atmOption8);

            GanguPayBean atmOption9 = new GanguPayBean();
            atmOption9.setPaymentName("兆豐實體 ATM");
            atmOption9.setPaymentType(29);
            paymentOptions.add(atmOption9);

            GanguPayBean atmOption10 = new GanguPayBean();
            atmOption10.setPaymentName("彰銀實體 ATM");
            atmOption10.setPaymentType(33);
            paymentOptions.add(atmOption10);
        } else if (ganguPayParameter.getiPayType() == 5) {
            GanguPayBean barCodeOption = new GanguPayBean();
            barCodeOption.setPaymentName("超商條碼");
            barCodeOption.setPaymentType(25);
            paymentOptions.add(barCodeOption);
        }
    }

    /**
     * The URL is loaded with extra headers only when getWebHead is non-null; otherwise a plain
     * load is used.
     */
    private void loadWebPay(WebPayParameter webPayParameter) {
        setupWebView();
        if (webPayParameter.getWebHead() != null) {
            webView.loadUrl(webPayParameter.getWebUrl(), webPayParameter.getWebHead());
        } else {
            webView.loadUrl(webPayParameter.getWebUrl());
        }
    }

    /**
     * Looks up the views and reapplies every setting on each call, so it can run for the web
     * channel and again for each onPayError.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.wv_content);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes IMHRPayJavascriptInterface to page scripts under the name "mhrCoin". JavaScript
        // is enabled on the next line, so loaded pages can call it.
        webView.addJavascriptInterface(new IMHRPayJavascriptInterface(this), "mhrCoin");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the minimum font size by 8 over the WebView's current value.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // A reported 0 is shown as 10 so the bar is never empty while loading. Reaching
                // 100 hides the bar.
                progressBar.setVisibility(View.VISIBLE);
                if (progress == 0) {
                    progress = 10;
                }
                progressBar.setProgress(progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(webView, progress);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the back-key press, and only when goBackInWebView actually
                // navigated; otherwise the key falls through to the activity.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    return goBackInWebView();
                }
                return false;
            }
        });
    }

    /**
     * Returns true only after a real history step, and reveals the close button at that point.
     */
    private boolean goBackInWebView() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            closeButton.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Maps the PayPal result: RESULT_OK with a confirmation sends onPaypal to the global listener
     * and then PAY_NONE; RESULT_OK without one gives PAY_FAIL; RESULT_CANCELED gives PAY_CANCEL;
     * code 2 gives PAY_FAIL. Other codes are ignored and leave the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_PAYPAL) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = intent.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    PayManager manager = PayManager.getInstance();
                    if (manager.getPayListener() != null) {
                        manager.getPayListener().onPaypal(paypalParameter, confirm);
                    }
                    notifyStatus(YQPayStatus.PAY_NONE);
                } else {
                    notifyStatus(YQPayStatus.PAY_FAIL);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                notifyStatus(YQPayStatus.PAY_CANCEL);
            } else if (resultCode == 2) {
                notifyStatus(YQPayStatus.PAY_FAIL);
            }
        }
    }

    /**
     * Public entry that posts to the UI thread, so it may be called from any thread. Codes map as
     * 1 → SUCCESS, 2/5 → NONE, 3/4 → AGAIN, 6 → CANCEL, 7 → FAIL. Example: "abc" parses to -1,
     * hits default, and nothing happens.
     */
    public void onPayResultCode(final String strCode) {
        runOnUiThread(new Runnable() {

            @Override public void run() {
                switch (parseIntOr(strCode, -1)) {
                    case 1:
                        notifyStatus(YQPayStatus.PAY_SUCCESS);
                        break;
                    case 2:
                    case 5:
                        notifyStatus(YQPayStatus.PAY_NONE);
                        break;
                    case 3:
                    case 4:
                        notifyStatus(YQPayStatus.PAY_AGAIN);
                        break;
                    case 6:
                        notifyStatus(YQPayStatus.PAY_CANCEL);
                        break;
                    case 7:
                        notifyStatus(YQPayStatus.PAY_FAIL);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Every outcome path funnels through here. Because payListener finishes the activity, any call
     * ends the screen.
     */
    private void notifyStatus(YQPayStatus payStatus) {
        if (payListener != null) {
            payListener.onPayStatus(payStatus);
        }
    }

    /**
     * Keeps the default URL handling; the class exists so each setupWebView installs the same
     * client.
     */
    private class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }
    }

    /**
     * Parses str.toString() and keeps def on any exception. Example: "7" gives 7, but " 7" gives
     * def because Integer.parseInt does not trim.
     */
    public static int parseIntOr(Object str, int def) {
        if (str != null) {
            try {
                def = Integer.parseInt(str.toString());
            } catch (Exception e) {
            }
        }
        return def;
    }

    /**
     * Builds a new dialog on each call and overwrites the field. It cannot be cancelled, so it
     * stays up until a callback dismisses it.
     */
    void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("");
        progressDialog.setMessage("交易進行中，請稍候...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Tapping row n submits paymentOptions[n]'s type, so list order must match the adapter's
     * order, which it does because both read the same list.
     */
    private void showPaymentList() {
        listView = (ListView) findViewById(R.id.lv_content);
        optionAdapter = new GanguPayAdapter();
        listView.setAdapter(optionAdapter);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                submitOrder(paymentOptions.get(position).getPaymentType());
            }
        });
    }

    /**
     * Builds the order from ganguPayParameter. totalAmt truncates the amount and appends ".00", so
     * 99.99 becomes "99.00". Type 5 hides the Gangu layout and uses startCreditCardPayment; every
     * other type uses startPayLaterOrder. Any exception dismisses the dialog and reports PAY_FAIL.
     */
    public void submitOrder(int iType) {
        showProgressDialog();
        try {
            payOrder = new OrderInfo();
            payOrder.currencyType = ganguPayParameter.getUnit();
            payOrder.merTradeDate = DateUtils.formatDate(ganguPayParameter.getStrDate());
            payOrder.merTradeNo = ganguPayParameter.getTradeCode();
            payOrder.paymentType = iType;
            payOrder.productName = ganguPayParameter.getSubject();
            payOrder.remark = ganguPayParameter.getExtra();
            payOrder.totalAmt = ((int) ganguPayParameter.getAmount()) + ".00";
            payClient = new CardService(this, ganguPayParameter.getMerID(), ganguPayParameter.getMerKey(), ganguPayParameter.isbSet());
            // Routes this client's callbacks to this activity.
            payClient.listener = this;
            if (payOrder.paymentType == 5) {
                findViewById(R.id.rl_gangu_pay).setVisibility(View.GONE);
                payClient.startCreditCardPayment(payOrder);
            } else {
                payClient.startPayLaterOrder(payOrder);
            }
            // Cleared to an empty response until onOrderRetrieved or onPayLaterResult stores the
            // real one.
            payResponse = new PayResponse();

        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            notifyStatus(YQPayStatus.PAY_FAIL);
        }
    }

    /**
     * The PaymentList arrives as dialogUtils. iPayType picks the sublist: 5 uses barcodeList, 1
     * cvsList, 4 atmList and 3 creditCardList. A non-empty sublist replaces the defaults, while an
     * empty one keeps what addGanguPaymentTypes added.
     */
    @Override
    public void onPaymentListLoaded(PaymentList dialogUtils) {
        channelInfo = dialogUtils;
        ArrayList<GanguPayBean> tempList = new ArrayList<>();
        switch (ganguPayParameter.getiPayType()) {
            case 5:
                fillPaymentOptions(tempList, channelInfo.barcodeList);
                break;
            case 1:
                fillPaymentOptions(tempList, channelInfo.cvsList);
                break;
            case 4:
                fillPaymentOptions(tempList, channelInfo.atmList);
                break;
            case 3:
                fillPaymentOptions(tempList, channelInfo.creditCardList);
                break;
            default:
                break;
        }
        if (tempList.size() != 0) {
            paymentOptions.clear();
            paymentOptions.addAll(tempList);
            optionAdapter.notifyDataSetChanged();
        }
        // The retry button appears only when no option exists and iPayType is not 3. Pressing it
        // shows the dialog, replaces payClient with a new CardService and calls
        // checkCanUsePayment.
        if (paymentOptions.size() == 0 && ganguPayParameter.getiPayType() != 3) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    showProgressDialog();
                    payClient = new CardService(YQPayActivity.this, ganguPayParameter.getMerID(), ganguPayParameter.getMerKey(), ganguPayParameter.isbSet());
                    payClient.listener = YQPayActivity.this;
                    payClient.checkCanUsePayment();
                }
            });
        } else {
            retryButton.setVisibility(View.GONE);
        }

        optionAdapter.notifyDataSetChanged();
    }

    /**
     * Copies each entry's name and type into a new GanguPayBean, keeping the source order.
     */
    private void fillPaymentOptions(ArrayList<GanguPayBean> tempList, ArrayList<Utils> jsArr) {
        for (Utils obj : jsArr) {
            GanguPayBean option = new GanguPayBean();
            option.setPaymentName(obj.paymentName);
            option.setPaymentType(obj.paymentType);
            tempList.add(option);
        }
    }

    /**
     * "10001" is the success code checked by every result callback. On success a new progress
     * dialog is shown and passed, together with payClient and the trade number, to the global
     * onGangu; it is not dismissed here. Without a global listener nothing further happens and the
     * screen stays open.
     */
    @Override public void onOrderRetrieved(PayResponse result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        payResponse = result;
        boolean hasReady = payResponse.statusCode.equals("10001");
        if (!hasReady) {
            notifyStatus(YQPayStatus.PAY_FAIL);
        } else {
            PayManager manager = PayManager.getInstance();
            if (manager.getPayListener() != null) {
                showProgressDialog();
                manager.getPayListener().onGangu(ganguPayParameter, payClient, payOrder.merTradeNo, progressDialog, this);
            }
        }
    }

    @Override public void onOrderUpdated(PayResponse result) {
    }

    /**
     * On "10001" this hides the picker and builds the summary: product, amount, the matched method
     * name, the introduction, type-specific rows, and the deadline last. Any other code reports
     * PAY_FAIL.
     */
    @Override public void onPayLaterResult(PayResponse result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        payResponse = result;
        if (payResponse.statusCode.equals("10001")) {
            if (listView != null) {
                listView.setVisibility(View.GONE);
                titleView.setText("付款結果");
            }
            TextView headView = (TextView) findViewById(R.id.tv_head_txt);
            headView.setText("付款信息");

            findViewById(R.id.sv_pay_success).setVisibility(View.VISIBLE);
            LinearLayout mainContainer = (LinearLayout) findViewById(R.id.ll_pay_success);

            View headNameInfo = (View) LayoutInflater.from(this).inflate(R.layout.item_pay_success, null);
            fillInfoRow(headNameInfo, "產品名稱", payResponse.productName, false);
            mainContainer.addView(headNameInfo);

            View headPriceInfo = (View) LayoutInflater.from(this).inflate(R.layout.item_pay_success, null);
            fillInfoRow(headPriceInfo, "金額", "NT$ " + payResponse.totalAmt, false);
            mainContainer.addView(headPriceInfo);

            // Uses the first option whose type equals the returned paymentType. If none matches,
            // the payment method row is left out.
            for (GanguPayBean obj : paymentOptions) {
                if (obj.getPaymentType() == payResponse.paymentType) {
                    View headPayMethod = (View) LayoutInflater.from(this).inflate(R.layout.item_pay_success, null);
                    fillInfoRow(headPayMethod, "付款方式", obj.getPaymentName(), false);
                    mainContainer.addView(headPayMethod);
                    break;
                }
            }

            TextView introView = (TextView)findViewById(R.id.tv_intro);
            introView.setText(ganguPayParameter.getIntroduction());

            // Rows by iPayType: 1 adds store name and payment code, 4 adds virtual account and
            // bank number, 5 adds up to three barcodes. All of them are skipped when detail is
            // null.
            if (ganguPayParameter.getiPayType() == 1) {
                if (payResponse.detail != null) {
                    View view1 = (View) LayoutInflater.from(this).inflate(R.layout.item_pay_success, null);
                    fillInfoRow(view1, "超商名稱", payResponse.detail.storeName, false);
                    mainContainer.addView(view1);

                    View view2 = (View) LayoutInflater.from(this).inflate(R.layout.item_pay_success, null);
                    fillInfoRow(view2, "繳費代碼", payResponse.detail.cvsCode, false);
                    mainContainer.addView(view2);
                }
            } else if (ganguPayParameter.getiPayType() == 4) {
                if (payResponse.detail != null) {
                    View view5 = (View) LayoutInflater.from(this).inflate(R.layout.item_pay_success, null);
                    fillInfoRow(view5, "虛擬賬戶", payResponse.detail.virtualAccount, false);
                    mainContainer.addView(view5);

                    View view6 = (View) LayoutInflater.from(this).inflate(R.layout.item_pay_success, null);
                    fillInfoRow(view6, "銀行代號", payResponse.detail.bankNo, false);
                    mainContainer.addView(view6);
                }
            } else if (ganguPayParameter.getiPayType() == 5) {
                if (payResponse.detail != null) {
                    LinearLayout imageContainer = (LinearLayout)findViewById(R.id.ll_image_content);
                    // The width is the screen width minus the space_4 dimension. The height
                    // divides before multiplying, so a width of 1000 gives 1000/9 = 111 and then
                    // 222.
                    int width = (int) (screenWidth - getResources().getDimension(R.dimen.space_4));
                    int height = width / 9 * 2;
                    if (payResponse.detail.barcode1 != null) {
                        View view7 = (View) LayoutInflater.from(this).inflate(R.layout.item_onedcode_content, null);
                        addOneDimCode(payResponse.detail.barcode1, imageContainer, view7, width, height);
                    }
                    if (payResponse.detail.barcode2 != null) {
                        View view8 = (View) LayoutInflater.from(this).inflate(R.layout.item_onedcode_content, null);
                        addOneDimCode(payResponse.detail.barcode2, imageContainer, view8, width, height);
                    }
                    if (payResponse.detail.barcode3 != null) {
                        View view9 = (View) LayoutInflater.from(this).inflate(R.layout.item_onedcode_content, null);
                        addOneDimCode(payResponse.detail.barcode3, imageContainer, view9, width, height);
                    }
                }
            }

            // Added last with last=true, so its divider line is hidden and it closes the list.
            if (payResponse.detail != null && payResponse.detail.payDeadline != null) {
                View view3 = (View) LayoutInflater.from(this).inflate(R.layout.item_pay_success, null);
                fillInfoRow(view3, "付款期限", DateUtils.formatDate(payResponse.detail.payDeadline), true);
                mainContainer.addView(view3);
            }

            // Captures the summary container as it is currently laid out and saves it. The toast
            // is shown right after the call returns.
            findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bitmap bitmap = captureView(findViewById(R.id.rl_pay_success_content));
                    saveBitmapToAlbum(YQPayActivity.this, bitmap);
                    Toast.makeText(YQPayActivity.this, "图片已保存到相册", Toast.LENGTH_SHORT).show();
                }
            });

            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    finish();
                }
            });

        } else {
            notifyStatus(YQPayStatus.PAY_FAIL);
        }
    }

    /**
     * When the barcode cannot be encoded, the text stays set and the row is still added, only
     * without an image.
     */
    private void addOneDimCode(String barcode, LinearLayout imageContainer, View onedcodeContent, int width, int height) {
        try {
            TextView textView = (TextView)onedcodeContent.findViewById(R.id.tv_onedcode);
            ImageView imageView = (ImageView)onedcodeContent.findViewById(R.id.iv_onedcode);
            textView.setText(barcode);
            imageView.setImageBitmap(BarcodeUtils.createBarcode(barcode, width, height));
        } catch (WriterException e) {
        }
        imageContainer.addView(onedcodeContent);
    }

    /**
     * Fills one inflated item_pay_success row; last=true hides its v_line divider.
     */
    private void fillInfoRow(View view, String tag, String value, boolean last) {
        TextView tagName = (TextView) view.findViewById(R.id.tv_tag);
        tagName.setText(tag);

        TextView tagValue = (TextView) view.findViewById(R.id.tv_value);
        tagValue.setText(value);

        if (last) {
            view.findViewById(R.id.v_line).setVisibility(View.GONE);
        }
    }

    @Override public void onInstallments(InstallmentInfo info) {

    }

    /**
     * "10001" reports PAY_SUCCESS and any other code PAY_FAIL; both paths dismiss the dialog first
     * and then finish.
     */
    @Override public void onCheckResult(ApiResponse result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        boolean hasReady = result.statusCode.equals("10001");
        if (!hasReady) {
            notifyStatus(YQPayStatus.PAY_FAIL);
        } else {
            notifyStatus(YQPayStatus.PAY_SUCCESS);
        }
    }

    /**
     * Loads a blank page before destroying the WebView, and any error from either call is ignored.
     * The global listener is always told PAY_OVER, even after an earlier status has been reported.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.loadUrl("about:blank");
                webView.destroy();
            }catch (Throwable e) {
            }
            webView = null;
        }
        PayManager manager = PayManager.getInstance();
        if (manager.getPayListener() != null) {
            manager.getPayListener().onPayStatus(YQPayStatus.PAY_OVER);
        }
    }

    /**
     * Reads paymentOptions directly with no copy, so notifyDataSetChanged must follow every change
     * to that list.
     */
    private class GanguPayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paymentOptions.size();
        }

        @Override
        public Object getItem(int i) {
            return paymentOptions.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the holder stored in the view's tag. Backgrounds: a single item gets all corners,
         * the first gets top corners, the last gets bottom corners, and the others get center.
         * Example: three items get top, center, bottom. The divider is hidden only on the last
         * row.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemViewHolder holder;
            if (view == null) {
                view = (View) LayoutInflater.from(YQPayActivity.this).inflate(R.layout.item_pay_content, null);
                holder = new ItemViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            holder.contentText.setText(paymentOptions.get(i).getPaymentName());
            if (paymentOptions.size() == 1) {
                view.setBackgroundResource(R.drawable.bg_corners);
            } else if (i == 0) {
                view.setBackgroundResource(R.drawable.bg_top_corners);
            } else if (i == paymentOptions.size() - 1) {
                view.setBackgroundResource(R.drawable.bg_bottom_corners);
            } else {
                view.setBackgroundResource(R.drawable.bg_center_corners);
            }

            if (i == paymentOptions.size() -1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            return view;
        }

        private class ItemViewHolder {
            private TextView contentText;
            private View dividerView;

            public ItemViewHolder(View itemView) {
                contentText = (TextView)itemView.findViewById(R.id.tv_content);
                dividerView = itemView.findViewById(R.id.v_line);
            }
        }
    }

    /**
     * 把视图绘制成位图
     **/
    public  Bitmap captureView(View scrollView) {
        // The view must already be laid out; a zero width or height makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap;
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), scrollView.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Draws the whole view at its measured size, including any part scrolled off screen inside
        // it.
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到相册
     **/
    public static void saveBitmapToAlbum(Context context, Bitmap bmp) {
        // Writes into a fixed folder under the external storage root; mkdir creates only that one
        // level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "manhuaren");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file is named with the current time in milliseconds.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos;
        // Write failures are ignored, so the MediaStore step below still runs whether or not the
        // file was written.
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

        // 其次把文件插入到系统图库
        try {
            // Adds the saved file to the system gallery through MediaStore; a missing file is only
            // logged.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://16842794")));

    }

    /**
     * Runs only while the bar is visible and tagged. The tag holds the last value as a string:
     * from "10" it goes 20, 30, … and stops rescheduling at 90, leaving the bar there until a
     * status callback hides it.
     */
    Runnable pollingRunnable = new Runnable() {
        public void run() {
            if (progressBar.getVisibility() == View.VISIBLE && progressBar.getTag() != null) {
                int progress = Integer.valueOf(progressBar.getTag().toString()) + 10;
                progressBar.setProgress(progress);
                progressBar.setTag(progress + "");
                if (progress < 90) {
                    progressBar.postDelayed(this, 1000);
                }
            }
        }
    };
}
