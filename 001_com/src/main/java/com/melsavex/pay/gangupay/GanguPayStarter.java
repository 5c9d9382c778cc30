/*
 * Starts a store payment. It stamps the current date onto the parameter, builds a CardService from
 * the merchant ID, key and sandbox flag, and sets the activity as its listener. Only then does it
 * ask the gateway for usable payments, and only when the condition below holds.
 */
package com.melsavex.pay.gangupay;

import com.melsavex.pay.util.DateUtils;
import com.melsavex.pay.activity.YQPayActivity;

import privilio.gangutech.com.privilio.CardService;

public class GanguPayStarter {

    String dateString; //Date

    CardService gateway;

    public void start(YQPayActivity activity, GanguPayParameter parameter) {
        dateString = DateUtils.getDateString();
        parameter.setStrDate(dateString);
        gateway = new CardService(activity, parameter.getMerID(), parameter.getMerKey(), parameter.isbSet());
        gateway.listener = activity;
        // iPayType 不為 3 且未指定 paymentType 時才檢查可用的付款方式
        if (parameter.getiPayType()!=3 && parameter.getPaymentType() <= 0) {
            gateway.checkCanUsePayment();
        }
    }

}
