// Stand-in for the WeChat SDK's (obfuscated com.tencent.mm.sdk.b) SendAuth: the WeChat login
// request (Req: b scope, c state) and its answer (Resp: e the authorisation code, g the state).
package com.tencent.mm.sdk.b;

import android.os.Bundle;

public final class g {
    public static final int TYPE = 1;

    public static class a_2 extends com.tencent.mm.sdk.b.a_2 {
        public String b;
        public String c;

        @Override
        public int a() {
            return TYPE;
        }
    }

    public static class b extends com.tencent.mm.sdk.b.b {
        public String e;
        public String g;

        @Override
        public int a() {
            return TYPE;
        }

        /**
         * The SDK's response bundle also carries the error string, transaction, url, lang and
         * country; only these four entries are written here.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putInt("_wxapi_command_type", TYPE);
            bundle.putInt("_wxapi_baseresp_errcode", a);
            bundle.putString("_wxapi_sendauth_resp_token", e);
            bundle.putString("_wxapi_sendauth_resp_state", g);
            return bundle;
        }

        public static b fromBundle(Bundle bundle) {
            b resp = new b();
            resp.a = bundle.getInt("_wxapi_baseresp_errcode");
            resp.e = bundle.getString("_wxapi_sendauth_resp_token");
            resp.g = bundle.getString("_wxapi_sendauth_resp_state");
            return resp;
        }
    }
}
