// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in Google account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;

    public GoogleSignInAccount(String id, String displayName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** The stand-in account has no profile photo (Google answers null then). */
    public Uri getPhotoUrl() {
        return null;
    }
}
