package com.brinotor.http.core;

/**
 * 请求任务的基类：平台 AsyncTask（executeOnExecutor 在指定线程池执行，回调回到主线程）。
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
