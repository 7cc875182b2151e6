/*
 * Tests the editor's tool panels on a generated photo of four colour quadrants. open() writes the
 * PNG on first use and launches CandySubActivity on it, shown() reads the main image's bitmap, and
 * the helpers click views, press toolbar items, set seek bars by touch and swipe across the photo.
 * Several panels render on background threads, so drag and tapAndWait poll until shown() returns a
 * different Bitmap object, draining the main looper between sleeps. Assertions check pixel colours
 * at fixed points in each quadrant, toolbar item visibility, the PNG done writes into
 * Pictures/CandySelfiCamera with its media-scan broadcast, and the filter strip's hint and
 * tutorial.
 */
package droid.selficamera.candyselfiecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import droid.selficamera.candyselfiecamera.magic.helper.FilterTypeHelper;
import droid.selficamera.candyselfiecamera.ui.CandyDoneFragment;
import droid.selficamera.candyselfiecamera.ui.CandyProEdit;
import droid.selficamera.candyselfiecamera.ui.CandySubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Pixel points such as (100,75), (300,75), (100,225) and (300,225) fall in the red, green, blue
 * and grey quadrants respectively, and (190,140) is red near the centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {

    /**
     * The bottom-right quadrant's colour, which a reset must bring back exactly.
     */
    static final int GREY = Color.rgb(128, 128, 128);
    /**
     * Replaced by each open(); photo is made on first open() and reused by a second open() in the
     * same test.
     */
    CandySubActivity activity;
    File photo;

    /** Filter, beauty and frame are committed, adjustments and a frame are backed out of, done saves. */
    @Test
    public void toolsChangeThePhotoAndDoneSavesTheCommittedEdits() throws Exception {
        open();
        click(R.id.filter);
        // The Gray filter sets equal channels, so the red quadrant becomes grey.
        click(filterCell("Gray"));
        assertEquals("Gray", hint());
        assertTrue(isGrey(shown().getPixel(100, 75)));
        // Done commits the filter before the next panel opens.
        menu(R.id.action_done);

        click(R.id.beauty);
        Thread.sleep(50); // the engine switches to beauty on its own thread
        // A pixel in the green quadrant, already grey from the committed filter.
        int before = shown().getPixel(300, 75);
        tapAndWait(R.id.beauty1);
        int level1 = shown().getPixel(300, 75);
        // Level 1 raises the red channel at this point.
        assertTrue(Color.red(before) < Color.red(level1));
        tapAndWait(R.id.beauty0);
        // Level 0 must restore the exact pre-beauty pixel.
        assertEquals(before, shown().getPixel(300, 75));
        menu(R.id.action_done);
        click(R.id.beauty); // opens at level 5, the tab it marks
        Thread.sleep(50);
        menu(R.id.action_done);
        int committed = shown().getPixel(300, 75);
        // The committed level-5 result must be redder than level 1.
        assertTrue(Color.red(level1) < Color.red(committed));

        click(R.id.frame);
        RecyclerView frames = activity.findViewById(R.id.framelayout);
        // Exactly 20 frames are offered.
        assertEquals(20, frames.getAdapter().getItemCount());
        // Scrolls first so a view holder exists for the last position.
        frames.scrollToPosition(19);
        idle();
        View last = frames.findViewHolderForAdapterPosition(19).itemView;
        int thumbColour = ((BitmapDrawable) ((ImageView) last.findViewById(R.id.item_name)).getDrawable()).getBitmap().getPixel(1, 1);
        click(last);
        // The frame's top-left pixel matches its thumbnail, while the photo's interior keeps the
        // committed beauty colour.
        assertEquals(thumbColour, shown().getPixel(1, 1));
        assertEquals(committed, shown().getPixel(300, 75));
        menu(R.id.action_done);

        click(R.id.scene);
        click(R.id.portrait);
        // The portrait adjustment at 100 and the second bar at 10 must leave this pixel with more
        // red than green.
        drag(R.id.seekbarScene, 100);
        drag(R.id.seekbar1, 10);
        assertTrue(Color.red(shown().getPixel(300, 75)) > Color.green(shown().getPixel(300, 75)));
        click(R.id.vignette);
        drag(R.id.seekbarScene, 255);
        // With the vignette at 255, a pixel near the corner must have less green than one near the
        // centre.
        assertTrue(Color.green(shown().getPixel(100, 75)) < Color.green(shown().getPixel(190, 140)));
        // Two backs close the adjust panel without committing, so neither portrait nor vignette
        // reaches the save.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        click(R.id.frame);
        // A frame is chosen and then backed out of, so it must not replace the committed frame.
        click(frames.getChildAt(0));
        activity.onBackPressed();
        idle();
        click(R.id.scene); // done on an untouched panel keeps the photo
        menu(R.id.action_done);

        // Holding compare shows the originally loaded green quadrant, rgb(40,200,40); releasing
        // brings back the edited photo.
        View compare = activity.findViewById(R.id.imgCompare);
        compare.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 5));
        assertEquals(Color.rgb(40, 200, 40), shown().getPixel(300, 75));
        compare.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(committed, shown().getPixel(300, 75));

        // Done with no panel open saves the photo.
        menu(R.id.action_done);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CandySelfiCamera");
        // The first listed entry is taken as the save.
        File saved = dir.listFiles()[0];
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved));
        // All four quadrants are grey from the committed filter.
        for (int[] p : new int[][] {{100, 75}, {190, 140}, {300, 75}, {100, 225}}) {
            assertTrue(isGrey(png.getPixel(p[0], p[1])));
        }
        assertEquals(png.getPixel(300, 75), png.getPixel(210, 140)); // no vignette
        assertEquals(committed, png.getPixel(300, 75));
        assertEquals(thumbColour, png.getPixel(1, 1));
        // The frame shows at both the left edge (1,1) and the right edge (398,150) of the 400-wide
        // save.
        assertEquals(thumbColour, png.getPixel(398, 150));
        // The first broadcast must be a scan request for the saved file's path.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());
        // The done fragment replaces the editor in content_main and lists the saved path among its
        // texts.
        Fragment done = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertTrue(done instanceof CandyDoneFragment);
        assertTrue(AppStartTest.visibleTexts(done.getView()).contains(saved.getPath()));
    }

    /** Done with a photo folder that can't be made stays in the editor and writes nothing. */
    @Test
    public void failedSaveStaysInTheEditor() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CandySelfiCamera");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file takes the folder's name
        open();
        menu(R.id.action_done);
        // The editor fragment is still the one shown.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof CandyProEdit);
        // The blocking file stays empty and no scan is broadcast.
        assertEquals(0, folder.length());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
    }

    /** On a 360dp screen the tool area shows whole filter cells and the adjust labels on one line. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void toolAreaHoldsWholeFilterCellsAndAdjustLabels() throws Exception {
        open();
        click(R.id.filter);
        RecyclerView strip = activity.findViewById(R.id.rvFilters);
        View cell = strip.getChildAt(0);
        // The first cell must end within the strip's height, so it is not cut off.
        assertTrue(cell.getBottom() <= strip.getHeight());
        assertEquals("Original", ((TextView) cell.findViewById(R.id.filter_name)).getText().toString());
        activity.onBackPressed();
        idle();
        click(R.id.scene);
        // Each adjust button's first child is its label, which must fit on one line; the label
        // text becomes the failure message.
        for (int id : new int[] {R.id.brightness, R.id.contrast, R.id.saturation, R.id.portrait, R.id.vignette}) {
            TextView label = (TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
            assertEquals(label.getText().toString(), 1, label.getLineCount());
        }
    }

    /** The strip lists every filter; swipes wrap at both ends; the tutorial shows until tapped once. */
    @Test
    public void filterStripSwipesWrapAndTutorialShowsUntilTapped() throws Exception {
        open();
        int original = shown().getPixel(100, 75);
        click(R.id.filter);
        RecyclerView strip = activity.findViewById(R.id.rvFilters);
        // The strip holds one item per entry in FilterTypeHelper.filterTypes.
        assertEquals(FilterTypeHelper.filterTypes.length, strip.getAdapter().getItemCount());
        assertTrue(AppStartTest.visibleTexts(strip).containsAll(Arrays.asList("Original", "Warm", "Cool", "Sepia")));
        View tutorial = activity.findViewById(R.id.tutorial);
        // The tutorial shows on the first visit, and a tap hides it.
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        click(tutorial);
        assertEquals(View.GONE, tutorial.getVisibility());

        swipe(200); // right from the first filter: the last one
        assertEquals("Vivid", hint());
        assertNotEquals(original, shown().getPixel(100, 75));
        // idleFor advances the looper clock so the delayed hide of the filter-name hint runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, activity.findViewById(R.id.textnew).getVisibility());
        swipe(-200); // left from the last: the first
        assertEquals("Original", hint());
        assertEquals(original, shown().getPixel(100, 75));
        swipe(-200);
        assertEquals("Warm", hint());
        // Back drops the swiped filter, restores the original pixel and brings the tool bar back.
        activity.onBackPressed();
        idle();
        assertEquals(original, shown().getPixel(100, 75));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomlayout).getVisibility());

        // Reopened in the same test, the editor keeps the tutorial hidden because it was tapped
        // once.
        open();
        click(R.id.filter);
        assertEquals(View.GONE, activity.findViewById(R.id.tutorial).getVisibility());
    }

    /**
     * Adjustments start from the committed photo (brightness is not applied twice), done on a
     * panel left untouched keeps the photo (not the adjustments backed out of), reset brings back
     * the original.
     */
    @Test
    public void adjustmentsStartFromTheCommittedPhotoAndResetRestoresTheOriginal() throws Exception {
        open();
        click(R.id.scene);
        click(R.id.brightness);
        // Brightness 40 lifts the grey 128 quadrant to 168 on every channel.
        drag(R.id.seekbarScene, 40);
        assertEquals(Color.rgb(168, 168, 168), shown().getPixel(300, 225));
        // Done commits the brightness, so later panels start from 168.
        menu(R.id.action_done);

        click(R.id.scene);
        click(R.id.contrast);
        // Contrast 2 maps the committed 168 to 208.
        drag(R.id.seekbarScene, 2);
        assertEquals(Color.rgb(208, 208, 208), shown().getPixel(300, 225));
        click(R.id.saturation);
        // Saturation 0 turns the red quadrant grey.
        drag(R.id.seekbarScene, 0);
        assertTrue(isGrey(shown().getPixel(100, 75)));
        // Two backs drop both contrast and saturation unsaved.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        // Done on an untouched frame panel must keep the committed photo: still 168, and red not
        // grey.
        click(R.id.frame);
        menu(R.id.action_done);
        assertEquals(Color.rgb(168, 168, 168), shown().getPixel(300, 225));
        assertFalse(isGrey(shown().getPixel(100, 75)));

        // Undo asks for confirmation; the positive button resets to the loaded photo, grey 128 and
        // rgb(200,40,40).
        menu(R.id.action_undo);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(GREY, shown().getPixel(300, 225));
        assertEquals(Color.rgb(200, 40, 40), shown().getPixel(100, 75));
    }

    /** A reset while an adjustment is still working waits for it and leaves the bars usable. */
    @Test
    public void resetDuringAnAdjustmentEnablesTheBarsAgain() throws Exception {
        open();
        click(R.id.scene);
        click(R.id.brightness);
        // Each background task now runs on a new thread after 300 ms, so the adjustment is still
        // pending when reset is confirmed; an interrupt drops the task.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                Thread.sleep(300); // the adjustment is still working when reset is confirmed
            } catch (InterruptedException e) {
                return;
            }
            task.run();
        }).start());
        SeekBar bar = activity.findViewById(R.id.seekbarScene);
        long t = SystemClock.uptimeMillis();
        // A tap on the bar's middle starts an adjustment.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        // The bar is disabled while the adjustment is running.
        assertFalse(bar.isEnabled());
        menu(R.id.action_undo);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the reset, the bar must be enabled again and the photo must be back to the
        // original grey.
        assertTrue(bar.isEnabled());
        assertEquals(GREY, shown().getPixel(300, 225));
    }

    /** Opens the editor on a 400x300 photo of four colours: red, green / blue, grey. */
    void open() throws Exception {
        // JUnit makes a new instance for each test, so each test writes the file once and reuses
        // it on any later open().
        if (photo == null) {
            int[] pixels = new int[400 * 300];
            int[] colours = {Color.rgb(200, 40, 40), Color.rgb(40, 200, 40), Color.rgb(40, 40, 200), GREY};
            // Row is i/400 and column is i%400, and (row/150)*2 + column/200 picks the colour. For
            // example, i = 400*200+300 is row 200, column 300, so 1*2+1 = 3, which is grey.
            for (int i = 0; i < pixels.length; i++) pixels[i] = colours[(i / 400 / 150) * 2 + i % 400 / 200];
            photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo.png");
            photo.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // PNG is lossless, so exact colour asserts such as rgb(40,200,40) hold.
                Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo.getPath()));
        // buildActivity supplies the component, and the action names the editor fragment's class.
        Intent intent = new Intent(CandyProEdit.class.getName()).putStringArrayListExtra("selected_images", paths);
        activity = Robolectric.buildActivity(CandySubActivity.class, intent).setup().visible().get();
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainimageview)).getDrawable()).getBitmap();
    }

    /**
     * The filter-name hint shown over the photo.
     */
    String hint() {
        return ((TextView) activity.findViewById(R.id.textnew)).getText().toString();
    }

    static boolean isGrey(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    /**
     * Searches only the strip's laid-out children and throws an AssertionError naming the filter
     * if none shows it.
     */
    View filterCell(String name) {
        RecyclerView strip = activity.findViewById(R.id.rvFilters);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (AppStartTest.visibleTexts(strip.getChildAt(i)).contains(name)) return strip.getChildAt(i);
        }
        throw new AssertionError(name);
    }

    /** Waits (bounded) for the result a background thread posts to the photo. */
    void waitForNewPicture(Bitmap before) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 s, compared by object identity, since a re-render
        // installs a new Bitmap.
        for (int i = 0; i < 300 && shown() == before; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotSame(before, shown());
    }

    void tapAndWait(int id) throws InterruptedException {
        Bitmap before = shown();
        click(activity.findViewById(id));
        waitForNewPicture(before);
    }

    void click(int id) {
        click(activity.findViewById(id));
    }

    void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    void menu(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The item must be visible before it is pressed.
        assertTrue(toolbar.getMenu().findItem(id).isVisible());
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static MotionEvent event(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN gets a downTime 100 ms before now; other actions use the current time.
        return MotionEvent.obtain(t - (action == MotionEvent.ACTION_DOWN ? 100 : 0), t, action, x, y, 0);
    }

    /** A fast horizontal fling of dx pixels across the photo. */
    void swipe(int dx) {
        View view = activity.findViewById(R.id.mainlayout);
        long t = SystemClock.uptimeMillis();
        // Starts dx/2 before the centre and ends dx/2 past it, so the stroke is centred. With dx
        // 200 it runs from centre-100 to centre+100 over 100 ms.
        float x = view.getWidth() / 2f - dx / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    /** Touches the bar where progress lies and lifts the finger; waits for the re-rendered photo. */
    void drag(int id, int progress) throws InterruptedException {
        SeekBar bar = activity.findViewById(id);
        // The touch lands on the track between the paddings at progress/max of its width. For
        // example, a 300-wide bar with 16 padding each side and max 255 puts progress 40 at 16 +
        // 268*40/255 ≈ 58.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        Bitmap before = shown();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        // The tap must set exactly the requested progress before the wait for the re-render.
        assertEquals(progress, bar.getProgress());
        waitForNewPicture(before);
    }
}
