// A plain stand-in for the ColorSeekBar library, written for this project: a hue slider.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of hues from red through yellow, green, cyan, blue and magenta back to red, with a thumb
 * at position 0..maxPosition that follows the finger.
 */
public class ColorSeekBar extends View {

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxPosition = 100;
    private int position;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The fully opaque colour under the thumb.
     */
    public int getColor() {
        return Color.HSVToColor(new float[] {360f * position / maxPosition % 360f, 1f, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float left = radius;
        float right = getWidth() - radius;
        paint.setShader(new LinearGradient(left, 0, right, 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, radius * 2 / 3, right, radius * 4 / 3, paint);
        paint.setShader(null);
        float x = left + (right - left) * position / maxPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, radius, radius, paint);
        paint.setColor(getColor());
        canvas.drawCircle(x, radius, radius * 0.75f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = getHeight() / 2f;
        int newPosition = Math.round((event.getX() - radius) / (getWidth() - 2 * radius) * maxPosition);
        newPosition = Math.max(0, Math.min(maxPosition, newPosition));
        if (newPosition != position) {
            position = newPosition;
            invalidate();
            if (listener != null) {
                listener.onColorChangeListener(position, 0, getColor());
            }
        }
        return true;
    }

    /**
     * Hears each move of the thumb. There is no alpha bar, so alphaBarPosition is always 0.
     */
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
