/*
 * Shows a privacy policy page full screen in a WebView with JavaScript enabled. When
 * CandyAppStatus reports a network connection, it loads the online page. Otherwise it loads the
 * copy bundled in the app's assets and shows a toast asking the user to connect.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import droid.selficamera.candyselfiecamera.R;

public class CandyPrivacyPolicyActivity  extends Activity{
    ImageView backButton;
    WebView webView;
    ProgressDialog progressDialog;
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.activity_privacy_policy);

        // Not cancelable, so the user cannot close it by hand. Only onPageFinished, a loadUrl
        // exception or onDestroy dismisses it.
        progressDialog = new ProgressDialog(this, 5);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        backButton = (ImageView) findViewById(R.id.fback);

        webView = (WebView) findViewById(R.id.webView1);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        webView.getSettings().setJavaScriptEnabled(true);

        final Activity activity = this;
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String str) {
                progressDialog.dismiss();
                super.onPageFinished(webView, str);
            }

            // An error only shows a toast with the WebView's description; the progress dialog is
            // not dismissed here.
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();

            }
        });

        if (CandyAppStatus.getInstance(getApplicationContext()).isNetworkConnected(getApplicationContext())) {

            progressDialog.show();
            try {
                webView.loadUrl("https://policy-site.example/Privacy_Policy.html");
            } catch (Exception unused) {
                progressDialog.dismiss();
            }

        } else {
            // The dialog is also shown for the local asset, so it depends on onPageFinished there
            // too.
            progressDialog.show();
            try {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception unused) {
                progressDialog.dismiss();
            }

            Toast toast =Toast.makeText(getApplicationContext(), "Please connect to internet! ",
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window when the activity closes
        // while a page is still loading.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
