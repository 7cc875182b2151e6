/*
 * Loads the shared frame bitmap into a CropImageView in onResume and clears it in onPause. Buttons
 * change the crop mode, rotate, or swap in a flipped copy. Done starts an asynchronous crop whose
 * callback stores the result in BaseActivity.sharedFrame, sets RESULT_OK and finishes the
 * activity. onActivityResult can also load a picked image by Uri. The progress bar is shown before
 * each asynchronous load or crop and hidden by the callbacks.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.util.Utils;

import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;

/**
 * Crop screen: edits BaseActivity.sharedFrame.bitmap with aspect modes, rotation and flips, then
 * writes the crop back there.
 */
public class CandyEditFrag extends Fragment {

    @BindView(R.id.cropImageView)
    CropImageView mCropView;
    @BindView(R.id.layout_root)
    RelativeLayout mRootLayout;
    /**
     * The bitmap taken from sharedFrame in onResume; each flip rebuilds the shown image from this,
     * not from what the view currently displays.
     */
    Bitmap sourceBitmap;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Shared by both flip buttons: 1 means the next press mirrors, 2 means it shows an unmirrored
     * copy. For example, vflip then hflip ends on an unmirrored copy with flipState back at 1.
     */
    int flipState=1;
    private final LoadCallback loadCallback = new MyLoadCallback();
    private final CropCallback cropCallback = new MyCropCallback();
    /**
     * For flipType 1, dim 1 mirrors top to bottom and any other dim copies the image unchanged.
     * For flipType 2, dim 1 mirrors left to right and any other dim copies the image unchanged.
     */
    public static Bitmap flipBitmap(Bitmap source, int flipType, int  dim) {

        // create new matrix for transformation
        Matrix matrix = new Matrix();

        switch (flipType) {

            // if vertical flip needed
            case 1:
                if(dim==1)
                matrix.preScale(1f, -1f);
                else
                    matrix.preScale(1.0f, 1f);
                break;

            // if horizontal flip needed
            case 2:
                if(dim==1)
                    matrix.preScale(-1f, 1f);
                else
                    matrix.preScale(1.0f, 1f);
                break;

            default:
                // An unknown flipType yields null, which would clear the crop view.
                return null;
        }

        // createBitmap applies the matrix and shifts the result back into positive coordinates, so
        // the copy keeps the source's width and height; true turns on filtering.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Other request codes or a non-OK result are ignored; 10012 passes through
        // ensureUriPermission before loading, while 10011 loads the returned Uri directly.
        if (requestCode == 10011 &&  resultCode == Activity.RESULT_OK ) {
       showProgress();
            mCropView.startLoad(result.getData(), loadCallback);
        } else if (requestCode == 10012 && resultCode == Activity.RESULT_OK) {
            showProgress();
            mCropView.startLoad(Utils.ensureUriPermission(getActivity(), result), loadCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_edit, null, false);
        // Binding must happen before onResume, which uses mCropView and progressBar.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The switch also has cases for R.id.vflip and R.id.hflip.
     */
    @OnClick({R.id.buttonDone, R.id.buttonFree, R.id.button1_1, R.id.button3_4, R.id.button4_3,
            R.id.button9_16, R.id.button16_9, R.id.buttonCustom, 2131755255,
            2131755256, R.id.buttonRotateLeft,
            R.id.buttonRotateRight})
     void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonDone:
                performCrop();
                break;
            case R.id.buttonFree:
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.button1_1:
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.button16_9:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.buttonCustom:
                // Fixes the crop frame at a 7:5 width-to-height ratio.
                mCropView.setCustomRatio(7, 5);
                break;

            case R.id.buttonRotateLeft:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.vflip:
            {
                if(flipState==1)
                {
                    mCropView.setImageBitmap(flipBitmap(sourceBitmap, 1, 1));

                    flipState=2;
                }
                else
                {

                    mCropView.setImageBitmap(flipBitmap(sourceBitmap, 1, 2));

                    flipState=1;
                }


            }
            break;
            case R.id.hflip:
            {
                if(flipState==1)
                {
                    mCropView.setImageBitmap(flipBitmap(sourceBitmap, 2, 1));

                    flipState=2;
                }
                else
                {

                    mCropView.setImageBitmap(flipBitmap(sourceBitmap, 2, 2));

                    flipState=1;
                }


            }
            break;
        }
    }

    @Override
    public void onPause() {
        // Any crop mode, rotation or flip shown in the view is replaced by sharedFrame's bitmap
        // when the screen resumes.
        mCropView.setImageBitmap(null);
        super.onPause();
    }

    public void cropImage() {
        performCrop();
    }

    public void hideProgress() {
        // The getActivity() check skips hiding when a callback arrives after the fragment has
        // detached.
        if (getActivity() != null && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void performCrop() {
        showProgress();
        // No save Uri or save callback is given, so the cropped bitmap arrives only through
        // cropCallback.onSuccess.
        mCropView.startCrop(null, cropCallback,null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the view is empty. onPause clears the bitmap, so the next onResume reloads from
        // sharedFrame.
        if (mCropView.getImageBitmap() == null) {
            sourceBitmap=BaseActivity.sharedFrame.bitmap;
            mCropView.setImageBitmap(sourceBitmap);
        }
    }

    public void showProgress() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    class MyCropCallback implements CropCallback {
        @Override
        public void onSuccess(Bitmap cropped) {

            hideProgress();


            // Replaces the shared bitmap, so whatever screen reads sharedFrame next sees the
            // cropped image.
            BaseActivity.sharedFrame.bitmap =cropped;


            // The result Intent carries no data; the image travels through sharedFrame.
            getActivity().setResult(Activity.RESULT_OK,new Intent());
            getActivity().finish();

        }

        /**
         * On a crop failure, only the progress bar is hidden; the activity stays open and
         * sharedFrame is unchanged.
         */
        @Override
        public void onError(Throwable e) {
            hideProgress();
        }

    }

    class MyLoadCallback implements LoadCallback {
        @Override
        public void onSuccess() {
            // Load results only end the progress indicator; the loaded image is handled inside
            // CropImageView.
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            hideProgress();
        }
    }
}
