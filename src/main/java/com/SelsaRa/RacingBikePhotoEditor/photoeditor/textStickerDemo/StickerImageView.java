/*
 * A sticker whose content is an ImageView: it is passed to StickerView's constructor and fetched
 * back so its picture can be set from a bitmap or a drawable resource.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.textStickerDemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A sticker that shows a picture.
 */
public class StickerImageView extends StickerView {
    private final ImageView image;

    public StickerImageView(Context context, StickerCallback callback) {
        super(context, callback, new ImageView(context));
        // Child 0 is the content, because StickerView adds it before its two controls.
        image = (ImageView) getChildAt(0);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setImageResource(int drawable) {
        image.setImageResource(drawable);
    }
}
