/*
 * Replacement for uCrop's crop screen (see UCrop): shows the source image; a drag across it narrows
 * the crop frame, which is the whole picture until then. "Crop" writes the image within the frame
 * as PNG to the destination and returns RESULT_OK with the output uri; a source it cannot read, or
 * a destination it cannot write, returns UCrop.RESULT_ERROR with the Throwable.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropActivity extends Activity {
    /** The crop frame in the source's pixels. */
    private final Rect frame = new Rect();
    private Bitmap source;
    private ImageView image;
    private float[] dragStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra(UCrop.EXTRA_SOURCE);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        if (source == null) {
            fail(new IOException("not an image: " + uri));
            return;
        }
        frame.set(0, 0, source.getWidth(), source.getHeight());
        image = new ImageView(this);
        image.setImageBitmap(source);
        image.setOnTouchListener((v, event) -> drag(event));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(crop);
        setContentView(layout);
    }

    /** Maps the touch to the source's pixels and narrows the frame to the rectangle dragged. */
    private boolean drag(MotionEvent event) {
        float[] point = {event.getX() - image.getPaddingLeft(), event.getY() - image.getPaddingTop()};
        Matrix toSource = new Matrix();
        image.getImageMatrix().invert(toSource);
        toSource.mapPoints(point);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragStart = point;
        } else if (dragStart != null) {
            Rect dragged = new Rect(Math.round(Math.min(dragStart[0], point[0])), Math.round(Math.min(dragStart[1], point[1])),
                    Math.round(Math.max(dragStart[0], point[0])), Math.round(Math.max(dragStart[1], point[1])));
            if (dragged.intersect(0, 0, source.getWidth(), source.getHeight())) {
                frame.set(dragged);
            }
        }
        return true;
    }

    private void crop() {
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
        Bitmap cropped = Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | RuntimeException e) {
            fail(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        finish();
    }

    private void fail(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
