/*
 * Stand-in: the Play Store's billing service is not rebuilt. This Binder answers as it does for a
 * user who has bought nothing: getBuyIntent hands out a purchase-flow PendingIntent, and nothing is
 * ever owned, so consumePurchase answers "not owned". The purchase flow itself is not played.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PlayBillingStandIn extends IInAppBillingService.Stub {
    /** In-app Billing v3 response codes. */
    public static final int RESULT_OK = 0;
    public static final int ITEM_NOT_OWNED = 8;
    private static final String PURCHASE_ACTION = "com.android.vending.billing.PURCHASE";

    private final Context context;

    public PlayBillingStandIn(Context context) {
        this.context = context;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Intent purchase = new Intent(PURCHASE_ACTION).setPackage("com.android.vending").putExtra("sku", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return ITEM_NOT_OWNED;
    }
}
