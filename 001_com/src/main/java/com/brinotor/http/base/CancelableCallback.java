/*
 * Groups the hooks of one request by stage: preparation and parameters, cache or network data,
 * parsing, then success, failure, cancellation and the end. The type T links them:
 * onAsyncPreRequest and onAsyncParsing produce a T that onAsyncCustomData, onAsyncPreSuccess and
 * onSuccess receive, and onAsyncCustomData returns the Object that onCustomData takes. Because
 * checkIfCancelled may throw HttpException, a cancelled request can be stopped in the middle of a
 * stage by that exception.
 */
package com.brinotor.http.base;

import com.brinotor.http.HttpRequest;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;

import java.util.Map;

import org.apache.http.Header;

/**
 * 请求回调：HttpRequestTask 在请求的各个阶段调用（onAsync* 在后台线程，其余在主线程）。
 */
public interface CancelableCallback<T> {

    void onPreExecute();

    void onParams(RequestParams params);

    T onAsyncPreRequest();

    boolean onAsyncIsNetWork();

    Object onAsyncCustomData(T data, boolean isFromCache);

    void onCustomData(Object object, boolean isFromCache);

    Map<String, Object> onAsyncPreParams();

    Map<String, Object> onAsyncPrePostParams();

    void onAsyncLastParams(RequestParams params) throws HttpException;

    void onAsyncAllHeaders(Header[] allHeaders);

    void onAsyncFirstSuccess(String string);

    T onAsyncParsing(String string) throws HttpException;

    void onAsyncPreOriginal(String string);

    void onAsyncPreSuccess(T data);

    void onSuccess(T result, boolean isFromCache);

    void onSuccess(T result);

    void onCustomException(String code, String message);

    void onFailure(HttpException error);

    void onFailureLog(HttpRequest request, HttpException error);

    void onCancelled();

    void onProgressUpdate(int progress, int total);

    void onOver();

    void checkIfCancelled() throws HttpException;

    void cancel();

    boolean isCancel();
}
