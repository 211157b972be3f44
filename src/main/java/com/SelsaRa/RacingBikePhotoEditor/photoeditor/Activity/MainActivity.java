/*
 * Opens the gallery picker and decodes the returned photo into BitmapStore.selectedBitmap.
 * ImageEditActivity is started only after that store, so the editor is never opened before the
 * photo is in place.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;

import java.io.FileNotFoundException;

import unnamed.BitmapStore;

/**
 * Launcher: the user picks a photo from the gallery, which ImageEditActivity then opens with.
 */
public class MainActivity extends AppCompatActivity {
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void pickPhoto(View view) {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
    }

    /**
     * A cancelled pick leaves the user here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, and cancelled or failed picks, are dropped here before data
        // is touched.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK) {
            return;
        }
        try {
            // openInputStream throws FileNotFoundException when the returned URI cannot be opened;
            // in that case the editor is not started.
            BitmapStore.selectedBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        startActivity(new Intent(this, ImageEditActivity.class));
    }
}
