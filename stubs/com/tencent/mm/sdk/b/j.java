// Stand-in for the WeChat SDK's (obfuscated com.tencent.mm.sdk.b) WXAPIFactory. There is no WeChat
// app here; the api answers a login request as WeChat does once the user agrees: it starts the
// app's <package>.wxapi.WXEntryActivity with an answer carrying an authorisation code and the
// request's state, which that activity hands back through handleIntent.
package com.tencent.mm.sdk.b;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class j {
    public static e a(Context context, String appId) {
        return a(context, appId, false);
    }

    /**
     * checkSignature is ignored here; the SDK uses it to decide whether to check the WeChat app's
     * signature.
     */
    public static e a(final Context context, String appId, boolean checkSignature) {
        return new e() {
            @Override
            public boolean a(String appId) {
                return true;
            }

            @Override
            public boolean a(a_2 req) {
                if (!(req instanceof g.a_2)) {
                    return false;
                }
                g.b resp = new g.b();
                resp.a = 0;
                resp.e = Long.toHexString(System.nanoTime());
                resp.g = ((g.a_2) req).c;
                String entry = context.getPackageName() + ".wxapi.WXEntryActivity";
                context.startActivity(new Intent().setClassName(context.getPackageName(), entry)
                        .putExtras(resp.toBundle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean a(Intent intent, f handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                // Only login answers are passed on; the SDK's handleIntent passes on requests and
                // answers of every type.
                if (extras == null || extras.getInt("_wxapi_command_type") != g.TYPE) {
                    return false;
                }
                handler.a(g.b.fromBundle(extras));
                return true;
            }
        };
    }
}
