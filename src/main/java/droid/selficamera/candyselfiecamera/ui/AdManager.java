/*
 * Loads and shows full-screen ads from AdMob and from Facebook's Audience Network, and adds a
 * Facebook banner to a given layout. Each interstitial sits in a field that its load method
 * replaces and its show method reads. The show call must therefore come after the load call on the
 * same AdManager, and it only displays once the ad has finished loading; otherwise it does
 * nothing. Exceptions from the SDKs are caught and dropped, except in the banner method, which
 * shows the message in a toast.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import droid.selficamera.candyselfiecamera.R;

public class AdManager {

    /**
     * Stays null until loadAdMobInterstitial runs; each load replaces it with a fresh ad object.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial = null;
    InterstitialAd facebookInterstitial ;


    public void loadAdMobInterstitial(Context c) {

        try {
            // A new ad object is built on every call, so an earlier ad that was loaded but not
            // shown is dropped. The ad unit id comes from the string resource R.string.full.
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(c);
            adMobInterstitial.setAdUnitId(c.getString(R.string.full));

            AdRequest ad4 = new AdRequest.Builder().build();

            // Loading is asynchronous; showAdMobInterstitial checks isLoaded, so a show call only
            // has an effect after this load completes.
            adMobInterstitial.loadAd(ad4);

        } catch (Exception e) {
        }

    }


    public void showAdMobInterstitial() {

        try {

            // If load was never called the field is null; the resulting exception is caught and
            // nothing is shown.
            if (adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            }
        } catch (Exception e) {

        }
    }


    public void loadFacebookInterstitial(Context context) {
        try {
            facebookInterstitial = new InterstitialAd(context,"YOUR_INTERSTITIAL_PLACEMENT_ID");
            facebookInterstitial.loadAd();
            // Set listeners for the Interstitial Ad
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
        } catch (Exception e) {
        }
    }


    public void addBannerAd(Context ctx, RelativeLayout rootLayout, boolean top) {

        try {
            // The banner has a fixed height of 50 dp.
            AdView adView = new AdView(ctx, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            // The view is added before its layout params are read because addView gives it default
            // RelativeLayout.LayoutParams, which the cast below relies on; before being added,
            // getLayoutParams would return null.
            rootLayout.addView(adView);

            // Request an ad
            adView.loadAd();

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adView.getLayoutParams();

            // true pins the banner to the top edge of rootLayout, false to the bottom edge.
            if (top) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }

            // Setting the params again makes the layout pick up the new alignment rule.
            adView.setLayoutParams(lp);
        } catch (Exception e) {
            // Any failure while building or placing the banner is shown to the user as a long
            // toast with the exception message.
            Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }


    public void showFacebookInterstitial(Context context) {

        try {
            // Shows only when a load has run and finished; otherwise the call has no effect.
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                // Ad is loaded and ready to be displayed
                facebookInterstitial.show();
            }
        } catch (Exception e) {

        }
    }
}
