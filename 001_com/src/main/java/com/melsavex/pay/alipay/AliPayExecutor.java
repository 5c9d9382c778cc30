/*
 * Runs an Alipay payment and reports its outcome as a YQPayStatus. pay starts a new thread that
 * calls PayTask.pay with the order string, then posts the raw result back to the activity's UI
 * thread. There it is parsed with AliPayResult and its resultStatus is compared with the three
 * codes above. Only on success is the global PayManager listener given the parameter and raw
 * result, before the caller's listener hears PAY_SUCCESS.
 */
package com.melsavex.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.melsavex.pay.PayManager;
import com.melsavex.pay.config.YQPayStatus;
import com.melsavex.pay.listener.PayListener;

/**
 * <pre>
 *     支付宝支付（Alipay）
 * </pre>
 */
public class AliPayExecutor {

    /**
     * 支付宝支付成功
     */
    private final String successCode = "9000";
    /**
     * 支付宝确认中
     */
    private final String processingCode = "8000";
    /**
     * 取消支付
     */
    private final String cancelCode = "6001";

    public AliPayExecutor(){
        //空的构造函数
    }

    /**
     * 执行支付宝支付
     * @param activity 传入的activity实例
     * @param parameter 传入的支付参数
     * @param listener 回调监听
     */
    public void pay(final Activity activity, final AliPayParameter parameter, final PayListener listener) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // Runs on the worker thread. The result is final so that the UI-thread runnable
                // can read it.
                final String result = payTask.pay(parameter.getPayInfo(), true);
                // Posting to the UI thread means both listeners are called on the main thread of
                // the activity that was passed in.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //根据官方的回调来处理数据
                        AliPayResult payResult = new AliPayResult(result);
                        String resultInfo = payResult.getResultStatus();
                        // TextUtils.equals accepts null, so a result with no resultStatus falls
                        // through to PAY_FAIL.
                        if (TextUtils.equals(resultInfo, successCode)) {
                            PayManager payManager = PayManager.getInstance();
                            if (payManager.getPayListener() != null) {
                                payManager.getPayListener().onAliPay(parameter, result);
                            }
                            if(listener != null){
                                listener.onPayStatus(YQPayStatus.PAY_SUCCESS);
                            }
                        } else if (TextUtils.equals(resultInfo, processingCode)) {
                            if(listener != null){
                                listener.onPayStatus(YQPayStatus.PAY_SUBMIT_ORDER);
                            }
                        } else if (TextUtils.equals(resultInfo, cancelCode)) {
                            if(listener != null){
                                listener.onPayStatus(YQPayStatus.PAY_CANCEL);
                            }
                        } else {
                            // Any other code, including a null status from an empty result, is
                            // reported as PAY_FAIL.
                            if(listener != null){
                                listener.onPayStatus(YQPayStatus.PAY_FAIL);
                            }
                        }
                    }
                });
            }
        };

        // Each call starts its own thread, and nothing here stops two payments from running at
        // once.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
