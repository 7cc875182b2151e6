// A small replacement written for this project for photofilters' ImageProcessor: the pixel work in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/**
 * Each method returns a new bitmap and leaves its input as it was. Channels are clamped to 0..255;
 * alpha is kept.
 */
public class ImageProcessor {

    /**
     * Adds value to each colour channel.
     */
    public static Bitmap doBrightness(int value, Bitmap inputImage) {
        int[] pixels = pixelsOf(inputImage);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p, red(p) + value, green(p) + value, blue(p) + value);
        }
        return bitmapOf(inputImage, pixels);
    }

    /**
     * Scales each colour channel's distance from 128 by multiplier.
     */
    public static Bitmap doContrast(float multiplier, Bitmap inputImage) {
        int[] pixels = pixelsOf(inputImage);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p, (red(p) - 128) * multiplier + 128, (green(p) - 128) * multiplier + 128,
                    (blue(p) - 128) * multiplier + 128);
        }
        return bitmapOf(inputImage, pixels);
    }

    /**
     * Moves each colour channel away from the pixel's luminance by level: 0 grey, 1 unchanged.
     */
    public static Bitmap doSaturation(Bitmap inputImage, float level) {
        int[] pixels = pixelsOf(inputImage);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float lum = 0.299f * red(p) + 0.587f * green(p) + 0.114f * blue(p);
            pixels[i] = argb(p, lum + (red(p) - lum) * level, lum + (green(p) - lum) * level,
                    lum + (blue(p) - lum) * level);
        }
        return bitmapOf(inputImage, pixels);
    }

    /**
     * Adds depth times the channel's factor to each colour channel.
     */
    public static Bitmap doColorOverlay(int depth, float red, float green, float blue, Bitmap inputImage) {
        int[] pixels = pixelsOf(inputImage);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = argb(p, red(p) + depth * red, green(p) + depth * green, blue(p) + depth * blue);
        }
        return bitmapOf(inputImage, pixels);
    }

    private static int[] pixelsOf(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    private static Bitmap bitmapOf(Bitmap input, int[] pixels) {
        Bitmap output = input.copy(Bitmap.Config.ARGB_8888, true);
        output.setPixels(pixels, 0, input.getWidth(), 0, 0, input.getWidth(), input.getHeight());
        return output;
    }

    private static int red(int p) {
        return (p >> 16) & 0xff;
    }

    private static int green(int p) {
        return (p >> 8) & 0xff;
    }

    private static int blue(int p) {
        return p & 0xff;
    }

    private static int argb(int p, float r, float g, float b) {
        return (p & 0xff000000) | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
