/*
 * Holds an error as an int code, a string subCode and a message, with a toString for logging.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

/**
 * 接口返回的错误信息（MHRResult.errorResponse）。
 */
public class MHRErrorResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private int code;//错误码
    private String subCode;//子错误码
    private String message;//错误消息

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Example: code 401, subCode "a" and message null give MHRErrorResponse{code=401, subCode='a',
     * message='null'}; a null string prints as the word null inside the quotes.
     */
    @Override public String toString() {
        return "MHRErrorResponse{" + "code=" + code + ", subCode='" + subCode + '\'' + ", message='" + message + '\'' + '}';
    }
}
