/*
 * Edits one photo and saves the composed result. onCreate binds the views, puts
 * BitmapStore.finalBitmap into photoView and prepares three full-screen ads. onClick then routes
 * every tap: ImageEffects calls on photoView, overlays swapped into bikeView, and launches of
 * FrameActivity (request 100) or TextDemoActivity (request 101), whose OK results onActivityResult
 * turns into stickers inside mainFrame. Saving hides sticker controls and panels, draws mainFrame
 * into a bitmap cropped to its visible pixels, writes it as JPEG on external storage and opens
 * ShareActivity. Each ad is shown if loaded, then replaced by a freshly created and loading one.
 */
package com.SelsaRa.RacingBikePhotoEditor.photoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelsaRa.RacingBikePhotoEditor.photoeditor.R;
import com.SelsaRa.RacingBikePhotoEditor.photoeditor.textStickerDemo.StickerImageView;
import com.SelsaRa.RacingBikePhotoEditor.photoeditor.textStickerDemo.StickerView;
import com.SelsaRa.RacingBikePhotoEditor.photoeditor.textStickerDemo.TextDemoActivity;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.BitmapStore;
import unnamed.FullScreenAd;
import unnamed.FullScreenAdListener;
import unnamed.FullScreenAdRequest;
import unnamed.ImageEffects;
import unnamed.OverlayAdapter;
import unnamed.OverlayItem;
import unnamed.SharedData;

/**
 * Serves as click listener for every bound button and for mainFrame, so all taps arrive in onClick
 * keyed by view id.
 */
public class Image_Edit_Screen extends AppCompatActivity implements View.OnClickListener {
    ImageView originalEffectButton, effectButton1, effectButton4, effectButton5, effectButton6, effectButton7, effectButton13, effectButton14, effectButton15, effectButton16, effectButton17, effectButton18, effectButton19, effectButton20;
    ImageView bikeView, photoView;
    ImageView backButton;
    ImageView overlayImageView;
    HorizontalScrollView effectScroll;
    /**
     * Ids of every sticker added to mainFrame, in order of adding; hideStickerControls looks each
     * one up. Entries are only ever added here.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Last capture of mainFrame, set by saveAndShare whether or not the save then succeeds;
     * static, so it is reachable from other classes without this instance.
     */
    public static Bitmap editedBitmap;
    /**
     * Set before the write starts, so it names the latest attempted file even when writing fails.
     */
    public static File outputFile = null;
    /**
     * Absolute path built from the same directory, folder name and file name as outputFile.
     */
    public static String savedPath;
    RelativeLayout effectsThumbLayout;
    private ArrayList<OverlayItem> overlayItems;
    LinearLayout effectsLayout, overlayShowLayout;
    FrameLayout mainFrame;
    private int lastSelectedIndex = -1;
    /**
     * Overwritten by each add; earlier stickers stay reachable only as children of mainFrame and
     * through stickerIds.
     */
    private StickerImageView currentSticker;
    private int stickerId;
    HListView overlayList;
    LinearLayout effectListContainer;
    RelativeLayout overlayThumbLayout;


