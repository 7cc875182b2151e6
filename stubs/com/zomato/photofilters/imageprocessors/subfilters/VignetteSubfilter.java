// A small replacement written for this project for photofilters' VignetteSubfilter: the pixel work in Java.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Darkens the picture toward its corners: at a corner by alpha/255, less toward the centre, not at
 * all in the centre. Alpha 0 leaves the picture as it was.
 */
public class VignetteSubfilter {

    private final int alpha;

    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    /**
     * Returns a new bitmap; the input is left as it was.
     */
    public Bitmap process(Bitmap inputImage) {
        int w = inputImage.getWidth();
        int h = inputImage.getHeight();
        int[] pixels = new int[w * h];
        inputImage.getPixels(pixels, 0, w, 0, 0, w, h);
        float cx = (w - 1) / 2f;
        float cy = (h - 1) / 2f;
        float maxDistance = cx * cx + cy * cy;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float distance = maxDistance == 0 ? 0
                        : ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxDistance;
                float keep = 1 - alpha / 255f * distance;
                int p = pixels[y * w + x];
                pixels[y * w + x] = (p & 0xff000000)
                        | Math.round(((p >> 16) & 0xff) * keep) << 16
                        | Math.round(((p >> 8) & 0xff) * keep) << 8
                        | Math.round((p & 0xff) * keep);
            }
        }
        Bitmap output = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        output.setPixels(pixels, 0, w, 0, 0, w, h);
        return output;
    }
}
