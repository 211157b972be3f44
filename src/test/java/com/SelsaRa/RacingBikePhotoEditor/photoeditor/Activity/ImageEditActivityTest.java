/*
 * Robolectric tests that drive ImageEditActivity as a user would. Each test starts a fresh editor
 * over a 200×100 photo in two colours stored in BitmapStore.selectedBitmap, clicks views by id,
 * and feeds synthetic touches through Helpers. They then check translation, scale, rotation,
 * pictures, colours and the screens started. EraseActivity results are fed back with
 * receiveResult, and dialog buttons are pressed before the main looper is idled so posted work has
 * run before assertions.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BitmapStore;

import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.bitmapOf;
import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.drag;
import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.shows;
import static com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity.Helpers.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageEditActivityTest {
    private ImageEditActivity editor;

    @Before
    public void openEditor() {
        // Stored before build, so the photo is already in place while setup runs the editor's
        // create, start and resume.
        BitmapStore.selectedBitmap = Helpers.photo(200, 100);
        editor = Robolectric.buildActivity(ImageEditActivity.class).setup().get();
    }

    private View view(int id) {
        return editor.findViewById(id);
    }

    private ImageView image(int id) {
        return (ImageView) editor.findViewById(id);
    }

    @Test
    public void choosingABikeShowsItByTheTable() {
        // Bike ids and drawables are not numbered alike (bike10 shows b9, bike39 shows b23), so
        // these checks pin down the mapping.
        view(R.id.bike10).performClick();
        assertTrue(shows(image(R.id.image_bike), R.drawable.b9));
        // Choosing a bike also brings up the radio bar that decides which layer a drag moves.
        assertEquals(View.VISIBLE, view(R.id.radiobar).getVisibility());
        view(R.id.bike39).performClick();
        assertTrue(shows(image(R.id.image_bike), R.drawable.b23));
    }

    @Test
    public void theRadioGroupMovesTheDragBetweenPhotoAndBike() {
        view(R.id.bike1).performClick();
        View photo = view(R.id.imagef1_1), bike = view(R.id.image_bike);
        ((RadioButton) view(R.id.carradio)).setChecked(true);
        // A flip keeps the drag on the bike.
        view(R.id.flip).performClick();
        // With carradio checked, a 30 by 20 drag moves the bike by exactly that, while the same
        // drag on the photo leaves it at zero.
        drag(bike, 10, 10, 40, 30);
        drag(photo, 10, 10, 40, 30);
        assertEquals(30, bike.getTranslationX(), 0.01);
        assertEquals(20, bike.getTranslationY(), 0.01);
        assertEquals(0, photo.getTranslationX(), 0.01);

        ((RadioButton) view(R.id.photoradio)).setChecked(true);
        // Once photoradio is checked, the photo follows a 10 px drag and the bike keeps its
        // earlier 30.
        drag(photo, 10, 10, 20, 10);
        drag(bike, 10, 10, 40, 30);
        assertEquals(10, photo.getTranslationX(), 0.01);
        assertEquals(30, bike.getTranslationX(), 0.01);
    }

    @Test
    public void twoFingersScaleAndRotateTheChosenLayer() {
        View photo = view(R.id.imagef1_1);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The fingers start 50 px apart horizontally and end 100 px apart vertically, so the span
        // doubles (scale 2) and the line between them turns from 0° to 90°.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 150, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
    }

    @Test
    public void zoomAndPanMoveTheEditingAreaAndCloseShowsTheBikes() {
        View zoomPan = view(R.id.ZoomPan_Layout);
        // The edge of the area lies outside the picture, so the touch reaches the area itself.
        drag(zoomPan, 5, 5, 25, 15);
        // The 20 by 10 drag shows up as a translation of 20 on x.
        assertEquals(20, zoomPan.getTranslationX(), 0.01);
        zoomPan.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        // Both finger pairs lie on a vertical line, so rotation stays 0 whichever way it is
        // handled; only the span changes, from 50 to 100, giving scale 2.
        zoomPan.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 5, 5, 5, 55));
        zoomPan.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 5, 5, 5, 105));
        assertEquals(2, zoomPan.getScaleX(), 0.01);
        assertEquals(0, zoomPan.getRotation(), 0.01);

        view(R.id.color_button).performClick();
        view(R.id.close_zoom_pan).performClick();
        assertEquals(View.VISIBLE, view(R.id.bike_thump).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.close_zoom_pan).getVisibility());
    }

    @Test
    public void backgroundPicturesAreSetClearedAndClosed() {
        // The background tool shows its panel and takes the bike strip out of the layout as GONE,
        // not merely INVISIBLE.
        view(R.id.backgrond_button).performClick();
        assertEquals(View.VISIBLE, view(R.id.backgrounds).getVisibility());
        assertEquals(View.GONE, view(R.id.bike_thump).getVisibility());
        // As with bikes, ids and drawables differ: backgrond21 shows nt1, while backgrond17 shows
        // g17.
        view(R.id.backgrond21).performClick();
        assertTrue(shows(image(R.id.background), R.drawable.nt1));
        view(R.id.backgrond17).performClick();
        assertTrue(shows(image(R.id.background), R.drawable.g17));
        // ivNone1 leaves the background ImageView with no bitmap drawable at all.
        view(R.id.ivNone1).performClick();
        assertNull(bitmapOf(image(R.id.background)));

        // Tapping the background picture itself closes the panel and brings the bike strip back.
        view(R.id.background).performClick();
        assertEquals(View.GONE, view(R.id.backgrounds).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bike_thump).getVisibility());
        // Two presses open and then shut the panel. Shut here means INVISIBLE, unlike the GONE
        // seen after tapping the background.
        view(R.id.backgrond_button).performClick();
        view(R.id.backgrond_button).performClick();
        assertEquals(View.INVISIBLE, view(R.id.backgrounds).getVisibility());
    }

    /**
     * backgrond0 opens the colour picker, and the latest dialog shadow hands it back for
     * inspection.
     */
    private AlertDialog openColourPicker() {
        view(R.id.backgrond0).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * A click may post its work, so the main looper is idled before the caller asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of the type, or null if none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theChosenColourBecomesTheBackground() {
        AlertDialog dialog = openColourPicker();
        assertTrue(dialog.isShowing());
        ColorPickerView picker = find(dialog.getWindow().getDecorView(), ColorPickerView.class);
        // Density 12: twelve swatches, the fifth of them green.
        ViewGroup swatches = (ViewGroup) picker.getChildAt(0);
        assertEquals(12, swatches.getChildCount());
        // The fifth swatch selects green before OK is pressed.
        swatches.getChildAt(4).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // A chosen colour clears the background bitmap and sets a ColorDrawable of that colour as
        // the view's background instead.
        assertNull(bitmapOf(image(R.id.background)));
        assertEquals(Color.GREEN, ((ColorDrawable) view(R.id.background).getBackground()).getColor());
    }

    @Test
    public void theHexFieldChoosesAColourAndCancelOrABadEntryChangesNothing() {
        AlertDialog dialog = openColourPicker();
        EditText hex = find(dialog.getWindow().getDecorView(), EditText.class);
        // The hex field opens on opaque white, with its text in colorPrimary.
        assertEquals("#FFFFFFFF", hex.getText().toString());
        assertEquals(editor.getResources().getColor(R.color.colorPrimary), hex.getCurrentTextColor());
        hex.setText("#FF0000FF");
        // Cancel discards the typed blue, so the background keeps its starting picture nt10.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shows(image(R.id.background), R.drawable.nt10));

        dialog = openColourPicker();
        hex = find(dialog.getWindow().getDecorView(), EditText.class);
        hex.setText("#FF00FF00");
        // An entry that does not parse, typed after a valid one, leaves the valid green for OK to
        // apply.
        hex.setText("#zz");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.GREEN, ((ColorDrawable) view(R.id.background).getBackground()).getColor());
    }

    @Test
    public void theColourToolTogglesItsPanelAndHighlightsItself() {
        int highlight = editor.getResources().getColor(R.color.custom_main);
        view(R.id.color_button).performClick();
        assertEquals(View.VISIBLE, view(R.id.colors).getVisibility());
        // The tool's icon is tinted custom_main with SRC_ATOP. Of the labels checked, the save
        // label takes the highlight colour while the bike label stays white.
        assertEquals(new PorterDuffColorFilter(highlight, PorterDuff.Mode.SRC_ATOP), image(R.id.iv_color).getColorFilter());
        assertEquals(highlight, ((TextView) view(R.id.ttsave)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) view(R.id.tvbike)).getCurrentTextColor());
        view(R.id.color_button).performClick();
        // A second click hides the colour panel, as INVISIBLE.
        assertEquals(View.INVISIBLE, view(R.id.colors).getVisibility());
    }

    @Test
    public void flipMirrorsThePhotoAndTwiceGivesItBack() {
        Bitmap original = bitmapOf(image(R.id.imagef1_1));
        view(R.id.flip).performClick();
        Bitmap flipped = bitmapOf(image(R.id.imagef1_1));
        // The flip is horizontal: the colour of the leftmost column now sits in the rightmost
        // column of the same row.
        assertEquals(original.getPixel(0, 10), flipped.getPixel(flipped.getWidth() - 1, 10));
        assertFalse(original.sameAs(flipped));
        view(R.id.flip).performClick();
        // A second flip restores every pixel, so the flip undoes itself.
        assertTrue(original.sameAs(bitmapOf(image(R.id.imagef1_1))));
    }

    @Test
    public void erasedPixelsAreGoneFromThePhotoOnReturn() {
        view(R.id.eraser).performClick();
        ShadowActivity.IntentForResult erasing = Helpers.startedForResult(editor);
        // The eraser is started with request code 1, and receiveResult later matches the result to
        // this request through the same intent.
        assertEquals(1, erasing.requestCode);
        Intent started = erasing.intent;
        assertEquals(EraseActivity.class.getName(), started.getComponent().getClassName());
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, started).setup().get();
        View eraseImage = erase.findViewById(R.id.erase_image);
        // The middle of the screen is the middle of the photo, which lands at 0.4 × 0.35 of its
        // size.
        drag(eraseImage, eraseImage.getWidth() / 2f, eraseImage.getHeight() / 2f,
                eraseImage.getWidth() / 2f, eraseImage.getHeight() / 2f);
        erase.findViewById(R.id.erase_done).performClick();
        assertTrue(erase.isFinishing());
        // The erase screen's own result code, RESULT_OK after done, is passed back to the editor
        // as the framework would pass it.
        shadowOf(editor).receiveResult(started, shadowOf(erase).getResultCode(), null);

        Bitmap photo = bitmapOf(image(R.id.imagef1_1));
        // At 200×100, the centre of the screen falls on pixel (80, 35), which is now fully
        // transparent, while the corner (5, 5) lies well away from the brush and keeps its colour.
        assertEquals(0, Color.alpha(photo.getPixel(80, 35)));
        assertEquals(Helpers.LEFT, photo.getPixel(5, 5));
    }

    @Test
    public void backingOutOfEraseKeepsThePhoto() {
        // Kept so the test can check that a cancelled erase leaves the shared source pixel for
        // pixel as it was.
        Bitmap source = ImageEditActivity.sourceBitmap;
        // After a save and a return, the photo is recomposed at its own size.
        view(R.id.bike6).performClick();
        view(R.id.save).performClick();
        view(R.id.eraser).performClick();
        Intent started = Helpers.startedForResult(editor).intent;
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, started).setup().get();
        // A stroke is drawn, but RESULT_CANCELED is delivered instead of the screen's own result,
        // as backing out would give.
        drag(erase.findViewById(R.id.erase_image), 100, 100, 200, 200);
        shadowOf(editor).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertTrue(source.sameAs(ImageEditActivity.sourceBitmap));
        Bitmap photo = bitmapOf(image(R.id.imagef1_1));
        assertEquals(255, Color.alpha(photo.getPixel(80, 35)));
        // The recomposed photo is 160×70, smaller than the 200×100 source it came from.
        assertEquals(160, photo.getWidth());
        assertEquals(70, photo.getHeight());
    }

    @Test
    public void saveCapturesTheEditingAreaAndOpensTheSecondEditor() {
        view(R.id.bike6).performClick();
        view(R.id.save).performClick();
        View area = view(R.id.rootRelative);
        // The captured bitmap has the size of the editing area, and the second editor shows
        // exactly that bitmap.
        assertEquals(area.getWidth(), BitmapStore.finalBitmap.getWidth());
        assertEquals(area.getHeight(), BitmapStore.finalBitmap.getHeight());
        assertEquals(View.GONE, view(R.id.bike_thump).getVisibility());
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(Image_Edit_Screen.class.getName(), started.getComponent().getClassName());

        Image_Edit_Screen second = Robolectric.buildActivity(Image_Edit_Screen.class, started).setup().get();
        assertTrue(BitmapStore.finalBitmap.sameAs(bitmapOf((ImageView) second.findViewById(R.id.image_view))));
    }

    @Test
    public void saveWithoutABikeOnlyAsksForOne() {
        view(R.id.save).performClick();
        // With no bike chosen, save only shows this toast and starts no screen.
        assertEquals("please select bike", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backLeavesTheEditor() {
        view(R.id.iv_Back).performClick();
        assertTrue(editor.isFinishing());
    }
}
