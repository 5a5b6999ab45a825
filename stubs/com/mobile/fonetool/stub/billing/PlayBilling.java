// Stand-in for Google Play's billing service (the Play Store app's IInAppBillingService, which can't be had here).
// A test hands it to Robolectric's bindService for com.android.vending; the real BillingClient then talks to it
// in-process. It answers as a store where nothing is owned: billing is supported, each queried product is listed
// by its id and type, no purchase is owned, and every other call (purchase flow, consume, ...) answers
// BILLING_UNAVAILABLE.
package com.mobile.fonetool.stub.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzg;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PlayBilling extends Binder implements zze {
    public static final String PACKAGE = "com.android.vending";
    public static final String SERVICE = "com.android.vending.billing.InAppBillingService";
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;

    /** "type:productId" of each product the app asked about, in order. */
    public final List<String> queried = new ArrayList<>();

    public PlayBilling() {
        attachInterface(this, "com.android.vending.billing.IInAppBillingService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // isBillingSupported
    @Override
    public int zzr(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public int zza(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extraParams) {
        return OK;
    }

    // getSkuDetails with extra params: the product details list for ITEM_ID_LIST
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extraParams) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
            queried.add(type + ":" + id);
            try {
                details.add(new JSONObject().put("productId", id).put("type", type).put("title", id)
                        .put("name", id).put("description", "").toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        Bundle result = answer(OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    private static Bundle answer(int code) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", code);
        return result;
    }

    @Override
    public Bundle zzd(int a, String b, String c, Bundle d) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zze(int a, String b, String c, Bundle d) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzf(int a, String b, String c, String d, String e) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzg(int a, String b, String c, String d, String e, Bundle f) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzh(int a, String b, String c, String d, Bundle e) {
        return answer(BILLING_UNAVAILABLE);
    }

    // getPurchases, with and without extra params: nothing is owned
    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        return owned();
    }

    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return owned();
    }

    private static Bundle owned() {
        Bundle result = answer(OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return result;
    }

    @Override
    public Bundle zzk(int a, String b, String c, Bundle d) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzm(int a, String b, String c, String d, Bundle e) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public void zzn(int a, String b, Bundle c, zzg d) {
    }
}
