package droid.selficamera.candyselfiecamera.baseclass;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root activity of the app's screens. It records whether a collage is open.
 */
public class ApiActivity extends AppCompatActivity {

    protected boolean collageActive;

    /**
     * Called by the collage screen when it starts with its photo count; the other two arguments
     * are unused and passed as null.
     */
    public void initCollage(int imageCount, Object layoutCategory, Object layoutId) {
        collageActive = true;
    }

    public void releaseCollage() {
        collageActive = false;
    }
}
