package droid.selficamera.candyselfiecamera.baseclass;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root activity of the app's screens. It records whether a collage is open and for how many
 * photos.
 */
public class ApiActivity extends AppCompatActivity {

    protected boolean collageActive;
    protected int collageImageCount;

    /**
     * Called by the collage screen when it starts with its photo count; the other two arguments
     * are unused and passed as null.
     */
    public void initCollage(int imageCount, Object layoutCategory, Object layoutId) {
        collageImageCount = imageCount;
        collageActive = true;
    }

    public void releaseCollage() {
        collageActive = false;
        collageImageCount = 0;
    }
}
