package droid.selficamera.candyselfiecamera.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker drawn over the photo. The view fills its parent; the sticker sits in it under a
 * matrix. Dragging inside the sticker moves it, the bottom-right handle or a two-finger pinch
 * scales and rotates it. While in edit, a dashed frame is drawn with a delete handle (top-left) and
 * a to-top handle (top-right). Touches outside the sticker and its handles are not taken, so they
 * reach the stickers below.
 */
public class StickerView1 extends View {

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_HANDLE = 2;
    private static final int MODE_PINCH = 3;

    private static final int CORNER_DELETE = 0;
    private static final int CORNER_TOP = 1;
    private static final int CORNER_RESIZE = 2;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;

    private int mode = MODE_NONE;
    private float lastX, lastY;
    /** State at the start of a handle or pinch gesture. */
    private final Matrix startMatrix = new Matrix();
    private float pivotX, pivotY, startDistance, startAngle, startDiagonal;

    public StickerView1(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        framePaint.setPathEffect(new DashPathEffect(new float[]{8 * density, 5 * density}, 0));
        handlePaint.setColor(Color.WHITE);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(2 * density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
        iconPaint.setColor(Color.DKGRAY);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        if (getWidth() > 0) {
            place();
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null && w > 0) {
            place();
        }
    }

    /**
     * First position: centred, at most half the view's width and height.
     */
    private void place() {
        float scale = Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /**
     * The sticker's corners on screen: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] pts = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);

        float r = handleRadius;
        float s = r / 2.5f;
        for (int i = CORNER_DELETE; i <= CORNER_RESIZE; i++) {
            canvas.drawCircle(c[2 * i], c[2 * i + 1], r, handlePaint);
        }
        // delete: a cross
        float x = c[0], y = c[1];
        canvas.drawLine(x - s, y - s, x + s, y + s, iconPaint);
        canvas.drawLine(x - s, y + s, x + s, y - s, iconPaint);
        // to top: an upward arrow
        x = c[2];
        y = c[3];
        canvas.drawLine(x, y + s, x, y - s, iconPaint);
        canvas.drawLine(x - s, y, x, y - s, iconPaint);
        canvas.drawLine(x + s, y, x, y - s, iconPaint);
        // scale and rotate: a diagonal two-headed arrow
        x = c[4];
        y = c[5];
        canvas.drawLine(x - s, y - s, x + s, y + s, iconPaint);
        canvas.drawLine(x - s, y - s, x, y - s, iconPaint);
        canvas.drawLine(x - s, y - s, x - s, y, iconPaint);
        canvas.drawLine(x + s, y + s, x, y + s, iconPaint);
        canvas.drawLine(x + s, y + s, x + s, y, iconPaint);
    }

    private boolean onHandle(float[] c, int corner, float x, float y) {
        return Math.hypot(x - c[2 * corner], y - c[2 * corner + 1]) <= handleRadius * 1.5f;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= bitmap.getWidth() && p[1] >= 0 && p[1] <= bitmap.getHeight();
    }

    /**
     * Records the matrix, distance, angle and diagonal against which the move of a handle or pinch
     * gesture is measured; (px, py) stays fixed and (x, y) is the moving point.
     */
    private void startTransform(float px, float py, float x, float y) {
        float[] c = corners();
        startMatrix.set(matrix);
        pivotX = px;
        pivotY = py;
        startDistance = (float) Math.hypot(x - px, y - py);
        startAngle = (float) Math.toDegrees(Math.atan2(y - py, x - px));
        startDiagonal = (float) Math.hypot(c[4] - c[0], c[5] - c[1]);
    }

    /**
     * Scales and rotates from the start matrix about the pivot as the line from (px, py) to (x, y)
     * differs from the one at the start, then moves the pivot to (px, py). The sticker is not made
     * smaller than its handles.
     */
    private void transformTo(float px, float py, float x, float y) {
        if (startDistance == 0) {
            return;
        }
        float scale = (float) Math.hypot(x - px, y - py) / startDistance;
        scale = Math.max(scale, 4 * handleRadius / startDiagonal);
        float angle = (float) Math.toDegrees(Math.atan2(y - py, x - px)) - startAngle;
        matrix.set(startMatrix);
        matrix.postScale(scale, scale, pivotX, pivotY);
        matrix.postRotate(angle, pivotX, pivotY);
        matrix.postTranslate(px - pivotX, py - pivotY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                if (inEdit && onHandle(c, CORNER_DELETE, x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (inEdit && onHandle(c, CORNER_TOP, x, y)) {
                    bringToFront();
                    operationListener.onTop(this);
                    return true;
                }
                if (inEdit && onHandle(c, CORNER_RESIZE, x, y)) {
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    startTransform(centre[0], centre[1], x, y);
                    mode = MODE_HANDLE;
                    return true;
                }
                if (!onSticker(x, y)) {
                    return false;
                }
                operationListener.onEdit(this);
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The sticker then follows the first finger and turns and scales with the line
                // between the two.
                if (mode == MODE_DRAG && event.getPointerCount() == 2) {
                    startTransform(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    mode = MODE_PINCH;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_HANDLE) {
                    transformTo(pivotX, pivotY, x, y);
                } else if (mode == MODE_PINCH) {
                    transformTo(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_PINCH && event.getPointerCount() == 2) {
                    // Dragging goes on with the finger that stays down.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    mode = MODE_DRAG;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView1 stickerView);

        void onTop(StickerView1 stickerView);
    }
}
