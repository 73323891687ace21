/*
 * Backs a RecyclerView of widget settings rows, where each row shows a label from one list and its
 * current value from a parallel list. Tapping a row opens a dialog chosen by the row's adapter
 * position: 0 edits the text, 1 the text size, 2 the text color, 3 the background color and 4 the
 * background alpha, and rows past 4 do nothing. A confirmed choice is written through itemgetset_
 * under mAppWidgetId, read back and passed to ItemAppWidgetConfigureActivity's static setters
 * together with its static title, copied into the values list, and redrawn by calling
 * onBindViewHolder directly. Row 4 differs: its seek bar saves and previews on every move, and its
 * OK button only redraws the row.
 */
package com.dorretix.simplewidgetgo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Holds the two row lists by reference, so the dialogs' set calls on the values list change the
 * caller's list as well.
 */
public class widget_item_adapter extends RecyclerView.Adapter<widget_item_adapter.ViewHolder>  {

    /**
     * mData holds the row labels and m1Data the displayed values, matched by index. The dialogs
     * write indexes 0 to 4 of m1Data, so it needs at least five entries whenever those rows exist.
     */
    private List<String> mData,m1Data;
    private Context mcontext;
    /**
     * The settings key for every read and write below, so each widget instance keeps its own
     * settings.
     */
    private int mAppWidgetId;

    /**
     * appWidgetId is the key of every itemgetset_ read and write.
     */
    widget_item_adapter(List<String>labels, List<String>values,Context context,int appWidgetId){
        mData=labels;
        m1Data=values;
        mcontext=context;
        mAppWidgetId=appWidgetId;
    }


    /**
     * Inflates one row without attaching it, because RecyclerView adds the view to the parent
     * itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater= LayoutInflater.from(parent.getContext());
        View view=layoutInflater.inflate(R.layout.item_recyclerview,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Copies the label and value at this index into the row. The dialogs also call this directly
     * after changing m1Data, to redraw the row without notifying the adapter.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        holder.txtItem.setText(mData.get(position));
        holder.txtItem2.setText(m1Data.get(position));

    }

    /**
     * The row count comes from the labels list only, so m1Data must be at least as long, or
     * binding fails with an index error.
     */
    @Override
    public int getItemCount() {

        return mData.size();
    }

