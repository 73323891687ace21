/*
 * Lets the user pick an image for one image widget, crop it, and place it on that widget. The
 * picker result is decoded and written as a PNG named after the widget id in the app's external
 * files directory, and UCrop then crops that same file in place. Pressing the confirm button
 * decodes the file, stores the bitmap as Base64 text and the image URI in shared preferences,
 * pushes the bitmap to the widget through ImageWidget.updateAppWidget and returns RESULT_OK.
 * ImageWidget reads the stored bitmap and URI back through the static helpers on each update and
 * deletes the bitmap when a widget is removed.
 */
package com.dorretix.simplewidgetgo;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The configuration screen for the {@link ImageWidget ImageWidget} AppWidget.
 */
public class ImageWidgetConfigureActivity extends Activity{
    /**
     * Bitmaps live in the PREFS_NAME file under PREF_PREFIX_KEY plus the widget id, e.g.
     * "appwidget_42" for widget 42. URIs live in the separate PREFS_uri file under PREFS_uri_key
     * plus the id, e.g. "appwidget_image_key42".
     */
    private static final String PREFS_NAME ="com.example.user.wg.ImageWidget";
    private static final String PREF_PREFIX_KEY = "appwidget_";
    private static final String  PREFS_uri ="com.example.user.wg.ImageWidget_imageuri";
    private static final String PREFS_uri_key ="appwidget_image_key";
    ImageView imageView1;
    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads the id from the launch intent; the id also
     * names the "<id>.png" working file.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Set to the picker's content URI, then replaced by the crop output URI; the confirm handler
     * saves whatever it holds last.
     */
    Uri imgUri;
    /**
     * Holds the bitmap most recently decoded from the picker stream or from the cropped file.
     */
    private Bitmap bmp;


    /**
     * Removes only the Base64 bitmap entry, called by ImageWidget.onDeleted for each removed
     * widget; the URI entry in PREFS_uri is left in place.
     */
    static void deleteBitmapFromSharedPreferences(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }

    /**
     * Encodes the bitmap as PNG, so the quality argument of 90 has no effect, because PNG is
     * lossless. Base64 then grows the data by about a third: a 300,000-byte PNG becomes a string
     * of roughly 400,000 characters, plus line breaks that Base64.DEFAULT adds.
     */
    static void saveBitmapToSharedPreferences(Context context, Bitmap bitmap, int appWidgetId) {
        final Bitmap outputBitmap = Bitmap.createBitmap(bitmap);

        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        outputBitmap.compress(Bitmap.CompressFormat.PNG, 90,
                stream
        );

        //字串
        final byte[] bytes = stream.toByteArray();
        String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this in the same process already sees the new value.
        final SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();

        prefs.putString(PREF_PREFIX_KEY + appWidgetId, encoded);
        prefs.apply();

    }

    /**
     * Reverses saveBitmapToSharedPreferences: it reads the Base64 string for this widget id,
     * decodes it back to PNG bytes and lets BitmapFactory rebuild the bitmap.
     */
    static Bitmap getBitmapFromSharedPreferences(Context context, int appWidgetId) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String converted = prefs.getString(PREF_PREFIX_KEY + appWidgetId, "");
        byte[] bytes = Base64.decode(converted, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        return BitmapFactory.decodeStream(byteArrayInputStream);
    }

