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
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a bitmap with a crop frame the finger moves: a drag that starts near a corner of the frame
 * resizes it (keeping the mode's ratio unless FREE, no smaller than MIN_SIZE_DP), one that starts
 * inside it moves it; the frame stays within the image. A new bitmap, mode or rotation puts it
 * back at the largest centred frame of the mode's ratio (FREE: the whole image). Loading,
 * rotating and cropping run at once on the calling thread.
 */
public class CropImageView extends ImageView {

    public enum CropMode { FREE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, CUSTOM }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    /** Smallest side of the frame, in dp. */
    private static final float MIN_SIZE_DP = 32;
    /** How near a corner, in dp, a drag must start to resize the frame. */
    private static final float CORNER_DP = 24;
    private static final int NONE = -1;
    private static final int MOVE = 4;

    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private int customRatioX = 1;
    private int customRatioY = 1;
    /** The crop frame in bitmap pixels. */
    private final RectF frame = new RectF();
    /** What the drag does: NONE, MOVE or the corner it resizes (bit 0 right, bit 1 bottom). */
    private int drag = NONE;
    /** Where the finger took the frame, from its top-left corner, in bitmap pixels. */
    private float grabX;
    private float grabY;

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
        resetFrame();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    /**
     * Switches to CUSTOM with the ratio width:height.
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        cropMode = CropMode.CUSTOM;
        customRatioX = ratioX;
        customRatioY = ratioY;
        resetFrame();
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
        Rect crop = new Rect();
        frame.round(crop);
        int w = crop.width();
        int h = crop.height();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, crop.left, crop.top, w, h);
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
        RectF shown = new RectF(frame);
        toView().mapRect(shown);
        canvas.drawRect(shown, framePaint);
    }

    /**
     * A drag from near a corner of the frame resizes it, one from inside it moves it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix toBitmap = new Matrix();
        toView().invert(toBitmap);
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        float density = getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drag = frame.contains(p[0], p[1]) ? MOVE : NONE;
                float reach = toBitmap.mapRadius(CORNER_DP * density);
                for (int i = 0; i < 4; i++) {
                    float x = (i & 1) == 0 ? frame.left : frame.right;
                    float y = (i & 2) == 0 ? frame.top : frame.bottom;
                    if (Math.hypot(p[0] - x, p[1] - y) < reach) {
                        drag = i;
                    }
                }
                grabX = p[0] - frame.left;
                grabY = p[1] - frame.top;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == MOVE) {
                    frame.offsetTo(clamp(p[0] - grabX, 0, bitmap.getWidth() - frame.width()),
                            clamp(p[1] - grabY, 0, bitmap.getHeight() - frame.height()));
                } else if (drag != NONE) {
                    resize(p[0], p[1], toBitmap.mapRadius(MIN_SIZE_DP * density));
                }
                invalidate();
                break;
            default:
                drag = NONE;
        }
        return true;
    }

    /**
     * Puts the dragged corner at (x, y), or as near as the mode's ratio, the minimum side min and
     * the image allow; the opposite corner stays.
     */
    private void resize(float x, float y, float min) {
        boolean right = (drag & 1) != 0;
        boolean bottom = (drag & 2) != 0;
        float anchorX = right ? frame.left : frame.right;
        float anchorY = bottom ? frame.top : frame.bottom;
        float maxW = right ? bitmap.getWidth() - anchorX : anchorX;
        float maxH = bottom ? bitmap.getHeight() - anchorY : anchorY;
        float w = right ? x - anchorX : anchorX - x;
        float h = bottom ? y - anchorY : anchorY - y;
        float ratio = ratio();
        if (ratio > 0) {
            // the point of the frame's diagonal nearest the finger
            w = (w * ratio + h) * ratio / (ratio * ratio + 1);
            w = clamp(w, min * Math.max(1, ratio), Math.min(maxW, maxH * ratio));
            h = w / ratio;
        } else {
            w = clamp(w, min, maxW);
            h = clamp(h, min, maxH);
        }
        float left = right ? anchorX : anchorX - w;
        float top = bottom ? anchorY : anchorY - h;
        frame.set(left, top, left + w, top + h);
    }

    private static float clamp(float value, float min, float max) {
        return Math.min(max, Math.max(min, value));
    }

    /**
     * Maps bitmap pixels to view coordinates as the image is drawn: the image matrix maps
     * drawable units, which may be density-scaled bitmap pixels, inside the padding.
     */
    private Matrix toView() {
        float scale = (float) getDrawable().getIntrinsicWidth() / bitmap.getWidth();
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.preScale(scale, scale);
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    /**
     * The mode's width:height ratio, 0 for FREE.
     */
    private float ratio() {
        switch (cropMode) {
            case SQUARE:
                return 1;
            case RATIO_3_4:
                return 3f / 4;
            case RATIO_4_3:
                return 4f / 3;
            case RATIO_9_16:
                return 9f / 16;
            case RATIO_16_9:
                return 16f / 9;
            case CUSTOM:
                return (float) customRatioX / customRatioY;
            default:
                return 0;
        }
    }

    /**
     * Puts the frame back at the largest centred frame of the mode's ratio (FREE: the whole image).
     */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float ratio = ratio();
        int frameW = w;
        int frameH = h;
        if (ratio > 0 && w > h * ratio) {
            frameW = Math.round(h * ratio);
        } else if (ratio > 0) {
            frameH = Math.round(w / ratio);
        }
        int left = (w - frameW) / 2;
        int top = (h - frameH) / 2;
        frame.set(left, top, left + frameW, top + frameH);
        invalidate();
    }
}
