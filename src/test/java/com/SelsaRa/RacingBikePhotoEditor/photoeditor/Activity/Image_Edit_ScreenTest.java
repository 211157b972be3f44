/*
 * Robolectric tests that drive the second editor screen, Image_Edit_Screen, through its effect
 * list, overlay row, sticker and text pickers, save and back button. Before each test a new
 * activity is built around a 200×100 photo. The test then acts through clicks and dispatched
 * touches and checks rendered pixels, the main frame's children, toasts and started intents.
 * Picker screens are built from the intent the editor started for a result, and their result code
 * is handed back to the editor with receiveResult. Saved output is read back through the static
 * fields outputFile, editedBitmap and textBitmap.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;
import com.SelsaRa.RacingBikePhotoEditor.photoeditor.textStickerDemo.StickerImageView;
import com.SelsaRa.RacingBikePhotoEditor.photoeditor.textStickerDemo.TextDemoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import unnamed.BitmapStore;
import unnamed.SharedData;

import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.bitmapOf;
import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.drag;
import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.render;
import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.shows;
import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.tap;
import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Image_Edit_ScreenTest {
    /**
     * The screen under test, rebuilt before every test so no test sees another's stickers or
     * effects.
     */
    private Image_Edit_Screen editor;
    /**
     * The editing surface: stickers are expected as its children, and the save test measures the
     * written picture against its width.
     */
    private ViewGroup frame;

    @Before
    public void openEditor() {
        // Stored before the activity is built so the screen has a photo from its first layout; its
        // 2:1 shape is what makes the saved height half the frame's width in the save test.
        BitmapStore.finalBitmap = Helpers.photo(200, 100);
        editor = Robolectric.buildActivity(Image_Edit_Screen.class).setup().get();
        frame = (ViewGroup) editor.findViewById(R.id.main_frame);
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    @Test
    public void effectsPreviewAndApplyDistinctPicturesAndOriginalRestores() {
        view(R.id.open_effect).performClick();
        // Runs whatever the click posted to the main looper, so the list and its thumbnails are in
        // place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.ll_effect_list).getVisibility());
        View photo = view(R.id.image_view);
        // Samples one pixel a quarter across and halfway down the rendered photo; the same point
        // is re-read after each effect and after the original button.
        int original = render(photo).getPixel(photo.getWidth() / 4, photo.getHeight() / 2);
        ViewGroup thumbnails = (ViewGroup) view(R.id.lin_effects);
        Set<Integer> pictures = new HashSet<>();
        Set<Integer> previews = new HashSet<>();
        // Index 0 is skipped. The two set sizes of 13 need at least 13 thumbnails from index 1 on,
        // with 13 distinct picture pixels and 13 distinct preview pixels among them.
        for (int i = 1; i < thumbnails.getChildCount(); i++) {
            thumbnails.getChildAt(i).performClick();
            pictures.add(render(photo).getPixel(photo.getWidth() / 4, photo.getHeight() / 2));
            previews.add(render(thumbnails.getChildAt(i)).getPixel(10, 10));
        }
        assertEquals(13, pictures.size());
        assertEquals(13, previews.size());
        // No effect may leave the sampled pixel as it was before any effect.
        assertFalse(pictures.contains(original));
        // The original button must bring back the exact pixel sampled before any effect, even
        // after all the effects were applied in turn.
        view(R.id.ef_original).performClick();
        assertEquals(original, render(photo).getPixel(photo.getWidth() / 4, photo.getHeight() / 2));
    }

    @Test
    public void theTappedOverlayIsShownAndNoneClearsIt() {
        view(R.id.open_overlay).performClick();
        assertEquals(View.VISIBLE, view(R.id.overlay_show).getVisibility());
        // The overlay list's first child is the row holding all 16 thumbnails; thumbnail 0 is the
        // none choice, so tapping it puts the trans drawable on the bike view.
        ViewGroup row = (ViewGroup) ((ViewGroup) view(R.id.list_effect)).getChildAt(0);
        assertEquals(16, row.getChildCount());
        // Thumbnail 3 shows t3, yet tapping it must put o_3, not t3, on the bike view.
        assertTrue(shows((ImageView) row.getChildAt(3), R.drawable.t3));
        row.getChildAt(3).performClick();
        assertTrue(shows((ImageView) view(R.id.bike_view), R.drawable.o_3));
        row.getChildAt(0).performClick();
        assertTrue(shows((ImageView) view(R.id.bike_view), R.drawable.trans));
    }

    /**
     * Opens the sticker picker, which must be started with request code 100, taps grid item pick
     * and hands the picker's result code back with no data intent, so the editor cannot read the
     * pick from result data. The new sticker is expected as the frame's last child.
     */
    private StickerImageView addSticker(int pick) {
        view(R.id.open_stickers).performClick();
        ShadowActivity.IntentForResult started = Helpers.startedForResult(editor);
        assertEquals(100, started.requestCode);
        FrameActivity picker = Robolectric.buildActivity(FrameActivity.class, started.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.frame_grid);
        grid.performItemClick(grid.getChildAt(pick), pick, pick);
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), null);
        // Lets work posted after the result run before the frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void aPickedStickerIsAddedAndCanBeMovedSizedAndRemoved() {
        // Grid item 1 must give a sticker whose picture is sticker2.
        StickerImageView sticker = addSticker(1);
        assertTrue(shows((ImageView) sticker.getChildAt(0), R.drawable.sticker2));
        // The drag's x goes from 60 to 100 with y held at 60, so translationX must be 100 − 60 =
        // 40.
        drag(sticker, 60, 60, 100, 60);
        assertEquals(40, sticker.getTranslationX(), 0.01);

        // Child 2 is the scale-and-rotate handle, worked about the sticker's on-screen centre.
        View scale = sticker.getChildAt(2);
        int[] centre = new int[2];
        sticker.getLocationOnScreen(centre);
        float cx = centre[0] + sticker.getWidth() / 2f, cy = centre[1] + sticker.getHeight() / 2f;
        // The handle goes from 20 px right of the centre to 40 px below it. The distance doubles
        // from 20 to 40, giving scale 2, and the angle turns from 0° to 90°, giving rotation 90.
        scale.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx + 20, cy));
        scale.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx, cy + 40));
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(90, sticker.getRotation(), 0.01);

        // Child 1 is the delete control; clicking it must take the sticker out of the frame.
        sticker.getChildAt(1).performClick();
        assertEquals(-1, frame.indexOfChild(sticker));
    }

    @Test
    public void aCancelledPickerAddsNoSticker() {
        int children = frame.getChildCount();
        view(R.id.open_stickers).performClick();
        Intent started = Helpers.startedForResult(editor).intent;
        FrameActivity picker = Robolectric.buildActivity(FrameActivity.class, started).setup().get();
        // Back on the picker leaves a result code the editor must treat as no pick, so the frame's
        // child count stays the same.
        picker.onBackPressed();
        shadowOf(editor).receiveResult(started, shadowOf(picker).getResultCode(), null);
        assertEquals(children, frame.getChildCount());
    }

    /**
     * Opens the text screen, which must be started with request code 101, types the text, taps
     * done and hands the result code back with no data. The text screen is returned so the caller
     * can check whether it finished.
     */
    private TextDemoActivity typeText(String text) {
        view(R.id.open_text).performClick();
        ShadowActivity.IntentForResult started = Helpers.startedForResult(editor);
        assertEquals(101, started.requestCode);
        TextDemoActivity screen = Robolectric.buildActivity(TextDemoActivity.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.text_input)).setText(text);
        screen.findViewById(R.id.text_done).performClick();
        shadowOf(editor).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        return screen;
    }

    @Test
    public void typedTextComesBackAsAStickerAndEmptyTextAddsNothing() {
        int children = frame.getChildCount();
        // Two spaces count as no text: the text screen stays open, shows the prompt toast and the
        // frame gains no child.
        TextDemoActivity screen = typeText("  ");
        assertFalse(screen.isFinishing());
        assertEquals("Please type a text", ShadowToast.getTextOfLatestToast());
        assertEquals(children, frame.getChildCount());

        // The blank try added nothing, so the new sticker lands at the old child count.
        typeText("Go");
        StickerImageView sticker = (StickerImageView) frame.getChildAt(children);
        // The sticker's picture must match TextDemoActivity.textBitmap pixel for pixel, and for
        // the word "Go" that bitmap is wider than tall.
        assertTrue(TextDemoActivity.textBitmap.sameAs(bitmapOf((ImageView) sticker.getChildAt(0))));
        assertTrue(TextDemoActivity.textBitmap.getWidth() > TextDemoActivity.textBitmap.getHeight());
    }

    @Test
    public void tappingAStickerShowsOnlyItsControlsAndThePictureHidesThemAll() {
        // Stickers from grid items 0 and 1. Child 1 of each is the control that shows only on the
        // sticker last tapped.
        StickerImageView first = addSticker(0), second = addSticker(1);
        tap(first);
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, second.getChildAt(1).getVisibility());
        // A click on the frame itself must hide the tapped sticker's control again.
        frame.performClick();
        assertEquals(View.INVISIBLE, first.getChildAt(1).getVisibility());
    }

    @Test
    public void saveWritesACroppedJpegAndOpensTheShareScreen() {
        // One sticker is added so the save can be checked to leave its control hidden.
        addSticker(0);
        view(R.id.open_save).performClick();
        // The file must sit in the app folder under external storage and be named as eight digits,
        // an underscore, six digits and .jpeg.
        File folder = new File(Environment.getExternalStorageDirectory(), SharedData.appFolderName);
        assertEquals(folder, Image_Edit_Screen.outputFile.getParentFile());
        assertTrue(Image_Edit_Screen.outputFile.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        // The media scanner is told the file's own path.
        Intent scan = shadowOf(editor).getBroadcastIntents().get(0);
        assertEquals(Image_Edit_Screen.outputFile.getPath(), scan.getData().getPath());
        // The photo is drawn fitted to the frame's width, so the crop keeps its shape.
        Bitmap saved = BitmapFactory.decodeFile(Image_Edit_Screen.outputFile.getPath());
        // With a frame 360 px wide, for example, the 200×100 photo is drawn 360×180, and the file
        // must be exactly that size.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getWidth() / 2, saved.getHeight());
        // The frame's child 3 is the added sticker; its control must be hidden after the save.
        assertEquals(View.INVISIBLE, ((ViewGroup) frame.getChildAt(3)).getChildAt(1).getVisibility());

        // The save must go on to start ShareActivity, whose shown picture must equal
        // Image_Edit_Screen.editedBitmap.
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
        assertTrue(Image_Edit_Screen.editedBitmap.sameAs(bitmapOf((ImageView) share.findViewById(R.id.share_image))));
        // Share must start an intent carrying, as EXTRA_INTENT, an ACTION_SEND whose stream path
        // ends with the app folder and the saved file's name.
        share.findViewById(R.id.share_button).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith(SharedData.appFolderName + "/" + Image_Edit_Screen.outputFile.getName()));
    }

    @Test
    public void theCropKeepsOnlyVisiblePixelsAndIsNullWhenThereAreNone() {
        // A new ARGB_8888 bitmap is fully transparent, so cropping it must give null.
        Bitmap picture = Bitmap.createBitmap(60, 50, Bitmap.Config.ARGB_8888);
        assertNull(editor.cropTransparent(picture));
        // The visible pixels at (10, 5) and (29, 44) bound x 10 to 29 and y 5 to 44, that is
        // 20×40. The blue pixel moves to (19, 39), and (0, 0) is the half-alpha red pixel, so
        // partly transparent pixels count as visible.
        picture.setPixel(10, 5, Color.argb(128, 255, 0, 0));
        picture.setPixel(29, 44, Color.BLUE);
        Bitmap cropped = editor.cropTransparent(picture);
        assertEquals(20, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(19, 39));
        assertNotEquals(0, Color.alpha(cropped.getPixel(0, 0)));
    }

    @Test
    public void backClosesTheSecondEditor() {
        // The back button must finish the screen.
        view(R.id.ivBack).performClick();
        assertTrue(editor.isFinishing());
    }
}
