/*
 * Connects an Android app to a payment HTTP API and reports each outcome through the
 * PaymentCallback interface. Every public request method follows the same steps: check the stored
 * credentials (and the order, where there is one), build a LinkedHashMap body with a SignCode
 * hash, and post it through an AsyncTask. Each task's onPostExecute then parses the reply on the
 * UI thread and calls the listener. Configuration and results are shared through AppHolder static
 * fields, so the last constructed instance sets the merchant, base URL and listener registrations
 * for every instance. startPayment reuses the payment-list request and, through the launchPending
 * flag, opens PaymentActivity once the list has loaded instead of calling back.
 */
package privilio.gangutech.com.privilio;

import model.AppHolder;
import model.ApiResponse;
import model.CardInfo;
import model.PaymentList;
import model.InstallmentInfo;
import model.OrderInfo;
import model.OrderRef;
import model.PayResponse;
import model.PaymentDetail;
import model.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the card activity's CancelListener and both PaymentManager listeners, so results
 * raised on screens outside this class come back here and are forwarded to the single
 * PaymentCallback in listener.
 */
public class CardService implements OnepaidCredictCardActivity.CancelListener, PaymentManager.UiListener, PaymentManager.PaymentListener{

    Context context;
    String merId;
    String securityCode;
    /**
     * Rebuilt by each start method; it carries the status and message sent to onPayLaterResult
     * when a pay-later request fails local validation and never reaches the network.
     */
    private PayResponse orderInfo;
    public PaymentCallback listener;
    /**
     * Set to true only by startCreditCardPayment and to false by startPayLaterOrder and
     * startPayment. PayLaterOrderTask reads it when the reply arrives, so a start call made in
     * between changes how an earlier reply is handled.
     */
    private Boolean creditCardFlow = false;
    /**
     * Filled only when checkCanUsePayment rejects the credentials; lists loaded from the server go
     * to AppHolder.paymentList instead.
     */
    private PaymentList paymentList = new PaymentList();
    /**
     * Singleton instance; the constructor registers this object as both of its listeners,
     * replacing any earlier CardService.
     */
    PaymentManager paymentClient = PaymentManager.getInstance();
    /**
     * Set by startPayment and cleared only after CanUsePaymentTask has launched PaymentActivity.
     * While it is true, a loaded payment list opens the activity instead of going to
     * onPaymentListLoaded.
     */
    Boolean launchPending = false;
    OrderInfo pendingOrder = new OrderInfo();
    private ApiResponse confirmResult;
    /**
     * Static, so it is shared by every CardService instance; this class only ever assigns false to
     * it, before the pay-later and query requests.
     */
    static Boolean processing = false;

    /**
     * Methods are called either straight from the public method, when local validation fails, on
     * the caller's thread, or from an AsyncTask's onPostExecute on the UI thread.
     */
    public interface PaymentCallback {
        void onPaymentListLoaded(PaymentList result);

        void onPayLaterResult(PayResponse result);

        void onOrderUpdated(PayResponse result);

        void onOrderRetrieved(PayResponse result);

        void onCheckResult(ApiResponse result);

        void onInstallments(InstallmentInfo installments);
    }

    /**
     * Writes credentials and context both to this object and to AppHolder, then registers itself
     * on the PaymentManager singleton and on the card activity's static cancelListener.
     * Constructing a second CardService therefore redirects every callback to the newer instance.
     * environment must be non-null, because setEnvironment unboxes it.
     */
    public CardService(Context context, String merId, String securityCode, Boolean environment) {
        this.context = context;
        AppHolder.context = context;
        this.merId = merId;
        this.securityCode = securityCode;
        AppHolder.merchantId = merId;
        AppHolder.securityCode = securityCode;
        AppHolder.production = environment;
        paymentClient.uiListener = this;
        paymentClient.callback = this;
        OnepaidCredictCardActivity.cancelListener = this;

        // Chooses the base URL that every endpoint string in this class is appended to.
        setEnvironment(environment);
    }

    //Provide your MerID and SecurityCode when using API
    public CardService(String merId, String securityCode) {
        // Takes the context and environment that the last four-argument constructor stored in
        // AppHolder, so only the credentials differ from that earlier setup.
        this(AppHolder.context, merId, securityCode, AppHolder.production);
    }

