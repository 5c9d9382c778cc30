/*
 * Validates a PaypalParameter, builds a PayPal configuration from it and starts the PayPal
 * service, all in the constructor. startPayment then builds a "sale" payment and opens the PayPal
 * payment screen for a result. A missing required value is reported as a NullPointerException
 * before any service is started.
 */
package com.melsavex.pay.paypal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.math.BigDecimal;

public class PaypalPaymentManager {


	private PaypalParameter parameter;



	/**
	 * Static, so each new manager replaces it for every instance; startPayment sends whichever
	 * configuration was built last.
	 */
	private static PayPalConfiguration configuration;

	public PaypalPaymentManager(Context context,PaypalParameter parameter){
		if(parameter==null)
		{
			throw new NullPointerException("请正确配置paypal参数");
		}
		this.parameter=parameter;


		if (TextUtils.isEmpty(parameter.getClientId())) {
			throw new NullPointerException("paypal客户端ID必须配置");
		}
		if (TextUtils.isEmpty(parameter.getEnvironment())) {
			throw new NullPointerException("paypal " + "environment" + " 必须配置");
		}

		// Rejects 0 or any negative amount, so 0.01f passes and 0f throws.
		if(parameter.getAmount()<=0){
			throw new NullPointerException("paypal "+"amount<金额>"+" 必须大于0");
		}

		if(TextUtils.isEmpty(parameter.getUnit())){
			throw new NullPointerException("paypal "+"unit<金额单位>"+"必须配置");
		}
		if(TextUtils.isEmpty(parameter.getSubject())){
			throw new NullPointerException("paypal "+"subject<主题>"+"必须配置");
		}

		if(TextUtils.isEmpty(parameter.getNotifyUri())){
			throw new NullPointerException("paypal "+"notifyUri<回调地址>"+"必须配置");
		}

		// Null merchant URIs are passed as null instead of being parsed. The same object goes to
		// the service here and later to the payment screen under the same extra key.
		configuration = new PayPalConfiguration()
				.b(parameter.getEnvironment())
				.h(parameter.getClientId())
				.i(parameter.getMerchantName())
				.a(parameter.getMerchantPrivacyPolicyUri() == null ? null : Uri.parse(parameter.getMerchantPrivacyPolicyUri()))
				.b(parameter.getMerchantUserAgreementUri() == null ? null : Uri.parse(parameter.getMerchantUserAgreementUri()));

		Intent intent = new Intent(context, PayPalService.class);

		intent.putExtra("com.paypal.android.sdk.paypalConfiguration", configuration);

		context.startService(intent);

	}



	public void startPayment(Activity activity,int requestCode){

		PayPalPayment thingToBuy = buildPayment("sale");


		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra("com.paypal.android.sdk.paypalConfiguration", configuration);
		intent.putExtra("com.paypal.android.sdk.payment", thingToBuy);


		// The outcome arrives in the calling activity's onActivityResult with this requestCode.
		activity.startActivityForResult(intent, requestCode);

	}


	public PayPalPayment buildPayment(String intent){
		// The float is converted through its shortest decimal string, so an amount of 0.1f becomes
		// 0.1.
		PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(String.valueOf(parameter.getAmount())), parameter.getUnit(),
				parameter.getSubject(), intent);

		thingToBuy.c(parameter.getExtra() == null ? "" : parameter.getExtra());

		return thingToBuy;
	}




}
