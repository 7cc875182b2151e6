/*
 * Reports whether the device has an active network connection, through one shared instance; each
 * check stores its answer in a field and returns it.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class CandyAppStatus {

    private static CandyAppStatus instance = new CandyAppStatus();
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public static CandyAppStatus getInstance(Context ctx) {
        // Always returns the same instance, which is built when the class loads.
        return instance;
    }

    public boolean isNetworkConnected(Context c) {

        try {
            connectivityManager = (ConnectivityManager) c
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();

            // Connected means an active network exists and is both available and connected.
            if (networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected()) {
                connected = true;
            } else {
                connected = false;
            }
        } catch (Exception e) {
            // On an exception the field is left as it was, so the last result is returned, which
            // is false before any successful check.
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }


}
