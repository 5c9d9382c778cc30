/*
 * Validates merchant, order and card data, signs and posts payment, pay-later, installment and
 * order-query requests as JSON, and reports each outcome to two optional listeners. payOnline and
 * payLater run the local checks in order and report the first failure at once. Otherwise they
 * build an ordered field map, serialize it with Gson and hand the URL and body to an AsyncTask.
 * For an online payment the background task parses a successful reply, stores it in
 * AppHolder.payResponse and runs a blocking order query. The query result, kept in
 * AppHolder.queryResult, must match before success reaches the listeners. The shared payNow flag,
 * set by the starting call and read by the task, decides which listener methods fire.
 */
package privilio.gangutech.com.privilio;

import model.ApiResponse;
import model.AppHolder;
import model.CardInfo;
import model.Installment;
import model.InstallmentInfo;
import model.OrderInfo;
import model.PaymentDetail;
import model.PayResponse;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance serves every request, so its listeners and its payNow flag are shared state.
 * The listeners are read when a result is reported, not when the request starts, so whichever
 * listeners are set at that moment receive it.
 */
class PaymentManager{

    // The instance reference of Payment Manager.
    private static PaymentManager instance = new PaymentManager();
    
    // Call back
    public PaymentListener callback;
    /**
     * Called before callback for every reported result. Both listeners are optional and are
     * skipped when null. Its payment method is named onPaymentResult2, while its other two methods
     * mirror PaymentListener.
     */
    public UiListener uiListener;
    
    // The Activity
    Activity activity;
    
    // True for online payment, false for pay later
    Boolean payNow;
    
    // Set to false before each request is sent
    Boolean requesting;

    // The merchant id and security code
    String merchantId = AppHolder.merchantId;
    /**
     * Both fields copy AppHolder when the instance is built, which for the static instance is when
     * the class loads. validateMerchant refreshes them, and the parse methods copy merchantId into
     * each result, while request building reads AppHolder directly.
     */
    String securityCode = AppHolder.securityCode;

    /**
     * Public, so other instances can be made, but getInstance always returns the single static
     * one.
     */
    public PaymentManager() {}

    /*
     * The synchronous interface
     */
    
    /**
     * Online transaction<br>
     * The payment result is verified by querying the order.
     * @param orderInfo to set order info<br>
     * @param cardInfo to set payment info<br>
     * @return PayResponse
     */
    public PayResponse payOnline(OrderInfo orderInfo, CardInfo cardInfo){

        // Get payment URL
        String apiUrl = AppHolder.baseUrl + "payo2o";

        // The request message
        String postJson = null;

        // The result returned to the caller.
        PayResponse payResult = new PayResponse();

        // Online payment
        payNow = true;

        // Check merchant info
        ApiResponse merchantResult = PaymentUtils.validateMerchantInfo(AppHolder.merchantId, AppHolder.securityCode);

        // The checks run merchant, then card, then order. The first failure is copied into
        // payResult and sent to both listeners synchronously, and the later checks are skipped. On
        // the success path payResult is returned without being filled in, because the real outcome
        // arrives later through the listeners.
        try{
            // Merchant info check okay
            if(merchantResult.statusCode.equals(Status.SUCCESS_CODE)){
                Gson gson = new Gson();

                // Check payment info
                ApiResponse cardResult = PaymentUtils.validateCard(cardInfo);

                // Payment info check okay
                if(cardResult.statusCode.equals(Status.SUCCESS_CODE)){

                    // Check order info
                    ApiResponse orderInfoResult = PaymentUtils.validateOrder(orderInfo);

                    // Check order information
                    if(orderInfoResult.statusCode.equals(Status.SUCCESS_CODE)){
                        // Add order info and payment info as json format
                        Map hashData = new LinkedHashMap();

                        // The LinkedHashMap keeps insertion order, so the JSON keys come out in
                        // this order, MerID first and CustomeArgs last.
                        hashData.put("MerID", AppHolder.merchantId);
                        hashData.put("MerTradeNo", orderInfo.merTradeNo);
                        // buildSignCode formats the date with the same PaymentUtils.formatDateTime
                        // call, so the sent value and the signed value agree.
                        hashData.put("MerTradeDate", PaymentUtils.formatDateTime(orderInfo.merTradeDate));
                        hashData.put("PaymentType",orderInfo.paymentType);
                        hashData.put("ProductName",orderInfo.productName);
                        hashData.put("CurrencyType",orderInfo.currencyType);
                        hashData.put("TotalAmt",orderInfo.totalAmt);
                        // ReturnUrl is sent empty, and buildSignCode also signs it as an empty
                        // value, which keeps the signed text in step with the body.
                        hashData.put("ReturnUrl","");
                        hashData.put("Remark",orderInfo.remark);
                        // The signature covers these same fields plus the security code, which is
                        // itself not put in the body.
                        hashData.put("SignCode", buildSignCode(orderInfo,cardInfo));
                        // The value is a String holding hand-built JSON, so Gson writes it as one
                        // quoted, escaped string rather than as a nested object.
                        hashData.put("CustomeArgs", buildCustomArgs(cardInfo));

                        // Payment message
                        postJson = gson.toJson(hashData);

                        // Start json request
                        requesting = false;
                        // The task runs asynchronously. payNow is already true, so the task treats
                        // the reply as an online payment and runs the order query on it.
                        new PaymentRequestTask().execute(new String[]{apiUrl, postJson});
                    // Order information check failed.
                    }else{
                        // Only statusCode and message are carried over from the failed check.
                        payResult.statusCode = orderInfoResult.statusCode;

                        payResult.message = orderInfoResult.message;

                        if(uiListener != null)
                            uiListener.onPaymentResult2(payResult);

                        if(callback != null)
                            callback.onPaymentResult(payResult);
                    }
                }else{
                    // The card check failed, so the order is not checked at all.
                    payResult.statusCode = cardResult.statusCode;

                    payResult.message = cardResult.message;

                    if(uiListener != null)
                        uiListener.onPaymentResult2(payResult);

                    if(callback != null)
                        callback.onPaymentResult(payResult);
                }
            // Merchant info check failed
            }else{
                // When the merchant check fails, neither the card nor the order is checked.
                payResult.statusCode = merchantResult.statusCode;

                payResult.message = merchantResult.message;

                if(uiListener != null)
                    uiListener.onPaymentResult2(payResult);

                if(callback != null)
                    callback.onPaymentResult(payResult);
            }
        }catch (Exception e){
            // An exception here is only logged. The listeners then hear nothing, and the caller
            // gets payResult as far as it was filled.
            e.printStackTrace();
        }

        return payResult;
    }

