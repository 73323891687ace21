package com.dorretix.simplewidgetgo;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class ItemAppWidget extends AppWidgetProvider {

    private  int color;
    private int backgroundcolor;
    /**
     * Every visible setting is read back by widget id, so the widget can be rebuilt from stored
     * settings alone.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId,int color,int backgroundcolor) {
        String widgetText = itemgetset_.getItemText(context, appWidgetId);
        //add texts
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_app_widget);
        views.setTextViewText(R.id.appwidget_text, widgetText);
        int textcolor=itemgetset_.getTextcolor(context,appWidgetId);
        int alpha=itemgetset_.getBackgroundalphacolor(context,appWidgetId);
        // The background color is looked up together with the stored alpha for this id.
        backgroundcolor=itemgetset_.getBackgroundcolor(context,appWidgetId,alpha);
        int textsize=itemgetset_.getTextextsize(context,appWidgetId);
        int textbackgroundcolor=itemgetset_.getBackgroundalphacolor(context,appWidgetId);
        views.setInt(R.id.appwidget_text,"setTextColor",textcolor);
        views.setInt(R.id.widgetbackground,"setBackgroundColor",backgroundcolor);
        // RemoteViews setFloat calls the one-argument TextView.setTextSize(float), which treats
        // the value as sp.
        views.setFloat(R.id.appwidget_text,"setTextSize",textsize);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Widgets are updated one id at a time, each with its own stored colors.
            color=itemgetset_.getTextcolor(context,appWidgetId);
            backgroundcolor=itemgetset_.getBackgroundcolor(context,appWidgetId,itemgetset_.getBackgroundalphacolor(context,appWidgetId));
            updateAppWidget(context, appWidgetManager, appWidgetId,color,backgroundcolor);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            // Removes the stored text for each deleted widget id.
            itemgetset_.deleteItemtext(context, appWidgetId);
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
