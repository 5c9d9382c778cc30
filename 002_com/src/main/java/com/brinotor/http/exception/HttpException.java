/*
 * Defines a checked exception for HTTP work that carries an integer category plus either an HTTP
 * status code or a string error code, together with a message. Each constructor sets only one of
 * status code or error code, so the other keeps its default of 0 or null. The setters can change
 * these values after construction, and the wrapped exception is only ever stored through
 * setException. toString gives back the bare message, so printing or concatenating the exception
 * shows only that text.
 */
package com.brinotor.http.exception;

/**
 * Http自定义异常类
 */
public class HttpException extends Exception {

    /**
     * 异常类型
     */
    private int exceptionType;
    /**
     * http响应码
     */
    private int statusCode;
    /**
     * 错误信息
     */
    private String errorMessage;
    /**
     * 错误码
     */
    private String errorCode;
    /**
     * 保存的异常信息
     */
    private Exception exception;

    /**
     * 设置异常信息
     *
     * @param exceptionType 异常类型
     * @param errorMessage  错误信息
     */
    public HttpException(int exceptionType, String errorMessage) {
        // Passing the message to the superclass makes getMessage() return it, but a later
        // setErrorMessage changes only the field used by getErrorMessage and toString.
        super(errorMessage);
        this.exceptionType = exceptionType;
        this.errorMessage = errorMessage;
    }

    /**
     * 设置异常响应码
     *
     * @param exceptionType 异常类型
     * @param statusCode    http响应码
     * @param errorMessage  错误信息
     */
    public HttpException(int exceptionType, int statusCode, String errorMessage) {
        // Sets the HTTP status code; errorCode stays null with this constructor.
        super(errorMessage);
        this.exceptionType = exceptionType;
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    /**
     * 设置异常码
     *
     * @param exceptionType 异常类型
     * @param errorCode     错误码
     * @param errorMessage  错误信息
     */
    public HttpException(int exceptionType, String errorCode, String errorMessage) {
        // Sets the string error code; statusCode stays 0 with this constructor.
        super(errorMessage);
        this.exceptionType = exceptionType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getExceptionType() {
        return exceptionType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * 将错误信息作为该异常类的 toString() 对象返回值
     *
     * @return 错误信息
     */
    @Override
    public String toString() {
        // No class name is added, so the result is null if the message passed in was null.
        return errorMessage;
    }

    /**
     * 异常类型
     */
    public interface ExceptionType {
        /**
         * The allowed values for exceptionType run from 0 to 12, and the constructors do not check
         * that a passed type is one of them.
         */
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;
        int TYPE_9 = 9;
        int TYPE_10 = 10;
        int TYPE_11 = 11;
        int TYPE_12 = 12;
    }

}
