package droid.selficamera.candyselfiecamera.ui;

import android.graphics.drawable.Drawable;

/**
 * The sticker last picked in CandyDifferentStickerActivity: its asset file name and its decoded
 * drawable, read by the editor when the picker returns RESULT_OK.
 */
public class CandyUtiles {
    public static String stickerName;
    public static Drawable stickerDrawable;
}
