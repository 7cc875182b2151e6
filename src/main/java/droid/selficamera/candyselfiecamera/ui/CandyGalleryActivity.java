/*
 * Hosts the photo picker. onCreate sets up the toolbar and back arrow and reads the multi-select
 * options from the launching intent into public fields. It then shows CandyPhotosFragment in
 * R.id.content_main, using the fragment's class name as its tag. That tag lets back presses and
 * the done menu item find the fragment again: back goes to handleBack and done goes to
 * confirmSelection while it is added. The done item shows only for multi-select with a limit above
 * one, and its MenuItem is cached so setDoneVisible can change it later.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import droid.selficamera.candyselfiecamera.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Field;

public class CandyGalleryActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Selection options read from the intent in onCreate; without the extras they stay false, 1
     * and 0.
     */
    public boolean multiSelect;
    public int maxSelectImages = 1;
    public int exactSelectImages;
    /**
     * Null until onCreateOptionsMenu runs, which is why setDoneVisible checks it.
     */
    protected MenuItem doneMenuItem;

    /**
     * fragName must be a Fragment class name that Fragment.instantiate can build, and it doubles
     * as the tag; b becomes the fragment's arguments. With a null backStackName the replace is not
     * put on the back stack, so back does not undo it.
     */
    public void replaceFragment(String fragName, String backStackName, Bundle b) {
        // Remove the attached fragment, if any
        Fragment f = getSupportFragmentManager().findFragmentByTag(fragName);
        if (f != null) {
            FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
            removeTransaction.remove(f);
            removeTransaction.commit();
        }

        // Built by reflection from the class name, which needs a public no-argument constructor.
        Fragment newFragment = Fragment.instantiate(this, fragName, b);

        if (backStackName != null) {
            FragmentTransaction addTransaction = getSupportFragmentManager().beginTransaction();
            addTransaction.replace( R.id.content_main, newFragment, fragName);
            addTransaction.addToBackStack(backStackName);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved.
            addTransaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction addTransaction = getSupportFragmentManager().beginTransaction();
            addTransaction.replace( R.id.content_main, newFragment, fragName);
            addTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Reaches the toolbar's private mTitleTextView by reflection and sets its typeface to the
     * default. getDeclaredField looks only at the exact runtime class. Any failure, including a
     * missing field, is printed and null is returned.
     */
    protected TextView getTitleTextView() {
        Field f;
        TextView titleTextView = null;
        try {
            f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
            // If the title view does not exist yet the field is null, this line throws, and the
            // catch leaves the result null.
            titleTextView.setTypeface(Typeface.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return titleTextView;
    }

    public void setDoneVisible(boolean doneVisible) {
        if (doneMenuItem != null) {
            doneMenuItem.setVisible(doneVisible);
        }
    }

    @Override
    protected void  attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the photos fragment when it is found and added. Otherwise normal
        // back handling runs, with a slide animation.
        CandyPhotosFragment frag = (CandyPhotosFragment)getSupportFragmentManager().findFragmentByTag(CandyPhotosFragment.class.getName());
        if (frag != null && frag.isAdded()) {
            frag.handleBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The title is set first; the toolbar creates its title view once it has a non-empty
        // title, which getTitleTextView below depends on.
        getSupportActionBar().setTitle(R.string.gallery);

        Drawable upArrow = getResources().getDrawable(R.drawable.back1);
        upArrow.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);

        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Called only for its typeface side effect; the returned view is ignored.
        getTitleTextView();
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.graynew));

        if (getIntent() != null && getIntent().hasExtra("is_multi_select")) {
            multiSelect = getIntent().getBooleanExtra("is_multi_select", false);
        }

        if (getIntent() != null && getIntent().hasExtra("max_select_images")) {
            maxSelectImages = getIntent().getIntExtra("max_select_images", 1);
        }

        if (getIntent() != null && getIntent().hasExtra("exact_select_images")) {
            exactSelectImages = getIntent().getIntExtra("exact_select_images", 0);
        }

        // No back stack name, so this first fragment is not on the back stack.
        replaceFragment(CandyPhotosFragment.class.getName(), null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        doneMenuItem = menu.findItem(R.id.action_done);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_done: {
                CandyPhotosFragment frag = (CandyPhotosFragment)getSupportFragmentManager().findFragmentByTag(CandyPhotosFragment.class.getName());
                if (frag != null && frag.isAdded()) {
                    frag.confirmSelection();
                }

                return true;
            }
            case android.R.id.home: {
                // The toolbar up arrow takes the same path as the system back key, including the
                // handoff to the photos fragment.
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Example: multi-select with max_select_images 5 shows done; multi-select with the default
        // 1, or single select, hides it.
        setDoneVisible(multiSelect && maxSelectImages > 1);
        return true;
    }

}
