/*
 * Main screen that hosts CandyHomeFrag and routes each home action by its name. CAMERA checks the
 * camera permission, then hands a new file to the camera app. EDIT opens CandySubActivity on
 * CandyActivityFragment, COLLAGE starts a multi-select gallery pick of up to six images, and
 * CREATION opens the saved-images screen. Camera and collage results come back in onActivityResult
 * and open CandySubActivity, whose intent action names the fragment to show and whose
 * selected_images extra carries the image paths.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.widget.Toolbar;

import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;
import droid.selficamera.candyselfiecamera.utility.PermissionsUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * Main screen: shows CandyHomeFrag and opens the camera, the editor, the collage picker and the
 * saved images.
 */
public class CandyMainActivity extends BaseActivity {

    /**
     * 1 opens the camera and 2 the editor as soon as home is shown; it comes from the "data" extra.
     */
    public static int startMode;

    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_COLLAGE = 1002;

    private String cameraImagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setupToolbar();
        // Set before the home fragment is added, so it is in place when home is shown. A missing
        // extra gives 0.
        startMode = getIntent().getIntExtra("data", 0);
        showFragment(CandyHomeFrag.class.getName(), null, null);
    }

    public void openScreen(String screen) {
        // Clears any pending start request as soon as the user picks a screen.
        startMode = 0;
        if ("CAMERA".equals(screen)) {
            // When this returns false the camera is not started here; it starts later from
            // onRequestPermissionsResult, once code 102 comes back granted.
            if (PermissionsUtility.getInstance().requestCameraPermission(this)) {
                startCamera();
            }
        } else if ("EDIT".equals(screen)) {
            showSubScreen(CandyActivityFragment.class.getName(), null);
        } else if ("COLLAGE".equals(screen)) {
            Intent intent = new Intent(this, CandyGalleryActivity.class);
            intent.putExtra("is_multi_select", true);
            // The picker lets the user choose at most six photos.
            intent.putExtra("max_select_images", 6);
            startActivityForResult(intent, REQUEST_COLLAGE);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        } else if ("CREATION".equals(screen)) {
            startActivity(new Intent(this, CandySave_Images_ShowActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    /**
     * The device's camera app writes the photo into a new file of ImageUtility, shared through
     * the FileProvider.
     */
    private void startCamera() {
        File file = ImageUtility.getInstance().createImageFile(this);
        // Without a file there is nothing for the camera to write into, so the camera is not
        // opened.
        if (file == null) return;
        // The path is kept because, with EXTRA_OUTPUT, the camera writes the photo into this file
        // and the result is later read from the path, not from the returned intent.
        cameraImagePath = file.getAbsolutePath();
        Uri uri = ImageUtility.getInstance().getUriForFile(getPackageName(), file, this);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app read and write the file's content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void showSubScreen(String fragName, ArrayList<String> images) {
        Intent intent = new Intent(this, CandySubActivity.class);
        // The action carries the fragment class name that CandySubActivity shows.
        intent.setAction(fragName);
        if (images != null) {
            intent.putStringArrayListExtra("selected_images", images);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the camera request of PermissionsUtility.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first grant result is checked, and a denial leaves the screen as it is.
            startCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result opens nothing.
        if (resultCode != RESULT_OK) return;
        // The camera branch ignores data and uses the remembered file path instead.
        if (requestCode == REQUEST_CAMERA && cameraImagePath != null) {
            ArrayList<String> images = new ArrayList<>();
            images.add(cameraImagePath);
            showSubScreen(CandyProEdit.class.getName(), images);
        } else if (requestCode == REQUEST_COLLAGE && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("selected_images");
            // A missing or empty selection opens nothing; otherwise the paths go to the collage
            // fragment.
            if (images != null && images.size() > 0) {
                showSubScreen(CandyPhotoMagezineFrag.class.getName(), images);
            }
        }
    }
}