    /**
     * One ad per gated action. After onCreate each field holds the ad meant for the next tap,
     * since onClick replaces it right after use.
     */
    private FullScreenAd effectAd;
    private FullScreenAd stickerAd;
    private FullScreenAd saveAd;
    private ArrayList<View> stickerViews = new ArrayList<>();
    /**
     * Copied from FrameActivity.selectedFrameRes when a frame sticker is added.
     */
    private Integer frameResId;
    ImageView openEffectButton, openOverlayButton, openStickersButton, openTextButton, saveButton;


    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap, so uncovered areas keep zero
     * alpha, then trims them with cropTransparent. The view must be laid out, since a zero width
     * or height makes createBitmap throw. Returns null when nothing visible was drawn.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return cropTransparent(bitmap);
    }

    /**
     * Registers the fourteen effect buttons with onClick, then passes each button through the same
     * ImageEffects call that onClick later applies to photoView, so each button shows its own
     * effect. Each id bound here needs a matching case in onClick.
     */
    private void bindEffectButtons() {
        originalEffectButton = (ImageView) findViewById(R.id.ef_original);
        originalEffectButton.setOnClickListener(this);
        effectButton1 = (ImageView) findViewById(R.id.ef1);
        effectButton1.setOnClickListener(this);
        effectButton4 = (ImageView) findViewById(R.id.ef4);
        effectButton4.setOnClickListener(this);
        effectButton5 = (ImageView) findViewById(R.id.ef5);
        effectButton5.setOnClickListener(this);
        effectButton6 = (ImageView) findViewById(R.id.ef6);
        effectButton6.setOnClickListener(this);
        effectButton7 = (ImageView) findViewById(R.id.ef7);
        effectButton7.setOnClickListener(this);
        effectButton13 = (ImageView) findViewById(R.id.ef13);
        effectButton13.setOnClickListener(this);
        effectButton14 = (ImageView) findViewById(R.id.ef14);
        effectButton14.setOnClickListener(this);
        effectButton15 = (ImageView) findViewById(R.id.ef15);
        effectButton15.setOnClickListener(this);
        effectButton16 = (ImageView) findViewById(R.id.ef16);
        effectButton16.setOnClickListener(this);
        effectButton17 = (ImageView) findViewById(R.id.ef17);
        effectButton17.setOnClickListener(this);
        effectButton18 = (ImageView) findViewById(R.id.ef18);
        effectButton18.setOnClickListener(this);
        effectButton19 = (ImageView) findViewById(R.id.ef19);
        effectButton19.setOnClickListener(this);
        effectButton20 = (ImageView) findViewById(R.id.ef20);
        effectButton20.setOnClickListener(this);
        ImageEffects.applyOriginal(this.originalEffectButton);
        ImageEffects.applyEffect1(this.effectButton1);
        ImageEffects.applyEffect4(this.effectButton4);
        ImageEffects.applyEffect5(this.effectButton5);
        ImageEffects.applyEffect6(this.effectButton6);
        ImageEffects.applyEffect7(this.effectButton7);
        ImageEffects.applyEffect13(this.effectButton13);
        ImageEffects.applyEffect14(this.effectButton14);
        ImageEffects.applyEffect15(this.effectButton15);
        ImageEffects.applyEffect16(this.effectButton16);
        ImageEffects.applyEffect17(this.effectButton17);
        ImageEffects.applyEffect18(this.effectButton18);
        ImageEffects.applyEffect19(this.effectButton19);
        ImageEffects.applyEffect20(this.effectButton20);
    }

    /**
     * Needs setContentView to have run first, and must run before anything that reads these
     * fields; onCreate keeps that order.
     */
    private void bindViews() {

        openEffectButton = (ImageView) findViewById(R.id.open_effect);
        openEffectButton.setOnClickListener(this);
        openOverlayButton = (ImageView) findViewById(R.id.open_overlay);
        openOverlayButton.setOnClickListener(this);
        openStickersButton = (ImageView) findViewById(R.id.open_stickers);
        openStickersButton.setOnClickListener(this);
        openTextButton = (ImageView) findViewById(R.id.open_text);
        openTextButton.setOnClickListener(this);
        saveButton = (ImageView) findViewById(R.id.open_save);
        saveButton.setOnClickListener(this);
        bikeView = (ImageView) findViewById(R.id.bike_view);
        photoView = (ImageView) findViewById(R.id.image_view);
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        overlayImageView = (ImageView) findViewById(R.id.image_overlay);
        effectScroll = (HorizontalScrollView) findViewById(R.id.HL_Effact);
        overlayList = (HListView) findViewById(R.id.list_effect);
        effectListContainer = (LinearLayout) findViewById(R.id.ll_effect_list);
        effectsLayout = (LinearLayout) findViewById(R.id.lin_effects);
        overlayShowLayout = (LinearLayout) findViewById(R.id.overlay_show);
        effectsThumbLayout = (RelativeLayout) findViewById(R.id.effects_thump);
        overlayThumbLayout = (RelativeLayout) findViewById(R.id.overlay_thump);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        // Taps that reach mainFrame itself arrive in onClick as main_frame and hide the controls
        // of every sticker.
        mainFrame.setOnClickListener(this);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the app folder on external storage and returns
     * true on success. The name is the current time to the second, so two saves within one second
     * target the same file and the later replaces the earlier. Any exception, including one from a
     * null bitmap, is printed and yields false, with no toast and no media scan.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File dir = Environment.getExternalStorageDirectory();
        File appFolder = new File(dir.getAbsolutePath() + "/" + SharedData.appFolderName);
        // If the folder cannot be created, the FileOutputStream constructor below throws and the
        // method returns false.
        appFolder.mkdirs();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = formatter.format(new Date());
        String tempFilename = currentDateandTime + ".jpeg";
        outputFile = new File(appFolder, tempFilename);
        // uri and savedPath reuse the directory, folder name and file name of outputFile, so all
        // three point at the same file.
        String uri = "file://" + dir.getAbsolutePath() + "/" + SharedData.appFolderName
                + "/" + tempFilename;
        savedPath = dir.getAbsolutePath() + "/" + SharedData.appFolderName
                + "/" + tempFilename;
        Log.d("cache uri=", uri);
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // Asks the media scanner to index the new file so gallery apps list it; reached only
            // after compress and flush returned without throwing.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri)));
            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps the bitmap left in TextDemoActivity.textBitmap in a new sticker and adds it on top of
     * mainFrame's children. Reached from onActivityResult for request 101 with RESULT_OK.
     */
    private void addDemoSticker() {
        currentSticker = new StickerImageView(getApplicationContext(), stickerListener);
        currentSticker.setImageBitmap(TextDemoActivity.textBitmap);
        // A random id lets hideStickerControls find the sticker later through
        // mainFrame.findViewById; a negative draw is negated, e.g. -42 becomes 42.
        stickerId = new Random().nextInt();
        if (stickerId < 0) {
            stickerId = -stickerId;
        }
        currentSticker.setId(stickerId);
        stickerIds.add(stickerId);
        // Tapping a sticker shows its controls again after hideStickerControls hid them.
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        mainFrame.addView(currentSticker);
    }

    /**
     * Same steps as addDemoSticker, but the image is the drawable id from
     * FrameActivity.selectedFrameRes; reached for request 100 with RESULT_OK.
     */
    private void addFrameSticker() {
        currentSticker = new StickerImageView(Image_Edit_Screen.this, stickerListener);
        frameResId = FrameActivity.selectedFrameRes;
        currentSticker.setImageResource(frameResId);
        stickerId = new Random().nextInt();
        if (stickerId < 0) {
            stickerId = -stickerId;
        }
        currentSticker.setId(stickerId);
        stickerIds.add(stickerId);
        currentSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        mainFrame.addView(currentSticker);
    }

    /**
     * ShareActivity starts only when saveImage reports success; on failure the user stays on this
     * screen.
     */
    private void saveAndShare() {
        Log.v("TAG", "saveImageInCache is called");
        editedBitmap = captureView(mainFrame);
        if (saveImage(editedBitmap)) {
            startActivity(new Intent(Image_Edit_Screen.this, ShareActivity.class));
        }
    }

    /**
     * Builds sixteen drawable pairs, with none and trans at position 0, and attaches a new
     * OverlayAdapter. It runs on every open_overlay tap, so the list and adapter are rebuilt each
     * time the panel opens.
     */
    private void loadOverlayItems() {
        this.overlayItems = new ArrayList<>();
        this.overlayItems.add(new OverlayItem(R.drawable.none, R.drawable.trans));
        this.overlayItems.add(new OverlayItem(R.drawable.t1, R.drawable.o_1));
        this.overlayItems.add(new OverlayItem(R.drawable.t2, R.drawable.o_2));
        this.overlayItems.add(new OverlayItem(R.drawable.t3, R.drawable.o_3));
        this.overlayItems.add(new OverlayItem(R.drawable.t4, R.drawable.o_4));
        this.overlayItems.add(new OverlayItem(R.drawable.t5, R.drawable.o_5));
        this.overlayItems.add(new OverlayItem(R.drawable.t6, R.drawable.o_6));
        this.overlayItems.add(new OverlayItem(R.drawable.t7, R.drawable.o_7));
        this.overlayItems.add(new OverlayItem(R.drawable.t8, R.drawable.o_8));
        this.overlayItems.add(new OverlayItem(R.drawable.t9, R.drawable.o_9));
        this.overlayItems.add(new OverlayItem(R.drawable.t10, R.drawable.o_10));
        this.overlayItems.add(new OverlayItem(R.drawable.t11, R.drawable.o_11));
        this.overlayItems.add(new OverlayItem(R.drawable.t12, R.drawable.o_12));
        this.overlayItems.add(new OverlayItem(R.drawable.t13, R.drawable.o_13));
        this.overlayItems.add(new OverlayItem(R.drawable.t14, R.drawable.o_14));
        this.overlayItems.add(new OverlayItem(R.drawable.t15, R.drawable.o_15));
        overlayList.setAdapter(new OverlayAdapter(this, this.overlayItems));
    }

    /**
     * A new instance is set on overlayList each time the overlay panel opens.
     */
    class OverlayItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes overlayItems directly, so the adapter order must match this
            // list. The chosen overlay replaces the image in bikeView.
            bikeView.setImageResource(overlayItems.get(position).getOverlayRes());
        }
    }

    /**
     * Given to every sticker; when any sticker reports onHideControls, the controls of all
     * stickers are hidden, not only those of the caller.
     */
    private StickerView.StickerCallback stickerListener = new StickerView.StickerCallback() {
        @Override
        public void onHideControls() {
            hideStickerControls();
        }
    };

    /**
     * Resolves each stored id inside mainFrame; an id with no matching view gives null, which the
     * instanceof check skips.
     */
    private void hideStickerControls() {
        for (int i = 0; i < stickerIds.size(); i++) {
            View view = mainFrame.findViewById(stickerIds.get(i));
            if (view instanceof StickerImageView) {
                StickerImageView sticker = (StickerImageView) view;
                sticker.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Uses the shared interstitial unit id and a listener that does nothing, so closing the ad
     * leaves the effect panel as onClick already set it. The ad is not loaded here; loadEffectAd
     * must follow.
     */
    private FullScreenAd createEffectAd() {
        FullScreenAd ad = new FullScreenAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new FullScreenAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

        });
        return ad;
    }

    private void showEffectAd() {
        if (effectAd != null && effectAd.isLoaded()) {
            effectAd.show();
        }
    }

    /**
     * Dereferences effectAd, so createEffectAd must have set it first.
     */
    private void loadEffectAd() {
        FullScreenAdRequest adRequest = new FullScreenAdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        effectAd.loadAd(adRequest);
    }

    /**
     * Closing this ad opens FrameActivity with request 100, so the frame picker appears only after
     * the ad is dismissed.
     */
    private FullScreenAd createStickerAd() {
        FullScreenAd ad = new FullScreenAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new FullScreenAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                startActivityForResult(new Intent(getApplicationContext(), FrameActivity.class), 100);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

        });
        return ad;
    }

    /**
     * Both branches end at FrameActivity with request 100: directly when no ad is loaded, or
     * through onAdClosed after the ad.
     */
    private void showStickerAd() {
        if (stickerAd != null && stickerAd.isLoaded()) {
            stickerAd.show();
        } else {
            startActivityForResult(new Intent(this, FrameActivity.class), 100);
        }
    }

    private void loadStickerAd() {
        FullScreenAdRequest adRequest = new FullScreenAdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        stickerAd.loadAd(adRequest);
    }


    /**
     * Its onAdClosed repeats the no-ad branch of showSaveAd, so the image is saved only after the
     * ad is dismissed.
     */
    private FullScreenAd createSaveAd() {
        FullScreenAd ad = new FullScreenAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new FullScreenAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Controls are hidden first because stickers are children of mainFrame and would
                // otherwise be drawn into the capture.
                hideStickerControls();
                effectScroll.setVisibility(View.GONE);
                effectListContainer.setVisibility(View.GONE);
                overlayShowLayout.setVisibility(View.GONE);
                saveAndShare();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

        });
        return ad;
    }

    private void showSaveAd() {
        if (saveAd != null && saveAd.isLoaded()) {
            saveAd.show();
        } else {
            hideStickerControls();
            effectScroll.setVisibility(View.GONE);
            effectListContainer.setVisibility(View.GONE);
            overlayShowLayout.setVisibility(View.GONE);
            saveAndShare();
        }
    }

    private void loadSaveAd() {
        FullScreenAdRequest adRequest = new FullScreenAdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        saveAd.loadAd(adRequest);
    }


    // Crops the bitmap to the bounds of its non-transparent pixels; null if there are none.
    Bitmap cropTransparent(Bitmap source) {
        // Reads every pixel with getPixel, so the cost grows with width times height.
        int maxWidth = source.getWidth();
        int maxHeight = source.getHeight();
        int minWidth = maxWidth;
        int minHeight = maxHeight;
        // Start values are inverted, maxima at -1 and minima at the size, so the first visible
        // pixel sets all four bounds and no visible pixel leaves maxX below minX.
        int maxX = -1, maxY = -1, minX = maxWidth, minY = maxHeight;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                // Bits 24 to 31 of the ARGB int hold alpha; any alpha above zero counts as
                // visible.
                if (((source.getPixel(x, y) >> 24) & 0xff) > 0) {
                    // minWidth and minHeight carry the same values as minX and minY.
                    if (x < minWidth) {
                        minX = x;
                        minWidth = x;
                    }
                    if (x > maxX) maxX = x;
                    if (y < minHeight) {
                        minY = y;
                        minHeight = y;
                    }
                    if (y > maxY) maxY = y;
                }
            }
        }
        // Example: in a 4 by 3 bitmap whose only visible pixels are at (1,0) and (2,2), x spans 1
        // to 2 and y spans 0 to 2, so the result is the 2 by 3 region starting at (1,0). With
        // nothing visible, maxX stays -1 below minX 4, and null is returned.
        if ((maxX < minX) || (maxY < minY)) return null;
        return Bitmap.createBitmap(source, minX, minY,
                (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Codes 100 and 101 match the startActivityForResult calls for FrameActivity and
     * TextDemoActivity; results other than RESULT_OK add nothing, and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    addFrameSticker();
                    break;
                case 101:
                    addDemoSticker();
                    break;
            }
        }
    }


    /**
     * Dispatches on the tapped view's id; ids without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_frame:
                hideStickerControls();
                break;
            // Effect cases change only photoView; bikeView, overlays and stickers are untouched.
            case R.id.ef_original:
                ImageEffects.applyOriginal(photoView);
                break;
            case R.id.ef1:
                ImageEffects.applyEffect1(photoView);
                break;
            case R.id.ef4:
                ImageEffects.applyEffect4(photoView);
                break;
            case R.id.ef5:
                ImageEffects.applyEffect5(photoView);
                break;
            case R.id.ef6:
                ImageEffects.applyEffect6(photoView);
                break;
            case R.id.ef7:
                ImageEffects.applyEffect7(photoView);
                break;
            case R.id.ef13:
                ImageEffects.applyEffect13(photoView);
                break;
            case R.id.ef14:
                ImageEffects.applyEffect14(photoView);
                break;
            case R.id.ef15:
                ImageEffects.applyEffect15(photoView);
                break;
            case R.id.ef16:
                ImageEffects.applyEffect16(photoView);
                break;
            case R.id.ef17:
                ImageEffects.applyEffect17(photoView);
                break;
            case R.id.ef18:
                ImageEffects.applyEffect18(photoView);
                break;
            case R.id.ef19:
                ImageEffects.applyEffect19(photoView);
                break;
            case R.id.ef20:
                ImageEffects.applyEffect20(photoView);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.open_effect:
                // The ad loaded before this tap is shown, if ready, and only then replaced by a
                // new loading one for the next tap; the panel opens either way.
                showEffectAd();
                effectAd = createEffectAd();
                loadEffectAd();
                effectScroll.setVisibility(View.VISIBLE);
                effectListContainer.setVisibility(View.VISIBLE);
                effectsThumbLayout.setVisibility(View.VISIBLE);
                overlayShowLayout.setVisibility(View.GONE);
                overlayThumbLayout.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                break;
            case R.id.open_overlay:
                loadOverlayItems();
                overlayShowLayout.setVisibility(View.VISIBLE);
                overlayThumbLayout.setVisibility(View.VISIBLE);
                overlayList.setVisibility(View.VISIBLE);
                effectScroll.setVisibility(View.GONE);
                effectListContainer.setVisibility(View.GONE);
                effectsThumbLayout.setVisibility(View.GONE);
                // The listener reads overlayItems, which loadOverlayItems has just rebuilt, so
                // positions line up with the new adapter.
                overlayList.setOnItemClickListener(new OverlayItemClickListener());
                break;
            case R.id.open_stickers:
                // showStickerAd must run before the field is replaced, since it uses the ad loaded
                // before this tap; the picker opens directly when that ad is not ready.
                showStickerAd();
                stickerAd = createStickerAd();
                loadStickerAd();
                effectScroll.setVisibility(View.GONE);
                effectListContainer.setVisibility(View.GONE);
                effectsThumbLayout.setVisibility(View.GONE);
                overlayShowLayout.setVisibility(View.GONE);
                overlayThumbLayout.setVisibility(View.GONE);
                overlayList.setVisibility(View.GONE);
                break;
            case R.id.open_text:
                // Request 101; onActivityResult adds the text bitmap as a sticker when
                // TextDemoActivity returns RESULT_OK.
                startActivityForResult(new Intent(this, TextDemoActivity.class), 101);
                break;
            case R.id.open_save:
                // Saving happens inside showSaveAd, at once or after its ad closes; then the next
                // save ad is prepared.
                showSaveAd();
                saveAd = createSaveAd();
                loadSaveAd();
                break;
        }
    }


    /**
     * The layout comes first, then view binding, because the effect buttons and photoView are read
     * right after. Each ad is created before its load call, which dereferences the field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__edit__screen);
        bindViews();
        bindEffectButtons();
        effectAd = createEffectAd();
        loadEffectAd();
        stickerAd = createStickerAd();
        loadStickerAd();
        saveAd = createSaveAd();
        loadSaveAd();
        // BitmapStore.finalBitmap must be set before this screen starts. Effects are applied to
        // photoView, not to that bitmap.
        photoView.setImageBitmap(BitmapStore.finalBitmap);
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
