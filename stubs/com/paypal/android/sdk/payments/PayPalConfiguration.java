// Stand-in for the PayPal SDK's PayPalConfiguration (called under the SDK's shipped obfuscated
// member names): environment, client id and merchant details for a payment.
package com.paypal.android.sdk.payments;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class PayPalConfiguration implements Parcelable {
    private String environment;
    private String clientId;
    private String merchantName;
    private Uri privacyPolicyUri;
    private Uri userAgreementUri;

    public PayPalConfiguration() {
    }

    /** environment */
    public PayPalConfiguration b(String environment) {
        this.environment = environment;
        return this;
    }

    /** clientId */
    public PayPalConfiguration h(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /** merchantName */
    public PayPalConfiguration i(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    /** merchantPrivacyPolicyUri */
    public PayPalConfiguration a(Uri uri) {
        privacyPolicyUri = uri;
        return this;
    }

    /** merchantUserAgreementUri */
    public PayPalConfiguration b(Uri uri) {
        userAgreementUri = uri;
        return this;
    }

    String getEnvironment() {
        return environment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(clientId);
        dest.writeString(merchantName);
        dest.writeParcelable(privacyPolicyUri, flags);
        dest.writeParcelable(userAgreementUri, flags);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            PayPalConfiguration c = new PayPalConfiguration().b(in.readString()).h(in.readString()).i(in.readString());
            return c.a((Uri) in.readParcelable(Uri.class.getClassLoader())).b((Uri) in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
