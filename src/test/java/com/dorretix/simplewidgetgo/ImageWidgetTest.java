package com.dorretix.simplewidgetgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yalantis.ucrop.CropActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageWidgetTest {

    /**
     * Red with one blue pixel at (0,0), so a check can tell that the same picture came back and
     * not only a picture of the same size, as the blue-corner check after setup does.
     */
    private static Bitmap image(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.setPixel(0, 0, Color.BLUE);
        return bitmap;
    }

    /**
     * The widget host's view must hold imageView2 with a BitmapDrawable, or the casts fail.
     */
    private static Bitmap widgetImage(int widgetId) {
        return ((BitmapDrawable) ((ImageView) Host.widget(widgetId).findViewById(R.id.imageView2)).getDrawable()).getBitmap();
    }

    @Test
    public void setUpPicksCropsAndPutsTheImageOnTheWidget() throws Exception {
        int id = Host.place(ImageWidget.class, R.layout.image_widget);
        Activity configure = Host.configure(ImageWidget.class, id).setup().get();
        ShadowActivity host = shadowOf(configure);

        // fab1 must start a content picker for result with request code 101; the result is later
        // delivered by matching that intent.
        configure.findViewById(R.id.fab1).performClick();
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(101, pick.requestCode);

        // A 40x30 PNG is served for the picked uri, so the activity reads real image bytes without
        // any media provider.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image(40, 30).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(configure.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        // Delivering the pick copies the image to the external files dir as the widget id plus
        // .png, shows fab2 and starts the crop screen, all before this returns.
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        File copy = new File(configure.getExternalFilesDir(null), id + ".png");
        assertEquals(40, BitmapFactory.decodeFile(copy.getPath()).getWidth());
        assertEquals(View.VISIBLE, configure.findViewById(R.id.fab2).getVisibility());
        ShadowActivity.IntentForResult cropRequest = host.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, cropRequest.requestCode);
        assertEquals(CropActivity.class.getName(), cropRequest.intent.getComponent().getClassName());

        // Child 1 of the crop layout is its Crop button; with no drag the frame is the whole
        // picture, so the 40x30 size survives cropping.
        Activity crop = Robolectric.buildActivity(CropActivity.class, cropRequest.intent).setup().get();
        ViewGroup cropScreen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        cropScreen.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        host.receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // Confirming finishes with RESULT_OK and the widget id, stores the bitmap under that id
        // and puts it on the widget, whose image keeps the height of 30.
        configure.findViewById(R.id.fab2).performClick();
        assertEquals(Activity.RESULT_OK, host.getResultCode());
        assertEquals(id, host.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(configure.isFinishing());
        Bitmap stored = ImageWidgetConfigureActivity.getBitmapFromSharedPreferences(Host.app(), id);
        assertEquals(40, stored.getWidth());
        assertEquals(Color.BLUE, stored.getPixel(0, 0));
        assertEquals(30, widgetImage(id).getHeight());
        assertEquals(Uri.fromFile(copy), ImageWidgetConfigureActivity.loadBitmapuri(Host.app(), id));
    }

    /**
     * Content that decodes to no image gives a snackbar and sets nothing, so the later confirm
     * finds no image, gives its own snackbar and leaves the result RESULT_CANCELED with the screen
     * open.
     */
    @Test
    public void pickingContentThatIsNoImageAndConfirmingShowSnackbarsAndStay() throws Exception {
        int id = Host.place(ImageWidget.class, R.layout.image_widget);
        Activity configure = Host.configure(ImageWidget.class, id).setup().get();
        Uri picked = Uri.parse("content://media/external/file/3");
        shadowOf(configure.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream("text".getBytes()));

        configure.findViewById(R.id.fab1).performClick();
        // getNextStartedActivity returns the picker intent, which receiveResult needs to route the
        // result to the activity.
        shadowOf(configure).receiveResult(shadowOf(configure).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("無法讀取", Host.snackbarText(configure));

        configure.findViewById(R.id.fab2).performClick();

        assertEquals("未選取圖片", Host.snackbarText(configure));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());
        assertFalse(configure.isFinishing());
    }

    /**
     * With a bitmap stored under the id and no configure screen, onUpdate alone draws the widget
     * from it, and onDeleted removes the stored entry so the lookup gives null.
     */
    @Test
    public void widgetIsRedrawnFromItsStoredImageAndDeletingRemovesIt() {
        int id = Host.place(ImageWidget.class, R.layout.image_widget);
        ImageWidgetConfigureActivity.saveBitmapToSharedPreferences(Host.app(), image(12, 8), id);

        new ImageWidget().onUpdate(Host.app(), AppWidgetManager.getInstance(Host.app()), new int[] {id});
        assertEquals(12, widgetImage(id).getWidth());

        new ImageWidget().onDeleted(Host.app(), new int[] {id});
        assertNull(ImageWidgetConfigureActivity.getBitmapFromSharedPreferences(Host.app(), id));
    }

    @Test
    public void storedImageRoundTripsExactlyAndPerWidget() {
        Bitmap original = image(5, 4);
        // A half-transparent pixel in the far corner checks that alpha and exact pixel values
        // survive storing; sameAs compares size, config and every pixel.
        original.setPixel(4, 3, Color.argb(128, 10, 20, 30));

        ImageWidgetConfigureActivity.saveBitmapToSharedPreferences(Host.app(), original, 1);

        assertTrue(original.sameAs(ImageWidgetConfigureActivity.getBitmapFromSharedPreferences(Host.app(), 1)));
        // Widget 2 was never stored, so a null here shows the entries are kept per widget id.
        assertNull(ImageWidgetConfigureActivity.getBitmapFromSharedPreferences(Host.app(), 2));
    }

    @Test
    public void imageLargerThanTheScreenIsStoredAtHalfSize() throws Exception {
        int id = Host.place(ImageWidget.class, R.layout.image_widget);
        ImageWidgetConfigureActivity configure = (ImageWidgetConfigureActivity) Host.configure(ImageWidget.class, id).setup().get();
        DisplayMetrics screen = configure.getResources().getDisplayMetrics();
        // Writes the copy file directly, two pixels wider than the screen, skipping pick and crop.
        try (FileOutputStream out = new FileOutputStream(new File(configure.getExternalFilesDir(null), id + ".png"))) {
            image(screen.widthPixels + 2, screen.heightPixels).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Nothing is registered for this uri, so the image the test expects to be stored is the
        // file written above; the uri only gives confirm an image to act on.
        configure.seturi(Uri.parse("content://media/external/images/2"));

        configure.findViewById(R.id.fab2).performClick();

        // For a screen 800 pixels tall the 802-wide image is expected back 400 pixels tall.
        assertEquals(screen.heightPixels / 2, ImageWidgetConfigureActivity.getBitmapFromSharedPreferences(Host.app(), id).getHeight());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
    }

    @Test
    public void configureScreensWithoutWidgetIdFinish() {
        // Built without an intent, so no widget id extra: each configure screen must finish during
        // setup.
        assertTrue(Robolectric.buildActivity(ImageWidgetConfigureActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ItemAppWidgetConfigureActivity.class).setup().get().isFinishing());
    }
}
