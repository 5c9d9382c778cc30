// Stand-in for the PayPal SDK's PayPalPayment (obfuscated member names): what is paid for.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public final class PayPalPayment implements Parcelable {
    private final BigDecimal amount;
    private final String currencyCode;
    private final String shortDescription;
    private final String intent;
    private String custom;

    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String intent) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.shortDescription = shortDescription;
        this.intent = intent;
    }

    /** custom */
    public PayPalPayment c(String custom) {
        this.custom = custom;
        return this;
    }

    String getIntent() {
        return intent;
    }

    /** toJSONObject */
    public JSONObject q() {
        try {
            return new JSONObject().put("amount", amount.toPlainString()).put("currency_code", currencyCode)
                    .put("short_description", shortDescription).put("intent", intent).put("custom", custom);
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
        dest.writeString(amount.toPlainString());
        dest.writeString(currencyCode);
        dest.writeString(shortDescription);
        dest.writeString(intent);
        dest.writeString(custom);
    }

    public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
        @Override
        public PayPalPayment createFromParcel(Parcel in) {
            return new PayPalPayment(new BigDecimal(in.readString()), in.readString(), in.readString(), in.readString())
                    .c(in.readString());
        }

        @Override
        public PayPalPayment[] newArray(int size) {
            return new PayPalPayment[size];
        }
    };
}
