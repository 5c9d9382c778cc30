// Stand-in for the Facebook SDK's GraphRequest. The "me" request answers, on the main thread as the
// SDK does, with the profile of the user the token belongs to (the stand-in account handed out by
// LoginManager): id, name and picture.data.url.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                try {
                    // The parameters are ignored and no request is sent, so the same fields always
                    // come back with an empty picture url; the real call fetches from the Graph
                    // API the fields its parameters name.
                    me = new JSONObject()
                            .put("id", accessToken.getUserId())
                            .put("name", com.facebook.login.LoginManager.STAND_IN_USER_NAME)
                            .put("picture", new JSONObject().put("data", new JSONObject().put("url", "")));
                } catch (JSONException e) {
                    // cannot happen: only strings and objects are put
                }
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse(me));
                }
            }
        });
    }
}
