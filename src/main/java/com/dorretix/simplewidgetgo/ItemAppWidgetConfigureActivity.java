/*
 * Sets up a text widget before it is placed. onCreate reads the widget id from the intent, then
 * fills a RecyclerView with five setting rows that widget_item_adapter gets together with that id.
 * The confirm button renders the widget through ItemAppWidget.updateAppWidget and returns
 * RESULT_OK. If the toolbar title is empty, a Snackbar asks first and its action runs the same
 * steps. The static setters and the static title field let other code change the title preview.
 */
package com.dorretix.simplewidgetgo;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration screen for the {@link ItemAppWidget ItemAppWidget} AppWidget.
 */
public class ItemAppWidgetConfigureActivity extends Activity {

    private RecyclerView recycler_view;
    /**
     * Holds this activity as its Context; the click listeners and the adapter use it.
     */
    public final Context contextv=this;
    FloatingActionButton fab;
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * listStr holds the row titles and listStr2 the default value for each row; both share the
     * same index per row.
     */
    private ArrayList<String> mData = new ArrayList<>();
    List<String> listStr= new ArrayList<>();
    List<String> listStr2= new ArrayList<>();
    /**
     * One intent is reused for the result; it gets the widget id before setResult(RESULT_OK, ...).
     */
    Intent resultValue= new Intent();
    /**
     * Static and public, so it always points at the title view of the most recently created
     * instance; onDestroy clears it.
     */
    public static TextView title;
    private CoordinatorLayout layoutn;
    private widget_item_adapter adapter;
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(contextv);

            layoutn = findViewById(R.id.widgetconfigurelayout);
            // matches("") is true only for an empty string, so a title of a single space skips the
            // question and builds the widget at once.
            if (title.getText().toString().matches("")){
                // Until the action is tapped nothing is saved and the activity stays open; the
                // action repeats the confirm steps below.
                Snackbar.make(layoutn, "未設定文字，確定建立小工具?", Snackbar.LENGTH_LONG)
                        .setAction("確定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(contextv);
                                // ItemAppWidget.updateAppWidget reads the text colour and
                                // background again from itemgetset_ itself, so the widget shows
                                // the stored settings.
                                int color=itemgetset_.getTextcolor(contextv,mAppWidgetId);
                                int alpha=itemgetset_.getBackgroundalphacolor(contextv,mAppWidgetId);
                                int backgroundcolor=itemgetset_.getBackgroundcolor(contextv,mAppWidgetId,alpha);
                                ItemAppWidget.updateAppWidget(contextv, appWidgetManager, mAppWidgetId,color,backgroundcolor);
                                setResult(RESULT_OK, resultValue);
                                finish();
                            }
                        })
                        .show();

                return ;

            }

            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            int color=itemgetset_.getTextcolor(contextv,mAppWidgetId);
            int alpha=itemgetset_.getBackgroundalphacolor(contextv,mAppWidgetId);
            int backgroundcolor=itemgetset_.getBackgroundcolor(contextv,mAppWidgetId,alpha);
            ItemAppWidget.updateAppWidget(contextv, appWidgetManager, mAppWidgetId,color,backgroundcolor);
            setResult(RESULT_OK, resultValue);
            finish();
        }
};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.item_app_widget_configure);
        // Must run before setadapterlist, so the adapter receives the real widget id and not
        // INVALID_APPWIDGET_ID.
        intent();
        title=findViewById(R.id.toolbar_title);
        fab = findViewById(R.id.fab1);
        fab.setOnClickListener(mOnClickListener);
        fab.show();
        advertistment();
        setadapterlist();
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Let go of this screen's title view, unless a newer screen has taken its place.
        if (title == findViewById(R.id.toolbar_title)) title = null;
    }

    final private void textsetcolor(){
    }
    /**
     * These helpers change any TextView passed in, such as the static title, without needing an
     * instance.
     */
    static void settext(TextView title,String text){
        title.setText(text);
    }
    static void settextcolor(TextView title,int color){
        title.setTextColor(color);
    }
    static void settextbackgroundcolor(TextView title,int backgroundcolor){
        title.setBackgroundColor(backgroundcolor);
    }
    static void settextsize(TextView title,int textsize){
        title.setTextSize(textsize);
    }
    public void setadapterlist(){
        // Builds exactly five rows; i picks the title and default for each, e.g. i=1 gives the
        // text-size row with "20" and i=4 the background-transparency row with "150".
        for(int i = 0; i < 5; i++) {
            mData.add("項目" + i);
            switch(i){
                case 0:
                    listStr.add("文字設定");
                    listStr2.add("設定文字");
                    break;
                case 1:
                    listStr.add("文字大小");
                    listStr2.add("20");
                    break;
                case 2:
                    listStr.add("字體顏色");
                    listStr2.add("白");
                    break;
                case 3:
                    listStr.add("背景顏色");
                    listStr2.add("黑");
                    break;
                case 4:
                    listStr.add("背景透明度");
                    listStr2.add("150");
                    break;
            }

        }
        recycler_view=findViewById(R.id.recyclerView1);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration( new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter gets the widget id as it stands now, which is why intent() runs earlier in
        // onCreate.
        adapter=new widget_item_adapter(listStr,listStr2,contextv,mAppWidgetId);
        recycler_view.setAdapter(adapter);

    }
    private void advertistment(){

        };



        /**
         * Copies the widget id from the launch intent. Without a valid id it calls finish(), which
         * ends the activity once onCreate returns.
         */
        private  void intent(){

            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mAppWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
            if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
                return;
            }

    }


    }
