package droid.selficamera.candyselfiecamera.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.magic.ui.ImageActivity;
import droid.selficamera.candyselfiecamera.model.Frame;
import droid.selficamera.candyselfiecamera.ui.CandyBaseCollageFragment;
import droid.selficamera.candyselfiecamera.ui.CandyDoneFragment;
import droid.selficamera.candyselfiecamera.ui.CandyEditFrag;
import droid.selficamera.candyselfiecamera.ui.CandyProEdit;
import droid.selficamera.candyselfiecamera.ui.CandySubActivity;
import droid.selficamera.candyselfiecamera.ui.CandyTextFrag;

/**
 * Activity with the toolbar menu (done, share, undo, redo) and the fragment switching shared by
 * the app's screens.
 */
public class BaseActivity extends ApiActivity {

    /**
     * Height of the status bar, kept free under the bars when a preview is sized.
     */
    public static int statusBarHeight;
    /**
     * The frame handed to a sub-screen and back; its image travels in bitmap.
     */
    public static Frame sharedFrame;

    protected MenuItem doneMenuItem;
    protected MenuItem shareMenuItem;
    protected MenuItem undoMenuItem;
    protected MenuItem redoMenuItem;

    public void setupToolbar() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
    }

    /**
     * Replaces the fragment in content_main with a new instance of the named class, tagged with
     * that name.
     */
    public void showFragment(String fragName, String backStackName, Bundle args) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_main, Fragment.instantiate(this, fragName, args), fragName);
        if (backStackName != null) {
            transaction.addToBackStack(backStackName);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the named fragment in a new CandySubActivity; the result comes back to this
     * activity's onActivityResult with requestCode.
     */
    public void addFragmentForResult(String fragName, Bundle args, int requestCode) {
        Intent intent = new Intent(this, CandySubActivity.class);
        intent.setAction(fragName);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void setBackButtonEnabled(boolean enabled) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    public void setCollageActive(boolean active) {
        collageActive = active;
    }

    public void setMenuVisible(boolean visible) {
        setDoneVisible(visible);
    }

    public void setDoneVisible(boolean visible) {
        if (doneMenuItem != null) doneMenuItem.setVisible(visible);
    }

    public void setShareVisible(boolean visible) {
        if (shareMenuItem != null) shareMenuItem.setVisible(visible);
    }

    public void setUndoVisible(boolean visible) {
        if (undoMenuItem != null) undoMenuItem.setVisible(visible);
    }

    public void setRedoVisible(boolean visible) {
        if (redoMenuItem != null) redoMenuItem.setVisible(visible);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        doneMenuItem = menu.findItem(R.id.action_done);
        shareMenuItem = menu.findItem(R.id.action_share);
        undoMenuItem = menu.findItem(R.id.action_undo);
        redoMenuItem = menu.findItem(R.id.action_redo);
        // Each screen shows the items it uses in onPrepareOptionsMenu.
        doneMenuItem.setVisible(false);
        return true;
    }

    /**
     * Done, undo, redo and share reach the shown screen's own methods; home acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_done) {
            if (this instanceof ImageActivity) {
                ((ImageActivity) this).saveImage();
            } else if (fragment instanceof CandyProEdit) {
                ((CandyProEdit) fragment).handleBack();
            } else if (fragment instanceof CandyTextFrag) {
                ((CandyTextFrag) fragment).saveAndExit();
            } else if (fragment instanceof CandyEditFrag) {
                ((CandyEditFrag) fragment).cropImage();
            } else if (collageActive) {
                ((CandyBaseCollageFragment) fragment).saveCollage();
            }
        } else if (id == R.id.action_undo && fragment instanceof CandyProEdit) {
            ((CandyProEdit) fragment).onResetClicked();
        } else if (id == R.id.action_redo && fragment instanceof CandyProEdit) {
            ((CandyProEdit) fragment).goBackStep(false);
        } else if (id == R.id.action_share && fragment instanceof CandyDoneFragment) {
            View share = fragment.getView().findViewById(R.id.share);
            share.performClick();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
