/*
 * Base callback for requests to the app's own API, plugged into the brinotor HttpRequest
 * lifecycle. Before sending, it checks connectivity. Last of all during parameter building, it
 * appends shared fields and a signature over them. From the response headers it syncs server time
 * and seeds stored ids and timestamps. In parsing, it unwraps an MHRResult envelope: error
 * responses become type-7 HttpExceptions, token error codes also trigger auth actions, and a
 * success payload is converted to the subclass's type argument. The params field holds what
 * onParams last received and is read by onFailureLog and getParams; it is null until onParams
 * runs.
 */
package com.soltetia.cartoon.module.http.callback;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MHRResult;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.api.ApiRequest;
import com.soltetia.cartoon.module.log.AdsErrorLogger;
import com.soltetia.cartoon.module.save.AuthHelper;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.base.CancelableCallback;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.FastJsonTools;
import com.cynoren.cynoren.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 请求回调
 *
 */
public abstract class MHRCallbackListener<T> implements CancelableCallback<T> {
    /**
     * 网络
     */
    private boolean isNetwork = true;

    /**
     * 是否已经取消
     */
    private boolean isCancelled = false;

    protected RequestParams params;

    private boolean isLog = false;

    private String resultCache = null;

    @Override
    public void onPreExecute() {
        // A missing connection does not throw here; it only sets isNetwork to false and reports
        // CODE_NO_NETWORK through onCustomException.
        if (AppUtils.isNetworkConnected(ManhuarenApplication.getInstance())) {
            isNetwork = true;
            Logger.logDebugStatic("网络正常" + Thread.currentThread().getId()
                    + "==" + Thread.currentThread().getName());
        } else {
            isNetwork = false;
            MHRCallbackListener.this.onCustomException(
                    CODE_NO_NETWORK, ManhuarenApplication.getInstance().getString(
                            R.string.str_nonetworker));
            Logger.logDebugStatic("没有网络" + Thread.currentThread().getId()
                    + "==" + Thread.currentThread().getName());
        }
    }

    @Override
    public void onParams(RequestParams params) {
        this.params = params;
    }

    /**
     * Returns a new empty map on every call rather than null, so the caller always gets a map it
     * can add to.
     */
    @Override
    public Map<String, Object> onAsyncPreParams() {
        return new HashMap<String, Object>();
    }

    @Override
    public Map<String, Object> onAsyncPrePostParams() {
        return new HashMap<String, Object>();
    }

    /**
     * These fields are added at the last parameter stage so the signature below covers them. gsn
     * has to be the final addParam, because the signature is computed from getParamMap at that
     * moment, and anything added afterwards would be unsigned.
     */
    @Override
    public void onAsyncLastParams(RequestParams params) throws HttpException {
        // 签名方式
        params.addParam("gsm", "md5");
        // 数据格式
        params.addParam("gft", "json");
        // 时间
        params.addParam("gts", SyncTimeHelper.getServerTimeString());
        // 签名所用appKey
        params.addParam("gak", "YOUR_APP_KEY");
        params.addParam("gat", "");
        // 匿名用户id
        params.addParam("gaui", "" + UserSession.getAnonyUserId());
        // 用户唯一id
        params.addParam("gui", "" + UserSession.getCurrentUserId());
        // 用户类型
        params.addParam("gut", "" + UserSession.getUserType());

        // Method 0 is treated as GET and signs only the parameter map. A POST without file
        // parameters also signs the body string. A POST with files passes null in place of the
        // body.
        if (params.getMethod() == 0) {
            // GET 请求
            params.addParam("gsn", ApiRequest.signGet(params.getParamMap()));
        } else {
            if (params.getFileParams().size() == 0) {
                // POST 传String
                params.addParam("gsn",ApiRequest.signPost(params.getBodyString(), params.getParamMap()));
            } else {
                // POST 传文件
                params.addParam("gsn", ApiRequest.signPost(null, params.getParamMap()));
            }
        }
    }

    @Override
    public T onAsyncPreRequest() {
        return null;
    }

    @Override
    public boolean onAsyncIsNetWork() {
        return true;
    }

    @Override
    public Object onAsyncCustomData(T data, boolean isFromCache) {
        return null;
    }

    @Override
    public void onCustomData(Object object, boolean isFromCache) {

    }

