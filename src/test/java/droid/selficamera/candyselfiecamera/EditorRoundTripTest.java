/*
 * Each test writes a JPEG into Pictures and opens the editor on it, then reaches a sub-screen
 * through openSub or pickSticker. follow takes the editor's start-for-result intent from its
 * shadow, pauses and stops the editor, and builds the sub-screen from that intent. giveBack hands
 * the finished sub-screen's result code and intent to the editor and restarts it, after which
 * shown() reads the editor's bitmap for colour checks. editorController, editor and started are
 * shared across these steps, so each follow must come before the giveBack for the same sub-screen.
 * Touch helpers dispatch synthetic motion events and drain the main looper after every action.
 */
package droid.selficamera.candyselfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import droid.selficamera.candyselfiecamera.ui.CandyDifferentStickerActivity;
import droid.selficamera.candyselfiecamera.ui.CandyProEdit;
import droid.selficamera.candyselfiecamera.ui.CandySubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Opens each sub-screen of the photo editor (CandyProEdit in CandySubActivity) from its tool
 * button, works it as a user would and checks what its done, or its back, leaves in the editor's
 * photo. The photo is 400x300 green with a red 100x100 top-left corner; on the default 320x470
 * screen the editor shows it 320x240.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRoundTripTest {

    /**
     * Drives the editor through pause, stop, restart and resume around each sub-screen.
     */
    ActivityController<CandySubActivity> editorController;
    Activity editor;
    /**
     * The most recent start-for-result taken from the editor; each follow overwrites it, and
     * giveBack replies to it.
     */
    ShadowActivity.IntentForResult started;

    @Test
    public void freeCornerMovedSquareAndRotationComeBackIntoThePhoto() throws Exception {
        openEditor();
        Activity crop = openSub(R.id.edit);
        click(crop.findViewById(R.id.buttonFree));
        ImageView view = crop.findViewById(R.id.cropImageView);
        // The on-screen rectangle of the displayed image, so drag points can hit its corner and
        // centre.
        RectF image = shownIn(view);
        drag(view, image.right, image.bottom, image.centerX(), image.centerY()); // its corner halfway in
        done(crop);
        giveBack(crop);
        Bitmap photo = shown();
        // Dragging the bottom-right corner to the centre halves each side: 400x300 becomes
        // 200x150. The 100x100 red corner stays top left, so (10,10) is red and (190,140) is
        // green.
        assertEquals("200x150", photo.getWidth() + "x" + photo.getHeight());
        assertEquals("red", colour(photo.getPixel(10, 10)));
        assertEquals("green", colour(photo.getPixel(190, 140)));

        // the square opens centred (x 25 to 175) and is moved to the left edge
        crop = openSub(R.id.edit);
        click(crop.findViewById(R.id.button1_1));
        view = crop.findViewById(R.id.cropImageView);
        image = shownIn(view);
        // This drag is longer than the distance to the image's left edge, and the asserts below
        // expect the square to end flush with that edge.
        drag(view, image.centerX(), image.centerY(), image.left, image.centerY());
        done(crop);
        giveBack(crop);
        photo = shown();
        // A square crop of the 200x150 photo is 150 on a side; with its left edge at 0, red covers
        // x 0 to 100, so x 90 is red and x 110 is green.
        assertEquals("150x150", photo.getWidth() + "x" + photo.getHeight());
        assertEquals("red", colour(photo.getPixel(90, 10)));
        assertEquals("green", colour(photo.getPixel(110, 10)));

        // two vertical flips give the photo back; a quarter turn clockwise takes the red corner to
        // the top right
        crop = openSub(R.id.edit);
        click(crop.findViewById(R.id.vflip));
        click(crop.findViewById(R.id.vflip));
        click(crop.findViewById(R.id.buttonRotateRight));
        // This time the crop screen's own done button is used rather than the toolbar item.
        click(crop.findViewById(R.id.buttonDone));
        giveBack(crop);
        photo = shown();
        // A clockwise quarter turn moves a top-left 100-pixel corner of a 150-pixel square to x 50
        // to 150, so x 140 is red and x 10 is green.
        assertEquals("red", colour(photo.getPixel(140, 10)));
        assertEquals("green", colour(photo.getPixel(10, 10)));
    }

    @Test
    public void stickersPlacedMovedScaledOrDeletedAndCommittedShowInThePhoto() throws Exception {
        openEditor();
        View photoArea = editor.findViewById(R.id.mainlayout);
        pickSticker(R.id.s3); // 120x120 in the middle of the 320x240 photo
        // The drag starts on the sticker's centre and moves it 60 pixels left.
        drag(photoArea, 160, 120, 100, 120); // moved left
        drag(photoArea, 160, 180, 190, 210); // its scale handle: half as large again
        drag(photoArea, 190, 30, 190, 30); // its to-top handle, now at the top right
        done(editor);
        Bitmap photo = shown();
        // After done, the sticker is merged into the photo bitmap; this pixel must be sticker, not
        // photo.
        int sticker = photo.getPixel(60, 120);
        assertNotEquals("green", colour(sticker));
        // The same colour at both points shows that the scaled sticker spans that row, while x 200
        // beyond it is still photo green.
        assertEquals(sticker, photo.getPixel(170, 120));
        assertEquals("green", colour(photo.getPixel(200, 120)));
        // Committing empties the layout that held the live sticker views.
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.stickertext)).getChildCount());

        pickSticker(R.id.s1);
        // Tapping the new sticker's delete handle removes it before done, so only the first
        // sticker stays in the photo.
        drag(photoArea, 100, 60, 100, 60); // its delete handle
        done(editor);
        assertEquals("green", colour(shown().getPixel(200, 120)));
        assertEquals(sticker, shown().getPixel(170, 120));
    }

    @Test
    public void textTypedColouredMovedAndCommittedShowsInThePhoto() throws Exception {
        openEditor();
        Activity text = openSub(R.id.text);
        // Opens text entry, types HELLO and confirms it before styling.
        click(text.findViewById(R.id.text));
        ((EditText) text.findViewById(R.id.textSelected)).setText("HELLO");
        click(text.findViewById(R.id.done));
        click(text.findViewById(R.id.color));
        View bar = text.findViewById(R.id.colorSlider);
        drag(bar, bar.getWidth() * 2 / 3f, 10, bar.getWidth() * 2 / 3f, 10); // blue
        click(text.findViewById(R.id.cancel)); // closes the panel; the colour stays
        click(text.findViewById(R.id.font));
        // Picks the fourth font in the font list.
        click(((RecyclerView) text.findViewById(R.id.rvFonts)).getChildAt(3));
        click(text.findViewById(R.id.cancel));
        // Drags the text 80 pixels left so most of it falls in the photo's left half.
        drag(text.findViewById(R.id.textlayout), 10, 10, -70, 10);
        done(text);
        giveBack(text);
        Bitmap photo = shown();
        // Blue pixels in the left half must number more than 100 and more than twice those in the
        // right half, which shows the text was both coloured and moved.
        int left = count(photo, "blue", 0, 160);
        assertTrue("blue pixels left " + left, left > 100 && left > 2 * count(photo, "blue", 160, 320));
    }

    @Test
    public void magazineLayoutComesBackAsTheNewPhoto() throws Exception {
        openEditor();
        Activity magazine = openSub(R.id.mag);
        View layout = magazine.findViewById(R.id.frame);
        // The returned photo must have exactly the layout frame's on-screen size. That size must
        // differ from the editor's 320x240, so the layout, not the old photo, came back.
        String size = layout.getWidth() + "x" + layout.getHeight();
        done(magazine);
        giveBack(magazine);
        Bitmap photo = shown();
        assertEquals(size, photo.getWidth() + "x" + photo.getHeight());
        assertNotEquals("320x240", size);
        // More than 1000 green pixels show the photo sits inside the layout.
        assertTrue(count(photo, "green", 0, photo.getWidth()) > 1000);
    }

    @Test
    public void cancellingEachSubScreenLeavesThePhoto() throws Exception {
        openEditor();
        Bitmap before = shown();
        // Crop, text and magazine are each opened and left with up. Crop first gets a 1:1 change
        // so there is an edit to drop.
        for (int tool : new int[] {R.id.edit, R.id.text, R.id.mag}) {
            Activity sub = openSub(tool);
            if (tool == R.id.edit) click(sub.findViewById(R.id.button1_1));
            shadowOf(sub).clickMenuItem(android.R.id.home);
            giveBack(sub);
            // assertSame requires the very same Bitmap object, not just equal pixels.
            assertSame(before, shown());
        }
        click(editor.findViewById(R.id.stickers));
        // The sticker picker is left through its own back button, with no pick.
        Activity picker = follow(CandyDifferentStickerActivity.class);
        click(picker.findViewById(R.id.IvBack));
        giveBack(picker);
        shadowOf(editor).clickMenuItem(android.R.id.home); // leaves sticker mode
        pickSticker(R.id.s1);
        shadowOf(editor).clickMenuItem(android.R.id.home); // drops the placed sticker
        assertSame(before, shown());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.stickertext)).getChildCount());
        // The bottom tool bar is back and the editor is not finishing, so up here only left the
        // sticker mode.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottomlayout).getVisibility());
        assertFalse(editor.isFinishing());
    }

    /**
     * JPEG is lossy, which is why colour() classifies by ranges rather than exact values.
     */
    void openEditor() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 160, 0));
        Canvas canvas = new Canvas(bitmap);
        // The clip limits drawColor to the top-left 100x100 square.
        canvas.clipRect(0, 0, 100, 100);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        // The action names the editor fragment's class, and "selected_images" carries the single
        // path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CandySubActivity.class)
                .setAction(CandyProEdit.class.getName()).putStringArrayListExtra("selected_images", paths);
        // visible() attaches the window so views are laid out and touch coordinates map onto them.
        editorController = Robolectric.buildActivity(CandySubActivity.class, intent).setup().visible();
        editor = editorController.get();
        idle();
    }

    Activity openSub(int tool) {
        click(editor.findViewById(tool));
        return follow(CandySubActivity.class);
    }

    /** Follows the screen the editor started, which covers the editor until it finishes. */
    <T extends Activity> T follow(Class<T> cls) {
        started = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(started);
        // Stopping the editor stands for its being covered by the sub-screen; giveBack restarts
        // it.
        editorController.pause().stop();
        T sub = Robolectric.buildActivity(cls, started.intent).setup().visible().get();
        idle();
        return sub;
    }

    /** The finished screen's result reaches the editor, which then comes back to the front. */
    void giveBack(Activity sub) {
        // The sub-screen must already have finished itself through done or up.
        assertTrue(sub.isFinishing());
        // Replies to the request taken in follow with the sub-screen's result code and data.
        shadowOf(editor).receiveResult(started.intent, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        editorController.restart().resume();
        idle();
    }

    /**
     * Opens the picker, selects a category tab, taps the first grid cell and returns the pick to
     * the editor.
     */
    void pickSticker(int category) {
        click(editor.findViewById(R.id.stickers));
        Activity picker = follow(CandyDifferentStickerActivity.class);
        click(picker.findViewById(category));
        GridView grid = picker.findViewById(R.id.gridView1);
        // The first cell must be on screen for the chosen category before it is clicked.
        assertTrue(grid.getChildAt(0).isShown());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        giveBack(picker);
    }

    /** Where the view shows its image, from its image matrix. */
    static RectF shownIn(ImageView view) {
        RectF image = new RectF(view.getDrawable().getBounds());
        // mapRect replaces the drawable's bounds with where the matrix's scale and translation
        // place them in the view.
        view.getImageMatrix().mapRect(image);
        return image;
    }

    Bitmap shown() {
        // The cast fails if the editor's image is not a plain BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainimageview)).getDrawable()).getBitmap();
    }

    /** Presses the toolbar's done, which the screen must show. */
    static void done(Activity activity) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_done).isVisible());
        // The press must be handled, not merely the item visible.
        assertTrue(menu.performIdentifierAction(R.id.action_done, 0));
        idle();
    }

    /** Names the colours the tests look for: the photo's green and red, the text's blue. */
    static String colour(int c) {
        // The ranges allow for JPEG noise, so the photo's rgb(0,160,0) reads "green" and pure red
        // reads "red". Anything else returns its hex so failed asserts show the actual colour.
        int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
        if (r < 40 && g > 120 && b < 40) return "green";
        if (r > 200 && g < 40 && b < 40) return "red";
        if (r < 100 && g < 100 && b > 150) return "blue";
        return Integer.toHexString(c);
    }

    /**
     * Counts pixels named `name` over all rows in columns fromX inclusive to toX exclusive.
     */
    static int count(Bitmap bitmap, String name, int fromX, int toX) {
        int n = 0;
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (name.equals(colour(bitmap.getPixel(x, y)))) n++;
            }
        }
        return n;
    }

    static void click(View view) {
        // The view must be shown on screen, not merely present, and performClick returns true only
        // when a click listener ran.
        assertTrue(view.isShown());
        assertTrue(view.performClick());
        idle();
    }

    /** One finger down at (x0, y0), moved to (x1, y1) and lifted. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        // Down, a move to the midpoint, a move to the end and up, 10 ms apart and sharing one
        // downTime so they form a single gesture; equal start and end points act as a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
