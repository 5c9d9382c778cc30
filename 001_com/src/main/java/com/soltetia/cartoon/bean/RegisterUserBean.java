/*
 * Serializable carrier of registration input: user and nick names, a password, a mailbox, area
 * code plus telephone, a verification code, a key and two int flags. It is filled through setters
 * and read back unchanged. No field is validated, trimmed or combined here.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class RegisterUserBean implements Serializable {
    private static final long serialVersionUID = 341238044951024935L;

    private String userName;
    private String nickName;
    /**
     * Held as a plain String and returned exactly as set; this class applies no hashing or checks.
     */
    private String userPassword;
    private String userMailbox;
    /**
     * areaCode and telephone are separate fields. Joining them into one number is left to the
     * caller.
     */
    private String areaCode;
    private String telephone;
    /**
     * verificationCode and key are stored as received. Nothing here compares them with each other
     * or with any expected value.
     */
    private String verificationCode;
    private String key;
    /**
     * mode and phoneCodeVerify are ints that start at 0 until set. The class gives no meaning to
     * particular values.
     */
    private int mode;
    private int phoneCodeVerify;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserMailbox() {
        return userMailbox;
    }

    public void setUserMailbox(String userMailbox) {
        this.userMailbox = userMailbox;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPhoneCodeVerify() {
        return phoneCodeVerify;
    }

    public void setPhoneCodeVerify(int phoneCodeVerify) {
        this.phoneCodeVerify = phoneCodeVerify;
    }
}
