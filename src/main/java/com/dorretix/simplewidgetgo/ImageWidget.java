package com.dorretix.simplewidgetgo;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;

import java.io.File;

/**
 * Implementation of App Widget functionality.
 */
public class ImageWidget extends AppWidgetProvider {

    private Uri uri;
    private Bitmap background;

    /**
     * Builds a fresh RemoteViews for one widget and pushes it. Glide loads into the same image
     * view asynchronously. The direct setImageViewBitmap below also puts the bitmap into this
     * synchronous update.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,int appWidgetId, Bitmap background,Uri uri) {
        new File(context.getExternalFilesDir(null),appWidgetId + ".gif");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.image_widget);
        AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, R.id.imageView2,views, appWidgetId);
        // A failed Glide request is only logged. The bitmap is still set directly below.
        try {
            Glide.with(context.getApplicationContext())
                .asBitmap()
                .load(background)
                .into(appWidgetTarget);
        } catch (IllegalArgumentException  e) {
            e.printStackTrace();
        }
        views.setImageViewBitmap(R.id.imageView2, background);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.image_widget);
            // The bitmap is rebuilt from the Base64 PNG stored for this id, so the widget can be
            // redrawn after a restart.
            updateAppWidget(context, appWidgetManager, appWidgetId,ImageWidgetConfigureActivity.getBitmapFromSharedPreferences(context, appWidgetId),ImageWidgetConfigureActivity.loadBitmapuri(context,appWidgetId));
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            // Only the encoded image is removed. The saved URI lives in a separate preferences
            // file.
            ImageWidgetConfigureActivity.deleteBitmapFromSharedPreferences(context, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
