/*
 * Robolectric tests of the path from the launcher to ImageEditActivity. The launcher's button
 * starts an ACTION_PICK for a result; a photo coming back opens the editor with the photo
 * composed, and a cancel starts nothing. A second test feeds gallery results to the editor's
 * background button and checks that only pictures wider than tall replace the background. The
 * static pick helper does the launcher's part and returns the built editor, or null on cancel.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.BitmapStore;

import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.bitmapOf;
import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.galleryPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Picks the photo of the given size in the gallery; null cancels the pick.
     */
    static ImageEditActivity pick(MainActivity launcher, int[] size) {
        // The button is the first child of the layout at the root of the launcher's content view.
        ViewGroup screen = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = Helpers.startedForResult(launcher);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        if (size == null) {
            shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
            return null;
        }
        // The photo comes back as the result's data Uri. The launcher must then start
        // ImageEditActivity, which is built from that very intent.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto(size[0], size[1])));
        Intent editor = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), editor.getComponent().getClassName());
        return Robolectric.buildActivity(ImageEditActivity.class, editor).setup().get();
    }

    @Test
    public void aPickedPhotoOpensTheEditorComposedAndACancelStaysOnTheLauncher() {
        // A landscape and a portrait photo are each tried with a new launcher.
        for (int[] size : new int[][]{{300, 200}, {200, 300}}) {
            MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            ImageEditActivity editor = pick(launcher, size);
            // BitmapStore.selectedBitmap must keep the picked photo's full width.
            assertEquals(size[0], BitmapStore.selectedBitmap.getWidth());
            ImageView photo = (ImageView) editor.findViewById(R.id.imagef1_1);
            // The composed picture is 80% of the photo's width and 70% of its height, cast down:
            // 300×200 gives 240×140 and 200×300 gives 160×210.
            assertEquals((int) (size[0] * 0.8), bitmapOf(photo).getWidth());
            assertEquals((int) (size[1] * 0.7), bitmapOf(photo).getHeight());
            // The whole photo is composed: its halves meet in the middle.
            assertEquals(Helpers.RIGHT, bitmapOf(photo).getPixel(bitmapOf(photo).getWidth() / 2 + 1, 1));
            // Draggable.
            assertTrue(photo.dispatchTouchEvent(Helpers.touch(MotionEvent.ACTION_DOWN, 5, 5)));
        }
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancelled pick must start no activity.
        assertNull(pick(launcher, null));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aLandscapeGalleryPictureBecomesTheBackgroundAndAPortraitOneIsRefused() {
        // The editor is built without an intent here, so the photo it starts with is placed in
        // BitmapStore.selectedBitmap beforehand.
        BitmapStore.selectedBitmap = Helpers.photo(200, 100);
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
        ImageView background = (ImageView) editor.findViewById(R.id.background);
        // 200×300 and 300×300 have a width no greater than their height and must be refused with
        // the toast, leaving nt10 in place; only 600×300 is accepted.
        for (int[] size : new int[][]{{200, 300}, {300, 300}, {600, 300}}) {
            // Toasts are reset each round, so the check after the loop sees only the last pick,
            // which was accepted and must show no toast.
            ShadowToast.reset();
            editor.findViewById(R.id.backgrond_gallery).performClick();
            ShadowActivity.IntentForResult picker = Helpers.startedForResult(editor);
            // The background pick must use request code 2.
            assertEquals(2, picker.requestCode);
            shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto(size[0], size[1])));
            if (size[0] <= size[1]) {
                assertEquals("Incompatable Image !!! Width should be greater that height.", ShadowToast.getTextOfLatestToast());
                assertTrue(Helpers.shows(background, R.drawable.nt10));
            }
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // The accepted 600×300 picture must be scaled to the screen width and to
        // ImageEditActivity.viewHeight.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels, bitmapOf(background).getWidth());
        assertEquals(ImageEditActivity.viewHeight, bitmapOf(background).getHeight());
    }
}