    /**
     * Calls uri.toString(), so uri must be non-null; the confirm handler passes imgUri here.
     */
    static void saveBitmapuri(Context context, Uri uri,int appWidgetId){
        final SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_uri, MODE_PRIVATE).edit();
        prefs.putString(PREFS_uri_key + appWidgetId, uri.toString());
        prefs.apply();

    }
    /**
     * Read by ImageWidget.onUpdate; the stored string is parsed back into a Uri without checking
     * it.
     */
    static Uri loadBitmapuri(Context context,int appWidgetId) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_uri, MODE_PRIVATE);
        String urivalue = prefs.getString(PREFS_uri_key + appWidgetId, "");
        return Uri.parse(urivalue);
    }



    /**
     * Confirm handler attached to fab2; it works only after an image has been picked, because it
     * reads the PNG that onActivityResult wrote.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final Context context = ImageWidgetConfigureActivity.this;

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            Uri uri= geturi();
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.image_widget);
            CoordinatorLayout layout = findViewById(R.id.imagewidgetconfigurelayout);
            //取得路徑
            String sdcard = getExternalFilesDir(null).toString();
            // imagepath and file name the same "<id>.png" file that onActivityResult wrote and
            // UCrop overwrote with the cropped image.
            String imagepath = sdcard+"/"+mAppWidgetId+".png";
            File file = new File(getExternalFilesDir(null),mAppWidgetId+".png");
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
            // This is the case when confirm is pressed before an image was picked, and the check
            // below handles it.
            Bitmap b=BitmapFactory.decodeFile(imagepath);


            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The screen's pixel count serves as the size threshold for downsampling.
            int screenWidth  = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            if (b != null) {
                // Images larger than the screen are decoded at half resolution
                if (b.getWidth() * b.getHeight() > screenWidth * screenHeight) {
                    // An inSampleSize of 2 halves each side. For example, a 4000x3000 image has
                    // 12,000,000 pixels, more than the 2,073,600 pixels of a 1080x1920 screen, so
                    // it is decoded again at 2000x1500. There is only one halving, so the result
                    // can still be larger than the screen.
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inSampleSize = 2;
                    b = BitmapFactory.decodeFile(imagepath, opt);
                }
                int originWidth = b.getWidth();
                int originHeight = b.getHeight();
            } else {
                // The early return skips setResult, so the RESULT_CANCELED set in onCreate still
                // holds and the screen stays open for another pick.
                Snackbar.make(layout, "未選取圖片", Snackbar.LENGTH_LONG)
                        .show();

                return;
            }

            // The bitmap and URI are stored before the widget is updated, so a later
            // ImageWidget.onUpdate shows the same image. The RESULT_OK intent must carry the
            // widget id for the host to keep the new widget.
            saveBitmapToSharedPreferences(context,b,mAppWidgetId);
            saveBitmapuri(context,imgUri,mAppWidgetId);
            ImageWidget.updateAppWidget(context, appWidgetManager, mAppWidgetId,b,imgUri);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.image_widget_configure);
        // 取得SD权限
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
        // Both permission requests are fired without waiting for their answers; onCreate goes on
        // wiring the buttons straight away.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

        int permissionState = PermissionChecker.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // fab2 confirms and fab1 opens the image picker.
        findViewById(R.id.fab2).setOnClickListener(mOnClickListener);

        imageView1= findViewById(R.id.imageView) ;
        FloatingActionButton fab = findViewById(R.id.fab1);
        FloatingActionButton fab1 = findViewById(R.id.fab2);
        findViewById(R.id.fab1).setOnClickListener(mPickOnClickListener);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
    }

    View.OnClickListener mPickOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int hasReadSDPermission = ActivityCompat.checkSelfPermission(v.getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasWriteSDPermission = ActivityCompat.checkSelfPermission(v.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);


            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


            startActivityForResult(intent, 101);
        }
    };

    /**
     * Handles two stages in turn: request 101 is the picked image, which is then sent to UCrop,
     * and UCrop.REQUEST_CROP is the cropped result coming back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CoordinatorLayout layout = findViewById(R.id.imagewidgetconfigurelayout);


        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 101) {
            imgUri = data.getData();


            try {

                // A FileNotFoundException from openInputStream is an IOException, so the outer
                // catch reports it with a Snackbar.
                InputStream input = getContentResolver().openInputStream(imgUri);
                bmp = BitmapFactory.decodeStream(input, null, null);//Uri -> bitmap
                input.close();
                // Content that does not decode as an image is reported as unreadable.
                if (bmp == null) throw new IOException("not an image: " + imgUri);

                // Writes the decoded image at full size as "<id>.png", replacing any earlier copy
                // for this widget. Write failures are only logged here.
                try {

                    String sdcard = Environment.getExternalStorageDirectory().toString();
                    File file = new File(getExternalFilesDir(null),mAppWidgetId+".png");
                    FileOutputStream stream = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    stream.flush();
                    stream.close();


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


            } catch (IOException e) {
                Snackbar.make(layout,"無法讀取",Snackbar.LENGTH_LONG)
                        .setAction(null,null)
                        .show();

            }
            // Shows the confirm button and the progress bar. The bar is hidden only when Glide
            // delivers the image; on a failed load it stays visible.
            final FloatingActionButton fab2 = findViewById(R.id.fab2);
            fab2.setVisibility(fab2.VISIBLE);

            final ProgressBar progressbar = findViewById(R.id.progressbar);
            progressbar.setVisibility(progressbar.VISIBLE);
            // Both listener methods return false, so Glide still places the drawable into
            // imageView1 itself.
            Glide.with(getApplicationContext())
                    .load( imgUri)
                    .listener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e,
                                                    Object model, com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target,
                                                    boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(android.graphics.drawable.Drawable resource,
                                                       Object model,
                                                       com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target,
                                                       com.bumptech.glide.load.DataSource dataSource,
                                                       boolean isFirstResource) {
                            progressbar.setVisibility(progressbar.INVISIBLE);
                            return false;
                        }
                    }).into(imageView1);
            seturi(imgUri);
            String sdcard = getExternalFilesDir(null).toString();
            String imagepath = sdcard+"/"+mAppWidgetId+".png";
            File file = new File(getExternalFilesDir(null),mAppWidgetId+".png");
            Bitmap b=BitmapFactory.decodeFile(imagepath);
            Uri fileuri=Uri.fromFile(file);


            // The crop screen's result comes back to onActivityResult with UCrop.REQUEST_CROP.
            UCrop.of(fileuri,fileuri).start(this);
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

        }

        // The crop output URI replaces imgUri. The cropped file is decoded again into bmp and
        // shown in the preview.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            final ProgressBar progressbar = findViewById(R.id.progressbar);
            progressbar.setVisibility(progressbar.VISIBLE);
            seturi(resultUri);


            //取得路徑
            String sdcard = getExternalFilesDir(null).toString();
            String imagepath = sdcard+"/"+mAppWidgetId+".png";
            File file = new File(getExternalFilesDir(null),mAppWidgetId+".png");
            long fileSize= file.length();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth  = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            bmp=BitmapFactory.decodeFile(imagepath);
            Glide.with(getApplicationContext())
                    .load(bmp)
                    .listener(new com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e,
                                                    Object model, com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target,
                                                    boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(android.graphics.drawable.Drawable resource,
                                                       Object model,
                                                       com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable> target,
                                                       com.bumptech.glide.load.DataSource dataSource,
                                                       boolean isFirstResource) {
                            progressbar.setVisibility(progressbar.INVISIBLE);
                            return false;
                        }
                    }).into(imageView1);

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // This branch checks only the result code, so a UCrop error result shows the same
            // message as an unreadable pick.
            final Throwable cropError = UCrop.getError(data);
            Snackbar.make(layout,"無法讀取",Snackbar.LENGTH_LONG).show();
        }
    }
    /**
     * Accessors for imgUri; the confirm handler reads it through geturi.
     */
    public void seturi(Uri uri){
        this.imgUri=uri;
    }
    public Uri geturi(){
        return imgUri;
    }
}
