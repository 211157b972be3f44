/*
 * Displays the static Image_Edit_Screen.editedBitmap and, on the share button, sends
 * Image_Edit_Screen.outputFile to a chooser of apps that take JPEG images. Both fields are read
 * when used, so they have to be set before this screen opens and before sharing.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;

/**
 * Shows the picture Image_Edit_Screen just saved and shares its file.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(Image_Edit_Screen.editedBitmap);
        findViewById(R.id.share_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Other apps get the file through the app's FileProvider, with read permission.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        // The authority is the package name plus .fileprovider. getUriForFile throws unless a
        // matching provider is declared that covers the file's folder.
        share.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", Image_Edit_Screen.outputFile));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share image"));
    }
}
