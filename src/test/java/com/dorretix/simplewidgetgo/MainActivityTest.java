/*
 * Launches the main activity against a billing binder served through Host, and checks the info
 * screen, its link buttons, the libraries dialog and the donation flow. The plain
 * PlayBillingStandIn gives a buy intent and owns nothing, so donating starts the purchase flow.
 * Owned withholds the buy intent and records consumed tokens, so the activity takes its consume
 * path. Purchase results are injected with request code 1001, and each billing step is followed by
 * idling the main looper, which runs the service connection.
 */
package com.dorretix.simplewidgetgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Test code alone makes the billing stand-in answer "owned": no BUY_INTENT, and consumes are recorded. */
    private static class Owned extends PlayBillingStandIn {
        /**
         * Tokens in call order; "[donate]" in a test means exactly one consume, with token donate.
         */
        final List<String> consumed = new ArrayList<>();

        Owned() {
            super(Host.app());
        }

        /**
         * Response code 7 and no BUY_INTENT is the answer the class comment calls owned; the
         * activity then consumes instead of starting a purchase.
         */
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 7);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumed.add(purchaseToken);
            return RESULT_OK;
        }
    }

    /**
     * The binder is registered before the activity is built, so the activity's bind finds it;
     * idling then delivers the connection.
     */
    private static Activity open(PlayBillingStandIn billing) throws Exception {
        Host.serveBilling(billing);
        Activity main = Host.launch().setup().get();
        Host.idle();
        return main;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The drawable's source resource id, so a swap of images can be compared by resource.
     */
    private static int imageRes(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Touching the toolbar shows gg2 while the finger is down, and lifting it brings gg back.
     */
    @Test
    public void infoScreenShowsVersionAndSwapsImageWhileToolbarIsTouched() throws Exception {
        Activity main = open(new PlayBillingStandIn(Host.app()));
        ImageView image = main.findViewById(R.id.imageViewscroll);
        long now = SystemClock.uptimeMillis();

        assertEquals("1.0", ((TextView) main.findViewById(R.id.textViewVerision)).getText().toString());
        main.findViewById(R.id.toolbar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(R.drawable.gg2, imageRes(image));
        main.findViewById(R.id.toolbar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(R.drawable.gg, imageRes(image));
    }

    /**
     * A button must start an ACTION_VIEW intent whose data string is exactly the given address.
     */
    private static void assertOpensPage(int button, String address) throws Exception {
        Activity main = open(new PlayBillingStandIn(Host.app()));
        main.findViewById(button).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(address, started.getDataString());
    }

    @Test
    public void rateOpensThePlayStorePage() throws Exception {
        assertOpensPage(R.id.mainButtonRate, "https://play.google.com/store/apps/details?id=com.dorretix.simplewidgetgo");
    }

    @Test
    public void contactOpensTheAuthorsPage() throws Exception {
        assertOpensPage(R.id.mainButtonContact, "https://home.gamer.com.tw/homeindex.php?owner=widgetmaker");
    }

    @Test
    public void librariesShowsTheUsedLibraries() throws Exception {
        Activity main = open(new PlayBillingStandIn(Host.app()));
        main.findViewById(R.id.mainButtonLibrary).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog title is read by appcompat's alertTitle id, as the dialog is built with the
        // support library.
        assertEquals("我使用到的開源庫", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(main.getString(R.string.usedLibrary), dialogMessage());
    }

    @Test
    public void donateStartsThePurchaseFlowWhenNotOwned() throws Exception {
        Activity main = open(new PlayBillingStandIn(Host.app()));

        main.findViewById(R.id.mainButtonDonate).performClick();
        Host.idle();

        ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
        assertEquals(1001, request.requestCode);
    }

    /**
     * When owned, the activity consumes the donate item, shows a toast and starts no purchase
     * flow.
     */
    @Test
    public void donateWhenOwnedConsumesAndSaysSo() throws Exception {
        Owned billing = new Owned();
        Activity main = open(billing);

        main.findViewById(R.id.mainButtonDonate).performClick();
        Host.idle();

        assertEquals("[donate]", billing.consumed.toString());
        assertEquals("您已經捐款過了==", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getLastIntentSenderRequest());
    }

    /**
     * A result whose purchase data is JSON naming the donate product must be consumed and answered
     * with the thanks dialog.
     */
    @Test
    public void purchaseResultWithJsonConsumesAndThanks() throws Exception {
        Owned billing = new Owned();
        Activity main = open(billing);

        shadowOf(main).callOnActivityResult(1001, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", new JSONObject().put("productId", "donate").toString()));
        Host.idle();

        assertEquals(main.getString(R.string.thanks_for_support), dialogMessage());
        assertEquals("[donate]", billing.consumed.toString());
    }

    /**
     * Purchase data that is not JSON must end in the purchase-failed toast with nothing consumed.
     */
    @Test
    public void purchaseResultWithoutJsonFails() throws Exception {
        Owned billing = new Owned();
        Activity main = open(billing);

        shadowOf(main).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
        Host.idle();

        assertEquals(main.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("[]", billing.consumed.toString());
    }
}
