// Stand-in for the Facebook SDK's LoginBehavior: how the login screen is shown.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK, NATIVE_ONLY, WEB_ONLY
}
