package com.dorretix.simplewidgetgo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

/**
 * Plays the parts of Android that host the app, for the start and the tests: the launcher, the
 * Play Store's billing service and the launcher's widget host (Robolectric's ShadowAppWidgetManager).
 */
final class Host {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Serves this binder for MainActivity's bind, as the Play Store serves its billing service. */
    static void serveBilling(IBinder billing) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
    }

    /** Builds the activity that the manifest's launcher intent names. */
    static ActivityController<? extends Activity> launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return build(launcher);
    }

    /** Runs what the main looper has queued: service connections, handler messages, dialog buttons, snackbars. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar the activity shows. */
    static String snackbarText(Activity activity) {
        idle();
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /** Places a widget of this provider on the home screen and returns its id. */
    static int place(Class<? extends AppWidgetProvider> provider, int layout) {
        return shadowOf(AppWidgetManager.getInstance(app())).createWidget(provider, layout);
    }

    /** The view the widget host shows for this widget. */
    static View widget(int widgetId) {
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId);
    }

    /** Builds the configure activity that the provider's info in the manifest names, with the widget's id. */
    static ActivityController<? extends Activity> configure(Class<? extends AppWidgetProvider> provider, int widgetId) throws Exception {
        PackageManager pm = app().getPackageManager();
        XmlResourceParser info = pm.getReceiverInfo(new ComponentName(app(), provider), PackageManager.GET_META_DATA)
                .loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (info.next() != XmlPullParser.START_TAG) {
        }
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(app(), info.getAttributeValue(ANDROID, "configure"))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return build(intent);
    }

    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent);
    }
}
