/*
 * Tests the text widget's configure screen through its list rows. Each row click opens a dialog,
 * and the helpers set an EditText, Spinner or SeekBar in it, press the positive button and idle
 * the main looper. Rows are addressed by adapter position: 0 text, 1 text size, 2 text colour, 3
 * background colour, 4 background alpha. Tests then read the toolbar preview, the list, the widget
 * host's view and the per-widget settings in itemgetset_, including the defaults for ids never
 * written.
 */
package com.dorretix.simplewidgetgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemAppWidgetTest {
    /** The colours of R.array.colorselectlist's labels 紅 澄 黃 綠 藍 靛 紫 黑 白, in its order. */
    private static final int[][] RGB = {{255, 71, 71}, {255, 149, 68}, {255, 232, 89}, {99, 255, 122},
            {61, 138, 255}, {102, 0, 255}, {106, 76, 147}, {52, 52, 52}, {255, 245, 222}};

    /**
     * Idling after setup runs whatever setup posted to the main looper before a test touches the
     * list.
     */
    private static Activity configure(int widgetId) throws Exception {
        Activity configure = Host.configure(ItemAppWidget.class, widgetId).setup().get();
        Host.idle();
        return configure;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the row
     * must be on screen; the dialog returned is whichever was shown last.
     */
    private static Dialog openRow(Activity configure, int row) {
        RecyclerView list = configure.findViewById(R.id.recyclerView1);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The positive button applies the dialog; idling afterwards runs anything it posted to the
     * main looper before the caller asserts.
     */
    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /**
     * Position is the spinner index; for colorsel it indexes RGB, so position 4 means {61, 138,
     * 255}.
     */
    private static void choose(Activity configure, int row, int spinner, int position) {
        Dialog dialog = openRow(configure, row);
        ((Spinner) dialog.findViewById(spinner)).setSelection(position);
        confirm(dialog);
    }

    /**
     * The SeekBar progress is taken as the background alpha directly: progress 50 gives a
     * background with alpha 50.
     */
    private static void slideAlpha(Activity configure, int alpha) {
        Dialog dialog = openRow(configure, 4);
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(alpha);
        confirm(dialog);
    }

    /**
     * The view's background must be a ColorDrawable, as the app sets plain colours.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * getTextSize reports pixels, so the expected size in sp is converted with the same display
     * metrics; the asserts allow 0.01 for rounding.
     */
    private static float sp(Context context, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    /**
     * Size position 5 is expected to mean 24 sp, and the list's size row then shows "24". Text
     * colour position 4 and background position 3 give {61,138,255} and {99,255,122}, and the
     * background takes alpha 50 from the slider. The preview and the widget host's view must agree
     * after fab1.
     */
    @Test
    public void setUpSavesEachSettingShowsItAndPutsTheWidgetUp() throws Exception {
        int id = Host.place(ItemAppWidget.class, R.layout.item_app_widget);
        Activity configure = configure(id);
        TextView preview = configure.findViewById(R.id.toolbar_title);

        Dialog text = openRow(configure, 0);
        ((EditText) text.findViewById(R.id.editText1)).setText("早安");
        confirm(text);
        choose(configure, 1, R.id.textsizesel, 5);
        choose(configure, 2, R.id.colorsel, 4);
        choose(configure, 3, R.id.colorsel, 3);
        slideAlpha(configure, 50);

        assertEquals("早安", preview.getText().toString());
        assertEquals(sp(configure, 24), preview.getTextSize(), 0.01);
        assertEquals(Color.rgb(61, 138, 255), preview.getCurrentTextColor());
        assertEquals(Color.argb(50, 99, 255, 122), background(preview));
        RecyclerView list = configure.findViewById(R.id.recyclerView1);
        assertEquals("24", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView2)).getText().toString());

        configure.findViewById(R.id.fab1).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(id, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        TextView shown = Host.widget(id).findViewById(R.id.appwidget_text);
        assertEquals("早安", shown.getText().toString());
        assertEquals(sp(configure, 24), shown.getTextSize(), 0.01);
        assertEquals(Color.rgb(61, 138, 255), shown.getCurrentTextColor());
        assertEquals(Color.argb(50, 99, 255, 122), background(Host.widget(id).findViewById(R.id.widgetbackground)));
    }

    /**
     * With no text, fab1 only asks through a snackbar and leaves the result RESULT_CANCELED;
     * pressing the snackbar action creates the widget with the default background, the grey at
     * alpha 150.
     */
    @Test
    public void emptyTextAsksFirstAndOnlyTheActionCreatesTheWidget() throws Exception {
        int id = Host.place(ItemAppWidget.class, R.layout.item_app_widget);
        Activity configure = configure(id);

        configure.findViewById(R.id.fab1).performClick();

        assertEquals("未設定文字，確定建立小工具?", Host.snackbarText(configure));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());
        assertFalse(configure.isFinishing());

        configure.findViewById(android.support.design.R.id.snackbar_action).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertTrue(configure.isFinishing());
        assertEquals(Color.argb(150, 52, 52, 52), background(Host.widget(id).findViewById(R.id.widgetbackground)));
    }

    /**
     * Settings written straight through itemgetset_ are enough for onUpdate to rebuild the widget.
     * The alpha setting of 200 replaces the 150 inside the stored background colour, giving
     * argb(200, 102, 0, 255).
     */
    @Test
    public void widgetIsRebuiltFromItsSettingsAndDeletingRemovesTheText() {
        Context app = Host.app();
        int id = Host.place(ItemAppWidget.class, R.layout.item_app_widget);
        itemgetset_.setItemtext(app, id, "晚安");
        itemgetset_.setTextsize(app, id, 32);
        itemgetset_.setTextcolor(app, id, Color.rgb(255, 71, 71));
        itemgetset_.setBackgroundcolor(app, id, Color.argb(150, 102, 0, 255));
        itemgetset_.setBackgroundalphacolor(app, id, 200);

        new ItemAppWidget().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});

        TextView shown = Host.widget(id).findViewById(R.id.appwidget_text);
        assertEquals("晚安", shown.getText().toString());
        assertEquals(sp(app, 32), shown.getTextSize(), 0.01);
        assertEquals(Color.rgb(255, 71, 71), shown.getCurrentTextColor());
        assertEquals(Color.argb(200, 102, 0, 255), background(Host.widget(id).findViewById(R.id.widgetbackground)));

        new ItemAppWidget().onDeleted(app, new int[] {id});
        // onDeleted resets the text to the empty default.
        assertEquals("", itemgetset_.getItemText(app, id));
    }

    /**
     * Values for widget 1 stay separate from the untouched widget 2. Widget 2 reads the defaults:
     * empty text, size 20 at size position 4, text colour {255,245,222}, alpha 150, and the grey
     * background at colour positions 7.
     */
    @Test
    public void settingsHaveDefaultsAndAreKeptPerWidget() {
        Context app = Host.app();
        itemgetset_.setItemtext(app, 1, "one");
        itemgetset_.setTextsize(app, 1, 12);
        itemgetset_.setBackgroundalphacolor(app, 1, 9);
        itemgetset_.settextsizeposition(app, 1, 0);
        itemgetset_.setBackgroundcolor(app, 3, 0);

        assertEquals("one", itemgetset_.getItemText(app, 1));
        assertEquals(12, itemgetset_.getTextextsize(app, 1));
        assertEquals(9, itemgetset_.getBackgroundalphacolor(app, 1));
        assertEquals(0, itemgetset_.gettextsizeposition(app, 1));
        assertEquals("", itemgetset_.getItemText(app, 2));
        assertEquals(20, itemgetset_.getTextextsize(app, 2));
        assertEquals(Color.rgb(255, 245, 222), itemgetset_.getTextcolor(app, 2));
        assertEquals(150, itemgetset_.getBackgroundalphacolor(app, 2));
        assertEquals(Color.argb(150, 52, 52, 52), itemgetset_.getBackgroundcolor(app, 2, 150));
        assertEquals(4, itemgetset_.gettextsizeposition(app, 2));
        assertEquals(7, itemgetset_.getcolorTextposition(app, 2));
        assertEquals(7, itemgetset_.getbackgroundcolorposition(app, 2));
        assertEquals("", itemgetset_.getBackgroundcolorText(app, 2));
        // a stored colour of 0 falls back to the grey, with the alpha given
        assertEquals(Color.argb(80, 52, 52, 52), itemgetset_.getBackgroundcolor(app, 3, 80));
    }

    /**
     * The background keeps the alpha last slid, not a fresh default. Label 0's background expects
     * 150, then slides to 100; label 1's background expects 100, then slides to 101, and so on
     * through label 8.
     */
    @Test
    public void eachColourLabelMapsToItsColourAndTheBackgroundKeepsItsAlpha() throws Exception {
        int id = Host.place(ItemAppWidget.class, R.layout.item_app_widget);
        Activity configure = configure(id);
        TextView preview = configure.findViewById(R.id.toolbar_title);
        int alpha = 150;

        for (int label = 0; label < RGB.length; label++) {
            int[] rgb = RGB[label];
            choose(configure, 2, R.id.colorsel, label);
            assertEquals(Color.rgb(rgb[0], rgb[1], rgb[2]), itemgetset_.getTextcolor(configure, id));
            choose(configure, 3, R.id.colorsel, label);
            assertEquals(Color.argb(alpha, rgb[0], rgb[1], rgb[2]), background(preview));
            alpha = 100 + label;
            slideAlpha(configure, alpha);
            assertEquals(Color.argb(alpha, rgb[0], rgb[1], rgb[2]), background(preview));
        }
    }
}
