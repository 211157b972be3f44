/*
 * Turns typed text into a bitmap for the caller. On done, the trimmed text is measured with a 32
 * dp anti-aliased paint in the custom_main colour, drawn into a bitmap exactly its width and line
 * height, stored in the static textBitmap, and the screen finishes with RESULT_OK.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.textStickerDemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;

/**
 * Text screen: done draws the typed text into textBitmap, sized to the text, and returns
 * RESULT_OK; empty text is refused.
 */
public class TextDemoActivity extends AppCompatActivity implements View.OnClickListener {
    public static Bitmap textBitmap;
    private EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        textInput = (EditText) findViewById(R.id.text_input);
        findViewById(R.id.text_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String text = textInput.getText().toString().trim();
        // Because the text is trimmed first, input of only spaces is refused too. This also keeps
        // the width above zero, which createBitmap requires.
        if (text.isEmpty()) {
            Toast.makeText(this, "Please type a text", Toast.LENGTH_SHORT).show();
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(32 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.custom_main));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // Ascent is negative, so -ascent puts the baseline that far down and the tallest glyphs
        // touch the top. For example, an ascent of -30 and a descent of 8 give a 38 px high bitmap
        // with its baseline at 30.
        new Canvas(textBitmap).drawText(text, 0, -metrics.ascent, paint);
        setResult(RESULT_OK);
        finish();
    }
}
