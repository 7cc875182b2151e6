// A plain stand-in for MagicFilter's GL MagicImageView, written for this project: an ImageView holding its bitmap.
package droid.filter.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import droid.filter.magicfilter.MagicEngine;
import droid.filter.magicfilter.utils.ICallBack;

/**
 * Shows the bitmap it is given and hands it out drawn through MagicEngine's active filter.
 */
public class MagicImageView extends ImageView {

    private Bitmap bitmap;
    public int state;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * The bitmap drawn through the active filter; safe to call off the UI thread.
     */
    public Bitmap getBitmap() {
        return MagicEngine.getInstance().render(bitmap);
    }

    /**
     * Calls back at once, on the calling thread, with getBitmap().
     */
    public void getBitmap(ICallBack callBack) {
        callBack.onCallBack(getBitmap());
    }

    /**
     * Drops the bitmap before a new one is set.
     */
    public void reset() {
        setImageBitmap(null);
    }

    public void release() {
        bitmap = null;
    }

    /**
     * Nothing to set up: there is no GL surface here.
     */
    public void prepare() {
    }

    /**
     * Shows the bitmap drawn through the active filter; the view keeps the unfiltered one.
     */
    public void refresh() {
        super.setImageBitmap(getBitmap());
    }

    /**
     * Nothing to restore: there is no GL state here.
     */
    public void applyState(int state) {
    }
}