    /**
     * Builds the per-row click handling in its constructor. The text and progress fields keep the
     * last value entered in this row's dialog.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView txtItem,txtItem2;
        private View view;
        private String text;
        private int progress;


        public ViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            txtItem=itemView.findViewById(R.id.textView1);
            txtItem2=itemView.findViewById(R.id.textView2);

            // One listener serves every row. It branches on getAdapterPosition() at click time,
            // not at bind time, so the dialog matches the row's current place in the list.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Text row: the value typed into editText1 is saved only when OK is pressed,
                    // and closing the dialog any other way changes nothing.
                    if(getAdapterPosition()==0){
                        final View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.textset1_layout, null);
                        AlertDialog.Builder dialog= new AlertDialog.Builder(dialogView.getContext());
                        dialog.setTitle("文字設定")
                                .setView(dialogView)
                                .setPositiveButton("確定", new DialogInterface.OnClickListener()  {
                                    @Override
                                    public void onClick(DialogInterface dialog,int which) {
                                        EditText edittext = dialogView.findViewById(R.id.editText1);
                                        Toast.makeText(mcontext, "設定的文字是" + edittext.getText().toString(), Toast.LENGTH_SHORT).show();
                                        text = edittext.getText().toString();
                                        // Saves first, then reads the text back from storage for
                                        // the preview, so the preview shows what was actually
                                        // stored.
                                        itemgetset_.setItemtext(mcontext,mAppWidgetId,text);
                                        ItemAppWidgetConfigureActivity.settext(ItemAppWidgetConfigureActivity.title,itemgetset_.getItemText(mcontext,mAppWidgetId));

                                        // Updates the shared value list before rebinding, since
                                        // onBindViewHolder reads the row's value from m1Data.
                                        m1Data.set(0, text);
                                        onBindViewHolder(ViewHolder.this, 0);

                                    }
                                }).show();

                    }else if(getAdapterPosition()==1){
                        // Text size row: the spinner is filled from R.array.textsize and opens on
                        // the stored spinner index, not on the stored size.
                        final View dialogView =LayoutInflater.from(v.getContext()).inflate(R.layout.textsize2_layout, null);
                        Spinner spinner1= dialogView.findViewById(R.id.textsizesel);
                        ArrayAdapter<CharSequence> textSizeList =ArrayAdapter.createFromResource(dialogView.getContext(),R.array.textsize,android.R.layout.simple_spinner_dropdown_item);
                        spinner1.setAdapter(textSizeList);
                        spinner1.setSelection(itemgetset_.gettextsizeposition(dialogView.getContext(),mAppWidgetId));
                        AlertDialog.Builder dialog= new AlertDialog.Builder(dialogView.getContext());
                        dialog.setTitle("文字大小")
                                .setView(dialogView)
                                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Spinner spinner=dialogView.findViewById(R.id.textsizesel);
                                        Toast.makeText(v.getContext(),"設定的文字大小是"+spinner.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                                        // The chosen entry is parsed as a number, so every entry
                                        // of R.array.textsize must be an integer string. For
                                        // example, an entry "20" stores size 20, and a non-numeric
                                        // entry throws NumberFormatException here.
                                        int textsize = Integer.parseInt(spinner.getSelectedItem().toString());
                                        itemgetset_.setTextsize(mcontext,mAppWidgetId,textsize);
                                        // The spinner index is saved separately from the size so
                                        // that the next dialog can reopen on the same entry.
                                        itemgetset_.settextsizeposition(v.getContext(),mAppWidgetId,spinner.getSelectedItemPosition());

                                        m1Data.set(1, spinner.getSelectedItem().toString());

                                        ItemAppWidgetConfigureActivity.settextsize(ItemAppWidgetConfigureActivity.title,itemgetset_.getTextextsize(mcontext,mAppWidgetId));
                                        onBindViewHolder(ViewHolder.this, 1);
                                    }
                                }).show();



                    }else if(getAdapterPosition()==2){
                        // Text color row: the spinner lists R.array.colorselectlist and opens on
                        // the saved index.
                        final View dialogView =LayoutInflater.from(v.getContext()).inflate(R.layout.textcolor3_layout, null);

                        Spinner spinner2= dialogView.findViewById(R.id.colorsel);
                        ArrayAdapter<CharSequence>colorselList =ArrayAdapter.createFromResource(dialogView.getContext(),R.array.colorselectlist,android.R.layout.simple_spinner_dropdown_item);
                        spinner2.setAdapter(colorselList);
                        itemgetset_.getTextcolor(dialogView.getContext(),mAppWidgetId);
                        spinner2.setSelection(itemgetset_.getcolorTextposition(dialogView.getContext(),mAppWidgetId));
                        AlertDialog.Builder dialog=new AlertDialog.Builder(dialogView.getContext());
                        dialog.setTitle("字體顏色")
                                .setView(dialogView)
                                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Spinner spinner=dialogView.findViewById(R.id.colorsel);
                                        Toast.makeText(v.getContext(),"設定的顏色是"+spinner.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                                        String itemcolor = spinner.getSelectedItem().toString();
                                        // Dark gray is the fallback when the chosen label matches
                                        // no case below. Color.rgb always sets alpha to 255, so
                                        // for example the third-to-last-but-five case, rgb(61,
                                        // 138, 255), gives 0xFF3D8AFF.
                                        int color = Color.rgb(52, 52, 52);
                                        // The label text itself picks the color, so these case
                                        // strings must match the entries of
                                        // R.array.colorselectlist exactly, or the gray fallback is
                                        // used.
                                        switch (itemcolor) {
                                            case "":
                                                color = Color.rgb(255, 71, 71);
                                                break;
                                            case "紅":
                                                color = Color.rgb(255, 71, 71);
                                                break;
                                            case "澄":
                                                color = Color.rgb(255, 149, 68);
                                                break;
                                            case "黃":
                                                color = Color.rgb(255, 232, 89);
                                                break;
                                            case "綠":
                                                color = Color.rgb(99, 255, 122);
                                                break;
                                            case "藍":
                                                color = Color.rgb(61, 138, 255);
                                                break;
                                            case "靛":
                                                color = Color.rgb(102, 0, 255);
                                                break;
                                            case "紫":
                                                color = Color.rgb(106, 76, 147);
                                                break;
                                            case "黑":
                                                color = Color.rgb(52, 52, 52);
                                                break;
                                            case "白":
                                                color = Color.rgb(255, 245, 222);
                                                break;
                                        }
                                        // The packed color and the spinner index are stored apart:
                                        // the color drives the widget and the index restores the
                                        // spinner next time.
                                        itemgetset_.setTextcolor(mcontext, mAppWidgetId, color);
                                        itemgetset_.setcolorTextposition(v.getContext(),mAppWidgetId,spinner.getSelectedItemPosition());//指定字體儲存位置
                                        m1Data.set(2, spinner.getSelectedItem().toString());
                                        ItemAppWidgetConfigureActivity.settextcolor(ItemAppWidgetConfigureActivity.title,itemgetset_.getTextcolor(mcontext,mAppWidgetId));
                                        onBindViewHolder(ViewHolder.this, 2);
                                    }
                                }).show();


                    }else if(getAdapterPosition()==3){
                        // Background color row: it uses the same color list as the text color row,
                        // but it keeps the stored alpha.
                        final View dialogView =LayoutInflater.from(v.getContext()).inflate(R.layout.backgroundcolor4_layout, null);

                        Spinner spinner3= dialogView.findViewById(R.id.colorsel);
                        ArrayAdapter<CharSequence>backgroundcolorselList =ArrayAdapter.createFromResource(dialogView.getContext(),R.array.colorselectlist,android.R.layout.simple_spinner_dropdown_item);
                        spinner3.setAdapter(backgroundcolorselList);
                        spinner3.setSelection(itemgetset_.getbackgroundcolorposition(dialogView.getContext(),mAppWidgetId));
                        AlertDialog.Builder dialog=new AlertDialog.Builder(dialogView.getContext());
                        dialog.setTitle("背景顏色")
                                .setView(dialogView)
                                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Spinner spinner=dialogView.findViewById(R.id.colorsel);
                                        Toast.makeText(v.getContext(),"設定的背景顏色是"+spinner.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
                                        // The current alpha is read first so that changing the hue
                                        // never resets transparency. For example, with alpha 128
                                        // the case argb(alpha, 61, 138, 255) gives 0x803D8AFF.
                                        int alpha = itemgetset_.getBackgroundalphacolor(v.getContext(),mAppWidgetId);

                                        int color = Color.argb(alpha, 52, 52, 52);//背景灰色
                                        switch (spinner.getSelectedItem().toString()) {
                                            case "紅":
                                                color = Color.argb(alpha, 255, 71, 71);
                                                break;
                                            case "澄":
                                                color = Color.argb(alpha, 255, 149, 68);
                                                break;
                                            case "黃":
                                                color = Color.argb(alpha, 255, 232, 89);
                                                break;
                                            case "綠":
                                                color = Color.argb(alpha, 99, 255, 122);
                                                break;
                                            case "藍":
                                                color = Color.argb(alpha, 61, 138, 255);
                                                break;
                                            case "靛":
                                                color = Color.argb(alpha, 102, 0, 255);
                                                break;
                                            case "紫":
                                                color = Color.argb(alpha, 106, 76, 147);
                                                break;
                                            case "黑":
                                                color = Color.argb(alpha, 52, 52, 52);
                                                break;
                                            case "白":
                                                color = Color.argb(alpha, 255, 245, 222);
                                                break;
                                        }
                                        itemgetset_.setBackgroundcolor(mcontext, mAppWidgetId, color);
                                        // The chosen label is also stored as text, because the
                                        // alpha row rebuilds the background color from this label
                                        // later.
                                        itemgetset_.setBackgroundcolorText(mcontext, mAppWidgetId, spinner.getSelectedItem().toString());
                                        itemgetset_.setbackgroundcolorposition(mcontext,mAppWidgetId,spinner.getSelectedItemPosition());
                                        m1Data.set(3, spinner.getSelectedItem().toString());
                                        // The preview color is fetched from storage, combining the
                                        // saved background with the saved alpha, and is not taken
                                        // from the local value computed above.
                                        ItemAppWidgetConfigureActivity.settextbackgroundcolor(ItemAppWidgetConfigureActivity.title,itemgetset_.getBackgroundcolor(v.getContext(),mAppWidgetId,itemgetset_.getBackgroundalphacolor(v.getContext(),mAppWidgetId)));
                                        onBindViewHolder(ViewHolder.this, 3);
                                    }
                                }).show();


                    }else if(getAdapterPosition()==4){
                        // Alpha row: the label and the seek bar both start from the stored alpha.
                        final View dialogView =LayoutInflater.from(v.getContext()).inflate(R.layout.backgroundalpha5_layout, null);
                        SeekBar alphabar = dialogView.findViewById(R.id.seekBar);
                        final TextView mTextview = dialogView.findViewById(R.id.alpha_number);
                        mTextview.setText(String.valueOf(itemgetset_.getBackgroundalphacolor(mcontext,mAppWidgetId)));
                        alphabar.setProgress(itemgetset_.getBackgroundalphacolor(mcontext,mAppWidgetId));
                        // Every move of the bar saves the alpha and updates the preview at once.
                        // Because of this the value sticks even if the dialog is dismissed without
                        // pressing OK.
                        alphabar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                mTextview.setText(""+i);

                                progress = i;

                                // Only the list entry changes here. The row itself is redrawn
                                // later, when OK is pressed.
                                m1Data.set(4, ""+i);
                                int alpha =progress;
                                // Rebuilds the background from the stored color label and the new
                                // alpha, with gray when the label matches no case. For example, a
                                // stored label of the blue case at progress 200 gives argb(200,
                                // 61, 138, 255). Color.argb expects each component in 0 to 255.
                                int color = Color.argb(alpha, 52, 52, 52);//背景灰色
                                String mcolor=itemgetset_.getBackgroundcolorText(mcontext,mAppWidgetId);
                                switch (mcolor) {
                                    case "紅":
                                        color = Color.argb(alpha, 255, 71, 71);
                                        break;
                                    case "澄":
                                        color = Color.argb(alpha, 255, 149, 68);
                                        break;
                                    case "黃":
                                        color = Color.argb(alpha, 255, 232, 89);
                                        break;
                                    case "綠":
                                        color = Color.argb(alpha, 99, 255, 122);
                                        break;
                                    case "藍":
                                        color = Color.argb(alpha, 61, 138, 255);
                                        break;
                                    case "靛":
                                        color = Color.argb(alpha, 102, 0, 255);
                                        break;
                                    case "紫":
                                        color = Color.argb(alpha, 106, 76, 147);
                                        break;
                                    case "黑":
                                        color = Color.argb(alpha, 52, 52, 52);
                                        break;
                                    case "白":
                                        color = Color.argb(alpha, 255, 245, 222);
                                        break;
                                }
                                // Saves only the alpha. The packed background color stored by row
                                // 3 is not rewritten here; only the preview gets the recomputed
                                // color.
                                itemgetset_.setBackgroundalphacolor(mcontext,mAppWidgetId,progress);
                                ItemAppWidgetConfigureActivity.settextbackgroundcolor(ItemAppWidgetConfigureActivity.title,color);

                            }
                            // The touch start and stop callbacks need no work, because every step
                            // is handled in onProgressChanged.
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                        });
                        AlertDialog.Builder dialog=new AlertDialog.Builder(dialogView.getContext());
                        dialog.setTitle("背景透明度")
                                .setView(dialogView)
                                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                    // Everything was already saved while dragging, so OK only
                                    // redraws row 4 from m1Data.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onBindViewHolder(ViewHolder.this,4);
                                    }
                                }).show();


                    }



                }
            });
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * A View holds a single click listener, so calling this replaces the listener set in the
         * constructor and turns off the settings dialogs for this row.
         */
        public void setOnItemClick(View.OnClickListener listener){
            view.setOnClickListener(listener);
        }
    }
}
