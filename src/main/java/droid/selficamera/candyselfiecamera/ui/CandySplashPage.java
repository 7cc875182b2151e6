/*
 * Shows a full-screen splash, loads an AdMob interstitial and, once permissions are in place,
 * starts CandyMainActivity after a delay. checkPermissions checks storage write, storage read and
 * camera. If any is missing on API 23 or later, it requests all three with code 201 and returns
 * false, so the launch waits for onRequestPermissionsResult. The launch runnable is kept in a
 * field so onBackPressed can cancel it before ending the process.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import droid.selficamera.candyselfiecamera.R;

public class CandySplashPage extends Activity
{
    AdManager adManager = new AdManager();
    Handler handler;
    Runnable launchRunnable;

    private void scheduleLaunch()
    {
        // The delay is 3000 ms. The handler was created in onCreate on the main thread, so the
        // runnable runs there.
        handler.postDelayed(launchRunnable, 3000L);
    }

    boolean checkPermissions()
    {
        boolean writeStorageMissing = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;
        boolean readStorageMissing = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;
        boolean cameraMissing = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED;
        if(writeStorageMissing || readStorageMissing || cameraMissing)
        {
            // Below API 23 no request is made and the method returns true even when a check
            // reports a permission missing.
            if(android.os.Build.VERSION.SDK_INT >= 23)
            {
                ActivityCompat.requestPermissions(this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 201);
                return false;
            }
        }
        return true;
    }

    public void onBackPressed()
    {
        try
        {
            // Removing the pending launch stops it from starting the main activity after the user
            // has backed out.
            handler.removeCallbacks(launchRunnable);
        }
        catch(Exception e)
        {

        }
        finish();
        // System.exit ends the whole process, not just this activity.
        System.exit(0);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.mainsplash_screen);
        adManager.loadAdMobInterstitial(this);
        handler = new Handler();
        launchRunnable = new Runnable()
        {

            public void run()
            {
                Intent i = new Intent(CandySplashPage.this, CandyMainActivity.class);
                startActivity(i);
                // The interstitial loaded in onCreate is shown right after the main activity is
                // started.
                adManager.showAdMobInterstitial();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                finish();
                return;
            }
        };
        // While permissions are being requested, scheduling is left to onRequestPermissionsResult.
        if(checkPermissions())
            scheduleLaunch();
    }

    protected void onPause()
    {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int grantResults[])
    {
        switch(requestCode)
        {
            case 201:
                // All three results, in the order they were requested, must be granted. Otherwise
                // a toast is shown and the splash finishes without launching.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED)
                {
                    scheduleLaunch();
                    return;
                } else
                {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
        }
    }
}
