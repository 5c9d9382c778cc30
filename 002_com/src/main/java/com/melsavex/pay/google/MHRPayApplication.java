/*
 * Keeps a static reference to the running Application, set in onCreate; getInstance returns null
 * before then.
 */
package com.melsavex.pay.google;

import android.app.Application;

public class MHRPayApplication extends Application {
    private static MHRPayApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }

    public static MHRPayApplication getInstance(){
        return instance;
    }
}
