/*
 * Lets the user rub pixels out of ImageEditActivity.sourceBitmap by working on a mutable ARGB_8888
 * copy through a Canvas whose paint clears what it touches. onCreate builds the copy, the canvas
 * and the paint, and shows the copy. onTouch maps each finger position into bitmap coordinates and
 * strokes from the previous point. onClick makes the copy the new sourceBitmap and finishes with
 * RESULT_OK. lastX and lastY carry the previous bitmap point from one touch event to the next, so
 * a line drawn on a move depends on an earlier down having set them.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;

/**
 * Erase screen for ImageEditActivity.sourceBitmap: a finger rubs pixels out to transparent on a
 * copy, and done stores that copy back, so backing out keeps the photo as it was.
 */
public class EraseActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Brush diameter on the screen, in dp.
     */
    private static final int BRUSH_SIZE = 32;
    /**
     * onCreate gives this paint the CLEAR mode, so a stroke makes pixels transparent whatever the
     * paint's colour. Anti-aliasing leaves its edges only partly cleared.
     */
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap erasedBitmap;
    private Canvas canvas;
    private ImageView eraseImage;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        // The copy keeps the shared bitmap unchanged until done is pressed. ARGB_8888 supplies the
        // alpha channel that clearing needs, and true makes the copy mutable so the Canvas can
        // draw into it.
        erasedBitmap = ImageEditActivity.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(erasedBitmap);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraseImage = (ImageView) findViewById(R.id.erase_image);
        eraseImage.setImageBitmap(erasedBitmap);
        eraseImage.setOnTouchListener(this);
        findViewById(R.id.erase_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ImageEditActivity.sourceBitmap = erasedBitmap;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // From the view's coordinates to the bitmap's, which the image is scaled from.
        Matrix toBitmap = new Matrix();
        eraseImage.getImageMatrix().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        // The brush is turned from dp into screen pixels and then through the inverse image
        // matrix, so it covers the same screen area at any display scale. For example, 32 dp at
        // density 2 is 64 screen px, which becomes 128 bitmap px when the image is shown at half
        // size.
        eraser.setStrokeWidth(toBitmap.mapRadius(BRUSH_SIZE * getResources().getDisplayMetrics().density));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            canvas.drawPoint(point[0], point[1], eraser);
        } else {
            canvas.drawLine(lastX, lastY, point[0], point[1], eraser);
        }
        lastX = point[0];
        lastY = point[1];
        eraseImage.invalidate();
        return true;
    }
}
