/*
 * Fills in a missing token for the signed-in user or the anonymous user by registering the device
 * with the server, and each path handles a reply code of 1 differently. For the signed-in user,
 * code 1 clears the session and opens LoginActivity. For the anonymous user, code 1 creates a new
 * anonymous account whose request carries a list of encoded device identifiers. A token is stored
 * only when both its scheme and parameter are non-blank, and every failure callback does nothing,
 * so a failed refresh leaves state unchanged and a later call simply tries again.
 */
package com.soltetia.cartoon.module.save;

import android.content.Intent;

import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetRgtBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.common.utils.CryptoUtils;
import com.soltetia.cartoon.common.utils.DeviceIdUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.cache.BeanCache;
import com.brinotor.http.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Auth Helper
 * Refresh user token
 */

public class AuthHelper {

    /**refresh user token*/
    public static void refreshUserToken(){
        // Nothing is sent when there is no signed-in user or when it already holds a token, so
        // calls made after a success do no network work.
        final MHRUserBean mhrUserBean = UserSession.getUser();
        if(mhrUserBean != null && mhrUserBean.getTokenResult() == null){
            String deviceId = com.soltetia.cartoon.common.utils.DeviceIdUtils.getDeviceInfo();
            // The ids are concatenated with an empty string to turn them into text, and the user
            // type goes as the second argument.
            ApiRequests.registerDevice(""+mhrUserBean.getUserId(),""+mhrUserBean.getUserType(),deviceId,new MHRCallbackListener<GetRgtBean>(){
                // Failures are ignored, so the token stays null and the next call retries.
                @Override
                public void onFailure(HttpException httpException) {}
                @Override
                public void onCustomException(String code, String msg) {}
                @Override
                public void onAsyncPreSuccess(GetRgtBean getRgtBean) {
                    if(null != getRgtBean){
                        // A code of 1 is checked first, so any token in the same reply is ignored
                        // and the user is sent to log in again.
                        if( 1 == getRgtBean.getCode()){ //login
                            redirectToLogin();
                        }else if(getRgtBean.getTokenResult() != null && !StringUtils.isBlankObject(getRgtBean.getTokenResult().getParameter()) && !StringUtils.isBlankObject(getRgtBean.getTokenResult().getScheme())){
                            // UserSession.getUser hands out the bean it holds, so this in-place
                            // change is seen by UserSession at once, and the save persists it.
                            mhrUserBean.setTokenResult(getRgtBean.getTokenResult());
                            BeanCache.saveMhrUser(mhrUserBean);
                        }
                    }
                }
            });
        }
    }

