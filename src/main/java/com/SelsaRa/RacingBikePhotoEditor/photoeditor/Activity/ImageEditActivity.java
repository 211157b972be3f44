/*
 * Runs the bike photo editing screen. The photo from BitmapStore.selectedBitmap is squeezed into a
 * smaller bitmap and shown in a draggable view over a chosen background, and a bike image can be
 * picked and dragged on top of it. Taps on the erase, bike, color and save buttons first show an
 * interstitial if one is loaded and run their action when it closes; if none is loaded they run
 * the action at once, and either way a fresh ad is then created and loaded. Erasing round-trips
 * through EraseActivity and recomposes the photo on return. Saving needs a bike to be chosen,
 * captures the whole root layout into BitmapStore.finalBitmap and opens Image_Edit_Screen. The
 * static sourceBitmap, viewWidth and viewHeight are shared state that onCreate and captureView
 * overwrite.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;
import com.flask.colorpicker.ColorPickerView;

import java.io.FileNotFoundException;
import java.io.InputStream;

import unnamed.BitmapStore;
import unnamed.ColorPickClickListener;
import unnamed.ColorPickerBuilder;
import unnamed.ColorSelectListener;
import unnamed.FullScreenAd;
import unnamed.FullScreenAdListener;
import unnamed.FullScreenAdRequest;
import unnamed.MultiTouchListener;
import unnamed.ZoomPanTouchListener;

public class ImageEditActivity extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * The photo being edited, copied from BitmapStore.selectedBitmap in onCreate. composeBitmap
     * reads it on startup and again whenever EraseActivity returns, so it must be non-null by
     * then.
     */
    public static Bitmap sourceBitmap;

    /**
     * Set from sourceBitmap in onCreate and overwritten by captureView with the captured view's
     * size. The gallery background's sizing reads viewHeight.
     */
    public static int viewHeight;
    public static int viewWidth;

    RelativeLayout bikeThumbPanel;

    RadioButton bikeRadio;
    LinearLayout bottomPanel;
    RadioGroup radioGroup;
    RadioButton photoRadio;
    RelativeLayout radioBar;
    /**
     * The composed photo currently shown in editImage. It is rebuilt from sourceBitmap after
     * erasing and replaced by its mirror image on every flip.
     */
    private Bitmap editedBitmap;
    private RelativeLayout bottomBar, rootLayout;
    private LinearLayout backgroundButton,
            colorButton,
            eraserButton,
            flipButton,
            bikeButton;
    /**
     * Holds the stream opened for the last gallery pick; BitmapFactory decodes the background from
     * it in onActivityResult.
     */
    private InputStream pickedImageStream;

    private ImageView saveButton,
            backButton;
    private LinearLayout backgroundsPanel,
            colorsPanel;
    private RelativeLayout zoomPanLayout;
    private TextView backgroundLabel,
            bikeLabel,
            eraseLabel,
            flipLabel,
            saveLabel;

    private ImageView backgroundIcon,
            bikeIcon,
            eraseIcon,
            colorIcon,
            saveIcon,
            flipIcon;
    /**
     * Kept as the horizontal mirror of editedBitmap. Both are created together, and a flip mirrors
     * both, so the pair stays in step.
     */
    private Bitmap flippedBitmap;
    private ImageView editImage, backgroundImage, closeZoomButton, bikeImage;
    /**
     * One interstitial per guarded action. After each tap the field is replaced by a newly loaded
     * ad, because the ad that was just checked or shown is not reused.
     */
    private FullScreenAd eraseAd, bikeAd, colorAd, saveAd;
    /**
     * Display size in pixels, read in onCreate. The gallery-pick shrink loop compares against it,
     * and the picked background is scaled to screenWidth.
     */
    private int screenWidth, screenHeight;
    /**
     * Initial color for the picker dialog.
     */
    private int selectedColor = Color.WHITE;

    /**
     * Becomes true once any bike thumbnail is tapped in setbike. Saving is allowed only while it
     * is true; otherwise a toast asks the user to pick a bike.
     */
    private boolean bikeSelected = false;

    /**
     * Flips a bitmap left to right. preScale(-1, 1) negates only x, and createBitmap applies the
     * matrix over the whole source without filtering, so the output has the same size. Calling it
     * twice gives back the original orientation.
     */
    private Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // Stamps the result with the default 160 dpi density, so later drawing scales it as a
        // baseline-density bitmap whatever the source density was.
        flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return flippedBitmap;
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of the view's current size. The view must already
     * be laid out, because a zero width or height makes Bitmap.createBitmap throw.
     */
    private Bitmap captureView(View view) {
        // Side effect: the gallery background's sizing reads viewHeight from here on.
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Replaces any touch listener on editImage with a fresh MultiTouchListener, unless the bike
     * radio holds the drag. The photo stays draggable after every recompose or flip.
     */
    private void showEditedImage() {
        editImage.setImageBitmap(editedBitmap);
        editImage.setOnTouchListener(bikeRadio.isChecked() ? null : new MultiTouchListener());
    }

    /**
     * Draws the whole sourceBitmap scaled onto a canvas of 0.8 × 0.7 of its size. Example:
     * 1000×800 gives an 800×560 bitmap with the whole photo in it.
     */
    private Bitmap composeBitmap() {
        Bitmap composedBitmap = Bitmap.createBitmap((int) (sourceBitmap.getWidth() * 0.8), (int) (sourceBitmap.getHeight() * 0.7),
                Bitmap.Config.ARGB_8888);
        // A null source rect means the whole sourceBitmap, and the destination is the whole new
        // canvas. The photo is therefore scaled unevenly: 0.8 horizontally and 0.7 vertically,
        // which makes it look slightly wider than the original.
        new Canvas(composedBitmap).drawBitmap(sourceBitmap, null,
                new Rect(0, 0, composedBitmap.getWidth(), composedBitmap.getHeight()),
                new Paint());
        return composedBitmap;
    }

    /**
     * Looks up every view and wires the click, touch and radio listeners. The bottom-bar icons and
     * labels are bound first because the bike tab is tinted as the active tab further down.
     */
    private void initMainViews() {
        // Must run before the bikeLabel and bikeIcon tint calls below, which would hit null fields
        // otherwise.
        initBottomViews();
        radioBar = (RelativeLayout) findViewById(R.id.radiobar);
        radioGroup = (RadioGroup) findViewById(R.id.myradiogrup);
        photoRadio = (RadioButton) findViewById(R.id.photoradio);
        this.bikeRadio = (RadioButton) findViewById(R.id.carradio);
        bikeThumbPanel = (RelativeLayout) findViewById(R.id.bike_thump);
        bottomPanel = (LinearLayout) findViewById(R.id.ll);
        bikeImage = (ImageView) findViewById(R.id.image_bike);
        closeZoomButton = (ImageView) findViewById(R.id.close_zoom_pan);
        closeZoomButton.setOnClickListener(this);
        backgroundImage = (ImageView) findViewById(R.id.background);
        // Starts with the nt10 drawable, the same image that the backgrond30 choice in
        // SetBackground sets.
        backgroundImage.setImageResource(R.drawable.nt10);
        backgroundImage.setOnClickListener(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        zoomPanLayout = (RelativeLayout) findViewById(R.id.ZoomPan_Layout);
        // Pinch and pan on the whole zoom layout are handled by ZoomPanTouchListener, separately
        // from the drag listener on the photo or the bike.
        zoomPanLayout.setOnTouchListener(new ZoomPanTouchListener());
        backgroundsPanel = (LinearLayout) findViewById(R.id.backgrounds);
        colorsPanel = (LinearLayout) findViewById(R.id.colors);
        eraserButton = (LinearLayout) findViewById(R.id.eraser);
        eraserButton.setOnClickListener(this);
        flipButton = (LinearLayout) findViewById(R.id.flip);
        flipButton.setOnClickListener(this);
        bottomBar = (RelativeLayout) findViewById(R.id.bottomitem);
        backgroundButton = (LinearLayout) findViewById(R.id.backgrond_button);
        backgroundButton.setOnClickListener(this);
        colorButton = (LinearLayout) findViewById(R.id.color_button);
        colorButton.setOnClickListener(this);
        bikeButton = (LinearLayout) findViewById(R.id.Bike);
        bikeButton.setOnClickListener(this);
        // The bike tab starts highlighted in custom_main, matching the bike thumbnail panel that
        // onCreate makes visible.
        bikeLabel.setTextColor(getResources().getColor(R.color.custom_main));
        bikeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
        this.saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        // The radio group decides which image gets the drag listener. See RadioCheckListener.
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener());
        editImage = (ImageView) findViewById(R.id.imagef1_1);
        backButton = (ImageView) findViewById(R.id.iv_Back);
        backButton.setOnClickListener(this);
    }

    private void initBottomViews() {
        backgroundIcon = (ImageView) findViewById(R.id.iv_bg);
        backgroundLabel = (TextView) findViewById(R.id.ttbg);
        bikeIcon = (ImageView) findViewById(R.id.iv_bike);
        bikeLabel = (TextView) findViewById(R.id.tvbike);
        flipIcon = (ImageView) findViewById(R.id.iv_flip);
        flipLabel = (TextView) findViewById(R.id.ttflip);
        eraseIcon = (ImageView) findViewById(R.id.iv_erase);
        eraseLabel = (TextView) findViewById(R.id.tterase);
        saveIcon = (ImageView) findViewById(R.id.iv_save);
        colorIcon = (ImageView) findViewById(R.id.iv_color);
        saveLabel = (TextView) findViewById(R.id.ttsave);
    }

    /**
     * Paints the bottom-bar icons and labels white. Every tab handler calls this first and then
     * tints its own icon and label in custom_main, so only one tab looks active at a time.
     */
    private void resetIconColors() {
        backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
        backgroundLabel.setTextColor(getResources().getColor(R.color.white));
        bikeIcon.setColorFilter(getResources().getColor(R.color.white));
        bikeLabel.setTextColor(getResources().getColor(R.color.white));
        flipIcon.setColorFilter(getResources().getColor(R.color.white));
        flipLabel.setTextColor(getResources().getColor(R.color.white));
        eraseIcon.setColorFilter(getResources().getColor(R.color.white));
        eraseLabel.setTextColor(getResources().getColor(R.color.white));
        colorIcon.setColorFilter(getResources().getColor(R.color.white));
        saveLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Snapshots the root layout, with background, photo and bike exactly as shown, into
     * BitmapStore.finalBitmap, then opens the next editor screen. captureView also overwrites
     * viewWidth and viewHeight with the root layout's size.
     */
    private void saveAndOpenEditor() {
        BitmapStore.finalBitmap = captureView(rootLayout);
        startActivity(new Intent(this, Image_Edit_Screen.class));
    }

    /**
     * Builds the color dialog. It opens at selectedColor with a flower wheel of density 12. Live
     * selections go to the empty listener, so the background changes only when OK runs
     * BackgroundColorListener, and cancel does nothing beyond the dialog's own closing.
     */
    private void showColorPicker() {
        ColorPickerBuilder.with(this).initialColor(selectedColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new EmptyColorListener()).setPositiveButton("ok", new BackgroundColorListener()).setNegativeButton("cancel", new DialogCancelListener()).showColorEdit(true).setColorEditTextColor(getResources().getColor(R.color.colorPrimary)).build().show();
    }

    /**
     * Builds the interstitial shown before erasing. Its onAdClosed opens EraseActivity with
     * request code 1, so erasing still happens after the ad is dismissed. The load callbacks do
     * nothing.
     */
    private FullScreenAd createEraseAd() {
        FullScreenAd interstitialAd = new FullScreenAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));
        interstitialAd.setAdListener(new FullScreenAdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                startActivityForResult(new Intent(ImageEditActivity.this, EraseActivity.class), 1);
            }
        });
        return interstitialAd;
    }

    /**
     * Opens EraseActivity directly when no ad exists or the ad has not finished loading. Otherwise
     * it shows the ad and defers the launch to that ad's onAdClosed.
     */
    private void showEraseAd() {
        if (eraseAd == null || !eraseAd.isLoaded()) {
            startActivityForResult(new Intent(this, EraseActivity.class), 1);
        } else {
            eraseAd.show();
        }
    }

    /**
     * Starts loading the eraseAd created just before; it must be non-null here. The same request
     * shape is used for all four ads.
     */
    private void loadEraseAd() {
        eraseAd.loadAd(new FullScreenAdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    /**
     * Builds the interstitial shown before the bike panel. When it closes it performs the same
     * panel switch that showBikeAd performs when no ad is ready.
     */
    private FullScreenAd createBikeAd() {
        FullScreenAd interstitialAd = new FullScreenAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));
        interstitialAd.setAdListener(new FullScreenAdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                backgroundsPanel.setVisibility(View.GONE);
                colorsPanel.setVisibility(View.GONE);
                resetIconColors();
                bikeLabel.setTextColor(getResources().getColor(R.color.custom_main));
                bikeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                bikeThumbPanel.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
            }
        });
        return interstitialAd;
    }

    /**
     * Switches to the bike tab: it hides the background and color panels, highlights the bike tab
     * and shows the bike thumbnails and bottom panel. With a loaded ad, all of this waits until
     * the ad is closed.
     */
    private void showBikeAd() {
        if (bikeAd == null || !bikeAd.isLoaded()) {
            backgroundsPanel.setVisibility(View.GONE);
            colorsPanel.setVisibility(View.GONE);
            resetIconColors();
            bikeLabel.setTextColor(getResources().getColor(R.color.custom_main));
            bikeIcon.setColorFilter(getResources().getColor(R.color.custom_main));
            bikeThumbPanel.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
        } else {
            bikeAd.show();
        }
    }

    private void loadBikeAd() {
        bikeAd.loadAd(new FullScreenAdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    /**
     * Builds the interstitial shown before the color tab. Its onAdClosed repeats the color-panel
     * toggle that showColorAd runs when no ad is ready.
     */
    private FullScreenAd createColorAd() {
        FullScreenAd interstitialAd = new FullScreenAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));
        interstitialAd.setAdListener(new FullScreenAdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                bottomPanel.setVisibility(View.GONE);
                bikeThumbPanel.setVisibility(View.GONE);
                resetIconColors();
                colorIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                saveLabel.setTextColor(getResources().getColor(R.color.custom_main));
                if (colorsPanel.getVisibility() == View.GONE || colorsPanel.getVisibility() == View.INVISIBLE) {
                    colorsPanel.setVisibility(View.VISIBLE);
                    backgroundsPanel.setVisibility(View.GONE);
                    slideAnimation.setDuration(500);
                    slideAnimation.setFillAfter(true);
                    return;
                }
                colorsPanel.setVisibility(View.INVISIBLE);
            }
        });
        return interstitialAd;
    }

    /**
     * Toggles the colors panel. If it is hidden (GONE or INVISIBLE) it is shown and the
     * backgrounds panel is hidden; if it is visible it is made INVISIBLE. The bike thumbnails and
     * bottom panel are hidden in both cases.
     */
    private void showColorAd() {
        if (colorAd == null || !colorAd.isLoaded()) {
            bottomPanel.setVisibility(View.GONE);
            bikeThumbPanel.setVisibility(View.GONE);
            resetIconColors();
            colorIcon.setColorFilter(getResources().getColor(R.color.custom_main));
            saveLabel.setTextColor(getResources().getColor(R.color.custom_main));
            if (colorsPanel.getVisibility() == View.GONE || colorsPanel.getVisibility() == View.INVISIBLE) {
                colorsPanel.setVisibility(View.VISIBLE);
                backgroundsPanel.setVisibility(View.GONE);
                slideAnimation.setDuration(500);
                slideAnimation.setFillAfter(true);
                return;
            }
            colorsPanel.setVisibility(View.INVISIBLE);
            return;
        }
        colorAd.show();
    }

    private void loadColorAd() {
        colorAd.loadAd(new FullScreenAdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    /**
     * Builds the interstitial shown before saving. After it closes, the bikeSelected check runs,
     * so a save without a bike still ends in the toast.
     */
    private FullScreenAd createSaveAd() {
        FullScreenAd interstitialAd = new FullScreenAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));
        interstitialAd.setAdListener(new FullScreenAdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                if (bikeSelected) {
                    bikeThumbPanel.setVisibility(View.GONE);
                    backgroundsPanel.setVisibility(View.GONE);
                    resetIconColors();
                    saveAndOpenEditor();
                    return;
                }
                Toast.makeText(getApplicationContext(), "please select bike", Toast.LENGTH_LONG).show();
            }
        });
        return interstitialAd;
    }

    /**
     * Saves only when a bike has been chosen. It hides the bike and background panels before
     * capturing so they are not part of the snapshot, then hands off to saveAndOpenEditor.
     */
    private void showSaveAd() {
        if (saveAd == null || !saveAd.isLoaded()) {
            if (bikeSelected) {
                bikeThumbPanel.setVisibility(View.GONE);
                backgroundsPanel.setVisibility(View.GONE);
                resetIconColors();
                saveAndOpenEditor();
                return;
            }
            Toast.makeText(this, "please select bike", Toast.LENGTH_LONG).show();
            return;
        }
        saveAd.show();
    }

    /**
     * Loads the replacement saveAd that onClick has just assigned.
     */
    private void loadSaveAd() {
        saveAd.loadAd(new FullScreenAdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    /**
     * Maps each background choice view to an action. backgrond0 opens the color picker,
     * backgrond_gallery asks the gallery for an image with request code 2, ivNone1 clears the
     * image with resource 0, and every other listed id sets a fixed drawable. Any other id does
     * nothing.
     */
    public void SetBackground(View view) {
        switch (view.getId()) {
            case R.id.backgrond0:
                showColorPicker();
                return;
            case R.id.backgrond_gallery:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
                return;
            case R.id.backgrond1:
                // Only the image is replaced. A color chosen earlier through the picker stays as
                // the view's background color behind a drawable that has transparent parts.
                backgroundImage.setImageResource(R.drawable.g1);
                return;
            case R.id.backgrond12:
                backgroundImage.setImageResource(R.drawable.g12);
                return;
            case R.id.backgrond14:
                backgroundImage.setImageResource(R.drawable.g14);
                return;
            case R.id.backgrond17:
                backgroundImage.setImageResource(R.drawable.g17);
                return;
            case R.id.backgrond2:
                backgroundImage.setImageResource(R.drawable.g2);
                return;
            case R.id.backgrond21:
                backgroundImage.setImageResource(R.drawable.nt1);
                return;
            case R.id.backgrond22:
                backgroundImage.setImageResource(R.drawable.nt2);
                return;
            case R.id.backgrond23:
                backgroundImage.setImageResource(R.drawable.nt3);
                return;
            case R.id.backgrond24:
                backgroundImage.setImageResource(R.drawable.nt4);
                return;
            case R.id.backgrond25:
                backgroundImage.setImageResource(R.drawable.nt5);
                return;
            case R.id.backgrond26:
                backgroundImage.setImageResource(R.drawable.nt6);
                return;
            case R.id.backgrond27:
                backgroundImage.setImageResource(R.drawable.nt7);
                return;
            case R.id.backgrond28:
                backgroundImage.setImageResource(R.drawable.nt8);
                return;
            case R.id.backgrond29:
                backgroundImage.setImageResource(R.drawable.nt9);
                return;
            case R.id.backgrond3:
                backgroundImage.setImageResource(R.drawable.g3);
                return;
            case R.id.backgrond30:
                backgroundImage.setImageResource(R.drawable.nt10);
                return;
            case R.id.backgrond31:
                backgroundImage.setImageResource(R.drawable.nt11);
                return;
            case R.id.backgrond32:
                backgroundImage.setImageResource(R.drawable.nt12);
                return;
            case R.id.backgrond33:
                backgroundImage.setImageResource(R.drawable.nt13);
                return;
            case R.id.backgrond34:
                backgroundImage.setImageResource(R.drawable.nt14);
                return;
            case R.id.backgrond35:
                backgroundImage.setImageResource(R.drawable.nt15);
                return;
            case R.id.backgrond36:
                backgroundImage.setImageResource(R.drawable.nt16);
                return;
            case R.id.backgrond37:
                backgroundImage.setImageResource(R.drawable.nt17);
                return;
            case R.id.backgrond38:
                backgroundImage.setImageResource(R.drawable.nt18);
                return;
            case R.id.backgrond39:
                backgroundImage.setImageResource(R.drawable.nt19);
                return;
            case R.id.backgrond4:
                backgroundImage.setImageResource(R.drawable.g4);
                return;
            case R.id.backgrond6:
                backgroundImage.setImageResource(R.drawable.g6);
                return;
            case R.id.backgrond7:
                backgroundImage.setImageResource(R.drawable.g7);
                return;
            case R.id.backgrond9:
                backgroundImage.setImageResource(R.drawable.g9);
                return;
            case R.id.ivNone1:
                backgroundImage.setImageResource(0);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes back from EraseActivity and 2 from the gallery picker; any other
        // code is ignored.
        switch (requestCode) {
            case 1:
                // The photo is rebuilt from sourceBitmap whatever the resultCode is. Any flips
                // done before erasing are lost, because the new editedBitmap starts unflipped.
                editedBitmap = composeBitmap();
                flippedBitmap = mirrorBitmap(editedBitmap);
                showEditedImage();
                return;
            case 2:
                try {
                    pickedImageStream = getContentResolver().openInputStream(data.getData());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Decodes the picked image at full resolution before any size check.
                Bitmap selectedImage = BitmapFactory.decodeStream(pickedImageStream);
                int imageWidth = selectedImage.getWidth();
                int imageHeight = selectedImage.getHeight();
                // Accepts only landscape images. A square image fails the check too; for example,
                // 1000×1000 shows the toast and leaves the background unchanged.
                if (imageWidth <= imageHeight) {
                    Toast.makeText(this, "Incompatable Image !!! Width should be greater that height.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // shrink by 10% steps until the image fits the screen
                while (imageWidth > screenWidth || imageHeight > screenHeight) {
                    // Worked example with a 1080×1920 screen and a 2000×1200 image: 1800×1080,
                    // 1620×972, 1458×874, 1312×786, 1180×707, 1062×636, at which point both sides
                    // fit and the loop stops. Each step truncates toward zero.
                    imageWidth = (int) (imageWidth * 0.9);
                    imageHeight = (int) (imageHeight * 0.9);
                }
                backgroundImage.setImageBitmap(Bitmap.createScaledBitmap(selectedImage,
                        imageWidth / imageWidth * screenWidth, imageHeight / imageHeight * viewHeight, true));
                return;
            default:
                return;
        }
    }

    /**
     * Handles all bottom-bar and toolbar taps. For erase, bike, color and save, the current ad is
     * shown or skipped first, and only then is the field replaced and loaded. The order matters,
     * because creating the new ad first would leave show checking an ad that is not yet loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Bike:
                showBikeAd();
                bikeAd = createBikeAd();
                loadBikeAd();
                return;
            case R.id.backgrond_button:
                bottomPanel.setVisibility(View.GONE);
                bikeThumbPanel.setVisibility(View.GONE);
                resetIconColors();
                backgroundIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                backgroundLabel.setTextColor(getResources().getColor(R.color.custom_main));
                if (backgroundsPanel.getVisibility() == View.INVISIBLE || backgroundsPanel.getVisibility() == View.GONE) {
                    backgroundsPanel.setVisibility(View.VISIBLE);
                    colorsPanel.setVisibility(View.GONE);
                    slideAnimation.setDuration(500);
                    slideAnimation.setFillAfter(true);
                    return;
                } else if (backgroundsPanel.getVisibility() == View.VISIBLE) {
                    backgroundsPanel.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    return;
                }
            // Tapping the background image closes the background and color panels and brings back
            // the bike thumbnails and bottom panel.
            case R.id.background:
                backgroundsPanel.setVisibility(View.GONE);
                colorsPanel.setVisibility(View.GONE);
                bikeThumbPanel.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                return;
            // Brings back the bike thumbnails and hides the close button itself.
            case R.id.close_zoom_pan:
                bikeThumbPanel.setVisibility(View.VISIBLE);
                closeZoomButton.setVisibility(View.INVISIBLE);
                return;
            case R.id.color_button:
                showColorAd();
                colorAd = createColorAd();
                loadColorAd();
                return;
            case R.id.eraser:
                // Hides the other panels and highlights the eraser tab before the ad or
                // EraseActivity appears, so the tab state is already set when the user returns.
                bottomPanel.setVisibility(View.GONE);
                colorsPanel.setVisibility(View.GONE);
                bikeThumbPanel.setVisibility(View.GONE);
                resetIconColors();
                eraseIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                eraseLabel.setTextColor(getResources().getColor(R.color.custom_main));
                showEraseAd();
                eraseAd = createEraseAd();
                loadEraseAd();
                return;
            case R.id.flip:
                backgroundsPanel.setVisibility(View.GONE);
                colorsPanel.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
                bikeThumbPanel.setVisibility(View.GONE);
                resetIconColors();
                flipIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                flipLabel.setTextColor(getResources().getColor(R.color.custom_main));
                // Mirrors the shown photo. Each tap toggles its orientation, so two taps restore
                // the original. showEditedImage then installs a fresh drag listener unless the
                // bike radio is checked.
                editedBitmap = mirrorBitmap(editedBitmap);
                flippedBitmap = mirrorBitmap(flippedBitmap);
                showEditedImage();
                return;
            case R.id.iv_Back:
                onBackPressed();
                return;
            case R.id.save:
                // Same show-then-replace order as the other ad buttons. The bikeSelected gate is
                // applied inside showSaveAd or inside the ad's close callback.
                showSaveAd();
                saveAd = createSaveAd();
                loadSaveAd();
                return;
            default:
                return;
        }
    }

    /**
     * Order matters here. sourceBitmap must be set before viewWidth, viewHeight and composeBitmap
     * read it.
     * screenWidth and screenHeight are kept for the picked-image size loop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // BitmapStore.selectedBitmap must be set before this activity starts; if it is null, the
        // getWidth call a few lines down throws.
        sourceBitmap = BitmapStore.selectedBitmap;
        initMainViews();
        // All four ads are created and start loading up front, so the first tap on each button has
        // a chance of finding a loaded ad.
        eraseAd = createEraseAd();
        loadEraseAd();
        bikeAd = createBikeAd();
        loadBikeAd();
        colorAd = createColorAd();
        loadColorAd();
        saveAd = createSaveAd();
        loadSaveAd();
        viewWidth = sourceBitmap.getWidth();
        viewHeight = sourceBitmap.getHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        editedBitmap = composeBitmap();
        flippedBitmap = mirrorBitmap(editedBitmap);
        showEditedImage();
        this.bikeThumbPanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the bike thumbnails again every time the screen returns to the foreground, for
        // example after EraseActivity or the next editor screen.
        this.bikeThumbPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Slides 200 px up from below to its resting place. It is created at construction time; the
     * panel-opening branches only set its 500 ms duration and fill-after flag.
     */
    Animation slideAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);

    /**
     * Picks a bike from its thumbnail. Every case marks bikeSelected, shows the radio bar so the
     * user can switch dragging to the bike, and loads the matching drawable. The id numbers and
     * drawable numbers differ (bike10 shows b9, bike22 shows b14), so this switch is the only
     * record of the mapping.
     */
    public void setbike(View v) {
        switch (v.getId()) {
            case R.id.bike1:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b1);
                return;

            case R.id.bike10:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b9);
                return;
            case R.id.bike11:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b10);
                return;
            case R.id.bike12:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b11);
                return;
            case R.id.bike16:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b12);
                return;
            case R.id.bike17:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b13);
                return;
            case R.id.bike2:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b2);
                return;
            case R.id.bike22:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b14);
                return;
            case R.id.bike23:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b15);
                return;
            case R.id.bike24:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b16);
                return;
            case R.id.bike25:
                this.bikeImage.setImageResource(R.drawable.b17);
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                return;
            case R.id.bike27:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b18);
                return;
            case R.id.bike3:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b3);
                return;
            case R.id.bike31:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b19);
                return;
            case R.id.bike33:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b20);
                return;
            case R.id.bike34:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b21);
                return;
            case R.id.bike38:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b22);
                return;
            case R.id.bike39:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b23);
                return;
            case R.id.bike4:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b4);
                return;
            case R.id.bike6:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b5);
                return;
            case R.id.bike7:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b6);
                return;
            case R.id.bike8:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b7);
                return;
            case R.id.bike9:
                this.bikeSelected = true;
                this.radioBar.setVisibility(View.VISIBLE);
                this.bikeImage.setImageResource(R.drawable.b8);
                return;
            default:
                return;
        }
    }

    // Moves touch handling between the photo and the bike image
    class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
        RadioCheckListener() {
        }

        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Exactly one of the two views holds a MultiTouchListener after a change. Any other
            // checkedId, such as -1 when the group is cleared, leaves both listeners as they were.
            if (checkedId == R.id.photoradio) {
                bikeImage.setOnTouchListener(null);
                editImage.setOnTouchListener(new MultiTouchListener());
            } else if (checkedId == R.id.carradio) {
                editImage.setOnTouchListener(null);
                bikeImage.setOnTouchListener(new MultiTouchListener());
            }
        }
    }

    /**
     * Applies the color chosen with OK. It clears the image bitmap first so that the solid color
     * shows through the whole view.
     */
    class BackgroundColorListener implements ColorPickClickListener {
        BackgroundColorListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
            // Without this, a drawable or gallery image would cover the new background color.
            backgroundImage.setImageBitmap(null);
            backgroundImage.setBackgroundColor(selectedColor);
        }
    }

    /**
     * Cancel button handler for the picker; it takes no action of its own.
     */
    class DialogCancelListener implements DialogInterface.OnClickListener {
        DialogCancelListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Receives each color as the wheel moves and ignores it, so only the OK button changes the
     * background.
     */
    class EmptyColorListener implements ColorSelectListener {
        EmptyColorListener() {
        }

        @Override
        public void onColorSelected(int selectedColor) {
        }
    }
}
