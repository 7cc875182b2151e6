/*
 * Base fragment for the collage screens: it binds a frame area, a progress bar and a horizontal
 * list of layouts, reads the selected image paths from its arguments, and saves the finished frame
 * as an image. onCreate fills the helpers and the image list, and onViewCreated then needs those
 * helpers for the display metrics. Subclasses pick a layout through onLayoutChosen, which the
 * layout list triggers via MyICallBack. Saving either hands the bitmap back to the calling
 * activity through BaseActivity.sharedFrame or writes a PNG and opens the done screen.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import droid.filter.magicfilter.utils.ICallBack;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.adapter.LayoutDefAdapter;
import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;
import droid.selficamera.candyselfiecamera.model.Frame;
import droid.selficamera.candyselfiecamera.model.LayoutDefinition;
import droid.selficamera.candyselfiecamera.utility.AppUtilityMethods;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import java.util.ArrayList;

public class CandyBaseCollageFragment extends Fragment {

    @BindView(R.id.frame)
    protected FrameLayout frameLayout;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;
    protected FrameLayout frameHolder;
    @BindView(R.id.rvFrames)
    protected RecyclerView rvFrames;
    protected AppUtilityMethods appUtilities;
    protected ImageUtility imageUtility;
    /**
     * Paths read from the "selected_images" argument; stays null when the arguments lack that key.
     */
    protected ArrayList<String> selectedImages;
    protected DisplayMetrics displayMetrics;
    /**
     * The layout shown now; saveCollage and onDestroy use it, and saveCollage needs it to be
     * non-null.
     */
    protected LayoutDefinition currentLayout;
    private LayoutDefAdapter layoutAdapter;
    public LayoutDefinition selectedLayout;
    /**
     * Chooses the branch in saveCollage: true hands the bitmap back to the caller, false saves it
     * to storage.
     */
    public boolean returnsResult;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        super.onViewCreated(view, savedInstanceState);

        // appUtilities is assigned in onCreate, so onCreate must have run before this point.
        displayMetrics = appUtilities.getDisplayMetrics(getActivity());
        // The frame list is optional in the binding and may be null here.
        if (rvFrames != null)
            rvFrames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("selected_images")) {
            selectedImages = getArguments().getStringArrayList("selected_images");
        }
        appUtilities = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
    }

    @Override
    public void onDestroy() {
        // Released first, so the layout's resources are freed on every destroy.
        releaseCurrentLayout();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        ((BaseActivity) getActivity()).setCollageActive(false);
        super.onDetach();
    }

    protected void releaseCurrentLayout() {
        if (currentLayout != null)
            currentLayout.release();
    }

    public void saveCollage() {
        // The frame is captured at its current size; the layout size is then reapplied whether or
        // not the capture succeeded.
        Bitmap bitmap = imageUtility.captureView(frameLayout);
        applyLayoutSize(currentLayout);
        if (bitmap == null)
            return;
        if (returnsResult) {
            Frame frame = BaseActivity.sharedFrame;
            // The old bitmap is recycled only if it exists and is still live, so it is
            // never recycled twice.
            if (frame != null && frame.bitmap != null && !frame.bitmap.isRecycled()) {
                BaseActivity.sharedFrame.bitmap.recycle();
            }
            // Requires BaseActivity.sharedFrame to be non-null whenever returnsResult is set.
            BaseActivity.sharedFrame.bitmap = bitmap;
            // The result intent carries no data; the caller reads the bitmap from
            // BaseActivity.sharedFrame.
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        } else {
            // The second argument is null; the returned path is what the media scan and the done
            // screen use.
            String file = imageUtility.saveBitmapAsPng(bitmap, null);
            // The media scan and the done screen happen only when saving returned a file path.
            if (file != null) {
                imageUtility.scanMediaFile(getActivity(), file);
                ((BaseActivity) getActivity()).showFragment(CandyDoneFragment.class.getName(), null, CandyDoneFragment.newArguments(file));
            }
        }
    }

    // Subclasses provide the handling for a chosen layout
    protected void onLayoutChosen(LayoutDefinition layoutDef, boolean isCustom) {
        // The base version throws, so a subclass that shows the layout list must override it.
        throw new NullPointerException();
    }

    /**
     * Builds a new adapter only when none exists or a different list object is passed; the
     * comparison is by reference, so changing the same list in place keeps the old adapter.
     */
    protected void setupFrameList(ArrayList<LayoutDefinition> layoutDefinitions, int selectPosition) {
        if (layoutAdapter == null || layoutDefinitions != layoutAdapter.layouts) {
            // The selected item is flagged only on a rebuild and only for an index in range: with
            // 5 layouts, position 2 flags item 2, while -1 or 5 flags none.
            if (selectPosition >= 0 && layoutDefinitions.size() > selectPosition) {
                layoutDefinitions.get(selectPosition).hasChanged = true;
            }
            layoutAdapter = new LayoutDefAdapter(getActivity(), layoutDefinitions, this, new MyICallBack());
        }
        // Skipped when this adapter is already attached, so repeated calls with the same list
        // leave the list view untouched.
        if (rvFrames.getAdapter() != layoutAdapter) {
            rvFrames.setAdapter(layoutAdapter);
        }
    }

    protected RelativeLayout.LayoutParams applyLayoutSize(LayoutDefinition layoutDefinition) {
        // computeSize gives the frame's width and height; centerIn then adjusts the params to
        // place the frame, and they are returned so callers can adjust them further.
        Point size = layoutDefinition.computeSize(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size.x, size.y);
        layoutDefinition.centerIn(getActivity(), layoutParams);
        frameLayout.setLayoutParams(layoutParams);
        return layoutParams;
    }

    /**
     * Passed to the adapter; each pick arrives as a LayoutDefinition and is forwarded with
     * isCustom false.
     */
    class MyICallBack implements ICallBack {

        @Override
        public void onCallBack(Object obj) {
            onLayoutChosen((LayoutDefinition) obj, false);
        }
    }
}
