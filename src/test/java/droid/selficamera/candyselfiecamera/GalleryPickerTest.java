/*
 * Robolectric tests that drive the photo picker activity against an in-process content provider,
 * registered under the authority "media", whose rows point at real JPEG files written under the
 * public DCIM folder. The setup writes six photos in three albums and then deletes the one file in
 * "Old", so the picker should offer two albums, Trips with 3 photos and Camera with 2. The static
 * helpers idle the main looper while sleeping briefly, so the picker's background loading can post
 * its results. MagicEditorTest reuses mediaStore, grid, openPicker and tap. The tests cover single
 * and multi pick, an empty store and the back button.
 */
package droid.selficamera.candyselfiecamera;

import static droid.selficamera.candyselfiecamera.AppStartTest.visibleTexts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import droid.selficamera.candyselfiecamera.ui.CandyGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The photo picker as the collage and the magic editor open it, over a media store holding the
 * photos of two albums.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryPickerTest {

    /** The device's media store: answers a query with its rows, in the order asked for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Columns a query may name in its projection or sort order; both are looked up here by
         * index, so a name missing from this list gives indexOf -1 and the row read throws.
         */
        static final String[] COLUMNS = {"_id", "_display_name", "datetaken", "_data", "bucket_display_name",
                "_size", "width", "height", "bucket_id"};
        /**
         * One row per added photo, in COLUMNS order and insertion order; a test clears it to
         * present an empty media store.
         */
        final List<Object[]> rows = new ArrayList<>();

        /** Makes a photo file in the album's folder and lists it; returns its path. */
        String addPhoto(String album, int bucketId, String name, int w, int h) throws Exception {
            // The file lives at DCIM/<album>/<name>, so mkdirs must create the album folder before
            // the stream opens.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), album + "/" + name);
            file.getParentFile().mkdirs();
            // A solid-colour ARGB bitmap compressed to JPEG gives decoders a real image of the
            // requested width and height.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(200, 60, 20));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            // The id is the row's 1-based position, and datetaken grows by one per photo, so later
            // photos are newer; for example, the third photo gets id 3 and timestamp base+2. The
            // size is clamped to at least 1.
            rows.add(new Object[] {rows.size() + 1L, name, 1700000000000L + rows.size(), file.getAbsolutePath(), album,
                    Math.max(1L, file.length()), w, h, bucketId});
            return file.getAbsolutePath();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> columns = Arrays.asList(COLUMNS);
            List<Object[]> sorted = new ArrayList<>(rows);
            // Only the first word of sortOrder is used as the column name, so a trailing ASC or
            // DESC is ignored and the order is always ascending on that column; List.sort is
            // stable, so equal keys keep insertion order.
            if (sortOrder != null) sorted.sort(Comparator.comparing(r -> (Comparable) r[columns.indexOf(sortOrder.split(" ")[0])]));
            // The cursor carries only the projected columns, in the order the caller asked for
            // them.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row[columns.indexOf(projection[i])];
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * The provider is read-only: inserts, updates and deletes change nothing and report
         * nothing done.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static MediaStoreProvider mediaStore() {
        // This registers a new provider instance under the authority "media" and returns that same
        // instance, so the test can add rows that the picker's queries then see.
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    static void idle(long ms) {
        // Advances the main looper's virtual clock by ms and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper until cond holds, while the picker's worker thread runs. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Each of at most 300 rounds runs 20 ms of virtual looper time and then sleeps 10 ms of
        // real time, letting the worker thread progress and its posts be delivered; the final
        // assert fails the test if cond never held.
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
    }

    static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** Scrolls the list to the cell at position and taps it, as a finger does. */
    static void tap(RecyclerView list, int position) throws InterruptedException {
        // A RecyclerView only has holders for positions it has laid out, so the scroll must come
        // first; until layout happens, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(20);
    }

    /** Opens the picker and waits for its album list. */
    static AppCompatActivity openPicker(Intent intent) throws InterruptedException {
        // setup runs the create-to-resume lifecycle and visible attaches the window so the grid
        // lays out; the first cell appears only after the albums have loaded.
        AppCompatActivity picker = Robolectric.buildActivity(CandyGalleryActivity.class, intent).setup().visible().get();
        waitFor(() -> grid(picker).getChildCount() > 0);
        return picker;
    }

    /**
     * The picker is always opened in multi-select mode; max caps how many photos can be selected
     * and exact is how many Done requires, and the tests pass 0 where no exact count is checked.
     */
    static Intent pickIntent(int max, int exact) {
        return new Intent(RuntimeEnvironment.getApplication(), CandyGalleryActivity.class)
                .putExtra("is_multi_select", true).putExtra("max_select_images", max)
                .putExtra("exact_select_images", exact);
    }

    MediaStoreProvider store;
    String camera1, trip1, trip2, trip3;

    @Before
    public void photosInTwoAlbums() throws Exception {
        // A new provider is registered for each test, so rows from an earlier test never carry
        // over.
        store = mediaStore();
        // listed interleaved: the picker asks the store to sort them by album
        camera1 = store.addPhoto("Camera", 11, "c1.jpg", 40, 30);
        trip1 = store.addPhoto("Trips", 22, "t1.jpg", 40, 30);
        store.addPhoto("Camera", 11, "c2.jpg", 40, 30);
        trip2 = store.addPhoto("Trips", 22, "t2.jpg", 40, 30);
        trip3 = store.addPhoto("Trips", 22, "t3.jpg", 40, 30);
        // an entry whose file was deleted is not offered
        new File(store.addPhoto("Old", 33, "o.jpg", 40, 30)).delete();
    }

    /**
     * True when the cell's image view already holds a drawable, meaning its picture has loaded;
     * the position must be laid out, or the holder lookup returns null.
     */
    static boolean showsPicture(RecyclerView list, int position, int imageId) {
        View cell = list.findViewHolderForAdapterPosition(position).itemView;
        return ((ImageView) cell.findViewById(imageId)).getDrawable() != null;
    }

    /**
     * The action bar title shows either the selection count ("1 selected") or the plain title
     * "Gallery".
     */
    static String title(AppCompatActivity picker) {
        return picker.getSupportActionBar().getTitle().toString();
    }

    /**
     * The picker must be finishing with RESULT_OK; the paths come back in the "selected_images"
     * string list extra.
     */
    static List<String> picked(Activity picker) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringArrayListExtra("selected_images");
    }

    @Test
    public void singlePickShowsAlbumsWithCountsAndReturnsTheFirstTappedPhoto() throws Exception {
        AppCompatActivity picker = openPicker(pickIntent(1, 1));
        // Exactly two cells are expected, because the album whose only file was deleted is
        // dropped.
        waitFor(() -> grid(picker).getChildCount() == 2);
        assertEquals(Arrays.asList("Trips", "3", "Camera", "2"), visibleTexts(grid(picker)));
        assertTrue(showsPicture(grid(picker), 1, R.id.imgCover));

        tap(grid(picker), 1); // Camera
        waitFor(() -> grid(picker).getAdapter().getItemCount() == 2 && grid(picker).getChildCount() == 2);
        assertTrue(showsPicture(grid(picker), 0, R.id.imgThumb) && showsPicture(grid(picker), 1, R.id.imgThumb));
        // Camera lists c2 before c1, so position 1 is c1, and with max 1 a single tap ends the
        // pick.
        tap(grid(picker), 1); // newest first: c2, c1
        assertEquals(Arrays.asList(camera1), picked(picker));
    }

    @Test
    public void multiPickShowsStripAndCountAndReturnsPathsInTapOrder() throws Exception {
        AppCompatActivity picker = openPicker(pickIntent(3, 3));
        View decor = picker.getWindow().getDecorView();
        RecyclerView strip = picker.findViewById(R.id.recyclerViewSelected);
        assertTrue(((Toolbar) picker.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_done).isVisible());

        // Pressing Done with nothing selected must show a message and leave the picker open.
        shadowOf(picker).clickMenuItem(R.id.action_done);
        idle(300);
        assertTrue(visibleTexts(decor).contains("Please select images"));
        assertFalse(picker.isFinishing());

        // Position 0 is Trips, whose photos are listed t3, t2, t1, so position 2 selects t1.
        tap(grid(picker), 0); // Trips: t3, t2, t1
        tap(grid(picker), 2);
        assertEquals("1 selected", title(picker));
        assertEquals(View.VISIBLE, strip.getVisibility());
        idle(3000);
        shadowOf(picker).clickMenuItem(R.id.action_done);
        idle(300);
        // With one photo selected and exact 3 required, the message names the missing count
        // instead of the generic one.
        assertTrue(visibleTexts(decor).contains("Please select 3 images"));
        assertFalse(picker.isFinishing());

        // These taps select t3 and then t2, making the tap order t1, t3, t2, which is the order
        // the result must keep.
        tap(grid(picker), 0);
        tap(grid(picker), 1);
        assertEquals("3 selected", title(picker));
        waitFor(() -> strip.getChildCount() == 3);
        picker.onBackPressed(); // a fourth photo is over max_select_images
        tap(grid(picker), 1);
        tap(grid(picker), 0);
        assertEquals("3 selected", title(picker));

        shadowOf(picker).clickMenuItem(R.id.action_done);
        assertEquals(Arrays.asList(trip1, trip3, trip2), picked(picker));
    }

    @Test
    public void emptyMediaStoreSaysNoImagesFoundAndBackCloses() throws Exception {
        // Rows are cleared before the activity starts, and openPicker is not used because it would
        // wait for grid cells that never appear.
        store.rows.clear();
        AppCompatActivity picker = Robolectric.buildActivity(CandyGalleryActivity.class, pickIntent(6, 0)).setup().visible().get();
        waitFor(() -> visibleTexts(picker.getWindow().getDecorView()).contains("No images found"));
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void backGoesFromPhotosToAlbumsThenClearsTheSelectionThenCloses() throws Exception {
        AppCompatActivity picker = openPicker(pickIntent(6, 0));
        RecyclerView strip = picker.findViewById(R.id.recyclerViewSelected);
        // Position 1 is Camera, and position 0 inside it is c2.
        tap(grid(picker), 1); // Camera
        tap(grid(picker), 0);
        assertEquals("1 selected", title(picker));

        // The first back press returns to the album list and keeps the selection, so the strip
        // stays visible.
        picker.onBackPressed();
        waitFor(() -> visibleTexts(grid(picker)).equals(Arrays.asList("Trips", "3", "Camera", "2")));
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertFalse(picker.isFinishing());

        // The second back press clears the selection, which resets the title to "Gallery" and
        // hides the strip.
        picker.onBackPressed();
        assertEquals("Gallery", title(picker));
        assertEquals(View.GONE, strip.getVisibility());
        assertFalse(picker.isFinishing());

        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }
}
