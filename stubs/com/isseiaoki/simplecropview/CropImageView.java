// A small replacement written for this project for SimpleCropView's CropImageView.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a bitmap with its crop frame: the largest centred frame of the mode's ratio (FREE: the
 * whole image). Loading, rotating and cropping run at once on the calling thread.
 */
public class CropImageView extends ImageView {

    public enum CropMode { FREE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, CUSTOM }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private int customRatioX = 1;
    private int customRatioY = 1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    /**
     * Switches to CUSTOM with the ratio width:height.
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        cropMode = CropMode.CUSTOM;
        customRatioX = ratioX;
        customRatioY = ratioY;
        invalidate();
    }

    /**
     * Turns the image a quarter clockwise (ROTATE_90D) or anticlockwise (ROTATE_M90D).
     */
    public void rotateImage(RotateDegrees degrees) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] src = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (degrees == RotateDegrees.ROTATE_90D) {
                    dst[x * h + (h - 1 - y)] = src[y * w + x];
                } else {
                    dst[(w - 1 - x) * h + y] = src[y * w + x];
                }
            }
        }
        Bitmap rotated = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        rotated.setPixels(dst, 0, h, 0, 0, h, w);
        setImageBitmap(rotated);
    }

    /**
     * Decodes the image at uri, shows it and reports to callback.
     */
    public void startLoad(Uri uri, LoadCallback callback) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            if (decoded == null) {
                throw new IOException("Cannot decode " + uri);
            }
            setImageBitmap(decoded);
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess();
    }

    /**
     * Hands the part of the image inside the crop frame, in the image's own pixels, to
     * cropCallback. saveUri and saveCallback are not used: the app passes null for both.
     */
    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        Rect frame = getCropFrame();
        int w = frame.width();
        int h = frame.height();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, frame.left, frame.top, w, h);
        Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cropped.setPixels(pixels, 0, w, 0, 0, w, h);
        cropCallback.onSuccess(cropped);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The image matrix maps drawable units, which may be density-scaled bitmap pixels.
        float scale = (float) getDrawable().getIntrinsicWidth() / bitmap.getWidth();
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.preScale(scale, scale);
        RectF frame = new RectF(getCropFrame());
        matrix.mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }

    /**
     * The crop frame in bitmap pixels.
     */
    private Rect getCropFrame() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int ratioX;
        int ratioY;
        switch (cropMode) {
            case SQUARE:
                ratioX = 1;
                ratioY = 1;
                break;
            case RATIO_3_4:
                ratioX = 3;
                ratioY = 4;
                break;
            case RATIO_4_3:
                ratioX = 4;
                ratioY = 3;
                break;
            case RATIO_9_16:
                ratioX = 9;
                ratioY = 16;
                break;
            case RATIO_16_9:
                ratioX = 16;
                ratioY = 9;
                break;
            case CUSTOM:
                ratioX = customRatioX;
                ratioY = customRatioY;
                break;
            default:
                return new Rect(0, 0, w, h);
        }
        int frameW = w;
        int frameH = h;
        if ((long) w * ratioY > (long) h * ratioX) {
            frameW = Math.round((float) h * ratioX / ratioY);
        } else {
            frameH = Math.round((float) w * ratioY / ratioX);
        }
        int left = (w - frameW) / 2;
        int top = (h - frameH) / 2;
        return new Rect(left, top, left + frameW, top + frameH);
    }
}
