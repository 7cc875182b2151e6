/*
 * Unit-level checks on the model and utility classes that the collage and editors use. They cover
 * the layout store, which persists a LayoutDefMain to the files-dir file "FramesList" and filters
 * it by photo count, and LayoutDefinition's shape, screen-fitted size and centring. They also
 * cover TextStyle applied to a TextView; ImageUtility's sampling, EXIF rotation, view capture and
 * saving into Pictures/CandySelfiCamera; and the font list adapter. The layout tests share the
 * singleton store and its file.
 */
package droid.selficamera.candyselfiecamera;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import droid.selficamera.candyselfiecamera.adapter.FontListAdapter;
import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;
import droid.selficamera.candyselfiecamera.model.LayoutDefMain;
import droid.selficamera.candyselfiecamera.model.LayoutDefinition;
import droid.selficamera.candyselfiecamera.model.SaveSerializableFile;
import droid.selficamera.candyselfiecamera.model.TextStyle;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules the picker, the editors and the collage rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * ImageUtility is a singleton, shared by every test here.
     */
    final ImageUtility images = ImageUtility.getInstance();

    static LayoutDefinition layout(float w, float h) {
        // A layout with id 1, no frames and the given design width and height; only the size
        // matters to the shape and sizing tests.
        return new LayoutDefinition(1, new ArrayList<>(), null, "drawable://1", "drawable://1", w, h, 1);
    }

    static int layoutCount(LayoutDefMain layouts) {
        // Counts the layouts in the first category, or 0 when there are no categories.
        return layouts.categories.isEmpty() ? 0 : layouts.categories.get(0).definitions.size();
    }

    @Test
    public void layoutsAreSavedAndEachPhotoCountGetsLayoutsWithThatManyFrames() throws Exception {
        SaveSerializableFile store = SaveSerializableFile.getInstance();
        // Group 0 returns all 24 layouts and also leaves them serialized in FramesList, which is
        // read back directly.
        assertEquals(24, layoutCount(store.getLayoutsByGroup(app, 0)));
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getFilesDir(), "FramesList")))) {
            assertEquals(24, layoutCount((LayoutDefMain) in.readObject()));
        }
        // Photo counts 1 to 6 each get 4 layouts, 24 in all, and every layout in the group has
        // exactly that many frames.
        for (int photos = 1; photos <= 6; photos++) {
            LayoutDefMain group = store.getLayoutsByGroup(app, photos);
            assertEquals(4, layoutCount(group));
            for (LayoutDefinition d : group.categories.get(0).definitions) assertEquals(photos, d.frames.size());
        }
        // Group 7 is empty, while group 10 again returns all 24 layouts.
        assertEquals(0, layoutCount(store.getLayoutsByGroup(app, 7)));
        assertEquals(24, layoutCount(store.getLayoutsByGroup(app, 10)));
    }

    @Test
    public void storedLayoutsAreKeptAndANullOrUnreadableFileGivesTheDefaults() throws Exception {
        SaveSerializableFile store = SaveSerializableFile.getInstance();
        LayoutDefMain stored = store.loadLayouts(app);
        stored.categories.get(0).definitions.add(new LayoutDefinition(99, new ArrayList<>(), null, "/sdcard/a.png", "/sdcard/a.png", 500, 500, 1));
        // The extra layout is saved and loaded back, making 25, and it also appears in group 1,
        // which rises from 4 to 5.
        store.saveLayouts(app, stored);
        assertEquals(25, layoutCount(store.loadLayouts(app)));
        assertEquals(5, layoutCount(store.getLayoutsByGroup(app, 1)));

        // Saving null leaves a store from which load returns the 24 defaults.
        store.saveLayouts(app, null);
        assertEquals(24, layoutCount(store.loadLayouts(app)));
        for (int i = 0; i < 2; i++) {
            // Each pass overwrites FramesList with a single byte, which is not a serialized
            // object, and the load must still return the 24 defaults.
            try (FileOutputStream out = app.openFileOutput("FramesList", Context.MODE_PRIVATE)) {
                out.write(1);
            }
            assertEquals(24, layoutCount(store.loadLayouts(app)));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void layoutShapeSizeAndCentringFollowTheScreen() {
        // 540x700 is taller than wide, 600x400 is wider than tall, and 500x500 is square.
        assertEquals(LayoutDefinition.LayoutShape.PORTRAIT, layout(540, 700).shape);
        assertEquals(LayoutDefinition.LayoutShape.LANDSCAPE, layout(600, 400).shape);
        assertEquals(LayoutDefinition.LayoutShape.SQUARE, layout(500, 500).shape);

        // 1080x1920 px less three 168 px bars and 100 px under them: at most 1316 px high
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // statusBarHeight is a static field shared by the whole process, so it is restored in
        // finally.
        int statusBarHeight = BaseActivity.statusBarHeight;
        BaseActivity.statusBarHeight = 100;
        try {
            // A 1:2 layout is bounded by the 1316 px height, giving 658 wide; a 3:2 layout is
            // bounded by the 1080 px width, giving 720 high.
            assertEquals(new Point(658, 1316), layout(300, 600).computeSize(activity));
            assertEquals(new Point(1080, 720), layout(600, 400).computeSize(activity));

            RelativeLayout.LayoutParams tall = new RelativeLayout.LayoutParams(658, 1316);
            layout(300, 600).centerIn(activity, tall);
            RelativeLayout.LayoutParams wide = new RelativeLayout.LayoutParams(1080, 720);
            layout(600, 400).centerIn(activity, wide);
            // The tall layout's left margin is (1080 - 658) / 2 = 211 and the wide layout's top
            // margin is (1316 - 720) / 2 = 298; the other margins are 0.
            assertEquals(Arrays.asList(211, 0, 0, 298), Arrays.asList(tall.leftMargin, tall.topMargin, wide.leftMargin, wide.topMargin));
        } finally {
            BaseActivity.statusBarHeight = statusBarHeight;
        }
    }

    @Test
    public void textStyleSetsGravityAndScaledSize() {
        // Alignment codes 1, 2 and 3 map to left, centre and right, each vertically centred.
        int[] gravities = {Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.CENTER, Gravity.RIGHT | Gravity.CENTER_VERTICAL};
        for (int code = 1; code <= 3; code++) {
            TextView view = new TextView(app);
            new TextStyle(10f, 20f, 100f, 30f, code, 40, "fonts/Abel-Regular.ttf", false, false, "#ff0000", "Hi", 2)
                    .applyTo(view, app.getResources(), 1.5f, null);
            assertEquals(gravities[code - 1], view.getGravity());
            assertEquals(58.8f, view.getTextSize(), 0.01f);
            // The asserted width of 150 equals 100 times the scale of 1.5 passed to applyTo.
            assertEquals(150, view.getLayoutParams().width);
        }
    }

    @Test
    public void sampleSizeIsThePowerOfTwoThatBringsHalfTheImageWithinTheRequest() {
        // At sample size 4, an 8000x6000 image decodes to 2000x1500, still at least 1000x1000; an
        // 800x600 image is already below the request, so it gets 1.
        int[][] cases = {{8000, 6000, 4}, {800, 600, 1}};
        for (int[] c : cases) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = c[0];
            options.outHeight = c[1];
            assertEquals(c[2], images.calculateInSampleSize(options, 1000, 1000));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exifOrientationTurnsThePhotoAndMirroredOnesAreRefused() throws Exception {
        File file = new File(app.getCacheDir(), "exif.jpg");
        // Each case pairs an orientation with the expected width: the 40x20 photo stays 40x20 at 0
        // and 180 degrees and becomes 20x40 at 90 and 270 degrees. The height is 60 minus the
        // width.
        int[][] cases = {{ExifInterface.ORIENTATION_NORMAL, 40}, {ExifInterface.ORIENTATION_ROTATE_90, 20},
                {ExifInterface.ORIENTATION_ROTATE_180, 40}, {ExifInterface.ORIENTATION_ROTATE_270, 20}};
        for (int[] c : cases) {
            writeJpeg(file, c[0]);
            Bitmap sampled = images.loadSampledBitmapWithExif(file.getPath(), 100, 100);
            Bitmap full = images.loadBitmapWithExif(file.getPath());
            // The 100x100 request exceeds the photo, so the sampled load keeps the same size as
            // the full load.
            assertEquals(Arrays.asList(c[1], 60 - c[1], c[1], 60 - c[1]),
                    Arrays.asList(sampled.getWidth(), sampled.getHeight(), full.getWidth(), full.getHeight()));
        }
        writeJpeg(file, ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
        // A mirrored orientation makes both loaders return null instead of a bitmap.
        assertNull(images.loadSampledBitmapWithExif(file.getPath(), 100, 100));
        assertNull(images.loadBitmapWithExif(file.getPath()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Three bytes are not an image, so the sampled decode returns null.
        assertNull(images.decodeSampledBitmap(file.getPath(), 100, 100, 90));
    }

    @Test
    public void captureDrawsTheViewAtTheSizeItIsShown() {
        FrameLayout parent = new FrameLayout(app);
        View view = new View(app);
        parent.addView(view, new FrameLayout.LayoutParams(-1, -1));
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 50);
        Bitmap capture = images.captureView(view);
        // The capture matches the 100x50 size the view was laid out at.
        assertEquals(Arrays.asList(100, 50, 100, 50), Arrays.asList(capture.getWidth(), capture.getHeight(), view.getWidth(), view.getHeight()));
    }

    /** A 40x20 photo with the EXIF orientation given. */
    static void writeJpeg(File file, int orientation) throws Exception {
        // The bitmap is written and closed first, then ExifInterface rewrites the file with the
        // orientation tag.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    @Test
    public void savedImagesGoToTheAppFolderOfPictures() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CandySelfiCamera");
        assertEquals(folder, images.createImageFile(app).getParentFile());
        // A new file is named IMG_, eight digits, an underscore, six digits and .png.
        assertTrue(images.createImageFile(app).getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        File png = new File(images.saveBitmapAsPng(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null));
        assertEquals(folder, png.getParentFile());
        assertTrue(png.length() > 0);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void fontListShowsFileNamesAndATapGivesThePath() {
        // The adapter's row layout is inflated from a context carrying the app theme.
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        List<Object> picked = new ArrayList<>();
        RecyclerView.Adapter adapter = new FontListAdapter(themed, SaveSerializableFile.getInstance().getFontList(), picked::add);
        List<String> names = new ArrayList<>();
        View row7 = null;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(themed), 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.txt)).getText().toString());
            // Row 7 is kept so its click can be tested after all rows have been bound.
            if (i == 7) row7 = holder.itemView;
        }
        assertEquals(12, names.size());
        // Rows show the font file name without folder or extension, while a tap reports the full
        // asset path.
        assertEquals(Arrays.asList("Abel-Regular", "BebasNeue Regular", "Lobster_1.3"),
                Arrays.asList(names.get(0), names.get(7), names.get(8)));
        row7.performClick();
        assertEquals(Arrays.asList("fonts/BebasNeue Regular.otf"), picked);
    }
}