    @Override
    public void onAsyncAllHeaders(Header[] allHeaders) {
        // A null header array skips everything below, including the assignUserId and version
        // bookkeeping.
        if (allHeaders != null) {
            String serverDate = null;
            int serverTimeZone = 0;
            // If a header repeats, its last value wins. A missing or unparsable timezone stays 0,
            // and a missing date stays null; both are still passed to updateSyncTime.
            for (Header header : allHeaders) {
                if ("X-Yq-Date".equalsIgnoreCase(header.getName())) {
                    serverDate = header.getValue();
                } else if ("X-Yq-TimeZone".equalsIgnoreCase(header.getName())) {
                    serverTimeZone = StringUtils.parseIntOrDefault(
                            header.getValue(), 0);
                }
            }

            SyncTimeHelper.updateSyncTime(serverDate, serverTimeZone);

            // Seeded only while blank: the current server time, for example 1700000000000, is both
            // persisted and kept in memory as the string "1700000000000".
            if (StringUtils.isBlank(ManhuarenApplication.assignUserId)) {
                long currentTime = SyncTimeHelper.getCurrentServerTime();
                SaveDataStore.putString2("assignUserID_config", currentTime
                        + "");
                ManhuarenApplication.assignUserId = currentTime + "";
            }

            // appVersion is the receiver of equals, so it must be non-null. When the stored
            // version differs, including when none is stored yet, the version and the current
            // server time are both recorded.
            if (!ManhuarenApplication.appVersion.equals(SaveDataStore
                    .getString2("update_time_ver_config"))) {
                long currentTime = SyncTimeHelper.getCurrentServerTime();
                SaveDataStore.putString2("update_time_ver_config",
                        ManhuarenApplication.appVersion);
                SaveDataStore.putString2("update_time_config", currentTime
                        + "");
                ManhuarenApplication.updateTime = currentTime + "";
            }
        }
    }

    @Override
    public void onAsyncFirstSuccess(String string) {
    }

    @Override
    public void onAsyncPreOriginal(String string) {

    }

    @Override
    public T onAsyncParsing(String string) throws HttpException {
        if (isLog) {
            return null;
        }
        // A null body and a body that parses to a null envelope both fail the same way: type 7,
        // CODE_SERVER, and the localized server-error text.
        if (string == null) {
            throw new HttpException(
                    7,
                    CODE_SERVER, ManhuarenApplication.getInstance().getString(
                    R.string.str_servererr));
        }

        // In the envelope, errorResponse is checked first. response is only used when there is no
        // error.
        MHRResult result = FastJsonTools.parseObject(string, MHRResult.class);
        if (result == null) {
            throw new HttpException(
                    7,
                    CODE_SERVER, ManhuarenApplication.getInstance().getString(
                    R.string.str_servererr));
        }

        // 如果返回的错误日志，throw异常
        if (null != result.getErrorResponse()) {
            final int errorCode = result.getErrorResponse().getCode();
            // Codes 40009 through 40012 inclusive run accessToken on the Android main thread
            // through an Observable that only has this side effect. The exception below is still
            // thrown, so the request also fails for the caller.
            if (errorCode >= ACCESSTOKEN_40009 && errorCode <= ACCESSTOKEN_40012) {
                Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        callAccessToken((Subscriber<? super String>) o);
                    }

                    public void callAccessToken(Subscriber<? super String> sub) {
                        accessToken(errorCode);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
            }
            // The error code is the numeric code as a string, with CODE_SERVER as the default. A
            // subCode equal to SUB_CODE_SERVER_INVALIDKEY replaces it.
            String serverErrorCode = StringUtils.safeToStringWithDefault(
                    result.getErrorResponse().getCode(), CODE_SERVER);
            if (StringUtils.isEqual(SUB_CODE_SERVER_INVALIDKEY,
                    result.getErrorResponse().getSubCode())) {
                serverErrorCode = SUB_CODE_SERVER_INVALIDKEY;
            }
            // The server's message is used when it is not blank; otherwise the localized generic
            // server error is used.
            if (!StringUtils.isBlankObject(result.getErrorResponse()
                    .getMessage())) {
                throw new HttpException(7, serverErrorCode, result
                        .getErrorResponse().getMessage());
            } else {
                throw new HttpException(7, serverErrorCode,
                        ManhuarenApplication.getInstance().getString(
                                R.string.str_servererr));
            }
        } else if (!StringUtils.isBlankObject(result.getResponse())) {
            Logger.logDebugStatic("请求成功===" + result.getResponse());
            // The raw payload is handed to onAsyncPreOriginal before conversion, so subclasses see
            // it even if conversion then fails.
            onAsyncPreOriginal(result.getResponse());
            T data;
            try {
                // The type must come from a direct subclass that binds T, for example an anonymous
                // new MHRCallbackListener<Comic>(){}, whose generic superclass yields Comic.
                // Without a type argument, getGenericSuperclass returns a plain Class and the cast
                // throws. That case, and any RuntimeException from parsing, ends as a CODE_APP
                // HttpException.
                Type type = ((ParameterizedType) this.getClass()
                        .getGenericSuperclass()).getActualTypeArguments()[0];
                data = (T) FastJsonTools.parseObjectOfType(
                        result.getResponse(), type);
            } catch (RuntimeException e) {
                throw new HttpException(7, CODE_APP, "在CallBackListener 要添加泛型");
            }

            return data;
        } else {
            // An envelope with neither an error nor a response succeeds with null data.
            Logger.logDebugStatic("请求成功===" + result.toString());
            return null;
        }
    }