    /**
     *  Pay later transaction
     * @param orderInfo to set order info
     */
    public void payLater(OrderInfo orderInfo){
        // Get payment URL
        String apiUrl = AppHolder.baseUrl + "PayLaterOrder";

        // The request message
        String postJson = null;

        // The result reported when a check fails.
        PayResponse payResult = new PayResponse();

        // Pay later
        payNow = false;

        // Check merchant info
        ApiResponse merchantResult = PaymentUtils.validateMerchantInfo(AppHolder.merchantId, AppHolder.securityCode);

        // Same flow as payOnline without the card step: merchant check, then order check. The
        // first failure is reported through onPayLaterResult on both listeners.
        try {
            // Merchant info check okay
            if (merchantResult.statusCode.equals(Status.SUCCESS_CODE)) {
                Gson gson = new Gson();

                // Check order information
                ApiResponse orderInfoResult = PaymentUtils.validateOrder(orderInfo);

                // Order information check okay.
                if(orderInfoResult.statusCode.equals(Status.SUCCESS_CODE)){
                    // Add order info as json format
                    Map hashData = new LinkedHashMap();
                    // Same key order as payOnline, minus ReturnUrl and CustomeArgs.
                    hashData.put("MerID", AppHolder.merchantId);
                    hashData.put("MerTradeNo", orderInfo.merTradeNo);
                    hashData.put("MerTradeDate", PaymentUtils.formatDateTime(orderInfo.merTradeDate));
                    hashData.put("PaymentType",orderInfo.paymentType);
                    hashData.put("ProductName",orderInfo.productName);
                    hashData.put("CurrencyType",orderInfo.currencyType);
                    hashData.put("TotalAmt",orderInfo.totalAmt);
                    hashData.put("Remark",orderInfo.remark);
                    // The signature comes from PaymentUtils.buildOrderSignature over the order and
                    // the merchant credentials, because buildSignCode also needs card data.
                    hashData.put("SignCode",PaymentUtils.buildOrderSignature(orderInfo, AppHolder.merchantId, AppHolder.securityCode));

                    // Payment message
                    postJson = gson.toJson(hashData);

                    // Start json request
                    requesting = false;
                    // payNow is false here, so the task skips the order query and reports through
                    // onPayLaterResult.
                    new PaymentRequestTask().execute(new String[]{apiUrl, postJson});

                // Order information check failed.
                }else{
                    payResult.statusCode = orderInfoResult.statusCode;

                    payResult.message = orderInfoResult.message;

                    if(uiListener != null)
                        uiListener.onPayLaterResult(payResult);

                    if(callback != null)
                        callback.onPayLaterResult(payResult);
                }
            // Merchant info check failed
            }else{
                payResult.statusCode = merchantResult.statusCode;

                payResult.message = merchantResult.message;

                if(uiListener != null)
                    uiListener.onPayLaterResult(payResult);

                if(callback != null)
                    callback.onPayLaterResult(payResult);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Check if merchant is support installment or not.<br>
     * The installment information is delivered to the listeners.
     */
    public void checkInstallment(){

        // Get URL
        String apiUrl = AppHolder.baseUrl + "CanUseInstallment";

        // The request message
        String postJson = null;

        // Check merchant
        ApiResponse merchantResult = PaymentUtils.validateMerchantInfo(AppHolder.merchantId, AppHolder.securityCode);

        // Only the merchant is checked. The request carries just the merchant id and its
        // signature, and the answer arrives later through onInstallments on both listeners.
        try {
            // Merchant check okay
            if (merchantResult.statusCode.equals(Status.SUCCESS_CODE)) {
                Gson gson = new Gson();

                // Add merchant id and signature code
                Map hashData = new LinkedHashMap();
                hashData.put("MerID", AppHolder.merchantId);
                // The signature comes from PaymentUtils.buildMerchantSignature over the merchant
                // id and the security code.
                hashData.put("SignCode",PaymentUtils.buildMerchantSignature(AppHolder.merchantId, AppHolder.securityCode));

                // Payment message
                postJson = gson.toJson(hashData);

                // Start json request
                new InstallmentTask().execute(new String[]{apiUrl, postJson});
            // Merchant info check failed
            }else{
                // On merchant failure only uiListener is told. The result carries the status code
                // and no installment items.
                InstallmentInfo installmentResult = new InstallmentInfo();

                installmentResult.statusCode = merchantResult.statusCode;

                if(uiListener != null)
                    uiListener.onInstallments(installmentResult);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parse payment response.<br>
     * Success: get payment info.<b>Failed</b>: get error message.
     * @param resultJsonStr result message from http request.
     * @return PayResponse
     */
    private PayResponse parsePaymentResponse(String resultJsonStr){

        // The parsed result.
        PayResponse ri = new PayResponse();

        // Any JSON error is logged and the partly filled result is returned. Text that is not JSON
        // leaves statusCode unset, and applyPaymentResult turns that into REQUEST_TIMEOUT_CODE.
        try{

            // optString yields an empty string when StatusCode is missing, so a JSON reply without
            // it is treated as a failure rather than left unset.
            ri.statusCode = new JSONObject(resultJsonStr).optString("StatusCode");

            JSONObject jOb = new JSONObject(resultJsonStr);

            // Only a SUCCESS_CODE reply fills the payment fields; any other code keeps just
            // statusCode and Message.
            if(new JSONObject(resultJsonStr).optString("StatusCode").equals(Status.SUCCESS_CODE)){

                // merchantId comes from this manager's field, not from the reply.
                ri.merchantId = merchantId;
                ri.message = jOb.optString("Message");
                ri.merTradeNo = jOb.optString("MerTradeNo");
                ri.tradeNo = jOb.optString("TradeNo");

                ri.paymentDate = PaymentUtils.parseDateMinute(jOb.optString("PaymentDate"));

                // optInt gives 0 for a missing or non-numeric value, and the same holds for
                // PaymentType and CurrencyType.
                ri.paywayType = jOb.optInt("PaywayType");
                ri.paymentType = jOb.optInt("PaymentType");

                ri.productName = jOb.optString("ProductName");

                ri.currencyType = jOb.optInt("CurrencyType");

                // TotalAmt stays a string, and verifyOrder later compares it by exact text against
                // the query reply.
                ri.totalAmt = jOb.optString("TotalAmt");

                // CustomeArgs holds JSON text inside a string field. Line breaks are stripped from
                // it, and it is parsed again for each key read.
                if(jOb.has("CustomeArgs")){
                    String customeArgs = stripNewlines(jOb.optString("CustomeArgs"));

                    ri.detail = new PaymentDetail();

                    // Each optional detail is guarded by a substring test on the raw text. When
                    // the test fails, that detail field is left unset.
                    if(customeArgs.contains("VirtualAccount" )){
                        ri.detail.virtualAccount =  new JSONObject(customeArgs).optString("VirtualAccount");
                    }

                    if(customeArgs.contains("BankNo" )){
                        ri.detail.bankNo =  new JSONObject(customeArgs).optString("BankNo");
                    }

                    if(customeArgs.contains("PayDeadline" )){
                        ri.detail.payDeadline =  PaymentUtils.parseDateMinute(new JSONObject(customeArgs).optString("PayDeadline"));
                    }

                    if(customeArgs.contains("Barcode1" )){
                        ri.detail.barcode1 =  new JSONObject(customeArgs).optString("Barcode1");
                    }

                    if(customeArgs.contains("Barcode2" )){
                        ri.detail.barcode2 =  new JSONObject(customeArgs).optString("Barcode2");
                    }

                    if(customeArgs.contains("Barcode3" )){
                        ri.detail.barcode3 =  new JSONObject(customeArgs).optString("Barcode3");
                    }

                    // These four keys are read without a guard, so a missing key gives an empty
                    // string rather than an unset field.
                    ri.detail.creditCardNo = new JSONObject(customeArgs).optString("CreditCardNo");
                    ri.detail.cvsCode = new JSONObject(customeArgs).optString("CVSCode");
                    ri.detail.storeName = new JSONObject(customeArgs).optString("StoreName");
                    ri.detail.acquirerBankType = new JSONObject(customeArgs).optString("AcquirerBankType");
                }

                ri.remark = jOb.optString("Remark");
                ri.signCode = jOb.optString("SignCode");

            }else{
                // A failure reply keeps only the server's Message; statusCode was already set
                // above.
                ri.message = jOb.optString("Message");
            }
        }catch(Exception e)  {
            e.printStackTrace();
        }

        return ri;
    }

    /**
     *  Query the order and check that it matches the stored payment result
     * @param merchantId merchant id
     * @param merTradeNo merchant trade no of the order to query
     * @return true: results match, false: results differ or query failed
     */
    private Boolean verifyOrder(String merchantId, String merTradeNo){

        // Starts false, so any exception, including a missing field in either stored result,
        // reports the order as unverified.
        Boolean result = false;

        // Get URL
        String apiUrl = AppHolder.baseUrl + "queryorder";

        // The request message
        String postJson = null;

        PayResponse payResult = new PayResponse();

        try{

            Gson gson = new Gson();

            // Add merchant id, merchant trade no and Signature Code
            Map hashData = new LinkedHashMap();
            hashData.put("MerID", merchantId);
            hashData.put("MerTradeNo", merTradeNo);
            // Signed by buildQuerySignCode over the security code, the merchant id and the trade
            // number.
            hashData.put("SignCode",buildQuerySignCode(merTradeNo));

            // Payment message
            postJson = gson.toJson(hashData);

            // Start json request
            requesting = false;
            // requestOrder is called directly, not through execute, so the query runs
            // synchronously on the calling thread and fills AppHolder.queryResult before the
            // comparison below. When called from PaymentRequestTask.doInBackground, this stays on
            // the worker thread.
            QueryOrderTask task = new QueryOrderTask();
            task.requestOrder(apiUrl, postJson);

            // Check merTradeNo, totalAmt, tradeNo from query and trade response are all the same, payment successful.
            if(AppHolder.queryResult.statusCode.equals(Status.SUCCESS_CODE) &&
                    AppHolder.queryResult.merTradeNo.equals(merTradeNo) &&
                    AppHolder.queryResult.totalAmt.equals(AppHolder.payResponse.totalAmt) &&
                    AppHolder.queryResult.tradeNo.equals(AppHolder.payResponse.tradeNo)){
                // All four must hold: a success status, the requested trade number, and TotalAmt
                // and TradeNo equal as text to AppHolder.payResponse. For example, "100.00"
                // against "100.0" counts as a mismatch.
                result = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parse query order response.<br>
     * Success: get payment info.<b>Failed</b>: get error message.
     * @param resultJsonStr result message from http request.
     * @return PayResponse
     */
    private PayResponse parseQueryResponse(String resultJsonStr){

        // The parsed result.
        PayResponse ri = new PayResponse();

        // getString throws when StatusCode or PaymentDate is missing, and filling stops at that
        // line. With no PaymentDate, the fields from PaywayType on stay unset, and verifyOrder
        // then ends as false.
        try {

            ri.statusCode = new JSONObject(resultJsonStr).getString("StatusCode");

            JSONObject jOb = new JSONObject(resultJsonStr);

            if (new JSONObject(resultJsonStr).getString("StatusCode").equals(Status.SUCCESS_CODE)) {

                // A query reply gives no CustomeArgs details; only the order fields are read.
                ri.merchantId = merchantId;
                ri.message = jOb.optString("Message");
                ri.merTradeNo = jOb.optString("MerTradeNo");
                ri.tradeNo = jOb.optString("TradeNo");
                ri.paymentDate = PaymentUtils.parseDateMinute(jOb.getString("PaymentDate"));
                ri.paywayType = jOb.optInt("PaywayType");
                ri.paymentType = jOb.optInt("PaymentType");
                ri.productName = jOb.optString("ProductName");
                ri.currencyType = jOb.optInt("CurrencyType");
                ri.totalAmt = jOb.optString("TotalAmt");
                ri.remark = jOb.optString("Remark");
                ri.signCode = jOb.optString("SignCode");
            } else {
                ri.message = jOb.optString("Message");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return ri;
    }

    // Validate merchant Id and security code.Should be non-empty
    private String validateMerchant(){

        String result = Status.SUCCESS_CODE;

        try{
            // Refreshes the cached credentials from AppHolder before testing them. Either one
            // being empty gives MERCHANT_INFO_ERROR_CODE.
            merchantId = AppHolder.merchantId;
            securityCode = AppHolder.securityCode;

            if(merchantId.equals("") || securityCode.equals("")){
                result = Status.MERCHANT_INFO_ERROR_CODE;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    // Validate credit card information
    private String validateCard(CardInfo cardInfo){

        String result = Status.SUCCESS_CODE;

        // The checks run in the order expiry month, expiry year, CVV, card number, and only the
        // first failure is returned.
        try{
            // Expire Month check, must be 2 digits
            if(cardInfo.expireMonth.length() != 2){
                result = Status.EXPIRE_MONTH_ERROR_CODE;

                // Expire Year check, must be 2 digits
            }else if(cardInfo.expireYear.length()  != 2){
                result = Status.EXPIRE_YEAR_ERROR_CODE;

                // Security Code check
            }else if(cardInfo.cvv.length()  != 3){
                result = Status.SECURITY_CODE_ERROR_CODE;

                // Credit card no check
            }else {
                // The four card number parts are joined, and the result must be exactly 16
                // characters.
                String cardNo = cardInfo.cardNum1 + cardInfo.cardNum2 + cardInfo.cardNum3 + cardInfo.cardNum4;

                // Check card number length
                if (cardNo.length() == 16) {
                    // Luhn 10 Algorithm
                    char[] cardNoArray = cardNo.toCharArray();

                    // Sized 16, which the length check above guarantees matches cardNoArray.
                    int[] cardNoNum = new int[16];

                    for (int idx = 0; idx < cardNoArray.length; idx++) {
                        // Zero-based even indexes are doubled. With 16 digits these are the same
                        // digits Luhn doubles when counting from the right. Example
                        // 4111111111111111: the doubled digits give 8 plus seven 2s, and the rest
                        // give eight 1s. The total is 30, a multiple of 10, so the number passes.
                        if ((idx + 1) % 2 == 0) {
                            cardNoNum[idx] = Character.digit(cardNoArray[idx], 10);
                        } else {
                            // left to right, the odd position will increase 2 time
                            cardNoNum[idx] = Character.digit(cardNoArray[idx], 10) * 2;


                            if (cardNoNum[idx] > 9) {
                                // Doubled value above 9: subtract 9, e.g. 8 * 2 = 16 -> 16 - 9 = 7
                                cardNoNum[idx] = cardNoNum[idx] - 9;
                            }

                        }
                    }
                    // Add each number
                    int addTol = 0;

                    for (int idx = 0; idx < cardNoNum.length; idx++) {
                        addTol = addTol + cardNoNum[idx];
                    }

                    // The sum must be a multiple of 10; otherwise the number fails with
                    // CARD_NO_ERROR_CODE.
                    if (addTol % 10 != 0) {
                        result = Status.CARD_NO_ERROR_CODE;
                    }
                } else {
                    result = Status.CARD_NO_ERROR_CODE;
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    // Validate order message
    private String validateOrder(OrderInfo orderInfo){

        String result = Status.SUCCESS_CODE;

        // The checks run in field order and the first failure wins. For example, an empty trade
        // number returns MERCHAN_TRADE_NO_ERROR_CODE even if every other field is also wrong.
        try{
            // Merchant trade no
            if(orderInfo.merTradeNo.length() > 20 || orderInfo.merTradeNo.length()  == 0){
                // The trade number must be 1 to 20 characters long.
                result = Status.MERCHAN_TRADE_NO_ERROR_CODE;

                // Trade date
            }else if(orderInfo.merTradeDate.toString().length() == 0){
                // Only the string form of the date is tested, and only for emptiness.
                result = Status.MERCHAN_TRADE_DATE_ERROR_CODE;

                // Payment type
            }else if(orderInfo.paymentType == 0){
                // Zero marks an unset payment type; currency type is tested the same way below.
                result = Status.PAYMENT_TYPE_ERROR_CODE;

                // Product name
            }else if(orderInfo.productName.length() > 200 || orderInfo.productName.trim().length() == 0){
                // The product name may be at most 200 characters and must not be blank after
                // trimming, so "   " fails.
                result = Status.MERCHANT_PRODUCT_NAME_ERROR_CODE;

                // Currency type
            }else if(orderInfo.currencyType == 0){
                result = Status.MERCHAN_CURRENCY_TYPE_ERROR_CODE;

                // Total amout
            }else if(!orderInfo.totalAmt.contains(".")){
                // TotalAmt must contain a decimal point: "100.00" passes, "100" fails.
                result = Status.MERCHAN_TOTAL_AMT_ERROR_CODE;

                // Remark
            }else if(orderInfo.remark.length() > 300){
                // The remark may be empty but may not exceed 300 characters.
                result = Status.MERCHAN_REMARK_ERROR_CODE;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

    // Build Signature Code
    private String buildSignCode(OrderInfo orderInfo, CardInfo cardInfo){

        String result = "";

        try{
            // SecurityCode leads, then the other fields follow in alphabetical key order.
            // ReturnUrl is empty to match the request body.
            StringBuilder signCode = new StringBuilder();
            signCode.append("SecurityCode=").append(AppHolder.securityCode)
                    .append("&CurrencyType=").append(orderInfo.currencyType)
                    .append("&CustomeArgs=").append(buildCustomArgs(cardInfo))
                    .append("&MerID=").append(AppHolder.merchantId)
                    .append("&MerTradeDate=").append(PaymentUtils.formatDateTime(orderInfo.merTradeDate))
                    .append("&MerTradeNo=").append(orderInfo.merTradeNo)
                    .append("&PaymentType=").append(orderInfo.paymentType)
                    .append("&ProductName=").append(orderInfo.productName)
                    .append("&Remark=").append(orderInfo.remark)
                    .append("&ReturnUrl=")
                    .append("&TotalAmt=").append(orderInfo.totalAmt);

            result = signCode.toString();
            // URLEncoder also encodes the = and & separators, e.g. SecurityCode=ab&CurrencyType=1
            // becomes SecurityCode%3Dab%26CurrencyType%3D1, and spaces become +.
            result = URLEncoder.encode(result, "UTF-8");
            // Lowercasing affects both the text and the percent escapes, giving
            // securitycode%3dab%26currencytype%3d1 for the example above.
            result = result.toLowerCase();
            // The lowercase encoded text is hashed by PaymentUtils.md5Hex. On any exception, the
            // method returns whatever result held when the exception was thrown.
            result = PaymentUtils.md5Hex(result);
        }catch(Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    // Build customize json format
    private String buildCustomArgs(CardInfo cardInfo) {

        StringBuilder product = new StringBuilder();

        try{
            // Values are written between quotes exactly as stored. This output is signed in
            // buildSignCode and also sent as CustomeArgs, so both calls must produce identical
            // text for the same card.
            product.append("{")
                    .append("\"A1\":").append("\"" + cardInfo.cardNum1 + "\",")
                    .append("\"A2\":").append("\"" + cardInfo.cardNum2 + "\",")
                    .append("\"A3\":").append("\"" + cardInfo.cardNum3 + "\",")
                    .append("\"A4\":").append("\"" + cardInfo.cardNum4 + "\",")
                    .append("\"ExpireMonth\":").append("\"" + cardInfo.expireMonth + "\",")
                    .append("\"ExpireYear\":").append("\"" + cardInfo.expireYear + "\",")
                    .append("\"C\":").append("\"" + cardInfo.cvv + "\",")
                    .append("\"InstallCount\":").append("\"" + cardInfo.installment + "\"")
                    .append("}");
        }catch(Exception e){
            e.printStackTrace();
        }

        return product.toString();
    }

    // Enter or change line character removal.
    private String stripNewlines(String value){
        String result = "";

        try{
            // subSequence over the full length yields the whole text. A null value throws, is
            // logged, and gives an empty string.
            result = value.subSequence(0, value.length()).toString();
            // Both CR and LF are removed, so CRLF breaks and lone LF breaks all vanish.
            result = result.replace("\r", "");
            result = result.replace("\n","");
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

    // Build Signature Code
    private String buildQuerySignCode(String merTradeNo){

        String result = "";

        try{
            StringBuilder signCode = new StringBuilder();
            // Same scheme as buildSignCode over three fields: join, URL-encode, lowercase, hash.
            signCode.append("SecurityCode=").append(AppHolder.securityCode)
                    .append("&MerID=").append(AppHolder.merchantId)
                    .append("&MerTradeNo=").append(merTradeNo);
            result = signCode.toString();
            result = URLEncoder.encode(result, "UTF-8");
            result = result.toLowerCase();
            result = PaymentUtils.md5Hex(result);
        }catch(Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    // Payment request
    private class PaymentRequestTask extends AsyncTask<Object, Void, String> {

        // Set in the background when the online payment is verified by the order query
        private Boolean queryVerified = false;

        /**
         * Runs on a worker thread. It posts the request and, for a successful online payment, also
         * runs the blocking order query before returning, so onPostExecute sees the result only
         * after verification is done.
         */
        @Override
        protected String doInBackground(Object... jsonStr) {
            String response = postRequest((String[]) jsonStr);

            // payNow is read here, so it must still hold the value set by the payOnline or
            // payLater call that started this task.
            if(payNow && response != null){
                PayResponse payResult = parsePaymentResponse(response);

                if(PaymentManager.Status.SUCCESS_CODE.equals(payResult.statusCode)){
                    // Stored before verifyOrder runs, because verifyOrder compares the query reply
                    // against AppHolder.payResponse.
                    AppHolder.payResponse = payResult;
                    queryVerified = verifyOrder(AppHolder.merchantId, payResult.merTradeNo);
                }
            }

            // The raw reply is returned and parsed again on the UI thread in applyPaymentResult.
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // onPostExecute runs on the UI thread, so every listener call from applyPaymentResult
            // happens there.
            applyPaymentResult(response);
        }

        protected String postRequest(String... jsonStr){
            String responseStr = null;

            // Returns null when the post throws, and applyPaymentResult reports that as
            // REQUEST_TIMEOUT_CODE.
            try {
                responseStr = PaymentUtils.postJsonTrusted(jsonStr);
            }catch(Exception e) {
                e.printStackTrace();
            }

            return responseStr;
        }

        protected void applyPaymentResult(String resultJsonStr) {

            // Each reply goes to exactly one listener pair: onPaymentResult2 and onPaymentResult
            // when payNow is true, and onPayLaterResult otherwise.
            try{
                PayResponse returnPayResult = new PayResponse();

                if(resultJsonStr != null){
                    PayResponse payResult = parsePaymentResponse(resultJsonStr);

                    // A null statusCode, which comes from unparsable text, counts as a timeout.
                    if(payResult.statusCode == null)
                        payResult.statusCode = PaymentManager.Status.REQUEST_TIMEOUT_CODE;

                    // Payment Success
                    if(payResult.statusCode.equals(PaymentManager.Status.SUCCESS_CODE)){
                        // queryVerified was set in doInBackground, which finishes before
                        // onPostExecute runs.
                        if(payNow){
                            AppHolder.payResponse = payResult;

                            // Payment process success, query order verified in the background.
                            Boolean queryVerifyOrder = queryVerified;

                            // Query verification failed
                            if(!queryVerifyOrder){
                                // On a failed verification the stored payment is replaced by a
                                // result carrying only QUERY_PAY_ERROR_CODE, and that result is
                                // what the listeners receive.
                                returnPayResult = new PayResponse();
                                returnPayResult.statusCode = PaymentManager.Status.QUERY_PAY_ERROR_CODE;
                                AppHolder.payResponse = returnPayResult;
                            }

                            if(uiListener != null)
                                uiListener.onPaymentResult2(AppHolder.payResponse);

                            if(callback != null)
                                callback.onPaymentResult(AppHolder.payResponse);
                        }else{
                            // A pay-later success is kept in AppHolder.payLaterResult, and no
                            // order query is made for it.
                            AppHolder.payLaterResult = payResult;

                            if(uiListener != null)
                                uiListener.onPayLaterResult(AppHolder.payLaterResult);

                            if(callback != null)
                                callback.onPayLaterResult(payResult);
                        }

                    // Payment Failed
                    }else{
                        // Failed replies reach the listeners unchanged, with the server's code and
                        // message.
                        if(payNow){
                            if(uiListener != null)
                                uiListener.onPaymentResult2(payResult);

                            if(callback != null)
                                callback.onPaymentResult(payResult);
                        }else{
                            if(uiListener != null)
                                uiListener.onPayLaterResult(payResult);

                            if(callback != null)
                                callback.onPayLaterResult(payResult);
                        }
                    }
                }else{
                    // A null reply means the post failed or threw.
                    returnPayResult = new PayResponse();
                    returnPayResult.statusCode = PaymentManager.Status.REQUEST_TIMEOUT_CODE;
                    
                    if(payNow) {
                        if (uiListener != null)
                            uiListener.onPaymentResult2(returnPayResult);

                        if (callback != null)
                            callback.onPaymentResult(returnPayResult);
                    }else{
                        if(uiListener != null)
                            uiListener.onPayLaterResult(returnPayResult);

                        if(callback != null)
                            callback.onPayLaterResult(returnPayResult);
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    // Query
    private class QueryOrderTask extends AsyncTask<Object, Void, String> {

        /**
         * When run through execute, the query and its parse happen in the background, and
         * applyResult parses the same text again on the UI thread. verifyOrder instead calls
         * requestOrder directly.
         */
        @Override
        protected String doInBackground(Object... jsonStr) {
            return requestOrder((String[])jsonStr);
        }

        @Override
        protected void onPostExecute(String response) {
            applyResult(response);
        }

        protected String requestOrder(String... jsonStr){

            // Starts empty, so a failed post leaves an empty string, which parseQueryResponse
            // cannot parse.
            String responseStr = "";

            try{
                responseStr = PaymentUtils.postJsonTrusted(jsonStr);

                // The parsed reply is stored in AppHolder.queryResult, where verifyOrder reads it.
                AppHolder.queryResult = parseQueryResponse(responseStr);
            }catch(Exception e){
                e.printStackTrace();
            }

            return responseStr;
        }

        protected void applyResult(String resultJsonStr){
            try{
                AppHolder.queryResult = parseQueryResponse(resultJsonStr);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    // Installment
    private class InstallmentTask extends AsyncTask<Object, Void, String> {
        @Override
        protected String doInBackground(Object... jsonStr) {
            return postInstallmentRequest((String[])jsonStr);
        }

        @Override
        protected void onPostExecute(String response) {
            applyInstallments(response);
        }

        protected String postInstallmentRequest(String... jsonStr){
            // Returns an empty string on failure. Parsing it then throws, and the failure is
            // reported as REQUEST_TIMEOUT_CODE.
            String responseStr = "";

            try {
                responseStr = PaymentUtils.postJsonTrusted(jsonStr);
            }catch(Exception e) {
                e.printStackTrace();
            }

            return responseStr;
        }

        protected void applyInstallments(String resultJsonStr){
            try {

                InstallmentInfo installmentResult = new InstallmentInfo();

                // optString gives an empty string when StatusCode is missing, which leaves the
                // item list empty.
                installmentResult.statusCode = new JSONObject(resultJsonStr).optString("StatusCode");

                // statusCode 10001: installment supported
                if(installmentResult.statusCode.equals(PaymentManager.Status.SUCCESS_CODE)){

                    // getJSONArray throws if Installments is absent, which sends the timeout
                    // result instead.
                    JSONArray jsonArray = new JSONObject(resultJsonStr).getJSONArray("Installments");

                    for(int i = 0 ;i <jsonArray.length(); i++ ){
                        Installment installments = new Installment();
                        // Each entry takes its period from InstallCount, and its rate is always
                        // "0".
                        installments.period = jsonArray.getJSONObject(i).optString("InstallCount");
                        installments.rate = "0";

                        // optJSONArray returns null when Bank is missing. The length call below
                        // then throws, so the whole reply is reported as REQUEST_TIMEOUT_CODE.
                        JSONArray Bank = jsonArray.getJSONObject(i).optJSONArray("Bank");
                        for (int idx = 0; idx < Bank.length(); idx++) {
                            // Each bank entry is stored in its toString form.
                            String bankname = Bank.get(idx).toString();
                            installments.banks.add(bankname);
                        }

                        installmentResult.items.add(installments);

                    }
                }

                // Non-success codes still reach both listeners, with an empty item list.
                if(uiListener != null)
                    uiListener.onInstallments(installmentResult);

                if(callback != null)
                    callback.onInstallments(installmentResult);

            }catch(Exception e)  {
                e.printStackTrace();

                // Any parse error is reported as a timeout, and items collected so far are
                // discarded.
                InstallmentInfo failedResult = new InstallmentInfo();
                failedResult.statusCode = PaymentManager.Status.REQUEST_TIMEOUT_CODE;

                if(uiListener != null)
                    uiListener.onInstallments(failedResult);

                if(callback != null)
                    callback.onInstallments(failedResult);
            }
        }
    }

    // Get instance
    public static PaymentManager getInstance() {
        // Created eagerly when the class loads, so every caller shares the same listeners and
        // state.
        return instance;
    }

    // Constant.
    static class Status{
        // Check Merchant
        public static final String SUCCESS_CODE = "10001";
        public static final String MERCHANT_INFO_ERROR_CODE = "90001";// Merchant information error, should not be empty(Merchant ID and Security Code)

        // Check Order Information
        public static final String MERCHAN_TRADE_NO_ERROR_CODE = "70001";// Merchant trade no
        public static final String MERCHAN_TRADE_DATE_ERROR_CODE = "70002";// Merchant trade date
        public static final String PAYMENT_TYPE_ERROR_CODE = "70003";// Payment type
        public static final String MERCHANT_PRODUCT_NAME_ERROR_CODE = "70004";// Product name
        public static final String MERCHAN_CURRENCY_TYPE_ERROR_CODE = "70005";// Currency type
        public static final String MERCHAN_TOTAL_AMT_ERROR_CODE = "70006";// Total amout
        public static final String MERCHAN_REMARK_ERROR_CODE = "70007";// Remark

        // Check Payment information
        public static final String CARD_NO_ERROR_CODE = "80001";// Credit card no Incorrect
        public static final String SECURITY_CODE_ERROR_CODE = "80002";// Card security code Incorrect
        public static final String EXPIRE_MONTH_ERROR_CODE = "80003";// Expire Month Incorrect
        public static final String EXPIRE_YEAR_ERROR_CODE = "80004";// Expire Year Incorrect

        // Check Payment Result
        public static final String QUERY_PAY_ERROR_CODE = "90003";// Query order result differs from the payment result

        // App
        public static final String REQUEST_TIMEOUT_CODE = "50002";// No response from the request
    }

    // Result callbacks
    public interface PaymentListener{
        /**
         * Receives online payment outcomes, including local check failures and
         * QUERY_PAY_ERROR_CODE after a failed verification.
         */
        void onPaymentResult(PayResponse payResult);
        void onPayLaterResult(PayResponse payResult);
        /**
         * Called only after a server reply or a parse failure, not when the merchant check in
         * checkInstallment fails.
         */
        void onInstallments(InstallmentInfo installmentResult);
    }

    /**
     * Mirrors PaymentListener for the UI, and is always called before callback for the same
     * result.
     */
    public interface UiListener{
        void onPaymentResult2(PayResponse payResult);
        void onPayLaterResult(PayResponse payResult);
        void onInstallments(InstallmentInfo installmentResult);
    }
}
