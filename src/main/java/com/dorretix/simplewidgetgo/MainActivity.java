/*
 * Shows an about-style screen for the widget app, which also runs an in-app donation through the
 * Play Store billing service. The buttons open the store page and a contact page, show a dialog
 * listing the libraries used, and start the donation, and the screen also displays the installed
 * version name. onCreate binds the billing service through callbindService, which also reads the
 * device's ANDROID_ID. The donate button, mHandler and onActivityResult then share mService and
 * deviceId. The button asks for a buy intent and posts a message to mHandler, which either
 * consumes the donate item or launches the purchase with request code 1001; a successful result
 * posts the consume message again.
 */
package com.dorretix.simplewidgetgo;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Billing service proxy that stays null until onServiceConnected runs and is reset to null
     * when the connection drops, so every call through it depends on the asynchronous bind started
     * in onCreate having completed.
     */
    IInAppBillingService mService;
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // asInterface wraps the raw binder in the AIDL proxy that the donate button and
            // mHandler call.
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };
    Button buttonRate, buttonContact, buttonDonate, buttonLibrary;
    /**
     * Filled from Settings.Secure.ANDROID_ID in callbindService and passed as the last
     * getBuyIntent argument, the developer payload.
     */
    String deviceId;
    String versionName;
    /**
     * Holds the latest worker thread started by the donate button; that thread only posts a
     * message to mHandler.
     */
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        // bindService returns at once, so mService is set later through mServiceConn while the
        // rest of onCreate builds the screen.
        callbindService();
        final Toolbar toolbar = findViewById(R.id.toolbar);
        final ImageView imageView = findViewById(R.id.imageViewscroll);
        setSupportActionBar(toolbar);

        // Pressing the toolbar swaps the header image to gg2 and releasing restores gg, giving a
        // pressed look.
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    imageView.setImageResource(R.drawable.gg2);
                }else if(event.getAction()== MotionEvent.ACTION_UP){
                    imageView.setImageResource(R.drawable.gg);
                }
                // Returning true consumes ACTION_DOWN, which is what lets the view receive the
                // later ACTION_UP that restores the image; other actions such as ACTION_CANCEL
                // leave the image as it is.
                return  true;
            }
        });
        buttonRate = findViewById(R.id.mainButtonRate);
        buttonContact = findViewById(R.id.mainButtonContact);
        buttonDonate = findViewById(R.id.mainButtonDonate);
        buttonLibrary=findViewById(R.id.mainButtonLibrary);
        // Rate and Contact both fire an implicit ACTION_VIEW intent, so whichever installed app
        // handles the URI opens it.
        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dorretix.simplewidgetgo");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        buttonContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://home.gamer.com.tw/homeindex.php?owner=widgetmaker");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        buttonDonate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle buyIntentBundle = null;
                try {
                    // Arguments are billing API version 3, this package, the product id donate,
                    // the inapp item type and deviceId as payload.
                    buyIntentBundle = mService.getBuyIntent(3, getPackageName(), "donate", "inapp", deviceId);

                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                // The BUY_INTENT entry picks the route: no PendingIntent posts what 1, a
                // PendingIntent without an IntentSender posts what 1 from a worker thread, and one
                // with a sender posts what 2 so mHandler launches the purchase.
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                if (pendingIntent != null) {
                    if (pendingIntent.getIntentSender() == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                // Sending from the worker thread queues the message on the looper
                                // mHandler was created with, so handleMessage still runs on the
                                // activity's main thread.
                                mHandler.sendMessage(message);
                            }
                        });
                        thread.start();
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        mHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);
                }

            }
        });

        buttonLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("我使用到的開源庫").setMessage(getResources().getString(R.string.usedLibrary));
                android.support.v7.app.AlertDialog dlg = builder.create();
                dlg.show();
            }
        });
        TextView textViewVerision = findViewById(R.id.textViewVerision);
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 asks for the basic package info, which includes versionName; if the lookup
            // throws, the text view keeps its layout text.
            info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            textViewVerision.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    private void callbindService() {
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Since Android 5.0 bindService rejects implicit service intents, so the intent names the
        // Play Store package explicitly.
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE creates the service if it is not running; the outcome arrives in
        // mServiceConn.
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // what == 1: consume the donation purchase, what == 2: start the purchase flow
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // Passes the string donate in the purchase-token position of
                        // consumePurchase, then shows a short toast.
                        mService.consumePurchase(3, getPackageName(), "donate");
                        Toast.makeText(MainActivity.this, "您已經捐款過了==", Toast.LENGTH_SHORT).show();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    Bundle buyIntentBundle = null;
                    try {
                        // Requests a fresh buy intent with the same arguments as the donate button
                        // rather than reusing the one that button checked.
                        buyIntentBundle = mService.getBuyIntent(3, getPackageName(), "donate", "inapp", deviceId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }


                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    try {
                        pendingIntent.getIntentSender();
                        // Opens the store purchase screen; 1001 is the request code
                        // onActivityResult matches, and flagsMask, flagsValues and extraFlags are
                        // all 0, so the empty fill-in intent changes nothing.
                        startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            // These are the extras the billing service places in the result intent; the branch
            // below looks only at resultCode and purchaseData.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            JSONObject jo = null;
            if (resultCode == RESULT_OK) {
                try {
                    // Parsing acts as the success check: if the JSON parses, the consume message
                    // is posted and a thank-you dialog is shown, while a JSONException shows the
                    // purchase_failed toast instead.
                    jo = new JSONObject(purchaseData);
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessage(message);


                    new AlertDialog.Builder(MainActivity.this)
                            .setMessage(getResources().getString(R.string.thanks_for_support))
                            .show();
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.purchase_failed), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    }


}