    /**
     * 40009 always redirects to login. 40010 redirects to login when a user id is set (not -1) and
     * otherwise uploads account keys. 40011 and 40012 refresh both the user and anonymous tokens.
     * The range check before the call means no other code arrives here.
     */
    private void accessToken(int errorCode) {
        switch (errorCode) {
            case ACCESSTOKEN_40009:
                AuthHelper.redirectToLogin();
                break;
            case ACCESSTOKEN_40010:
                if (UserSession.getUserId() != -1) {
                    AuthHelper.redirectToLogin();
                } else {
                    AuthHelper.uploadAccountKeys();
                }
                break;
            case ACCESSTOKEN_40011:
            case ACCESSTOKEN_40012:
                AuthHelper.refreshUserToken();
                AuthHelper.refreshAnonyToken();
                break;
        }

    }

    @Override
    public void onAsyncPreSuccess(T data) {
    }

    @Override
    public void onSuccess(T result, boolean isFromCache) {
    }

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onOver() {

    }

    @Override
    public void onProgressUpdate(int progress, int total) {
    }

    public static final String CODE_ERR = "00001";

    public static final String CODE_NO_NETWORK = "00002";

    public static final String CODE_NO_DEVICE = "00003";

    public static final String CODE_SERVER = "ServerCodeException";

    public static final String CODE_APP = "AppCodeException";

    public static final String SUB_CODE_SERVER_INVALIDKEY = "user.createAnonyUser.invalidKey";

    public static final int ACCESSTOKEN_40009 = 40009;

    public static final int ACCESSTOKEN_40010 = 40010;

    public static final int ACCESSTOKEN_40011 = 40011;

    public static final int ACCESSTOKEN_40012 = 40012;

    /**
     * 请求失败
     */
    private static final int STATUS_FAILURE = 0;

    /**
     * 请求成功
     */
    private static final int STATUS_SUCCESS = 1;

    @Override
    public void onFailureLog(HttpRequest request, HttpException error) {
        // Only failures on URLs ending in the ads endpoint are recorded; every other request
        // returns here.
        if (request == null || StringUtils.isBlank(request.getUrl()) || !request.getUrl().endsWith("api/v12/ads/get")) {
            return;
        }
        // If onParams never ran, the arguments are logged as an empty string.
        String args = "";
        if (params != null) {
            args = params.getParamString();
        }
        if (error == null) {
            AdsErrorLogger.record(request.getEncodedUrl(), args, "No Exception", "No Exception");
        } else {
            // 以下情况不打印，其他都打印
            boolean isFlowPrint = true;
            String error_code = "請求錯誤";
            String error_reason = "請求錯誤";

            // Type 5 is the cancellation type thrown by checkIfCancelled and is not recorded. Type
            // 7 carries the code and message set in onAsyncParsing. Type 8 is split by status; for
            // example, 503 falls in the 500–599 range and is logged as "503" with the server-error
            // text.
            if (error.getExceptionType() == 5) {
                // 请求取消
                isFlowPrint = false;
            } else if (error.getExceptionType() == 7) {
                // 后台错误
                error_code = error.getErrorCode();
                error_reason = error.getErrorMessage();
            } else if (error.getExceptionType() == 9 || error.getExceptionType() == 10) {
                error_code = error.getStatusCode() + "";
                error_reason = "親,網絡連接不穩...";
            } else if (error.getExceptionType() == 8) {
                // 4xx或者5xx错误
                if (HttpStatus.SC_BAD_REQUEST <= error.getStatusCode()
                        && error.getStatusCode() < HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                    error_code = error.getStatusCode() + "";
                    error_reason = "^_^ 服務器返回資源有誤,正在加緊修復中...";
                } else if (HttpStatus.SC_INTERNAL_SERVER_ERROR <= error.getStatusCode()
                        && error.getStatusCode() < 600) {
                    // 服务器5xx异常
                    error_code = error.getStatusCode() + "";
                    error_reason = "^_^ 服務器出錯了,正在加緊修復中...";
                } else {
                    // 其他异常
                    error_code = error.getStatusCode() + "";
                    error_reason = "^_^ 服務器返回數據有誤,請稍後重試...";
                }
            } else {
                // 其他异常
                error_code = error.getStatusCode() + "";
                error_reason = "親,網絡連接不穩...";
            }

            if (isFlowPrint) {
                AdsErrorLogger.record(request.getEncodedUrl(), args, error_code, error_reason);
            }
        }
    }

    @Override
    public void checkIfCancelled() throws HttpException {
        // cancel only sets the flag; the request stops wherever the HTTP layer next calls this
        // check, by way of a type-5 HttpException.
        if (isCancelled) {
            throw new HttpException(5, "request has been cancelled");
        }
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }

    @Override
    public boolean isCancel() {
        return isCancelled;
    }

    public RequestParams getParams() {
        return params;
    }
}
