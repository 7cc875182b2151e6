/*
 * Full-screen viewer for one saved image whose file path arrives as the "imageID" extra. onCreate
 * decodes and shows the image, loads a banner and an interstitial ad, and routes the back, share
 * and delete buttons to onClick. Sharing sends the file in an ACTION_SEND chooser through a URI
 * from getFileUri. Deleting removes the file, then its media database row, then leaves through
 * onBackPressed, which first shows the interstitial if it has loaded.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import droid.selficamera.candyselfiecamera.R;

import java.io.File;
import java.io.IOException;

public class CandyImage_Activity extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate; imagePath comes from the same extra that the delete case reads again.
     */
    ImageButton backButton, shareButton, deleteButton;
    String imagePath;
    private InterstitialAd interstitialAd;

    /**
     * Static, so it needs only a ContentResolver; it matches rows by the DATA column and swallows
     * every exception.
     */
    @SuppressLint("NewApi")
    public static void deleteFromMediaStore(
            ContentResolver contentResolver, File file) {
        // Remove the file from the media database; if nothing matched the
        // canonical path, try again with the absolute path.
        try {
            String canonicalPath;
            try {
                // getCanonicalPath resolves links and relative parts; if that fails, the absolute
                // path is used instead.
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            Uri uri = MediaStore.Files.getContentUri("external");
            int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?",
                    new String[]{canonicalPath});
            // delete returns the number of rows removed, so 0 means the canonical path matched
            // nothing.
            if (result == 0) {
                String absolutePath = file.getAbsolutePath();
                // The retry is skipped when both paths are the same string, since the same query
                // would match nothing again.
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri,
                            MediaStore.Files.FileColumns.DATA + "=?",
                            new String[]{absolutePath});
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * From API 24 this returns a FileProvider content URI with the authority packageName + ".provider".
     * Below that it returns a plain file URI. Only a NullPointerException is turned into a null
     * result.
     */
    public Uri getFileUri(String packageName, File file) {
        Uri uriFileAuth = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriFileAuth = FileProvider.getUriForFile(getApplicationContext(), packageName + ".provider", file);
            } else {
                uriFileAuth = Uri.fromFile(file);
            }
        } catch (NullPointerException e) {
            uriFileAuth = null;
        }
        return uriFileAuth;
    }

    private void loadInterstitialAd() {
        try {
            // Any failure here leaves interstitialAd unset or unloaded; a new ad is requested on
            // each onCreate.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full));

            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An unset or not yet loaded ad is skipped, and any exception is swallowed, so
            // super.onBackPressed always follows.
            if (interstitialAd.isLoaded())
                interstitialAd.show();
        } catch (Exception e) {

        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                String appName = getResources().getString(R.string.app_name);
                Intent iShare = new Intent(Intent.ACTION_SEND);
                iShare.putExtra(Intent.EXTRA_SUBJECT, appName);
                // imagePath is set in onCreate; the URI is null if getFileUri hits a
                // NullPointerException.
                File f = new File(imagePath);
                Uri uri = getFileUri(getPackageName(), f);
                iShare.setType("image/jpg");
                iShare.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(iShare, "Share Image"));
                break;
            case R.id.btn_back_gallary:
                onBackPressed();
                break;
            case R.id.btn_delete:
                // Example: if the file exists and delete succeeds, its media row is removed and
                // the activity goes back. A missing file just goes back, and a failed delete logs
                // and then goes back.
                String ImageID = getIntent().getExtras().getString("imageID");
                File fdelete = new File(ImageID);
                if (fdelete.exists()) {
                    if (fdelete.delete()) {
                        Log.e("-->", "file Deleted :" + ImageID);
                        deleteFromMediaStore(getContentResolver(), fdelete);
                        // This break skips the shared onBackPressed below, so back runs once on
                        // each path.
                        onBackPressed();
                        break;
                    } else {
                        Log.e("-->", "file not Deleted :" + ImageID);
                    }
                }
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressWarnings("unused")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.new_effect_dslr);
        // Replaces the VM policy with one built from an empty builder, which turns on no checks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = getIntent();
        Bitmap bitmap;

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }

        loadInterstitialAd();

        imagePath = intent.getExtras().getString("imageID");

        // Default options decode the file at full size.
        BitmapFactory.Options options = new BitmapFactory.Options();

        // decodeFile returns null when the path cannot be decoded, and the view then shows no
        // image.
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        ImageView imageView = (ImageView) findViewById(R.id.displayimage);

        imageView.setImageBitmap(bitmap);

        backButton = (ImageButton) findViewById(R.id.btn_back_gallary);
        backButton.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        deleteButton = (ImageButton) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
    }
}
