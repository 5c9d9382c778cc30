/*
 * Exception carrying a numeric type plus, depending on the constructor, an HTTP status, a string
 * error code and a message. Each constructor fills a different subset, and setters can adjust them
 * later. RequestParams throws it with type 6 when an encoding is unsupported.
 */
package com.brinotor.http.exception;

/**
 * 网络访问异常
 */
public class HttpException extends Exception {

    /**
     * One of the ErrorType values; of these, only 6 is labelled, as UnsupportedEncodingException.
     */
    private int exceptionType;//异常类型
    private int statusCode;//http错误状态码
    private String errorMessage;//错误的消息
    private String errorCode;//错误码
    /**
     * Never set by a constructor and not passed to super as the cause; only setException fills it.
     */
    private Exception exception;

    public interface ErrorType {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
        public static final int CODE_6 = 6;//UnsupportedEncodingException
        public static final int CODE_7 = 7;
        public static final int CODE_8 = 8;
        public static final int CODE_9 = 9;
        public static final int CODE_10 = 10;
        public static final int CODE_11 = 11;
        public static final int CODE_12 = 12;
    }

    public HttpException(int exceptionType, String detailMessage) {
        super(detailMessage);
        this.exceptionType = exceptionType;
        this.errorMessage = detailMessage;
    }

    /**
     * Sets the HTTP status; errorCode stays null.
     */
    public HttpException(int exceptionType, int statueCode, String detailMessage) {
        super(detailMessage);
        this.exceptionType = exceptionType;
        this.statusCode = statueCode;
        this.errorMessage = detailMessage;
    }

    /**
     * Sets the string error code; statusCode stays 0.
     */
    public HttpException(int exceptionType, String errorCode, String errorMessage) {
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

    @Override
    public String toString() {
        // Returns only the message, without the class name; null if constructed with a null
        // message.
        return errorMessage;
    }
}
