// Stand-in for Google Sign-In's GoogleSignInApi. As with Play services, the sign-in intent is
// started for a result and the result intent is read back with getSignInResultFromIntent. There is
// no Google sign-in screen here: the sign-in intent already holds the answer that screen gives
// (a stand-in Google account); handed back as the result it signs that account in, while no data
// (null) reads as a cancelled sign-in (status 12501), as Play services reports it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface GoogleSignInApi {
    String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    String EXTRA_ID = "googleSignInAccountId";
    String EXTRA_NAME = "googleSignInAccountName";
    String EXTRA_EMAIL = "googleSignInAccountEmail";
    int SIGN_IN_CANCELLED = 12501;

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);

    PendingResult<Status> signOut(GoogleApiClient client);

    PendingResult<Status> revokeAccess(GoogleApiClient client);

    class StandIn implements GoogleSignInApi {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN)
                    .putExtra(EXTRA_ID, "100000000000000000001")
                    .putExtra(EXTRA_NAME, "Google User")
                    .putExtra(EXTRA_EMAIL, "google.user@example.com");
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra(EXTRA_ID) == null) {
                return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                    data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL)), new Status(0));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            // Always succeeds at once with status 0 and changes nothing, unlike Play services,
            // which signs the account out.
            return new PendingResult<>(new Status(0));
        }

        @Override
        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            // Also always succeeds at once; Play services revokes the app's granted access.
            return new PendingResult<>(new Status(0));
        }
    }
}
