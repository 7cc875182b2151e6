/*
 * Hosts one screen of the editing flow, chosen by the intent action, which holds a fragment class
 * name and is passed to showFragment with the intent extras. onPrepareOptionsMenu compares the
 * same action to fragment class names to decide which done, undo, redo and share items appear.
 * Results from child activities go to fragments found by their class-name tags, and edited bitmaps
 * travel through the base activity's static sharedFrame. An interstitial ad is requested in
 * onCreate and shown, if it has loaded, when a back press leaves the activity.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class CandySubActivity extends BaseActivity {

    /**
     * Assigned in loadInterstitialAd and read only in onBackPressed, where any exception from it
     * is caught.
     */
    private InterstitialAd interstitialAd;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Kept from onCreate so onPrepareOptionsMenu can match it against fragment class names.
     */
    private String actionName;

    /**
     * Any exception while creating or requesting the ad is swallowed, so ad setup cannot stop
     * onCreate. The ad unit id comes from R.string.full.
     */
    private void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full));

            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited bitmap comes back through the static sharedFrame, which is cleared after it
        // is handed to CandyProEdit. If that fragment is not found, sharedFrame stays set.
        if (resultCode == RESULT_OK && requestCode == 101) {
            // Fragments are looked up by a tag equal to their class name, so they must have been
            // added under that tag to be found here.
            CandyProEdit candyProEdit = (CandyProEdit) getSupportFragmentManager().findFragmentByTag(CandyProEdit.class.getName());
            if (candyProEdit != null) {
                candyProEdit.setEditedBitmap(sharedFrame.bitmap);
                sharedFrame = null;
            }
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            CandyProEdit candyProEdit = (CandyProEdit) getSupportFragmentManager().findFragmentByTag(CandyProEdit.class.getName());
        }
        // Request 501 is passed on only when CandyActivityFragment is found and its isAdded() check
        // passes.
        if (resultCode == RESULT_OK && requestCode == 501) {
            CandyActivityFragment candySelectionFragment = (CandyActivityFragment) getSupportFragmentManager().findFragmentByTag(CandyActivityFragment.class.getName());
            if (candySelectionFragment != null && candySelectionFragment.isAdded()) {
                candySelectionFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back press order: CandyProEdit steps back first, then CandyTextFrag leaves its editor,
        // then the done screen returns to the main screen, and only otherwise does the activity
        // handle it.
        CandyProEdit candyProEdit = (CandyProEdit) getSupportFragmentManager().findFragmentByTag(CandyProEdit.class.getName());
        CandyTextFrag candyTextFrag = (CandyTextFrag) getSupportFragmentManager().findFragmentByTag(CandyTextFrag.class.getName());
        CandyDoneFragment candyDoneFragment = (CandyDoneFragment) getSupportFragmentManager().findFragmentByTag(CandyDoneFragment.class.getName());

        // isAdded() is checked as well as null, so a fragment that is still registered but
        // detached does not take the back press.
        if (candyProEdit != null && candyProEdit.isAdded()) {
            candyProEdit.goBackStep(true);
        }
        else if (candyTextFrag!=null && candyTextFrag.isAdded())
            candyTextFrag.exitEditor();
        else if (candyDoneFragment != null && candyDoneFragment.isAdded())
            candyDoneFragment.returnToMain();
         else {
            // super.onBackPressed runs first, then the ad is shown if it has loaded; otherwise the
            // slide-left transition is applied to the exit.
            super.onBackPressed();
            try {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }

            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: ButterKnife.bind needs the content view, setSupportActionBar needs
        // the bound toolbar, and getSupportActionBar below relies on that call.
        setContentView(R.layout.activity_sub);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        loadInterstitialAd();

        // SRC_ATOP tints the back arrow grey while keeping its transparent areas.
        final Drawable upArrow = getResources().getDrawable(R.drawable.back1);
        upArrow.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupToolbar();
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.graynew));

        actionName = getIntent().getAction();
        // Which screen appears depends only on the action string; the intent extras are passed
        // along unchanged.
        showFragment(actionName, null, getIntent().getExtras());

    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The blocks run in order and later ones override earlier ones. For CandyProEdit the first
        // block shows done and hides share, then the second adds undo and redo. An action matching
        // none of the names leaves the items untouched here.
        super.onPrepareOptionsMenu(menu);
        if (CandyPhotoMagezineFrag.class.getName().equals(actionName) ||
                CandyEditFrag.class.getName().equals(actionName) ||
                CandyProEdit.class.getName().equals(actionName) ||
                CandyTextFrag.class.getName().equals(actionName)
        ) {
            setDoneVisible(true);
            setShareVisible(false);
        }
        if (CandyProEdit.class.getName().equals(actionName)) {
            setUndoVisible(true);
            setRedoVisible(true);
            setShareVisible(false);
        }
        if (CandyDoneFragment.class.getName().equals(actionName)) {
            setUndoVisible(false);
            setRedoVisible(false);
            setShareVisible(true);
            setDoneVisible(false);
        }
        if (CandyActivityFragment.class.getName().equals(actionName)) {
            setUndoVisible(false);
            setRedoVisible(false);
            setShareVisible(false);
            setDoneVisible(false);
            getSupportActionBar().setTitle("");
        }
        // Returning true keeps the menu displayed.
        return true;
    }

}
