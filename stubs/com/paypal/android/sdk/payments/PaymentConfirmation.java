// Stand-in for the PayPal SDK's PaymentConfirmation (obfuscated member names): proof of an
// approved payment, handed back by PaymentActivity.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentConfirmation implements Parcelable {
    private final String environment;
    private final PayPalPayment payment;
    private final JSONObject response;

    public PaymentConfirmation(String environment, PayPalPayment payment, JSONObject response) {
        this.environment = environment;
        this.payment = payment;
        this.response = response;
    }

    /** getPayment */
    public PayPalPayment b() {
        return payment;
    }

    /** toJSONObject: client, response (id, state, intent, create_time) and response_type */
    public JSONObject d() {
        try {
            // The client object has only environment and platform, fewer fields than the SDK puts
            // there.
            return new JSONObject().put("client", new JSONObject().put("environment", environment).put("platform", "Android"))
                    .put("response", response).put("response_type", "payment");
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeParcelable(payment, flags);
        dest.writeString(response.toString());
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            String environment = in.readString();
            PayPalPayment payment = in.readParcelable(PayPalPayment.class.getClassLoader());
            try {
                return new PaymentConfirmation(environment, payment, new JSONObject(in.readString()));
            } catch (JSONException e) {
                return new PaymentConfirmation(environment, payment, new JSONObject());
            }
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
