/*
 * Draws a centred row of dotsCount circles and highlights one that walks back and forth, advancing
 * every 300 ms through a Handler that reposts its own Runnable. restart resets the position and
 * reposts, and it runs at construction and on each attach to a window. Detaching removes the
 * pending Runnable. onMeasure takes the width from the parent and sets the height to one dot
 * diameter plus vertical padding.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class CandyDotsProgressBar extends View {

    private int viewWidth;
    private int viewHeight;

    private float dotRadius;
    private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Handler handler = new Handler();
    private int currentDot = 0;
    private int dotSpacing = 7;
    private int dotsCount = 6;
    private int step = 1;

    // moves the highlighted dot back and forth across the row
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // With 6 dots from -1, this yields 0,1,…,5; the next step gives 6, which is reversed
            // to 4, then 3…0, then -1, which is reversed to 1.
            currentDot += step;
            if (currentDot < 0) {
                step = 1;
                currentDot = 1;
            } else if (currentDot > dotsCount - 1) {
                // With dotsCount 1, this keeps step at 1 and resets to 0, so the single dot stays
                // highlighted.
                step = dotsCount - 2 >= 0 ? -1 : 1;
                currentDot = dotsCount - 2 >= 0 ? dotsCount - 2 : 0;
            }

            invalidate();
            handler.postDelayed(progressRunnable, 300);
        }
    };



    public CandyDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {
        this.dotRadius = 8 ;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.parseColor("#d3d3d3"));

        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(0x66FFFFFF);

        restart();
    }

    public void restart() {
        // Starting at -1 makes the first tick land on 0 while step is 1; if step is -1 at that
        // moment, the first tick reaches -2 and is reset to 1.
        currentDot = -1;
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left offset is half the spare width: width 300, 6 dots of radius 8, gap 7 gives
        // (300−96−35)/2 = 84.5, and each loop step adds 23.
        float x = (viewWidth - dotsCount * dotRadius * 2 - (dotsCount - 1) * dotSpacing) / 2;
        float y = viewHeight / 2;

        for (int i = 0; i < dotsCount; i++) {
            canvas.drawCircle(x, y, dotRadius, i == currentDot ? activePaint : inactivePaint);
            x += dotRadius * 2 + dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores heightMeasureSpec: radius 8 with no padding gives 16.
        viewHeight = (int)dotRadius * 2 + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    // The loop stops with the view off screen and starts again when it comes back.
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Doesn't redraw or reset currentDot; the new count applies from the next 300 ms tick.
     */
    public void setDotsCount(int count) {
        this.dotsCount = count;
    }
}
