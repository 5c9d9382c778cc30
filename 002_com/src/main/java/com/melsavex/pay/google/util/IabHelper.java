/*
 * Wraps the Google Play billing service for in-app items, in a fixed order: startSetup binds the
 * service and sets setupDone, and every later call is checked by checkNotDisposed and
 * checkSetupDone. Purchases, inventory queries and consumes share one async flag, so only one of
 * them can be outstanding at a time. A purchase result comes back through the Activity, which must
 * hand it to handleActivityResult. Queries and consumes run the blocking service calls on a new
 * worker thread and post their result to the thread that started them. dispose unbinds the service
 * and ends the helper's use; it is refused while an operation is flagged.
 */
package com.melsavex.pay.google.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play 内购（billing API 3）帮助类：连接支付服务、发起购买、查询和消耗订单。
 * 每笔订单都用应用的公钥验证签名，验证不过的订单不会当作已付款。
 */
public class IabHelper {
    /**
     * Codes from zero up come from the billing service, and the IABHELPER_ codes below are
     * negative and made here, so getResponseDescription can tell the two ranges apart.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * Each helper code's distance below this base is its index in getResponseDescription's message
     * table; for example, -1004 is index 4.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String TAG = "IabHelper";

    boolean debugLog = false;
    /**
     * Set only after the service answered isBillingSupported with OK; checkSetupDone gates every
     * operation on it, and dispose clears it.
     */
    boolean setupDone = false;
    /**
     * Once true, checkNotDisposed rejects every public call and the worker threads drop their
     * listener callbacks; nothing sets it back to false.
     */
    boolean disposed = false;
    /**
     * True from flagStartAsync until flagEndAsync, and dispose refuses to run while it is set.
     */
    boolean asyncInProgress = false;
    /**
     * Guards asyncInProgress and asyncOperation, which are changed both on the caller's thread and
     * on the worker threads.
     */
    final Object asyncInProgressLock = new Object();
    /**
     * Name of the running async operation, used only in exception messages; it is empty when
     * nothing runs.
     */
    String asyncOperation = "";

    Context context;
    /**
     * Null until onServiceConnected runs, and null again after the service disconnects or dispose
     * runs.
     */
    IInAppBillingService service;
    ServiceConnection serviceConn;
    /**
     * Public key that handleActivityResult and queryPurchases check every purchase signature
     * against.
     */
    String signatureBase64;

