package unnamed;

import android.graphics.Bitmap;

/**
 * The pictures handed from screen to screen: the launcher puts the picked photo in selectedBitmap
 * for ImageEditActivity, which puts its captured picture in finalBitmap for Image_Edit_Screen.
 */
public class BitmapStore {
    public static Bitmap selectedBitmap;
    public static Bitmap finalBitmap;
}