    /**refresh anonymous user token*/
    public static void refreshAnonyToken(){
        final MHRAnonyUserBean mhrAnonyUserBean = UserSession.getAnonyUser();
        if(mhrAnonyUserBean != null && mhrAnonyUserBean.getTokenResult() == null){
            String deviceId = com.soltetia.cartoon.common.utils.DeviceIdUtils.getDeviceInfo();
            // The anonymous user sends an empty user type.
            ApiRequests.registerDevice(""+mhrAnonyUserBean.getUserId(),"",deviceId,new MHRCallbackListener<GetRgtBean>(){
                @Override
                public void onFailure(HttpException httpException) {}
                @Override
                public void onCustomException(String code, String msg) {}
                @Override
                public void onAsyncPreSuccess(GetRgtBean getRgtBean) {
                    if(getRgtBean != null){
                        // Here code 1 creates a new anonymous account instead of opening a login
                        // screen.
                        if( 1 == getRgtBean.getCode()){ //regist
                            uploadAccountKeys();
                        }else if(getRgtBean.getTokenResult() != null && !StringUtils.isBlankObject(getRgtBean.getTokenResult().getParameter()) && !StringUtils.isBlankObject(getRgtBean.getTokenResult().getScheme())){
                            mhrAnonyUserBean.setTokenResult(getRgtBean.getTokenResult());
                            // Saving through UserSession also replaces the anonymous bean it holds
                            // in memory.
                            UserSession.saveAnonyUser(mhrAnonyUserBean);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears in-memory and cached user data before opening the login screen.
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context, not from an Activity.
     */
    public static void redirectToLogin() {
        UserSession.clearUserState();
        Intent intent = new Intent(ManhuarenApplication.getInstance(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ManhuarenApplication.getInstance().startActivity(intent);
    }

    /**
     * Creates a new anonymous account, and the returned bean replaces the stored anonymous user.
     * The request parameters are built in onAsyncPrePostParams, which adds a "keys" list to the
     * base parameters.
     */
    public static void uploadAccountKeys() {
        ApiRequests.createAnonyUser2(new MHRCallbackListener<MHRAnonyUserBean>() {
            @Override
            public void onAsyncPreSuccess(MHRAnonyUserBean mhrAnonyUserBean) {
                saveAnonyUser(mhrAnonyUserBean);
            }

            @Override
            public Map<String, Object> onAsyncPrePostParams() {
                Map<String,Object> map = super.onAsyncPrePostParams();
                try{
                    // Each entry pairs an encoded identifier with a keyType code: 0 for IMEI, 1
                    // for MAC address, 2 for Android ID, 3 for SIM serial and -1 for UUID. Blank
                    // identifiers are skipped, so the list can hold anywhere from zero to five
                    // entries.
                    List<Map<String, String>> keys = new ArrayList<>();

                    String imei = DeviceIdUtils.getImei();
                    Map<String, String> map2;
                    if(!StringUtils.isBlank(imei)){
                        map2 = new HashMap<>();
                        map2.put("key", CryptoUtils.encode(imei,""));
                        map2.put("keyType", ""+0);
                        keys.add(map2);
                    }

                    String macAddress = DeviceIdUtils.getMacAddress();
                    if (!StringUtils.isBlank(macAddress)) {
                        map2 = new HashMap<>();
                        map2.put("key", CryptoUtils.encode(macAddress,""));
                        map2.put("keyType", ""+1);
                        keys.add(map2);
                    }

                    String androidId = DeviceIdUtils.getAndroidId();
                    if (!StringUtils.isBlank(androidId)) {
                        map2 = new HashMap<>();
                        map2.put("key", CryptoUtils.encode(androidId,""));
                        map2.put("keyType", ""+2);
                        keys.add(map2);
                    }

                    String simSerialNumber = DeviceIdUtils.getSimSerial();
                    if (!StringUtils.isBlank(simSerialNumber)) {
                        map2 = new HashMap<>();
                        map2.put("key", CryptoUtils.encode(simSerialNumber,""));
                        map2.put("keyType", ""+3);
                        keys.add(map2);
                    }

                    String deviceId = DeviceIdUtils.getUuid();
                    if (!StringUtils.isBlank(deviceId)) {
                        map2 = new HashMap<>();
                        map2.put("key", CryptoUtils.encode(deviceId,""));
                        map2.put("keyType", "-1");
                        keys.add(map2);
                    }

                    map.put("keys",keys);

                }catch (Exception e){
                    // Any exception while gathering identifiers is logged and reported as a custom
                    // exception, and the request is cancelled with null parameters.
                    LogUtils.logErrorTraceStatic(e);
                    onCustomException("AppCodeException",e.getMessage());
                    cancel();//取消请求
                    map = null;//取消请求
                }

                return map;
            }

            // A null reply is ignored, so the previous anonymous user stays in place.
            public void saveAnonyUser(MHRAnonyUserBean mhrAnonyUserBean) {
                if(mhrAnonyUserBean != null) {
                    UserSession.saveAnonyUser(mhrAnonyUserBean);
                }
            }

            @Override
            public void onFailure(HttpException httpException) {}
            @Override
            public void onCustomException(String code, String msg) {}
        });
    }
}