    /**
     * Request code of the latest launchPurchaseFlow; handleActivityResult ignores results that
     * carry any other code.
     */
    int requestCode;
    /**
     * Listener of the pending purchase, called from handleActivityResult and cleared by dispose.
     */
    OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // Only the application context is kept, so binding, unbinding and package lookups use a
        // context that outlives any single Activity.
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    /**
     * Thrown by flagStartAsync and by dispose when another async operation is still flagged.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * 连接 Google Play 支付服务；设备上没有该服务时以 BILLING_UNAVAILABLE 结束
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        // Setup runs once per helper, and checkNotDisposed above means a disposed helper cannot be
        // set up again.
        if (setupDone) throw new IllegalStateException("IAB helper is already set up.");
        // The version check runs in the connection callback, so setup ends asynchronously. The
        // listener hears the outcome after binding, except when no service matches, which is
        // reported at once.
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // If dispose came before the connection finished, the late connection is ignored
                // and the listener is never called.
                if (disposed) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                String packageName = context.getPackageName();
                try {
                    // Asks whether billing API version 3 supports in-app items for this package.
                    // Any code other than OK ends setup with that code, and setupDone stays false.
                    int response = service.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        if (listener != null) listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    setupDone = true;
                } catch (RemoteException e) {
                    if (listener != null) listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                // This line runs only after setupDone was set, so the success callback always
                // finds a helper that passes checkSetupDone.
                if (listener != null) listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The helper binds only if some service answers the intent. Otherwise the listener gets
        // BILLING_UNAVAILABLE at once, on the caller's thread.
        if (!context.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
            context.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE);
        } else if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() throws IabAsyncInProgressException {
        // Refusing while an operation is flagged keeps the service bound for as long as a
        // purchase, query or consume is running.
        synchronized (asyncInProgressLock) {
            if (asyncInProgress) {
                throw new IabAsyncInProgressException("Can't dispose because an async operation (" + asyncOperation + ") is in progress.");
            }
        }
        setupDone = false;
        // Unbinds the connection made by startSetup. The fields are then cleared, so later calls
        // fail in checkNotDisposed rather than reach a stale service.
        if (serviceConn != null && context != null) context.unbindService(serviceConn);
        disposed = true;
        context = null;
        serviceConn = null;
        service = null;
        purchaseListener = null;
    }

    /**
     * 发起购买；结果经 handleActivityResult 交给 listener
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // The flag stays set until handleActivityResult runs or a failure branch below clears it,
        // so no other operation can start while the purchase screen is shown.
        flagStartAsync("launchPurchaseFlow");
        try {
            // extraData goes to the service as the developer payload and comes back inside the
            // purchase JSON, where Purchase reads it.
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            // A refusal from the service ends the flow here, for example code 7, item already
            // owned. The listener gets that code and no Purchase.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the screen starts, so handleActivityResult can match the returning
            // result to this purchase.
            this.requestCode = requestCode;
            purchaseListener = listener;
            // The outcome arrives later in the Activity's onActivityResult, which must pass it to
            // handleActivityResult; the async flag stays set until then.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * 处理购买页面的返回；签名验证通过的订单才算购买成功
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code belong to the caller. Returning false lets the caller
        // handle them, and the async flag is left as it is.
        if (requestCode != this.requestCode) return false;
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The flag is cleared before any listener runs, so a listener can start the next
        // operation, such as consuming the purchase, right away.
        flagEndAsync();
        IabResult result;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
            if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, null);
            return true;
        }
        // A missing RESPONSE_CODE counts as OK; see getResponseCodeFromBundle.
        int responseCode = getResponseCodeFromBundle(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Success needs both the Activity result and the service code to be OK. The purchase data
        // and signature must then be present, parse as JSON and verify against the public key,
        // checked in that order.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, null);
                return true;
            }
            // On failed verification the parsed purchase is still passed along with the failure
            // code, so a listener must check the result and not just whether the purchase is
            // non-null.
            if (!verifyPurchase(signatureBase64, purchaseData, dataSignature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
                if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, purchase);
                return true;
            }
            if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            result = new IabResult(responseCode, "Problem purchashing item.");
            if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, null);
        } else {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, null);
        }
        return true;
    }

    /**
     * 查询已购买但未消耗的订单
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The Handler is created on the calling thread before the worker starts, so results are
        // posted back to that thread's Looper; calling from a thread without a Looper fails here.
        final Handler handler = new Handler();
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    // Runs the blocking service calls off the caller's thread. On failure inv
                    // stays null and the result carries the error code.
                    inv = queryInventory();
                } catch (IabException ex) {
                    result = ex.getResult();
                }
                // Cleared before posting, so the listener can start another operation.
                flagEndAsync();
                final IabResult resultF = result;
                final Inventory invF = inv;
                // A helper that was disposed while the query ran gets no callback.
                if (!disposed && listener != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onQueryInventoryFinished(resultF, invF);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Blocking query used by the worker thread. It turns a service code other than OK, a
     * RemoteException or unparsable JSON into an IabException with the matching code.
     */
    Inventory queryInventory() throws IabException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        try {
            Inventory inv = new Inventory();
            int r = queryPurchases(inv);
            if (r != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(r, "Error refreshing inventory (querying owned items).");
            }
            return inv;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    /**
     * Reads owned in-app items page by page, passing the previous page's continuation token each
     * time. Only purchases whose signature verifies are added to inv. If any fail, every page is
     * still read, but VERIFICATION_FAILED is returned, so queryInventory throws and the partly
     * filled inventory is dropped.
     */
    int queryPurchases(Inventory inv) throws JSONException, RemoteException {
        boolean verificationFailed = false;
        String continueToken = null;
        do {
            Bundle ownedItems = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return response;
            }
            // All three lists must be present, or the whole query fails as a bad response. The
            // item list is only checked for and never read.
            if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST")
                    || !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST")
                    || !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                return IABHELPER_BAD_RESPONSE;
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Data and signatures are paired by index, so the two lists must be the same length.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                if (verifyPurchase(signatureBase64, purchaseData, signature)) {
                    inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
                } else {
                    logDebug("Purchase signature verification **FAILED**. Not adding item.");
                    verificationFailed = true;
                }
            }
            // An absent or empty token ends the loop after this page.
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    /**
     * Blocking consume of one purchase. It needs an in-app item with a non-empty token, and throws
     * IabException with the service's code if the service refuses.
     */
    void consume(Purchase itemInfo) throws IabException {
        checkNotDisposed();
        checkSetupDone("consume");
        if (!ITEM_TYPE_INAPP.equals(itemInfo.getItemType())) {
            throw new IabException(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + itemInfo.getItemType() + "' can't be consumed.");
        }
        try {
            String token = itemInfo.getToken();
            // The token comes from token or purchaseToken in the purchase JSON; an empty string
            // means neither key was present.
            if (token == null || token.equals("")) {
                throw new IabException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + itemInfo.getSku());
            }
            int response = service.consumePurchase(3, context.getPackageName(), token);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error consuming sku " + itemInfo.getSku());
            }
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + itemInfo, e);
        }
    }

    /**
     * The single purchase is wrapped in a list, so the single listener in consumeAsyncInternal can
     * read element 0 of both lists.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        List<Purchase> purchases = new ArrayList<Purchase>();
        purchases.add(purchase);
        consumeAsyncInternal(purchases, listener, null);
    }

    public void consumeMultiAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) throws IabAsyncInProgressException {
        consumeAsyncInternal(purchases, null, listener);
    }

    /**
     * Consumes the purchases one after another on a worker thread. A failure is stored in results
     * at that purchase's index and the rest still run, so results always lines up with purchases.
     */
    void consumeAsyncInternal(final List<Purchase> purchases, final OnConsumeFinishedListener singleListener,
                              final OnConsumeMultiFinishedListener multiListener) throws IabAsyncInProgressException {
        final Handler handler = new Handler();
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            public void run() {
                final List<IabResult> results = new ArrayList<IabResult>();
                for (Purchase purchase : purchases) {
                    try {
                        consume(purchase);
                        results.add(new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
                    } catch (IabException ex) {
                        results.add(ex.getResult());
                    }
                }
                flagEndAsync();
                if (!disposed && singleListener != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            // Only the first purchase and its result are reported, which matches
                            // the one-element list that consumeAsync builds.
                            singleListener.onConsumeFinished(purchases.get(0), results.get(0));
                        }
                    });
                }
                if (!disposed && multiListener != null) {
                    handler.post(new Runnable() {
                        public void run() {
                            multiListener.onConsumeMultiFinished(purchases, results);
                        }
                    });
                }
            }
        }).start();
    }

    public static String getResponseDescription(int code) {
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabhelperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
                + "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
        // For helper codes, -1003 gives index -1000 - (-1003) = 3, which is "-1003:Purchase
        // signature verification failed". Codes below -1010 fall outside the 11-entry table and
        // give the unknown-helper text.
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelperMsgs.length) return iabhelperMsgs[index];
            return String.valueOf(code) + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return String.valueOf(code) + ":Unknown";
        }
        return iabMsgs[code];
    }

    /**
     * A null bundle or a missing RESPONSE_CODE both count as OK. The code may arrive as an Integer
     * or a Long, and a Long is narrowed to int. Any other type throws a RuntimeException, which
     * the callers do not catch.
     */
    int getResponseCodeFromBundle(Bundle b) {
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return ((Integer) o).intValue();
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
    }

    /**
     * 用应用的公钥验证订单数据的签名（SHA1withRSA）；公钥或签名无效时不通过
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Any empty input fails verification before a key is decoded.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is parsed from base64 as X.509 SubjectPublicKeyInfo. A malformed key or
            // signature throws, and the catch below turns that into a failure.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature covers the purchase JSON exactly as received, so any change to the
            // string fails verification.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Purchase signature verification failed: " + e);
            return false;
        }
    }

    void checkNotDisposed() {
        if (disposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // The check and the set happen under one lock, so two threads cannot both start an
        // operation.
        synchronized (asyncInProgressLock) {
            if (asyncInProgress) {
                throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation (" + asyncOperation + ") is in progress.");
            }
            asyncOperation = operation;
            asyncInProgress = true;
        }
    }

    /**
     * Called on every exit path of an async operation. A path that skipped it would leave every
     * later operation, and dispose, refused.
     */
    void flagEndAsync() {
        synchronized (asyncInProgressLock) {
            asyncOperation = "";
            asyncInProgress = false;
        }
    }

    void logDebug(String msg) {
        // Messages are logged only after enableDebugLogging(true).
        if (debugLog) Log.d(TAG, msg);
    }
}
