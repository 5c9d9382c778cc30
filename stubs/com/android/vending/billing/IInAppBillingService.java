// Stand-in for the Google Play in-app billing service interface (IInAppBillingService, billing API 3),
// which comes from the Play Store app and is not served. Without a real service behind it, it answers
// "unpaid": nothing is owned, no purchase can be started and nothing can be consumed. Only a test's own
// call may change that, by binding its own Stub subclass as the billing service.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The service bound by a test (a Stub subclass) answers for itself; any other binder gets the
         * unpaid answer.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            // The generated AIDL asInterface wraps any other binder in a Proxy that forwards each
            // call to the remote billing service; here that binder is never called and Unpaid
            // answers every call locally.
            return new Unpaid(obj);
        }
    }

    /** No Play Store behind the binder: billing is supported, but no purchase ever goes through. */
    class Unpaid implements IInAppBillingService {
        private final IBinder binder;

        Unpaid(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Ignores its arguments and never adds the BUY_INTENT pending intent that the Play
            // Store service returns when a purchase can start.
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 3);
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return 8;
        }
    }
}
