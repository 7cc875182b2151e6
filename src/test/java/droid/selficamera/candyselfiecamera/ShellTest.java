/*
 * Drives the app's screens under Robolectric with native graphics. Each test starts from the home
 * activity with chosen permissions granted, catches the intents it starts from the shadow
 * activity's queue, and rebuilds them as real activities or answers them with receiveResult. Test
 * photos are solid-colour PNGs written under public storage folders, so a pixel read from a view
 * or a decoded file tells which photo arrived. The static helpers idle the main looper after each
 * action so that posted work has run before anything is asserted.
 */
package droid.selficamera.candyselfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import droid.selficamera.candyselfiecamera.ui.CandyActivityFragment;
import droid.selficamera.candyselfiecamera.ui.CandyGalleryActivity;
import droid.selficamera.candyselfiecamera.ui.CandyImage_Activity;
import droid.selficamera.candyselfiecamera.ui.CandyMainActivity;
import droid.selficamera.candyselfiecamera.ui.CandyPrivacyPolicyActivity;
import droid.selficamera.candyselfiecamera.ui.CandyProEdit;
import droid.selficamera.candyselfiecamera.ui.CandySave_Images_ShowActivity;
import droid.selficamera.candyselfiecamera.ui.CandySubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The app shell: home's buttons, the screens they open, My Creation and the toolbar items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {

    /**
     * Opaque ARGB colours, each painted over a whole test bitmap, so any single pixel read back
     * names the photo it came from.
     */
    static final int RED = 0xffff0000, BLUE = 0xff0000ff;

    /**
     * Runs before every test, so each one starts with the storage root reset and FileProvider's
     * cached roots emptied.
     */
    @Before
    public void setUp() throws Exception {
        externalStorageHoldsPictures();
    }

    /**
     * On a device Pictures lies under the external storage root that the FileProvider serves.
     * FileProvider keeps that root in a static cache, which outlives each test's temp folder.
     */
    static void externalStorageHoldsPictures() throws Exception {
        // The parent of the public Pictures folder becomes the external storage root, so files
        // written under Pictures lie inside what the FileProvider maps.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Reads the private static sCache by reflection and empties it, so the next getUriForFile
        // builds its roots from the storage root just set.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Grants the named permissions to the application shadow, then builds home with an empty
     * intent and runs it through setup's lifecycle; passing no names grants nothing.
     */
    static Activity home(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return Robolectric.buildActivity(CandyMainActivity.class, new Intent()).setup().get();
    }

    @Test
    public void cameraAsksPermissionAndItsPhotoOpensInTheEditor() throws Exception {
        // Storage is granted but the camera is not, so the first camera tap has to request it.
        Activity home = home("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        click(home, R.id.btnCamera);
        // The request carries code 102, the same code later sent back through
        // onRequestPermissionsResult.
        assertEquals(102, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(home).getNextStartedActivity(); // the permission dialog
        // Granted in the shadow before the result arrives, so a later permission check agrees with
        // the result; 0 in the results array is PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        home.onRequestPermissionsResult(102, new String[] {"android.permission.CAMERA"}, new int[] {0});
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled capture must start nothing further.
        shadowOf(home).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        // With the camera permission now held, the second tap goes straight to the capture intent.
        click(home, R.id.btnCamera);
        camera = shadowOf(home).getNextStartedActivity();
        // Acts as the camera app: writes a red PNG through the content resolver to the
        // EXTRA_OUTPUT uri the app supplied.
        try (OutputStream out = home.getContentResolver().openOutputStream(
                (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            bitmap(RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        // After RESULT_OK the app must start the editor: the action names CandyProEdit, and the
        // first selected_images path must decode to red, proving that the photo written to the uri
        // is the one passed on.
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(CandyProEdit.class.getName(), edit.getAction());
        String path = edit.getStringArrayListExtra("selected_images").get(0);
        assertEquals(RED, BitmapFactory.decodeStream(new FileInputStream(path)).getPixel(5, 5));
        // Building CandySubActivity from that intent checks that the intent alone makes it show
        // the editor fragment.
        Activity sub = Robolectric.buildActivity(CandySubActivity.class, edit).setup().get();
        assertTrue(shown(sub) instanceof CandyProEdit);
    }

    @Test
    public void editOpensThePickedPhoto() throws Exception {
        // A one-photo list in DCIM serves as the gallery's answer.
        File dcim = Environment.getExternalStoragePublicDirectory("DCIM");
        ArrayList<String> one = list(photo(dcim, "a.png", RED));
        Activity home = home(AppStartTest.PERMISSIONS);

        click(home, R.id.btnEdit);
        Activity edit = Robolectric.buildActivity(CandySubActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(shown(edit) instanceof CandyActivityFragment);
        // On the picker screen, all four of the editor's toolbar actions are hidden.
        for (int id : new int[] {R.id.action_done, R.id.action_share, R.id.action_undo, R.id.action_redo}) {
            assertFalse(toolbar(edit).getMenu().findItem(id).isVisible());
        }
        // topclick1 opens the gallery with a limit of one image.
        click(edit, R.id.topclick1);
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(CandyGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("max_select_images", 0));
        // Answering with that single path must start the editor on exactly the same list.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", one));
        Intent editor = shadowOf(edit).getNextStartedActivity();
        assertEquals(CandyProEdit.class.getName(), editor.getAction());
        assertEquals(one, editor.getStringArrayListExtra("selected_images"));
        // The toolbar's up button finishes the picker screen.
        clickUp(edit);
        assertTrue(edit.isFinishing());

    }

    @Test
    public void privacyPageShowsTheBundledFileWhenOffline() throws Exception {
        // With no active network the page treats the device as offline.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity home = home(AppStartTest.PERMISSIONS);
        click(home, R.id.btnPrivacy);
        Activity page = Robolectric.buildActivity(CandyPrivacyPolicyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        // Offline, the WebView loads the bundled asset, which is also read directly to check that
        // it holds a privacy policy, and a toast asks for a connection.
        assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("Privacypolicy.html")) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Privacy Policy"));
        }
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
    }

    /** The device's media store, reduced to the rows CandyImage_Activity deletes. */
    public static class MediaStoreAnswer extends ContentProvider {
        /**
         * Canonical file paths acting as media store rows; the test seeds the set and later checks
         * what remains.
         */
        final Set<String> rows = new HashSet<>();

        @Override public boolean onCreate() { return true; }
        @Override public int delete(Uri uri, String where, String[] args) {
            // Counts one deleted row only for a _data=? selection whose path is still held; any
            // other selection or an unknown path deletes nothing and returns 0.
            return "_data=?".equals(where) && rows.remove(args[0]) ? 1 : 0;
        }
        /**
         * The remaining operations answer null or 0; only delete is exercised.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void myCreationListsOpensSharesAndDeletes() throws Exception {
        // Two photos in the folder that My Creation lists.
        File dir = Environment.getExternalStoragePublicDirectory("Pictures/CandySelfiCamera");
        File red = photo(dir, "red.png", RED), blue = photo(dir, "blue.png", BLUE);
        // Registering under the media store authority routes the viewer's delete calls to these
        // rows.
        MediaStoreAnswer media = Robolectric.setupContentProvider(MediaStoreAnswer.class, MediaStore.AUTHORITY);
        media.rows.addAll(Arrays.asList(red.getCanonicalPath(), blue.getCanonicalPath()));
        Activity home = home(AppStartTest.PERMISSIONS);
        click(home, R.id.btnMycreation);
        Activity list = Robolectric.buildActivity(CandySave_Images_ShowActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = list.findViewById(R.id.gridView1);
        // Polls up to 100 times, idling the main looper and sleeping 20 ms each time, which gives
        // the grid about two seconds to show both cells before the count is checked.
        for (int i = 0; i < 100 && grid.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle(); // the paths are read on a background thread
            Thread.sleep(20);
        }
        assertEquals(2, grid.getChildCount());
        // The listing order is not fixed, so redAt finds which cell, 0 or 1, holds red, and blue
        // is checked at 1 - redAt.
        int redAt = red.getPath().equals(grid.getAdapter().getItem(0)) ? 0 : 1;
        assertEquals(blue.getPath(), grid.getAdapter().getItem(1 - redAt));
        assertEquals(RED, pixel((ImageView) grid.getChildAt(redAt)));
        assertEquals(BLUE, pixel((ImageView) grid.getChildAt(1 - redAt)));

        // Tapping the red cell finishes the list and starts the viewer on that photo.
        grid.performItemClick(grid.getChildAt(redAt), redAt, redAt);
        assertTrue(list.isFinishing());
        Activity viewer = Robolectric.buildActivity(CandyImage_Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals(RED, pixel(viewer.findViewById(R.id.displayimage)));
        click(viewer, R.id.btn_share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps an intent whose EXTRA_STREAM is the FileProvider uri of the red
        // file under the app's provider authority.
        assertEquals(FileProvider.getUriForFile(viewer, "droid.selficamera.candyselfiecamera.provider", red),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // Delete must remove the file, drop only its row from the media store, and close the
        // viewer.
        click(viewer, R.id.btn_delete);
        assertFalse(red.exists());
        assertEquals(new HashSet<>(Arrays.asList(blue.getCanonicalPath())), media.rows);
        assertTrue(viewer.isFinishing());

        // A viewer opened straight on blue through imageID; back closes it and leaves the file in
        // place.
        Intent open = new Intent(home, CandyImage_Activity.class).putExtra("imageID", blue.getPath());
        viewer = Robolectric.buildActivity(CandyImage_Activity.class, open).setup().get();
        click(viewer, R.id.btn_back_gallary);
        assertTrue(viewer.isFinishing());
        assertTrue(blue.exists());
    }

    @Test
    public void redoAndBackCloseTheOpenPanel() throws Exception {
        // The editor opened on a red photo in DCIM.
        Activity editor = editor(photo(Environment.getExternalStoragePublicDirectory("DCIM"), "a.png", RED));
        View filters = editor.findViewById(R.id.rvFilters);
        // The filter button shows the filters list; redo, which must be visible, then closes the
        // list.
        click(editor, R.id.filter);
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertTrue(clickMenu(editor, R.id.action_redo));
        assertEquals(View.GONE, filters.getVisibility());
        click(editor, R.id.filter);
        clickUp(editor); // back closes the open panel first
        assertEquals(View.GONE, filters.getVisibility());
        // Back with a panel open leaves the editor running.
        assertFalse(editor.isFinishing());
    }

    // ---- helpers shared with DoneScreenTest

    static Bitmap bitmap(int color) {
        // A 60 by 40 ARGB_8888 bitmap filled with one colour.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Creates dir if needed and writes a lossless PNG of one colour, overwriting any file of the
     * same name, then returns the file.
     */
    static File photo(File dir, String name, int color) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Paths exactly as getPath gives them (not canonical), in argument order.
     */
    static ArrayList<String> list(File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getPath());
        return paths;
    }

    /**
     * Reads the centre pixel, (30, 20) for a 60 by 40 bitmap; the cast requires the view to hold a
     * BitmapDrawable.
     */
    static int pixel(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The editor as the camera and the Edit screen open it on a photo. */
    static Activity editor(File photo) {
        // The same intent shape the camera flow produces: the action names CandyProEdit and
        // selected_images holds the one path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CandySubActivity.class)
                .setAction(CandyProEdit.class.getName()).putStringArrayListExtra("selected_images", list(photo));
        Activity sub = Robolectric.buildActivity(CandySubActivity.class, intent).setup().get();
        // Idles so that work posted during setup has run before the editor is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return sub;
    }

    /**
     * Idles first so pending fragment transactions commit, then returns the fragment in
     * content_main, or null if there is none.
     */
    static Fragment shown(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /**
     * An id missing from the activity's views makes findViewById return null and the click throw.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Toolbar toolbar(Activity a) {
        return a.findViewById(R.id.toolbar);
    }

    /** Taps a toolbar item if it is shown; tells whether it was. */
    static boolean clickMenu(Activity a, int id) {
        // Idles before reading visibility so that posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = toolbar(a).getMenu().findItem(id).isVisible();
        if (shown) toolbar(a).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    static void clickUp(Activity a) {
        Toolbar toolbar = toolbar(a);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button is found by matching its drawable to the toolbar's navigation
            // icon, and each match is clicked.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
