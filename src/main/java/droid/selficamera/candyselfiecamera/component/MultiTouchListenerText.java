package droid.selficamera.candyselfiecamera.component;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger and scales it with two. Positions are taken in the
 * parent's coordinates, so the view's own translation and scale do not disturb the gesture.
 */
public class MultiTouchListenerText implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 8f;

    private OperationListener operationListener;
    private float lastX, lastY;
    private float startSpan, startScale;
    private boolean scaling;

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MotionEvent ev = MotionEvent.obtain(event);
        ev.transform(view.getMatrix());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (ev.getPointerCount() == 2) {
                    startSpan = span(ev);
                    startScale = view.getScaleX();
                    scaling = startSpan > 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling) {
                    float scale = startScale * span(ev) / startSpan;
                    scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    view.setTranslationX(view.getTranslationX() + ev.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + ev.getY() - lastY);
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (ev.getPointerCount() == 2) {
                    // Dragging goes on with the finger that stays down.
                    int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                    lastX = ev.getX(remaining);
                    lastY = ev.getY(remaining);
                    scaling = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scaling = false;
                operationListener.onOperation(this);
                break;
        }
        ev.recycle();
        return true;
    }

    /**
     * Distance between the first two pointers.
     */
    private static float span(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    /**
     * Told once each time a move or scale gesture ends.
     */
    public interface OperationListener {
        void onOperation(MultiTouchListenerText view);
    }
}
