/*
 * Tests the screen shown after the editor saves a photo. The @Before step grants permissions,
 * writes a red PNG into DCIM, opens the editor on it through ShellTest and presses done, then
 * reads the saved path from the screen's text view. Every test then drives that same activity,
 * `sub`. One waits for the saved image to draw and checks both share controls. One checks the
 * per-app share buttons with and without the app installed. One checks that selfie, edit and up
 * relaunch the main activity with a mode extra. Expected share URIs are rebuilt through
 * FileProvider from the saved file and compared by equality.
 */
package droid.selficamera.candyselfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import droid.selficamera.candyselfiecamera.ui.CandyActivityFragment;
import droid.selficamera.candyselfiecamera.ui.CandyMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** The done screen as the editor's done item opens it after a save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoneScreenTest {

    /**
     * The editor activity that performed the save and now hosts the done screen; each test and
     * helper acts on it.
     */
    Activity sub;
    /**
     * The saved file as named by the done screen's text; setup has already asserted that it
     * exists.
     */
    File saved;

    @Before
    public void saveAnEditedPhoto() throws Exception {
        ShellTest.externalStorageHoldsPictures();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStartTest.PERMISSIONS);
        File photo = ShellTest.photo(Environment.getExternalStoragePublicDirectory("DCIM"), "red.png", 0xffff0000);
        sub = ShellTest.editor(photo);
        // Done must report the press as handled; the done screen then shows the saved path in
        // R.id.text, which is read next.
        assertTrue(ShellTest.clickMenu(sub, R.id.action_done));
        TextView path = sub.findViewById(R.id.text);
        saved = new File(path.getText().toString());
        assertTrue(saved.isFile());
        // The save must land directly in Pictures/CandySelfiCamera, not beside the source photo in
        // DCIM.
        assertEquals(Environment.getExternalStoragePublicDirectory("Pictures/CandySelfiCamera"), saved.getParentFile());
    }

    Uri savedUri() {
        // Uses the same provider authority string as the screen's share intents, since
        // EXTRA_STREAM is compared to this URI by equals.
        return FileProvider.getUriForFile(sub, "droid.selficamera.candyselfiecamera.provider", saved);
    }

    @Test
    public void showsTheSavedImageAndSharesItThroughAChooser() throws Exception {
        // Glide decodes on its own threads, posts to the main looper and cross-fades.
        ImageView image = sub.findViewById(R.id.imageView);
        // Polls up to 100 rounds until the centre pixel is pure red. Each round advances the main
        // looper by 100 ms and sleeps 20 ms of real time so background decoding can finish, which
        // gives about 10 s of looper time at most.
        for (int i = 0; i < 100 && centre(image) != 0xffff0000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Fails here if the loop ran out before red showed.
        assertEquals(0xffff0000, centre(image));

        // The on-screen share button and the toolbar share item must each start an equivalent
        // chooser.
        ShellTest.click(sub, R.id.share);
        assertSharedToChooser(shadowOf(sub).getNextStartedActivity());
        assertTrue(ShellTest.clickMenu(sub, R.id.action_share));
        assertSharedToChooser(shadowOf(sub).getNextStartedActivity());
        // The editor's done, undo and redo items must all be hidden while the done screen shows.
        for (int id : new int[] {R.id.action_done, R.id.action_undo, R.id.action_redo}) {
            assertFalse(ShellTest.toolbar(sub).getMenu().findItem(id).isVisible());
        }
    }

    /**
     * Unwraps the chooser's EXTRA_INTENT and checks that it is an ACTION_SEND carrying the saved
     * file's provider URI.
     */
    void assertSharedToChooser(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(savedUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Draws the view into a bitmap of its own size and reads the middle pixel; the view must
     * already be laid out, because createBitmap rejects a zero width or height.
     */
    static int centre(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void appButtonsSendToTheInstalledAppOrSayItIsNot() {
        // Each row holds a button id, a package name and the message expected while that package
        // is absent. Each row is checked first without the package and then after installing it
        // into the shadow package manager.
        Object[][] apps = {
                {R.id.shareInsta, "com.instagram.android", "Instagram is not installed"},
                {R.id.sharewhatsapp, "com.whatsapp", "WhatsApp is not installed"},
                {R.id.shareFacebook, "com.facebook.katana", "Facebook is not installed"},
                {R.id.shareSnapchat, "com.snapchat.android", "Snapchat is not installed"},
                {R.id.shareLine, "jp.naver.line.android", "Line is not installed"},
                {R.id.shareTwitter, "com.twitter.android", "Twitter is not installed"}};
        for (Object[] app : apps) {
            ShellTest.click(sub, (int) app[0]);
            // With the package missing, nothing is started and the message appears instead.
            assertNull(shadowOf(sub).getNextStartedActivity());
            assertEquals(app[2], lastSnackbar());

            PackageInfo info = new PackageInfo();
            info.packageName = (String) app[1];
            // Installs persist into later rows, but every row names a different package, so no row
            // sees its own app installed before this point.
            shadowOf(sub.getPackageManager()).installPackage(info);
            ShellTest.click(sub, (int) app[0]);
            Intent send = shadowOf(sub).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(app[1], send.getPackage());
            assertEquals(savedUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    /**
     * Returns the last text ending in "is not installed" in the decor view's visible texts, or
     * null when there is none.
     */
    String lastSnackbar() {
        String last = null;
        for (String text : AppStartTest.visibleTexts(sub.getWindow().getDecorView())) {
            if (text.endsWith("is not installed")) last = text;
        }
        return last;
    }

    @Test
    public void selfieEditAndLeavingReturnToMain() {
        ShellTest.click(sub, R.id.selfie);
        // Selfie relaunches main with mode 1, and main then asks for an image capture.
        ActivityController<CandyMainActivity> main = mainFrom(shadowOf(sub).getNextStartedActivity(), 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main.get()).getNextStartedActivity().getAction());

        ShellTest.click(sub, R.id.edit);
        // Edit relaunches main with mode 2, and main then starts an intent whose action is
        // CandyActivityFragment's class name.
        main = mainFrom(shadowOf(sub).getNextStartedActivity(), 2);
        assertEquals(CandyActivityFragment.class.getName(), shadowOf(main.get()).getNextStartedActivity().getAction());

        // Up relaunches main with mode 0, and main starts nothing further.
        ShellTest.clickUp(sub);
        main = mainFrom(shadowOf(sub).getNextStartedActivity(), 0);
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // the screen closing takes the done screen's view down
        Fragment done = ShellTest.shown(sub);
        ((FragmentActivity) sub).getSupportFragmentManager().beginTransaction().remove(done).commitNow();
        // Once the fragment is removed, its view must have been released.
        assertNull(done.getView());
    }

    /**
     * Asserts that the intent targets CandyMainActivity with FLAG_ACTIVITY_CLEAR_TOP set and the
     * given "data" extra. A missing extra reads as 0, so mode 0 also passes without it. It then
     * sets up main from the intent and drains the looper so anything main starts on launch is
     * queued.
     */
    static ActivityController<CandyMainActivity> mainFrom(Intent intent, int mode) {
        assertEquals(CandyMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(mode, intent.getIntExtra("data", 0));
        ActivityController<CandyMainActivity> main = Robolectric.buildActivity(CandyMainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
