/*
 * Gathers UI and sharing helpers behind one lazily created shared instance: dp-to-pixel
 * conversion, theme and display lookups, soft keyboard control, snackbars and image sharing.
 * Sharing runs from the six per-app methods through isPackageInstalled into shareImage. shareImage
 * builds an ACTION_SEND intent whose stream comes from getUriForFile. When the target package is
 * missing, a snackbar is shown instead. getUriForFile gives a FileProvider content URI on API 24
 * and above, which needs a provider registered as the package name plus ".provider", and a plain
 * file URI below that.
 */
package droid.selficamera.candyselfiecamera.utility;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import droid.selficamera.candyselfiecamera.R;

import java.io.File;

/*
* Utility class for app
* */
@SuppressLint("NewApi")
public class AppUtilityMethods {

    /**
     * Created on the first getInstance call; the class has no other state, so the instance only
     * serves as a shared entry point.
     */
    private static AppUtilityMethods instance;

    private AppUtilityMethods() {
    }

    public static AppUtilityMethods getInstance() {
        // Check-then-create without locking; since the object holds nothing, any instance behaves
        // the same.
        if (instance == null)
            instance = new AppUtilityMethods();
        return instance;
    }

    public int dpToPx(Context context, float dp)
    {
        // applyDimension multiplies by the display density and rounding gives whole pixels, e.g.
        // 16 dp at density 2.75 gives 44, and 10 dp at 1.5 gives 15.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
    public int getActionBarSize(Context context) {
        // Resolves the theme's actionBarSize attribute; a theme without it yields 0 through the
        // default, and the typed array must be recycled after reading.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize
        });
        int actionBarSize = (int) ta.getDimension(0, 0);
        ta.recycle();
        return actionBarSize;
    }

    public boolean isPackageInstalled(Context context, String packagename) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it can't find, so reaching
            // the end means the package exists; the GET_ACTIVITIES flag only widens the info
            // returned.
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException exc) {
            return false;
        }
        return true;
    }

    public void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the request may have no
        // effect when the field isn't focused.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the field's window, so the field must be attached; HIDE_NOT_ALWAYS
        // keeps a keyboard the user opened explicitly.
        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((AppCompatActivity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
    public void shareImage(Context context, String file_full_path, String mPackage) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            // The read grant lets the receiving app open the content URI built below.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If getUriForFile returns null, the stream extra is null and the receiver gets no
            // image.
            share.putExtra(Intent.EXTRA_STREAM, getUriForFile(context.getPackageName(), new File(file_full_path), context));
            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
            // A package name sends straight to that app, while null shows a chooser; a missing
            // target activity is caught and only logged.
            if (mPackage != null) {
                share.setPackage(mPackage);
                context.startActivity(share);
            } else {
                Intent intentShareChooser = Intent.createChooser(share, context.getString(R.string.share_using));
                context.startActivity(intentShareChooser);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void showSnackbar(View view, String message) {
        // A null view skips the message quietly.
        if (view != null)
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }


    public Uri getUriForFile(String packageName, File file, Context context) {
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                // The authority must match a declared provider, and the file must lie under one of
                // that provider's configured paths.
                uri = FileProvider.getUriForFile(context, packageName + ".provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (NullPointerException e) {

        }
        return uri;
    }


    public boolean shareToWhatsapp(Context context, String full_image_path, View view) {
        // True means the share intent was started, even if shareImage then caught
        // ActivityNotFoundException; false means the package was missing and a snackbar was shown.
        boolean status = false;
        if (isPackageInstalled(context, "com.whatsapp")) {
            shareImage(context, full_image_path, "com.whatsapp");
            status = true;
        } else
            showSnackbar(view, context.getString(R.string.whatsapp_not_installed));
        return status;
    }

    public boolean shareToFacebook(Context context, String full_image_path, View view) {
        boolean status = false;
        if (isPackageInstalled(context, "com.facebook.katana")) {
            // Status is set before sharing here, unlike the sibling methods; the return value is
            // the same either way.
            status = true;
            shareImage(context, full_image_path, "com.facebook.katana");
        } else
            showSnackbar(view, context.getString(R.string.facebook_not_installed));
        return status;
    }

    public boolean shareToTwitter(Context context, String full_image_path, View view) {
        boolean status = false;
        if (isPackageInstalled(context, "com.twitter.android")) {
            shareImage(context, full_image_path, "com.twitter.android");
            status = true;
        } else
            showSnackbar(view, context.getString(R.string.twitter_not_installed));
        return status;
    }

    public boolean shareToInstagram(Context context, String full_image_path, View view) {
        boolean status = false;
        if (isPackageInstalled(context, "com.instagram.android")) {
            shareImage(context, full_image_path, "com.instagram.android");
            status = true;
        } else
            showSnackbar(view, context.getString(R.string.instagram_not_installed));
        return status;
    }


    public boolean shareToLine(Context context, String full_image_path, View view) {
        boolean status = false;
        if (isPackageInstalled(context, "jp.naver.line.android")) {
            shareImage(context, full_image_path, "jp.naver.line.android");
            status = true;
        } else
            showSnackbar(view, context.getString(R.string.line_not_installed));
        return status;
    }

    public boolean shareToSnapchat(Context context, String full_image_path, View view) {
        boolean status = false;
        if (isPackageInstalled(context, "com.snapchat.android")) {
            shareImage(context, full_image_path, "com.snapchat.android");
            status = true;
        } else
            showSnackbar(view, context.getString(R.string.snapchat_not_installed));
        return status;
    }


}
