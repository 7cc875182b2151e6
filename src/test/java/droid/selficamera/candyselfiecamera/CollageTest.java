/*
 * Robolectric walk through the collage flow. openCollage writes solid-colour photos, clicks
 * Collage on home, answers the gallery pick with their paths and starts CandySubActivity on the
 * collage fragment. The main test tries each layout in the strip, checking selection marks, aspect
 * ratio, frame count and that frame i shows COLOURS[i]. It then filters one frame, edits one
 * label, pans one photo and saves, comparing the PNG with the screen. The second test blocks the
 * save folder and checks that the collage stays.
 */
package droid.selficamera.candyselfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import droid.filter.magicfilter.filter.helper.MagicFilterType;
import droid.selficamera.candyselfiecamera.adapter.LayoutDefAdapter;
import droid.selficamera.candyselfiecamera.component.TouchImageView;
import droid.selficamera.candyselfiecamera.model.Frame;
import droid.selficamera.candyselfiecamera.model.LayoutDefinition;
import droid.selficamera.candyselfiecamera.model.TextStyle;
import droid.selficamera.candyselfiecamera.ui.CandyDoneFragment;
import droid.selficamera.candyselfiecamera.ui.CandyGalleryActivity;
import droid.selficamera.candyselfiecamera.ui.CandyMainActivity;
import droid.selficamera.candyselfiecamera.ui.CandyPhotoMagezineFrag;
import droid.selficamera.candyselfiecamera.ui.CandySubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Home → Collage → photos picked → the collage screen: layouts, filter popup, label dialog, done.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {

    // One folder for every test: FileProvider keeps the roots it saw first.
    static final File STORAGE = new File("target/test-storage").getAbsoluteFile();
    /**
     * Photo i is filled with COLOURS[i], so the pixel at a frame's centre tells which photo that
     * frame shows. Four entries allow at most four photos.
     */
    static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Before
    public void storage() {
        // Both the storage root and the public directory point into target, so every file written
        // stays in the build folder.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
    }

    @Test
    public void collageOfFourPhotos() throws Exception {
        int count = 4;
        CandySubActivity sub = openCollage(count);
        RecyclerView strip = sub.findViewById(R.id.rvFrames);
        List<LayoutDefinition> layouts = ((LayoutDefAdapter) strip.getAdapter()).layouts;
        // Four photos are expected to offer exactly four layouts.
        assertEquals(4, layouts.size());
        // Four distinct colours means each thumbnail differs from the others.
        assertEquals(4, thumbnailColours(strip));
        ViewGroup collage = sub.findViewById(R.id.frame);
        for (int pos = 0; pos < 4; pos++) {
            strip.findViewHolderForAdapterPosition(pos).itemView.performClick();
            idle();
            LayoutDefinition layout = layouts.get(pos);
            for (int i = 0; i < 4; i++) {
                View thumb = strip.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image_view_image_select);
                // Only the tapped layout's thumbnail carries a background, which serves as its
                // selection mark.
                assertEquals(i == pos, thumb.getBackground() != null);
            }
            // The collage view takes the layout's shape: the two height-over-width ratios must
            // match within 0.01.
            assertEquals(layout.height / layout.width, (float) collage.getHeight() / collage.getWidth(), 0.01);
            FrameLayout frames = (FrameLayout) collage.getChildAt(0);
            // A foreground drawable is expected over the frames' holder.
            assertNotNull(frames.getForeground());
            assertEquals(count, layout.frames.size());
            assertEquals(count, frames.getChildCount());
            Bitmap shown = render(collage);
            for (int i = 0; i < count; i++) {
                assertTrue(frames.getChildAt(i) instanceof TouchImageView);
                // Frame i shows photo i; for example, frame 2 must be blue at its centre.
                assertColour(COLOURS[i], frameCentre(shown, layout, i));
            }
            // The labels are the views after the frames' holder and must read the layout's texts
            // in order.
            assertEquals(texts(layout), texts(collage));
        }
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        LayoutDefinition layout = layouts.get(1);
        FrameLayout frames = (FrameLayout) collage.getChildAt(0);

        // a tapped frame opens the filter popup; the filter changes that frame only
        drag(frames.getChildAt(0), 0);
        // The tap on frame 0 has to open a popup window that holds the filter list.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        idle();
        RecyclerView filters = popup.getContentView().findViewById(R.id.recyclerView);
        // Taps the item at the adapter position equal to SEPIA's ordinal, which matches when the
        // popup lists filters in enum order.
        filters.findViewHolderForAdapterPosition(MagicFilterType.SEPIA.ordinal()).itemView.performClick();
        idle();
        Bitmap shown = render(collage);
        int sepia = frameCentre(shown, layout, 0);
        assertEquals(0xff, Color.alpha(sepia));
        // Red moves by more than 6, so the frame is no longer plain red, while the other frames
        // keep their colours within that tolerance.
        assertTrue(Math.abs(Color.red(sepia) - Color.red(COLOURS[0])) > 6); // beyond assertColour's tolerance
        for (int i = 1; i < count; i++) assertColour(COLOURS[i], frameCentre(shown, layout, i));

        // a tapped text opens the label dialog; OK sets that text only
        List<String> expected = texts(layout);
        // Child 1 is the first label.
        collage.getChildAt(1).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) findFirst(dialog.getWindow().getDecorView(), EditText.class);
        // The dialog opens with the label's current text.
        assertEquals(expected.get(0), input.getText().toString());
        input.setText(" Our day ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Spaces at both ends are trimmed, so " Our day " is stored as "Our day", and only the
        // first label changes.
        expected.set(0, "Our day");
        assertEquals(expected, texts(collage));

        // a drag pans the last frame's photo
        View last = frames.getChildAt(count - 1);
        // Dragging by the frame's full width moves the photo, so the frame's centre no longer
        // shows its colour.
        drag(last, last.getWidth());
        assertNotEquals(COLOURS[count - 1], frameCentre(render(collage), layout, count - 1));

        // done saves a PNG of the collage as shown and opens the done screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the text dashes go
        // The collage is rendered before done, so the saved PNG can be compared pixel for pixel.
        Bitmap screen = render(collage);
        sub.findViewById(R.id.action_done).performClick();
        idle();
        assertTrue(sub.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof CandyDoneFragment);
        // The done screen's text view shows the saved file's path.
        String path = ((TextView) sub.findViewById(R.id.text)).getText().toString();
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(path));
        assertEquals(screen.getWidth(), png.getWidth());
        assertEquals(screen.getHeight(), png.getHeight());
        // Same size and identical pixels mean the PNG is the collage as shown.
        assertTrue(screen.sameAs(png));
    }

    @Test
    public void failedSaveStaysOnTheCollage() throws Exception {
        CandySubActivity sub = openCollage(2);
        // the collage folder is taken by a file, so the PNG cannot be written
        File full = new File(STORAGE, "full");
        // Points the public directory at a new folder, so the file made below sits where the
        // collage folder would be created.
        ShadowEnvironment.setExternalStoragePublicDirectory(full.toPath());
        File folder = new File(full, "Pictures/CandySelfiCamera");
        folder.getParentFile().mkdirs();
        // A plain file with the folder's name blocks creating that folder.
        folder.createNewFile();
        sub.findViewById(R.id.action_done).performClick();
        idle();
        // A failed save keeps the collage fragment on screen instead of opening the done screen.
        assertTrue(sub.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof CandyPhotoMagezineFrag);
    }

    static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home → Collage; the picker answers with count photos of COLOURS; the collage screen opens. */
    static CandySubActivity openCollage(int count) throws Exception {
        // Writes count PNGs of 200 by 150 pixels, each a solid colour, to photos/p0.png, p1.png
        // and so on.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOURS[i]);
            File file = new File(STORAGE, "photos/p" + i + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        CandyMainActivity home = Robolectric.buildActivity(CandyMainActivity.class).setup().get();
        idle();
        // The Collage button starts CandyGalleryActivity for a result.
        home.findViewById(R.id.btnCollage).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CandyGalleryActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Answers the pick as the gallery would, which leads CandyMainActivity's onActivityResult
        // to start CandySubActivity.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_images", paths));
        Intent next = shadowOf(home).getNextStartedActivity();
        // The sub activity is built from that intent, whose action names the collage fragment.
        CandySubActivity sub = Robolectric.buildActivity(CandySubActivity.class, next).setup().visible().get();
        idle();
        return sub;
    }

    /** A finger put down at the view's centre, moved dx to the right and lifted (dx 0: a tap). */
    static void drag(View view, float dx) {
        // Every event carries the same down time; the move and the up follow at 50 and 100 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dx 0 no move is sent, so the gesture is a tap, which TouchImageView turns into a
        // click.
        if (dx != 0) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();
    }

    static List<String> texts(LayoutDefinition layout) {
        List<String> texts = new ArrayList<>();
        // A layout with no text styles gives an empty list.
        if (layout.textStyles != null) for (TextStyle style : layout.textStyles) texts.add(style.text);
        return texts;
    }

    /** The texts over the collage: the views after the frames' holder. */
    static List<String> texts(ViewGroup collage) {
        List<String> texts = new ArrayList<>();
        // Every child after index 0 is cast to TextView.
        for (int i = 1; i < collage.getChildCount(); i++) texts.add(((TextView) collage.getChildAt(i)).getText().toString());
        return texts;
    }

    /** Waits for the strip's thumbnails (loaded on a background thread) and counts their colours. */
    static int thumbnailColours(RecyclerView strip) throws Exception {
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            ImageView thumb = strip.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image_view_image_select);
            // Polls up to 500 times, 10 ms apart, so about 5 s per thumbnail, running the main
            // looper each time so that posted results land.
            for (int t = 0; t < 500 && thumb.getDrawable() == null; t++) {
                Thread.sleep(10);
                idle();
            }
            // Pixel (5, 5) stands for the thumbnail's colour, and the set keeps only distinct
            // colours.
            colours.add(((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(5, 5));
        }
        return colours.size();
    }

    static Bitmap render(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The collage's pixel at the centre of the layout's frame i. */
    static int frameCentre(Bitmap collage, LayoutDefinition layout, int i) {
        Frame frame = layout.frames.get(i);
        // ratio converts layout units to bitmap pixels. A 1080 px collage over a layout 540 wide
        // gives 2, so a frame at x 0 that is 270 wide is sampled at x 270.
        float ratio = collage.getWidth() / layout.width;
        return collage.getPixel((int) ((frame.x + frame.frameWidth / 2) * ratio), (int) ((frame.y + frame.frameHeight / 2) * ratio));
    }

    static void assertColour(int expected, int actual) {
        // Checks the four bytes (blue, green, red and alpha at shifts 0, 8, 16 and 24), each
        // within 6. For example, 0xffff0000 against 0xfffb0302 passes.
        for (int shift = 0; shift <= 24; shift += 8) {
            assertTrue(String.format("%08x != %08x", expected, actual),
                    Math.abs(((expected >>> shift) & 0xff) - ((actual >>> shift) & 0xff)) <= 6);
        }
    }

    static View findFirst(View view, Class<?> type) {
        // Depth-first search that checks the view itself, then each child in order, and returns
        // null when nothing matches.
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