    //Reset your MerID and SecurityCode when using API
    public void setMerId(String merId) {
        // Changes only this instance; AppHolder.merchantId keeps the value set by the constructor.
        this.merId = merId;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getMerId() {
        return merId;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    /**
     * true selects the production base URL and false the test one; a null Boolean throws
     * NullPointerException on unboxing.
     */
    public void setEnvironment(Boolean environment) {
        if (environment) {
            AppHolder.baseUrl = "https://pay.example/payment/";
        } else {
            AppHolder.baseUrl = "https://pay-test.example/payment/";
        }
    }

    /**
     * Loads the merchant's payment methods, then either hands the list to the listener or, for
     * startPayment, opens PaymentActivity with the pending order.
     */
    private class CanUsePaymentTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String result = null;
            try {
                // Replaces the shared list before posting, so a failed or unparseable request
                // leaves an empty list rather than the previous one.
                AppHolder.paymentList = new PaymentList();
                // urls[0] is the endpoint URL and urls[1] the JSON body, in the order
                // checkCanUsePayment fills them.
                result = PaymentUtils.postJsonTrusted(urls);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                int i;
                Utils payment;
                JSONArray jsonArray;
                if (result != null) {
                    try {
                        // The status is stored before anything else is checked, so the listener
                        // sees the server's code even when Payments is absent.
                        AppHolder.paymentList.statusCode = new JSONObject(result).getString("StatusCode");
                        if (new JSONObject(result).getString("StatusCode").equals("10001")) {
                            jsonArray = new JSONObject(result).getJSONArray("Payments");
                            for (i = 0; i < jsonArray.length(); i++) {
                                payment = new Utils();
                                // getInt and getString throw JSONException for a missing key; the
                                // catch below then keeps the entries already added and stops
                                // reading the array.
                                payment.paywayType = jsonArray.getJSONObject(i).getInt("PaywayType");
                                payment.paymentType = jsonArray.getJSONObject(i).getInt("PaymentType");
                                payment.paymentName = jsonArray.getJSONObject(i).getString("PaymentName");
                                payment.paymentImgUrl = jsonArray.getJSONObject(i).getString("PaymentImgUrl");
                                // Sorts each entry by PaywayType: 1 goes to cvsList, 3 to
                                // creditCardList, 4 to atmList and 5 to barcodeList. Any other
                                // value is read but dropped.
                                switch (payment.paywayType) {
                                    case 1:
                                        AppHolder.paymentList.cvsList.add(payment);
                                        break;
                                    case 3:
                                        // Within PaywayType 3, an entry with PaymentType 10 is
                                        // left out of creditCardList.
                                        if (payment.paymentType != 10)
                                            AppHolder.paymentList.creditCardList.add(payment);
                                        break;
                                    case 4:
                                        AppHolder.paymentList.atmList.add(payment);
                                        break;
                                    case 5:
                                        AppHolder.paymentList.barcodeList.add(payment);
                                        break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null body means the post threw in doInBackground; 50002 is the code this
                    // class reports in that case.
                    AppHolder.paymentList.statusCode = "50002";
                }
                // The launch happens whatever the status code was, including 50002 and an empty
                // list; PaymentActivity receives the order fields as extras and the list through
                // AppHolder.
                if (launchPending) {
                    AppHolder.order = pendingOrder;
                    Intent myIntent = new Intent();
                    final Bundle extras = new Bundle();
                    extras.putString("MerTradeNo", pendingOrder.merTradeNo);
                    extras.putString("MerTradeDate", PaymentUtils.formatDateTime(pendingOrder.merTradeDate));
                    extras.putInt("PaymentType", pendingOrder.paymentType);
                    extras.putString("ProductName", pendingOrder.productName);
                    // CurrencyType is always sent as 1 here, not as pendingOrder.currencyType.
                    extras.putInt("CurrencyType", 1);
                    extras.putString("TotalAmt", pendingOrder.totalAmt);
                    extras.putString("Remark", pendingOrder.remark);
                    myIntent.putExtras(extras);
                    myIntent.setClass(context, PaymentActivity.class);
                    context.startActivity(myIntent);
                    // Cleared only on this path, so a later checkCanUsePayment call goes back to
                    // calling onPaymentListLoaded.
                    launchPending = false;
                } else {
                    if (listener != null)
                        listener.onPaymentListLoaded(AppHolder.paymentList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a pay-later order and routes the parsed reply by creditCardFlow: that flow is verified
     * through verifyOrder, while the pay-later flow is stored and reported to the listener.
     */
    private class PayLaterOrderTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String result = null;
            try {
                result = PaymentUtils.postJsonTrusted(urls);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                PayResponse r = new PayResponse();
                if (result != null) {
                    // parseOrderResult never throws; it returns a partly filled PayResponse when
                    // the body cannot be parsed.
                    r = parseOrderResult(result);
                    // Covers a reply whose StatusCode was never assigned because the body was not
                    // valid JSON.
                    if (r.statusCode == null)
                        r.statusCode = "50002";
                    if ("10001".equals(r.statusCode)) {
                        if (creditCardFlow) {
                            AppHolder.payResponse = r;
                            // verifyOrder blocks this UI-thread callback until the queryorder
                            // round trip completes. The reply is kept only if the server repeats
                            // the same MerTradeNo, TotalAmt and TradeNo.
                            if (!verifyOrder(merId, AppHolder.payResponse.merTradeNo)) {
                                r = new PayResponse();
                                // A failed check replaces the whole reply, so
                                // AppHolder.payResponse then holds only status 90003 and none of
                                // the order fields.
                                r.statusCode = "90003";
                                AppHolder.payResponse = r;
                            }
                            if (listener != null) {
                            }
                        } else {
                            // Kept in AppHolder.payLaterResult so other code can read it after the
                            // callback has run.
                            AppHolder.payLaterResult = r;
                            if (listener != null)
                                listener.onPayLaterResult(AppHolder.payLaterResult);
                        }
                    } else if (creditCardFlow) {
                        if (listener != null) {
                        }
                    } else if (listener != null) {
                        listener.onPayLaterResult(r);
                    }
                } else {
                    // No body came back, so the listener gets an otherwise empty PayResponse
                    // carrying only the status.
                    r.statusCode = "50002";
                    if (listener != null)
                        listener.onPayLaterResult(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the queryorder request for verifyOrder, which waits on it with get().
     */
    private class QueryOrderTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {
                result = PaymentUtils.postJsonTrusted(urls);
                // Parsed here on the background thread because get() returns as soon as
                // doInBackground finishes. verifyOrder reads AppHolder.queryResult before
                // onPostExecute has had a chance to run.
                AppHolder.queryResult = parseOrderResultSimple(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Parses the same body again on the UI thread, replacing the object verifyOrder
                // may already have compared.
                AppHolder.queryResult = parseOrderResultSimple(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts confirmorder, stores status and message in AppHolder.confirmResult, and reports them
     * through onCheckResult.
     */
    private class ConfirmOrderTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String result = "";
            try {
                result = PaymentUtils.postJsonTrusted(urls);
                // A new ApiResponse is made only after the post returns; if the post throws,
                // AppHolder.confirmResult keeps the previous object.
                AppHolder.confirmResult = new ApiResponse();
                AppHolder.confirmResult.statusCode = new JSONObject(result).getString("StatusCode");
                // Message is read only for status 10001; for other codes it keeps whatever
                // ApiResponse starts with.
                if (new JSONObject(result).getString("StatusCode").equals("10001"))
                    AppHolder.confirmResult.message = new JSONObject(result).getString("Message");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Parses again on the UI thread; an empty or invalid body throws here and is
                // reported through the catch.
                AppHolder.confirmResult.statusCode = new JSONObject(result).getString("StatusCode");
                if (new JSONObject(result).getString("StatusCode").equals("10001"))
                    AppHolder.confirmResult.message = new JSONObject(result).getString("Message");
                if (listener != null)
                    listener.onCheckResult(AppHolder.confirmResult);
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure or missing confirmResult object is reported to the listener as
                // status 50002 rather than dropped.
                ApiResponse r = new ApiResponse();
                r.statusCode = "50002";
                if (listener != null)
                    listener.onCheckResult(r);
            }
        }
    }

    /**
     * A result raised through PaymentManager is delivered to both listener methods,
     * onOrderRetrieved first and then onOrderUpdated.
     */
    @Override
    public void onPaymentResult2(PayResponse result) {
        if (listener != null) {
            listener.onOrderRetrieved(result);
            listener.onOrderUpdated(result);
        }
    }

    @Override
    public void onPayLaterResult(PayResponse result) {
        if (listener != null)
            listener.onOrderUpdated(result);
    }

    @Override
    public void onInstallments(InstallmentInfo installments) {
    }

    /**
     * A cancel from the card screen is reported only through onOrderRetrieved.
     */
    @Override
    public void onCancel(PayResponse result) {
        if (listener != null)
            listener.onOrderRetrieved(result);
    }

    /**
     * Forwarded only to onOrderUpdated, the same as onPayLaterResult above.
     */
    @Override
    public void onPaymentResult(PayResponse result) {
        if (listener != null)
            listener.onOrderUpdated(result);
    }

    //Use the method to check if merchant can use the specified payment
    public void checkCanUsePayment() {
        // Array slot 0 is the endpoint and slot 1 the JSON body; CanUsePaymentTask passes both to
        // postJsonTrusted.
        String urls[] = new String[2];
        urls[0] = AppHolder.baseUrl + "CanUsePayment";
        ApiResponse v = validateMerchant();
        try {
            if (v.statusCode.equals("10001")) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Map<String, String> requestBody = new LinkedHashMap<String, String>();
                requestBody.put("MerID", merId);
                // SignCode covers only SecurityCode and MerID; see buildSignCode.
                requestBody.put("SignCode", buildSignCode());
                urls[1] = gson.toJson(requestBody);
                new CanUsePaymentTask().execute(urls);
            } else {
                // A credential error goes to the listener through this instance's list, without a
                // request. launchPending is not cleared on this path, so after a rejected
                // startPayment the next successful check still opens PaymentActivity.
                paymentList.statusCode = v.statusCode;
                if (listener != null)
                    listener.onPaymentListLoaded(paymentList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Use this method if want to perform credit card payment
    public void startCreditCardPayment(OrderInfo order) {
        String url = AppHolder.baseUrl + "payo2o";
        orderInfo = new PayResponse();
        // Marks the flow so that a PayLaterOrderTask reply arriving afterwards is verified through
        // verifyOrder instead of being reported.
        creditCardFlow = true;
        try {
            // The order reaches the card screen only through AppHolder.order, because the extras
            // bundle attached below is empty. No validation runs here.
            AppHolder.order = order;
            Intent myIntent = new Intent();
            final Bundle extras = new Bundle();
            myIntent.putExtras(extras);
            myIntent.setClass(context, OnepaidCredictCardActivity.class);
            context.startActivity(myIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Use this method if want to generate a pay-later order
    public void startPayLaterOrder(OrderInfo order) {
        // Merchant checks run before order checks, and either failure is reported synchronously
        // through onPayLaterResult with no request sent.
        String urls[] = new String[2];
        urls[0] = AppHolder.baseUrl + "PayLaterOrder";
        orderInfo = new PayResponse();
        creditCardFlow = false;
        ApiResponse v = validateMerchant();
        try {
            if (v.statusCode.equals("10001")) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // validateOrder returns the code of the last check that failed, not the first.
                ApiResponse v2 = validateOrder(order);
                if (v2.statusCode.equals("10001")) {
                    // Gson writes the map in insertion order; the Object values keep ints such as
                    // PaymentType as JSON numbers.
                    Map<String, Object> requestBody = new LinkedHashMap<String, Object>();
                    requestBody.put("MerID", merId);
                    requestBody.put("MerTradeNo", order.merTradeNo);
                    requestBody.put("MerTradeDate", PaymentUtils.formatDateTime(order.merTradeDate));
                    requestBody.put("PaymentType", order.paymentType);
                    requestBody.put("ProductName", order.productName);
                    requestBody.put("CurrencyType", order.currencyType);
                    requestBody.put("TotalAmt", order.totalAmt);
                    requestBody.put("Remark", order.remark);
                    // The hash covers the same fields sent in the body, so any change to one
                    // field's formatting must be made in both places.
                    requestBody.put("SignCode", buildPayLaterSignCode(order));
                    urls[1] = gson.toJson(requestBody);
                    processing = false;
                    new PayLaterOrderTask().execute(urls);
                } else {
                    // Only the status and message are set, so the listener receives a PayResponse
                    // with no order fields.
                    orderInfo.statusCode = v2.statusCode;
                    orderInfo.message = v2.message;
                    if (listener != null)
                        listener.onPayLaterResult(orderInfo);
                }
            } else {
                orderInfo.statusCode = v.statusCode;
                orderInfo.message = v.message;
                if (listener != null)
                    listener.onPayLaterResult(orderInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Use this method if want to retrieve an order status
    public void confirmOrder(OrderRef order) {
        // Slot 0 is the confirmorder URL and slot 1 the JSON body, as in the other request
        // builders.
        String urls[] = new String[2];
        urls[0] = AppHolder.baseUrl + "confirmorder";
        confirmResult = new ApiResponse();
        ApiResponse v = validateMerchant();
        try {
            if (v.statusCode.equals("10001")) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Map<String, String> requestBody = new LinkedHashMap<String, String>();
                requestBody.put("MerID", merId);
                requestBody.put("MerTradeNo", order.merTradeNo);
                // buildConfirmSignCode hashes SecurityCode, MerID and MerTradeNo; verifyOrder uses
                // the same hash for queryorder.
                requestBody.put("SignCode", buildConfirmSignCode(order.merTradeNo));
                urls[1] = gson.toJson(requestBody);
                new ConfirmOrderTask().execute(urls);
                confirmResult = AppHolder.confirmResult;
            } else {
                // Rejected credentials go straight to onCheckResult with no request.
                confirmResult.statusCode = v.statusCode;
                confirmResult.message = v.message;
                if (listener != null)
                    listener.onCheckResult(confirmResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Use this method to bring up payment list dialog
    public void startPayment(OrderInfo order) {
        // Opens the payment list screen in two steps: load the merchant's payment methods, then
        // launch PaymentActivity from CanUsePaymentTask.
        orderInfo = new PayResponse();
        creditCardFlow = false;
        try {
            // Both fields must be set before checkCanUsePayment, because CanUsePaymentTask reads
            // them when the reply arrives.
            launchPending = true;
            pendingOrder = order;
            checkCanUsePayment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same PaywayType sorting as CanUsePaymentTask, but it fills and returns a fresh list instead
     * of AppHolder.paymentList. A JSONException returns whatever was added before it.
     */
    private PaymentList parsePaymentList(String json) {
        PaymentList list = new PaymentList();
        Utils payment;
        JSONArray jsonArray;
        int i;
        try {
            // optString yields an empty string when StatusCode is missing, and the getString on
            // the next line then throws, so such a reply returns a list with an empty status.
            list.statusCode = new JSONObject(json).optString("StatusCode");
            if (new JSONObject(json).getString("StatusCode").equals("10001")) {
                jsonArray = new JSONObject(json).getJSONArray("Payments");
                for (i = 0; i < jsonArray.length(); i++) {
                    payment = new Utils();
                    payment.paywayType = jsonArray.optJSONObject(i).getInt("PaywayType");
                    payment.paymentType = jsonArray.optJSONObject(i).getInt("PaymentType");
                    payment.paymentName = jsonArray.optJSONObject(i).getString("PaymentName");
                    payment.paymentImgUrl = jsonArray.optJSONObject(i).getString("PaymentImgUrl");
                    switch (payment.paywayType) {
                        case 1:
                            list.cvsList.add(payment);
                            break;
                        case 3:
                            if (payment.paymentType != 10)
                                list.creditCardList.add(payment);
                            break;
                        case 4:
                            list.atmList.add(payment);
                            break;
                        case 5:
                            list.barcodeList.add(payment);
                            break;
                    }
                }
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * Builds a PayResponse from an order reply. Fields are read only for status 10001; other codes
     * keep just status and Message. Exceptions are caught, so callers always get an object,
     * possibly only partly filled.
     */
    private PayResponse parseOrderResult(String json) {
        PayResponse result = new PayResponse();
        try {
            // optString turns a missing StatusCode into an empty string, so statusCode stays null
            // only when the body is not valid JSON.
            result.statusCode = new JSONObject(json).optString("StatusCode");
            JSONObject jsonObj = new JSONObject(json);
            if (new JSONObject(json).optString("StatusCode").equals("10001")) {
                result.merchantId = merId;
                result.message = jsonObj.optString("Message");
                result.merTradeNo = jsonObj.optString("MerTradeNo");
                result.tradeNo = jsonObj.optString("TradeNo");
                result.paymentDate = PaymentUtils.parseDateMinute(jsonObj.optString("PaymentDate"));
                result.paywayType = jsonObj.optInt("PaywayType");
                result.paymentType = jsonObj.optInt("PaymentType");
                result.productName = jsonObj.optString("ProductName");
                result.currencyType = jsonObj.optInt("CurrencyType");
                result.totalAmt = jsonObj.optString("TotalAmt");
                // CustomeArgs holds a second JSON document as a string, parsed on its own, one new
                // JSONObject per field.
                if (jsonObj.has("CustomeArgs")) {
                    String customerArgs = jsonObj.optString("CustomeArgs");
                    // Line breaks are removed before parsing; for example
                    // "{\n\"BankNo\":\"1\"\r\n}" becomes "{\"BankNo\":\"1\"}".
                    customerArgs = stripLineBreaks(customerArgs);
                    result.detail = new PaymentDetail();
                    // These tests are plain substring checks on the raw text, so a key name that
                    // appears inside another value also passes and then reads an empty string.
                    if (customerArgs.contains("VirtualAccount"))
                        result.detail.virtualAccount = new JSONObject(customerArgs).optString("VirtualAccount");
                    if (customerArgs.contains("BankNo"))
                        result.detail.bankNo = new JSONObject(customerArgs).optString("BankNo");
                    if (customerArgs.contains("PayDeadline"))
                        result.detail.payDeadline = PaymentUtils.parseDateMinute(new JSONObject(customerArgs).optString("PayDeadline"));
                    if (customerArgs.contains("Barcode1"))
                        result.detail.barcode1 = new JSONObject(customerArgs).optString("Barcode1");
                    if (customerArgs.contains("Barcode2"))
                        result.detail.barcode2 = new JSONObject(customerArgs).optString("Barcode2");
                    if (customerArgs.contains("Barcode3"))
                        result.detail.barcode3 = new JSONObject(customerArgs).optString("Barcode3");
                    // The last four fields are read without a contains check; optString stores an
                    // empty string for any key that is absent.
                    result.detail.creditCardNo = new JSONObject(customerArgs).optString("CreditCardNo");
                    result.detail.cvsCode = new JSONObject(customerArgs).optString("CVSCode");
                    result.detail.storeName = new JSONObject(customerArgs).optString("StoreName");
                    result.detail.acquirerBankType = new JSONObject(customerArgs).optString("AcquirerBankType");
                }
                result.remark = jsonObj.optString("Remark");
                result.signCode = jsonObj.optString("SignCode");
            } else {
                // Non-10001 replies keep only StatusCode and Message; merchantId and the order
                // fields are left unset.
                result.message = jsonObj.optString("Message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same as parseOrderResult without CustomeArgs. StatusCode and PaymentDate use getString, so a
     * missing key throws and returns the fields filled so far.
     */
    private PayResponse parseOrderResultSimple(String json) {
        PayResponse result = new PayResponse();
        try {
            result.statusCode = new JSONObject(json).getString("StatusCode");
            JSONObject jsonObj = new JSONObject(json);
            if (new JSONObject(json).getString("StatusCode").equals("10001")) {
                result.merchantId = merId;
                result.message = jsonObj.optString("Message");
                result.merTradeNo = jsonObj.optString("MerTradeNo");
                result.tradeNo = jsonObj.optString("TradeNo");
                // A 10001 reply with no PaymentDate stops parsing here, leaving totalAmt and
                // tradeNo unset for verifyOrder.
                result.paymentDate = PaymentUtils.parseDateMinute(jsonObj.getString("PaymentDate"));
                result.paywayType = jsonObj.optInt("PaywayType");
                result.paymentType = jsonObj.optInt("PaymentType");
                result.productName = jsonObj.optString("ProductName");
                result.currencyType = jsonObj.optInt("CurrencyType");
                result.totalAmt = jsonObj.optString("TotalAmt");
                result.remark = jsonObj.optString("Remark");
                result.signCode = jsonObj.optString("SignCode");
            } else {
                result.message = jsonObj.optString("Message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the card JSON by string concatenation in fixed key order A1 to A4, ExpireMonth,
     * ExpireYear, C. Values are inserted unescaped, so they must not contain quotes or
     * backslashes.
     */
    private String buildCardJson(CardInfo cardInfo) {
        String json = "";
        try {
            json = "{";
            json += "\"A1\":";
            json += "\"" + cardInfo.cardNum1 + "\",";
            json += "\"A2\":";
            json += "\"" + cardInfo.cardNum2 + "\",";
            json += "\"A3\":";
            json += "\"" + cardInfo.cardNum3 + "\",";
            json += "\"A4\":";
            json += "\"" + cardInfo.cardNum4 + "\",";
            json += "\"ExpireMonth\":";
            json += "\"" + cardInfo.expireMonth + "\",";
            json += "\"ExpireYear\":";
            json += "\"" + cardInfo.expireYear + "\",";
            json += "\"C\":";
            json += "\"" + cardInfo.cvv + "\"";
            json += "}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The same keys and values in a different order. The JSON object is equal, but the string
     * differs, which changes any hash computed over it.
     */
    private String buildCardJsonReordered(CardInfo cardInfo) {
        String json = "";
        try {
            json = "{";
            json += "\"ExpireYear\":";
            json += "\"" + cardInfo.expireYear + "\",";
            json += "\"A2\":";
            json += "\"" + cardInfo.cardNum2 + "\",";
            json += "\"ExpireMonth\":";
            json += "\"" + cardInfo.expireMonth + "\",";
            json += "\"A3\":";
            json += "\"" + cardInfo.cardNum3 + "\",";
            json += "\"A1\":";
            json += "\"" + cardInfo.cardNum1 + "\",";
            json += "\"C\":";
            json += "\"" + cardInfo.cvv + "\",";
            json += "\"A4\":";
            json += "\"" + cardInfo.cardNum4 + "\"";
            json += "}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Builds "SecurityCode=...&MerID=...", URL-encodes it as UTF-8, lowercases it and hashes it
     * with PaymentUtils.md5Hex. For example, securityCode "S" and merId "M1" give
     * "SecurityCode=S&MerID=M1", encoded as "SecurityCode%3DS%26MerID%3DM1" and lowercased to
     * "securitycode%3ds%26merid%3dm1".
     */
    private String buildSignCode() {
        String signCode = "";
        try {
            signCode = "SecurityCode=" + securityCode +
                    "&MerID=" + merId;
            // Encoding runs before lowercasing, so escapes such as %3D also end up lowercase.
            signCode = URLEncoder.encode(signCode, "UTF-8");
            signCode = signCode.toLowerCase();
            signCode = PaymentUtils.md5Hex(signCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signCode;
    }

    /**
     * Fields after SecurityCode are in alphabetical key order, with the card JSON from
     * buildCardJson as CustomeArgs. ReturnUrl is always empty. The result goes through the same
     * encode, lowercase and md5Hex steps as buildSignCode.
     */
    private String buildCreditCardSignCode(OrderInfo order, CardInfo cardInfo) {
        String signCode = "";
        try {
            signCode = "SecurityCode=" + securityCode +
                    "&CurrencyType=" + order.currencyType +
                    "&CustomeArgs=" + buildCardJson(cardInfo) +
                    "&MerID=" + merId +
                    "&MerTradeDate=" + PaymentUtils.formatDateTime(order.merTradeDate) +
                    "&MerTradeNo=" + order.merTradeNo +
                    "&PaymentType=" + order.paymentType +
                    "&ProductName=" + order.productName +
                    "&Remark=" + order.remark +
                    "&ReturnUrl=" +
                    "&TotalAmt=" + order.totalAmt;
            signCode = URLEncoder.encode(signCode, "UTF-8");
            signCode = signCode.toLowerCase();
            signCode = PaymentUtils.md5Hex(signCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signCode;
    }

    /**
     * The order fields are joined in alphabetical key order first, and SecurityCode is added in
     * front afterwards. The final string therefore matches the layout of the other sign builders.
     */
    private String buildPayLaterSignCode(OrderInfo order) {
        String signCode = "";
        try {
            signCode = "CurrencyType=" + order.currencyType +
                    "&MerID=" + merId +
                    "&MerTradeDate=" + PaymentUtils.formatDateTime(order.merTradeDate) +
                    "&MerTradeNo=" + order.merTradeNo +
                    "&PaymentType=" + order.paymentType +
                    "&ProductName=" + order.productName +
                    "&Remark=" + order.remark +
                    "&TotalAmt=" + order.totalAmt;
            signCode = "SecurityCode=" + securityCode + "&" + signCode;
            signCode = URLEncoder.encode(signCode, "UTF-8");
            signCode = signCode.toLowerCase();
            signCode = PaymentUtils.md5Hex(signCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signCode;
    }

    /**
     * Shared by confirmOrder and verifyOrder; both requests hash the same three fields.
     */
    private String buildConfirmSignCode(String orderNo) {
        String signCode = "";
        try {
            signCode = "SecurityCode=" + securityCode +
                    "&MerID=" + merId +
                    "&MerTradeNo=" + orderNo;
            signCode = URLEncoder.encode(signCode, "UTF-8");
            signCode = signCode.toLowerCase();
            signCode = PaymentUtils.md5Hex(signCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signCode;
    }

    /**
     * Returns 10001 with its resource message, or 90001 when either credential is an empty string;
     * nothing else is checked.
     */
    private ApiResponse validateMerchant() {
        ApiResponse v = new ApiResponse();
        v.statusCode = "10001";
        v.message = context.getResources().getString(R.string.result_code_10001);
        try {
            if (merId.equals("") || securityCode.equals("")) {
                v.statusCode = "90001";
                v.message = context.getResources().getString(R.string.result_code_90001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Checks run in an else-if chain, so the first failure decides the code. Expiry month and year
     * must be 2 characters and the cvv 3, and only then is the card number tested.
     */
    private ApiResponse validateCardNumber(CardInfo cardInfo) {
        ApiResponse v = new ApiResponse();
        v.statusCode = "10001";
        v.message = context.getResources().getString(R.string.result_code_10001);
        try {
            if (cardInfo.expireMonth.length() != 2) {
                v.statusCode = "80003";
                v.message = context.getResources().getString(R.string.result_code_80003);
            } else if (cardInfo.expireYear.length() != 2) {
                v.statusCode = "80004";
                v.message = context.getResources().getString(R.string.result_code_80004);
            } else if (cardInfo.cvv.length() != 3) {
                v.statusCode = "80002";
                v.message = context.getResources().getString(R.string.result_code_80002);
            } else {
                //credict card
                String normalizeString = cardInfo.cardNum1 + cardInfo.cardNum2 + cardInfo.cardNum3 + cardInfo.cardNum4;
                // The four parts must join to exactly 16 characters; any other length gives 80001
                // without the checksum.
                if (normalizeString.length() == 16) {
                    char[] c = normalizeString.toCharArray();
                    int sum = 0;
                    int[] two = new int[16];
                    for (int i = 0; i < c.length; i++) {
                        // Odd 0-based positions are added as they are; even positions are doubled,
                        // and 9 is subtracted from results above 9. For "1234567812345670" the
                        // doubled positions add to 28 and the others to 32, a total of 60.
                        if ((i + 1) % 2 == 0)
                            two[i] = Character.digit(c[i], 10);
                        else {
                            two[i] = Character.digit(c[i], 10) * 2;
                            if (two[i] > 9)
                                two[i] = two[i] - 9;
                        }
                    }
                    for (int i = 0; i < two.length; i++)
                        sum += two[i];
                    // The number passes only when the total is a multiple of 10; 60 in the example
                    // passes.
                    if (sum % 10 != 0) {
                        v.statusCode = "80001";
                        v.message = context.getResources().getString(R.string.result_code_80001);
                    }
                } else {
                    v.statusCode = "80001";
                    v.message = context.getResources().getString(R.string.result_code_80001);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Unlike validateCardNumber, every check runs and each failure overwrites the last. An order
     * failing both the MerTradeNo and remark checks reports 70007.
     */
    private ApiResponse validateOrder(OrderInfo order) {
        ApiResponse v = new ApiResponse();
        v.statusCode = "10001";
        v.message = context.getResources().getString(R.string.result_code_10001);
        try {
            // MerTradeNo must have 1 to 20 characters.
            if (order.merTradeNo.length() > 20 || order.merTradeNo.length() == 0) {
                v.statusCode = "70001";
                v.message = context.getResources().getString(R.string.result_code_70001);
            }
            if (order.merTradeDate.toString().length() == 0) {
                v.statusCode = "70002";
                v.message = context.getResources().getString(R.string.result_code_70002);
            }
            if (order.paymentType == 0) {
                v.statusCode = "70003";
                v.message = context.getResources().getString(R.string.result_code_70003);
            }
            if (order.productName.length() > 200 || order.productName.trim().length() == 0) {
                v.statusCode = "70004";
                v.message = context.getResources().getString(R.string.result_code_70004);
            }
            if (order.currencyType == 0) {
                v.statusCode = "70005";
                v.message = context.getResources().getString(R.string.result_code_70005);
            }
            // TotalAmt must contain exactly one dot with at least two digits after it. "100.00"
            // passes, while "100", "100.5", "1.0.0" and "100." all give 70006; split drops the
            // trailing empty part of "100.", leaving one element.
            if (!order.totalAmt.contains(".")) {
                v.statusCode = "70006";
                v.message = context.getResources().getString(R.string.result_code_70006);
            } else {
                if (order.totalAmt.split("\\.").length != 2) {
                    v.statusCode = "70006";
                    v.message = context.getResources().getString(R.string.result_code_70006);
                } else {
                    if (order.totalAmt.split("\\.")[1].length() < 2) {
                        v.statusCode = "70006";
                        v.message = context.getResources().getString(R.string.result_code_70006);
                    }
                }
            }
            // Remark may be empty but no longer than 300 characters.
            if (order.remark.length() > 300) {
                v.statusCode = "70007";
                v.message = context.getResources().getString(R.string.result_code_70007);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Returns s without carriage returns or line feeds; a null argument is caught and gives an
     * empty string.
     */
    private String stripLineBreaks(String s) {
        String result = "";
        try {
            result = s.subSequence(0, s.length()).toString();
            result = result.replace("\r", "");
            result = result.replace("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Re-queries the order just created and returns true only if the server's MerTradeNo, TotalAmt
     * and TradeNo match. The amount and trade number are compared against AppHolder.payResponse,
     * which the caller must set beforehand.
     */
    private Boolean verifyOrder(String merId, String merTradeNo) {
        Boolean result = false;
        String urls[] = new String[2];
        urls[0] = AppHolder.baseUrl + "queryorder";
        PayResponse r = new PayResponse();
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            Map<String, String> requestBody = new LinkedHashMap<String, String>();
            requestBody.put("MerID", merId);
            requestBody.put("MerTradeNo", merTradeNo);
            requestBody.put("SignCode", buildConfirmSignCode(merTradeNo));
            urls[1] = gson.toJson(requestBody);
            processing = false;
            // Slot 0 is the queryorder URL and slot 1 the body; the request is signed like
            // confirmorder.
            AsyncTask task = new QueryOrderTask().execute(urls);
            // get() blocks the calling thread until doInBackground finishes and
            // AppHolder.queryResult has been set.
            task.get();
            // All three comparisons must hold; a non-10001 status, a field left null or any
            // exception gives false.
            if (AppHolder.queryResult.statusCode.equals("10001")) {
                if (AppHolder.queryResult.merTradeNo.equals(merTradeNo)) {
                    if (AppHolder.queryResult.totalAmt.equals(AppHolder.payResponse.totalAmt)) {
                        if (AppHolder.queryResult.tradeNo.equals(AppHolder.payResponse.tradeNo))
                            result = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
