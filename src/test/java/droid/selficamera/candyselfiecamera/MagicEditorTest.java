/*
 * Tests for the magic editor activity, started through its launcher entry; on start it asks the
 * picker for one photo through startActivityForResult. The picker is driven with
 * GalleryPickerTest's helpers, and its result code and intent are handed back with receiveResult.
 * Native graphics mode makes pixel reads reflect the real drawing. The tests edit and save a
 * picked photo, cancel the pick, and check that a filter chosen in the separate photo editor does
 * not reach a magic-editor save.
 */
package droid.selficamera.candyselfiecamera;

import static droid.selficamera.candyselfiecamera.GalleryPickerTest.grid;
import static droid.selficamera.candyselfiecamera.GalleryPickerTest.openPicker;
import static droid.selficamera.candyselfiecamera.GalleryPickerTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import droid.filter.magicfilter.filter.helper.MagicFilterType;
import droid.selficamera.candyselfiecamera.magic.ui.ImageActivity;
import droid.selficamera.candyselfiecamera.ui.CandyEditFrag;
import droid.selficamera.candyselfiecamera.ui.CandyGalleryActivity;
import droid.selficamera.candyselfiecamera.ui.CandySubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;

/**
 * The magic editor: picks one photo through the picker, changes it with the beauty and filter
 * panels and the crop screen, and saves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicEditorTest {

    /**
     * The editor under test, set by openEditor.
     */
    ImageActivity editor;
    /**
     * The picker request the editor started; answer later uses its intent to route the result
     * back.
     */
    ShadowActivity.IntentForResult pick;
    String photo;

    @Before
    public void makePhoto() throws Exception {
        // A 200x100 photo that is the only entry in the only album, so position 0 is the album and
        // then the photo.
        photo = GalleryPickerTest.mediaStore().addPhoto("Camera", 1, "p.jpg", 200, 100);
    }

    /** Starts the editor from its own launcher entry, as the launcher does. */
    void openEditor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The search is limited to launcher activities of this app, and the one whose class is
        // ImageActivity is kept; if none matches, entry stays null and the label check throws.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo entry = null;
        for (ResolveInfo each : pm.queryIntentActivities(main, 0)) {
            if (each.activityInfo.name.equals(ImageActivity.class.getName())) entry = each;
        }
        assertEquals("Magic Edit", entry.loadLabel(pm).toString());
        Intent launch = new Intent(main).setClassName(app, entry.activityInfo.name);
        editor = (ImageActivity) Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().visible().get();
        // The editor starts the picker as soon as it is created, so the next started-for-result
        // intent must target CandyGalleryActivity.
        pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CandyGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
    }

    void pickThePhoto() throws Exception {
        Activity picker = openPicker(pick.intent);
        // The first tap opens the album and the second picks its photo; answer then forwards the
        // picker's result to the editor.
        tap(grid(picker), 0);
        tap(grid(picker), 0);
        answer(pick.intent, picker);
    }

    Bitmap shown() {
        // The edited image is read as a BitmapDrawable from an ImageView; the casts fail if the
        // view holds anything else.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.glsurfaceview_image)).getDrawable()).getBitmap();
    }

    void click(int id) {
        editor.findViewById(id).performClick();
        // Draining the main looper lets work that the click posted finish before the test inspects
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the editor what the screen it started gave back. */
    void answer(Intent request, Activity from) {
        // receiveResult delivers the code and intent to the editor's result handling for the
        // matching request.
        shadowOf(editor).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void beautyFilterCropAndDoneChangeAndSaveThePickedPhoto() throws Exception {
        openEditor();
        pickThePhoto();
        assertEquals(200, shown().getWidth());
        // The centre pixel (100, 50) is the reference for each later colour check.
        int original = shown().getPixel(100, 50);

        click(R.id.image_edit_beauty);
        View beautyPanel = editor.findViewById(R.id.beauty_level);
        assertTrue(beautyPanel.isShown());
        ((SeekBar) beautyPanel).setProgress(4);
        assertTrue(Color.green(shown().getPixel(100, 50)) > Color.green(original));
        click(R.id.beauty_close);
        assertFalse(beautyPanel.isShown());

        click(R.id.image_edit_filter);
        View filterPanel = editor.findViewById(R.id.filter_list);
        assertTrue(filterPanel.isShown());
        // Position 4 of the filter list is the gray filter, so afterwards the red and blue
        // channels must match.
        tap((RecyclerView) filterPanel, 4); // Gray
        int gray = shown().getPixel(100, 50);
        assertNotEquals(original, gray);
        assertEquals(Color.red(gray), Color.blue(gray));
        // Back first closes an open panel and does not finish the editor.
        editor.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(filterPanel.isShown());
        assertFalse(editor.isFinishing());
        click(R.id.image_edit_frame); // frame and effects share the filter panel
        assertTrue(filterPanel.isShown());
        click(R.id.filter_close);
        assertFalse(filterPanel.isShown());

        click(R.id.image_edit_adjust);
        ShadowActivity.IntentForResult adjust = shadowOf(editor).getNextStartedActivityForResult();
        // The crop screen is requested with an intent whose action is the CandyEditFrag class
        // name, and CandySubActivity is built from that intent.
        assertEquals(CandyEditFrag.class.getName(), adjust.intent.getAction());
        Activity crop = Robolectric.buildActivity(CandySubActivity.class, adjust.intent).setup().visible().get();
        crop.findViewById(R.id.button1_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(crop).clickMenuItem(R.id.action_done);
        assertTrue(crop.isFinishing());
        answer(adjust.intent, crop);
        // The 1:1 crop turns the 200x100 photo into 100x100.
        assertEquals(100, shown().getWidth());
        assertEquals(100, shown().getHeight());

        assertTrue(((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_done).isVisible());
        // Done writes one file into Pictures/CandySelfiCamera; it decodes at 100 wide with equal
        // red and blue, so the crop and the gray filter both reach the saved image.
        shadowOf(editor).clickMenuItem(R.id.action_done);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CandySelfiCamera").listFiles();
        assertEquals(1, saved.length);
        Bitmap file = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        assertNotNull(file);
        assertEquals(100, file.getWidth());
        int pixel = file.getPixel(50, 50);
        assertEquals(Color.red(pixel), Color.blue(pixel));

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void cancelledPickClosesTheEditor() throws Exception {
        openEditor();
        Activity picker = openPicker(pick.intent);
        picker.onBackPressed();
        answer(pick.intent, picker);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savesUnfilteredAfterThePhotoEditorChoseSepia() throws Exception {
        // ShellTest's photo editor opens on the same file and selects sepia by its enum position
        // in the filter list.
        Activity photoEditor = ShellTest.editor(new File(photo));
        ShellTest.click(photoEditor, R.id.filter);
        tap(photoEditor.findViewById(R.id.rvFilters), MagicFilterType.SEPIA.ordinal());
        assertEquals("Sepia", ((TextView) photoEditor.findViewById(R.id.textnew)).getText().toString());

        openEditor();
        pickThePhoto();
        shadowOf(editor).clickMenuItem(R.id.action_done);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "CandySelfiCamera").listFiles()[0];
        // The saved centre pixel must equal the source photo's, showing that the sepia choice made
        // in the other editor is not applied here.
        assertEquals(BitmapFactory.decodeFile(photo).getPixel(100, 50), BitmapFactory.decodeFile(saved.getPath()).getPixel(100, 50));
    }
}
