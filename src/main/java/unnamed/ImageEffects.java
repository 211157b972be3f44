/*
 * Each effect sets the ImageView's colour filter to a 4×5 ColorMatrix, replacing any earlier one,
 * so effects do not stack and only the display changes, not the bitmap. Most effects come from
 * scale, which multiplies red, green and blue by their own factors and adds one offset to all
 * three, or from saturation. Every matrix keeps alpha unchanged.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects drawn over an ImageView's picture; the picture itself is left as it is, so
 * applyOriginal brings it back.
 */
public class ImageEffects {
    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    // Black and white.
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0));
    }

    // Sepia.
    public static void applyEffect4(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    // Negative.
    public static void applyEffect5(ImageView view) {
        // Each channel becomes 255 minus itself, so a value of 200 turns into 55.
        apply(view, scale(-1, -1, -1, 255));
    }

    // Warm.
    public static void applyEffect6(ImageView view) {
        apply(view, scale(1.2f, 1, 0.8f, 0));
    }

    // Cool.
    public static void applyEffect7(ImageView view) {
        apply(view, scale(0.8f, 1, 1.2f, 0));
    }

    // High contrast.
    public static void applyEffect13(ImageView view) {
        // Stretches values away from 128, with results clamped to 0–255: c×1.5−64 keeps 128 at
        // 128, moves 100 down to 86 and 200 up to 236.
        apply(view, scale(1.5f, 1.5f, 1.5f, -64));
    }

    // Bright.
    public static void applyEffect14(ImageView view) {
        apply(view, scale(1, 1, 1, 50));
    }

    // Dark.
    public static void applyEffect15(ImageView view) {
        apply(view, scale(0.6f, 0.6f, 0.6f, 0));
    }

    // Vivid.
    public static void applyEffect16(ImageView view) {
        apply(view, saturation(2));
    }

    // Faded.
    public static void applyEffect17(ImageView view) {
        ColorMatrix matrix = saturation(0.4f);
        // postConcat applies the scale after desaturating, so colours are first pulled toward grey
        // and then dimmed and lifted. A grey of 100 becomes 100×0.8+40 = 120.
        matrix.postConcat(scale(0.8f, 0.8f, 0.8f, 40));
        apply(view, matrix);
    }

    // Red tint.
    public static void applyEffect18(ImageView view) {
        apply(view, scale(1.4f, 0.9f, 0.9f, 0));
    }

    // Green tint.
    public static void applyEffect19(ImageView view) {
        apply(view, scale(0.9f, 1.3f, 0.9f, 0));
    }

    // Red and blue swapped.
    public static void applyEffect20(ImageView view) {
        apply(view, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    private static void apply(ImageView view, ColorMatrix matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static ColorMatrix saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix;
    }

    private static ColorMatrix scale(float red, float green, float blue, float offset) {
        return new ColorMatrix(new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }
}
