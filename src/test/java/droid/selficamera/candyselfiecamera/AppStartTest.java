/*
 * Robolectric tests of app start through CandySplashPage. One test grants the three permissions
 * and checks that the main screen starts after about three seconds and not before; it then renders
 * that screen, prints its visible texts and checks the home labels. The other test denies one
 * permission and checks for the toast, the finish, no next screen, and that no short repeating
 * task stays queued. The helpers gather visible texts depth-first and draw a window to a PNG.
 */
package droid.selficamera.candyselfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import droid.selficamera.candyselfiecamera.ui.CandyMainActivity;
import droid.selficamera.candyselfiecamera.ui.CandySplashPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user does: the splash asks for its permissions, waits 3 s and opens the
 * main screen. Run alone with `mvn -B test -Dtest=AppStartTest` to print the screen it lands on
 * and write target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * The permissions the splash requests, in the order their grant results are passed back.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

    @Test
    public void grantedPermissionsLandOnHomeAfterThreeSeconds() throws Exception {
        Activity splash = Robolectric.buildActivity(CandySplashPage.class).setup().get();
        // 201 is the request code the splash uses, and the results below are sent back with it.
        assertEquals(201, shadowOf(splash).getLastRequestedPermission().requestCode);
        shadowOf(splash).getNextStartedActivity(); // the permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Zeros mean PERMISSION_GRANTED for all three permissions.
        splash.onRequestPermissionsResult(201, PERMISSIONS, new int[] {0, 0, 0});

        // After 2.9 s no screen has started; 0.2 s later, 3.1 s in all, one has. This pins the
        // splash's delay between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(splash.isFinishing());

        // The home activity is built from the splash's intent, so any extras it carries reach
        // CandyMainActivity.
        Activity home = Robolectric.buildActivity(CandyMainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = visibleTexts(home.getWindow().getDecorView());
        System.out.println("Screen: " + home.getClass().getName());
        System.out.println("Texts: " + texts);
        File png = savePng(home, new File("target/start-screen.png"));
        System.out.println("PNG: " + png.getAbsolutePath());
        // The home fragment's button labels must all be among the visible texts.
        assertTrue(texts.containsAll(java.util.Arrays.asList("Camera", "Edit", "My Creation", "Collage", "Privacy")));
    }

    @Test
    public void deniedPermissionShowsToastAndCloses() {
        ActivityController<CandySplashPage> controller = Robolectric.buildActivity(CandySplashPage.class).setup();
        Activity splash = controller.get();
        shadowOf(splash).getNextStartedActivity(); // the permission dialog
        // -1 is PERMISSION_DENIED, for the second permission only.
        splash.onRequestPermissionsResult(201, PERMISSIONS, new int[] {0, -1, 0});
        // The toast text is compared exactly, spelling included.
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds, past the splash's delay, must start nothing after a denial.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        controller.pause().stop().destroy(); // its moving dots stop with it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // Passes when nothing is queued or the next task is more than 300 ms away, meaning no
        // short repeating animation keeps running after destroy.
        assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 300);
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty texts are left out, and the list keeps depth-first, child-index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static File savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the window at exactly 1080 by 1920 pixels before drawing, so the
        // image does not depend on the emulated screen size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder when it is missing. The quality of 100 is ignored for PNG,
        // which is lossless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
