/*
 * Stores and reads per-widget appearance settings as static helpers over SharedPreferences: text,
 * text size, text and background colours, background alpha, and the list positions paired with
 * them. Each getter returns a fixed default when the widget id has no entry. Setters write with
 * apply, so the next getter sees the value at once while the disk write finishes in the
 * background. getBackgroundcolor combines the stored RGB colour with an alpha supplied by the
 * caller.
 */
package com.dorretix.simplewidgetgo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Static per-widget settings store. Each setting has its own private SharedPreferences
 * file, keyed by prefix plus app widget id, e.g. "Itemwidget_text" + 12 gives "Itemwidget_text12".
 */
public class itemgetset_ {

    //background color position
    private static final String PREFS_BACKGROUNDCOLORPOSITION = "com.example.user.wg.backgroundcolorposition";
    /**
     * Key prefix used with the PREFS_BACKGROUNDCOLORPOSITION file by getbackgroundcolorposition
     * and its setter.
     */
    private static final String PREFSbackgroundcolorposition = "Itemwidget_backgroundcolorposition";
    public static int getbackgroundcolorposition(Context context, int mAppWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_BACKGROUNDCOLORPOSITION, Context.MODE_PRIVATE);
        // Position 7 is returned when nothing has been saved for this widget id.
        return prefs.getInt(PREFSbackgroundcolorposition + mAppWidgetId, 7);
    }

    public static void setbackgroundcolorposition(Context context, int mAppWidgetId, int item) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_BACKGROUNDCOLORPOSITION, Context.MODE_PRIVATE).edit();

        prefs.putInt(PREFSbackgroundcolorposition + mAppWidgetId, item);
        prefs.apply();
    }
    //textsizeposition
    private static final String PREFS_TEXTSIZEPOSITION = "com.example.user.wg.textsizeposition";
    /**
     * Holds the same string as PREFS_TEXTSIZEPOSITION and serves as both file name and key prefix,
     * so widget 5's key is com.example.user.wg.textsizeposition5.
     */
    private static final String PREFS_textsizeposition = "com.example.user.wg.textsizeposition";
    public static int gettextsizeposition(Context context, int mAppWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_textsizeposition, Context.MODE_PRIVATE);
        // Position 4 is the default for a widget with no saved entry.
        return prefs.getInt(PREFS_textsizeposition + mAppWidgetId, 4);
    }

    public static void settextsizeposition(Context context, int mAppWidgetId, int item) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_textsizeposition, Context.MODE_PRIVATE).edit();

        prefs.putInt(PREFS_textsizeposition + mAppWidgetId, item);
        prefs.apply();
    }

    //text color position
    private static final String PREFS_TEXTCOLORPOSITION = "com.example.user.wg.textcolorposition";
    private static final String PREFStextcolorposition = "Itemwidget_textcolorposition";
    public static int getcolorTextposition(Context context, int mAppWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_TEXTCOLORPOSITION, Context.MODE_PRIVATE);
        // Default 7 matches the background colour position default, but the value lives in its own
        // file, so the two settings never overwrite each other.
        return prefs.getInt(PREFStextcolorposition + mAppWidgetId, 7);
    }

    public static void setcolorTextposition(Context context, int mAppWidgetId, int item) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_TEXTCOLORPOSITION, Context.MODE_PRIVATE).edit();

        prefs.putInt(PREFStextcolorposition + mAppWidgetId, item);
        prefs.apply();
    }

    //widget Item color
    private static final String PREFS_BACKGROUNDCOLORSTRING = "com.example.user.wg.backgroundalphacolorstring";
    private static final String PREFSbackgroundalphacolorstring = "Itemwidget_backgroundalphacolorstring";
    public static String getBackgroundcolorText(Context context, int mAppWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_BACKGROUNDCOLORSTRING, Context.MODE_PRIVATE);
        // Returns an empty string rather than null when nothing is stored, so an unset colour
        // string shows up as empty.
        return prefs.getString(PREFSbackgroundalphacolorstring + mAppWidgetId, "");
    }

    public static void setBackgroundcolorText(Context context, int mAppWidgetId, String colorString) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_BACKGROUNDCOLORSTRING, Context.MODE_PRIVATE).edit();

        // SharedPreferences treats putString with null as a removal, after which
        // getBackgroundcolorText returns the empty default again.
        prefs.putString(PREFSbackgroundalphacolorstring + mAppWidgetId, colorString);
        prefs.apply();
    }


    //widget Item text1
    private static final String PREFS_TEXT = "com.example.user.wg.text";
    private static final String PREFStext = "Itemwidget_text";

    // Read the text from the SharedPreferences object for this widget.
    public static String getItemText(Context context, int mAppWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_TEXT, Context.MODE_PRIVATE);
        return prefs.getString(PREFStext + mAppWidgetId, "");

    }

    public static void setItemtext(Context context, int mAppWidgetId, String text) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_TEXT, Context.MODE_PRIVATE).edit();

        prefs.putString(PREFStext + mAppWidgetId, text);
        prefs.apply();
    }

    /**
     * Removes only the text entry for this widget id; every other setting for the same id stays in
     * its own file.
     */
    static void deleteItemtext(Context context, int mAppWidgetId) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_TEXT, Context.MODE_PRIVATE).edit();
        prefs.remove(PREFStext + mAppWidgetId);
        prefs.apply();
    }


    ///Textsize
    private static final String PREFS_TEXTSIZE = "com.example.user.wg.textsize";
    private static final String PREFStextsize = "Itemwidget_textsize";
    public static int getTextextsize(Context context, int mAppWidgetId) {
        //여긴 그냥 읽기만 해서 그래
        //쓰기는 Edit로
        SharedPreferences prefs = context.getSharedPreferences(PREFS_TEXTSIZE, Context.MODE_PRIVATE);
        //설정된 값이 없으면 int형에는 0이 전달 되게 된다.
        //이를 방지 하고자 default 값을 지정해주는 것이다.
        return  prefs.getInt(PREFStextsize + mAppWidgetId, 20);


    }

    /**
     * The size is saved as given with no range check, so getTextextsize returns whatever was last
     * written, or 20.
     */
    public static void setTextsize(Context context, int mAppWidgetId, int textsize) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_TEXTSIZE, Context.MODE_PRIVATE).edit();

        prefs.putInt(PREFStextsize + mAppWidgetId, textsize);
        prefs.apply();
    }

    //text color
    private static final String PREFS_TEXTCOLOR = "com.example.user.wg.textcolor";
    private static final String PREFStextcolor = "Itemwidget_textcolor";

    /**
     * Color.rgb sets alpha to 255, so the default text colour is fully opaque.
     */
    public static int getTextcolor(Context context, int mAppWidgetId) {
        //여긴 그냥 읽기만 해서 그래
        //쓰기는 Edit로
        SharedPreferences prefs = context.getSharedPreferences(PREFS_TEXTCOLOR, Context.MODE_PRIVATE);
        //설정된 값이 없으면 int형에는 0이 전달 되게 된다.
        //이를 방지 하고자 default 값을 지정해주는 것이다.
        return  prefs.getInt(PREFStextcolor + mAppWidgetId, Color.rgb(255,245,222));


    }

    public static void setTextcolor(Context context, int mAppWidgetId, int textcolor) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_TEXTCOLOR, Context.MODE_PRIVATE).edit();

        // The colour int is saved whole, alpha included, and returned unchanged by getTextcolor,
        // unlike the background colour, whose alpha is replaced on read.
        prefs.putInt(PREFStextcolor + mAppWidgetId, textcolor);
        prefs.apply();
    }


    //Background color

    private static final String PREFS_BACKGROUND = "com.example.user.wg.backgroundcolor";
    private static final String PREFSbackgroundcolor = "Itemwidget_backgroundcolor";
    /**
     * The alpha parameter always replaces the stored colour's own alpha; only red, green and blue
     * come from storage.
     */
    public static int getBackgroundcolor(Context context, int mAppWidgetId, int alpha) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_BACKGROUND, Context.MODE_PRIVATE);
        //설정된 값이 없으면 int형에는 0이 전달 되게 된다.
        //이를 방지 하고자 default 값을 지정해주는 것이다.
        int backgroundcolor = prefs.getInt(PREFSbackgroundcolor + mAppWidgetId, Color.argb(alpha,52,52,52));
        //설정된 값이 0이면
        //이때는 기본 검은 색 반투명으로 지정해준다.
        if (backgroundcolor==0){
            backgroundcolor = Color.argb(alpha,52,52,52);
        }
        // For a stored 0xFF102030 and alpha 150 the result is argb(150, 16, 32, 48); with nothing
        // stored it is argb(150, 52, 52, 52).
        return  Color.argb(alpha, Color.red(backgroundcolor), Color.green(backgroundcolor), Color.blue(backgroundcolor));

    }

    public static void setBackgroundcolor(Context context, int mAppWidgetId, int backgroundcolor) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_BACKGROUND, Context.MODE_PRIVATE).edit();

        // Saving 0 reads back as the 52, 52, 52 grey, because the getter treats 0 as unset.
        prefs.putInt(PREFSbackgroundcolor + mAppWidgetId, backgroundcolor);
        prefs.apply();
    }

    //Background transpercy
    private static final String PREFS_BACKGROUNDALPHACOLOR = "com.example.user.wg.backgroundalphacolor";
    private static final String PREFSbackgroundalphacolor = "Itemwidget_backgroundalphacolor";
    /**
     * Defaults to 150 out of 255, about 59 percent opaque, when the widget has no saved alpha.
     */
    public static int getBackgroundalphacolor(Context context, int mAppWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_BACKGROUNDALPHACOLOR, Context.MODE_PRIVATE);

        //설정된 값이 없으면 int형에는 0이 전달 되게 된다.
        //이를 방지 하고자 default 값을 지정해주는 것이다.

        return  prefs.getInt(PREFSbackgroundalphacolor + mAppWidgetId,150);

    }

    /**
     * Stored unchanged; getBackgroundcolor feeds the alpha it is given into Color.argb, which
     * expects a value from 0 to 255.
     */
    public static void setBackgroundalphacolor(Context context, int mAppWidgetId, int alpha) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_BACKGROUNDALPHACOLOR, Context.MODE_PRIVATE).edit();

        prefs.putInt(PREFSbackgroundalphacolor + mAppWidgetId, alpha);
        prefs.apply();
    }



}
