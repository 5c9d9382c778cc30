// Stand-in for Google Sign-In's Auth entry point (see GoogleSignInApi for how sign-in answers).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi.StandIn();
}
