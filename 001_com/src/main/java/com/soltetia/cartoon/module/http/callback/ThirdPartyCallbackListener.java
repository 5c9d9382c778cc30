/*
 * Pass-through callback for requests that need none of the app's API handling: it adds no shared
 * parameters or signature, ignores headers, and leaves the lifecycle hooks empty. The raw body is
 * parsed straight into the subclass's type argument, and if that fails the body string itself
 * becomes the result. Cancellation works as a flag that checkIfCancelled turns into a type-5
 * HttpException.
 */
package com.soltetia.cartoon.module.http.callback;

import com.brinotor.http.HttpRequest;
import com.brinotor.http.base.CancelableCallback;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;
import com.brinotor.http.util.FastJsonTools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.apache.http.Header;

public class ThirdPartyCallbackListener<T> implements CancelableCallback<T> {

    /**
     * 是否已经取消
     */
    private boolean isCancelled = false;

    protected RequestParams params;

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onParams(RequestParams params) {

    }

    @Override
    public T onAsyncPreRequest() {
        return null;
    }

    @Override
    public Object onAsyncCustomData(T data, boolean isSuccess) {
        return null;
    }

    @Override
    public void onCustomData(Object response, boolean isOver) {

    }

    @Override
    public Map<String, Object> onAsyncPreParams() {
        return null;
    }

    @Override
    public Map<String, Object> onAsyncPrePostParams() {
        return null;
    }

    @Override
    public void onAsyncLastParams(RequestParams params) throws HttpException {

    }

    @Override
    public void onAsyncAllHeaders(Header[] allHeaders) {

    }

    @Override
    public void onAsyncFirstSuccess(String cache) {

    }

    @Override
    public T onAsyncParsing(String t) throws HttpException {
        T result;
        // The class is not abstract. An instance created as new ThirdPartyCallbackListener<X>()
        // has Object as its generic superclass, so the cast throws and the raw string is returned.
        // The fallback cast is unchecked, so the string reaches callers typed as T and is only
        // usable when T is String or a supertype of it.
        try {
            Type type = ((ParameterizedType) this.getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0];

            result = (T) FastJsonTools.parseObjectOfType(t, type);
        } catch (RuntimeException e) {
            result = (T) t.toString();
        }

        return result;
    }

    @Override
    public void onAsyncPreOriginal(String originalData) {

    }

    @Override
    public void onAsyncPreSuccess(T t) {

    }

    @Override
    public void onSuccess(T result, boolean isFromCache) {

    }

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onCustomException(String code, String message) {

    }

    @Override
    public void onFailure(HttpException error) {

    }

    @Override
    public void onFailureLog(HttpRequest request, HttpException error) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onProgressUpdate(int current, int count) {

    }

    @Override
    public void onOver() {

    }

    @Override
    public boolean onAsyncIsNetWork() {
        return false;
    }

    @Override
    public void checkIfCancelled() throws HttpException {
        // Type 5 is the same cancellation type the other listeners use. cancel and isCancel only
        // write and read this flag.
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
}
