/*
 * Lets request code run one HttpRequest on any network stack and get back an HttpResponse or an
 * HttpException.
 */
package com.brinotor.http.base;

import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;

import org.apache.http.HttpResponse;

/**
 * 执行一次请求的网络栈（ApacheHttpStack / HttpUrlConnectionStack）。
 */
public interface HttpExecutor {

    HttpResponse execute(HttpRequest request) throws HttpException;
}
