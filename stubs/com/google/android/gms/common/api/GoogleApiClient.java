// Stand-in for Google Play services' GoogleApiClient. There is no Play services process to connect
// to: the client is only the handle the sign-in calls take, and as it never fails to connect, the
// connection-failed listener is never called.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        /**
         * Ignores both arguments; Play services ties the connection to the activity's lifecycle.
         */
        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
