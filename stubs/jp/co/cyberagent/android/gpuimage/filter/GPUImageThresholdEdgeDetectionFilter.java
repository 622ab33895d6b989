/*
 * Part of the GPUImage stand-in (see GPUImage): Sobel edge detection on the luminance, computed on
 * the CPU. A pixel whose edge strength reaches the threshold turns black, every other one pure
 * white.
 */
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Converts each pixel to luminance, takes the 3x3 Sobel gradient with neighbours clamped at the
 * image borders, and writes the black-and-white result into a new ARGB_8888 bitmap, leaving the
 * source unchanged.
 */
public class GPUImageThresholdEdgeDetectionFilter {
    private static final float THRESHOLD = 0.8f;

    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] luminance = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            luminance[i] = (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) / 255f;
        }
        int[] result = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            int up = Math.max(y - 1, 0) * width;
            int row = y * width;
            int down = Math.min(y + 1, height - 1) * width;
            for (int x = 0; x < width; x++) {
                int left = Math.max(x - 1, 0);
                int right = Math.min(x + 1, width - 1);
                float horizontal = luminance[up + right] + 2 * luminance[row + right] + luminance[down + right]
                        - luminance[up + left] - 2 * luminance[row + left] - luminance[down + left];
                float vertical = luminance[down + left] + 2 * luminance[down + x] + luminance[down + right]
                        - luminance[up + left] - 2 * luminance[up + x] - luminance[up + right];
                boolean edge = Math.sqrt(horizontal * horizontal + vertical * vertical) >= THRESHOLD;
                result[row + x] = edge ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
    }
}
