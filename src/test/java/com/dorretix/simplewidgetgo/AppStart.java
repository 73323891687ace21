package com.dorretix.simplewidgetgo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.android.vending.billing.PlayBillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start: runs the app under Robolectric as Android would (see README, "Running the app"):
 * serves the billing stand-in, opens the launcher's MainActivity, places an image and a text widget
 * and opens each one's configure screen, and writes what each screen shows to target/screens/.
 * Its name keeps a plain `mvn test` from running it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.serveBilling(new PlayBillingStandIn(Host.app()));
        show("main", Host.launch().setup().get());
        show("image_widget_configure", Host.configure(ImageWidget.class, Host.place(ImageWidget.class, R.layout.image_widget)).setup().get());
        show("item_app_widget_configure", Host.configure(ItemAppWidget.class, Host.place(ItemAppWidget.class, R.layout.item_app_widget)).setup().get());
    }

    private static void show(String name, Activity activity) throws Exception {
        Host.idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
