/*
 * Minimal abstract callback that keeps the request parameters and a cancellation flag and
 * otherwise does nothing at each lifecycle step. onAsyncParsing returns null, so any parsed data
 * has to come from a subclass override. Parameter hooks add nothing and headers are ignored, so
 * requests go out without shared fields or a signature.
 */
package com.soltetia.cartoon.module.http.callback;

import com.brinotor.http.HttpRequest;
import com.brinotor.http.base.CancelableCallback;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.exception.HttpException;

import java.util.Map;

import org.apache.http.Header;

public abstract class XFCallbackListener<T> implements CancelableCallback<T> {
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
		// Stored so that getParams can return them; this stays null until the HTTP layer calls
		// onParams.
		this.params = params;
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
	public void onCustomData(Object object, boolean isOver) {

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
	public void onAsyncFirstSuccess(String string) {
		
	}

	@Override
	public T onAsyncParsing(String string) throws HttpException {
		// With no override, every response yields null data, whatever the body contains.
		return null;
	}

	@Override
	public void onAsyncPreOriginal(String string) {

	}

	@Override
	public void onAsyncPreSuccess(T success) {

	}

	@Override
	public void onSuccess(T result, boolean isFormCache) {
		
	}

	@Override
	public void onFailureLog(HttpRequest request, HttpException error) {
	}
	
	@Override
	public void onCancelled() {

	}

	@Override
	public void onProgressUpdate(int progress, int total) {
	}

	@Override
	public void onOver() {

	}
	
	@Override
	public void checkIfCancelled() throws HttpException {
		// Throws the type-5 cancellation exception once cancel has set the flag; the flag is never
		// reset.
		if(isCancelled) {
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
