/*
 * Lets the user place one styled caption over the image held in the shared frame and writes the
 * combined picture back there. onCreate takes the bitmap, and onViewCreated sizes the image area
 * to the screen and wires up the font grid, shadow slider and colour slider. Clicks open one tool
 * panel at a time through showToolFor and close it through finishEditing. The visibility of
 * bottomLayout is the shared state that decides whether saveAndExit and exitEditor close a panel
 * or leave the screen.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

import droid.filter.magicfilter.utils.ICallBack;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.adapter.FontListAdapter;
import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;
import droid.selficamera.candyselfiecamera.component.MultiTouchListenerText;
import droid.selficamera.candyselfiecamera.model.SaveSerializableFile;
import droid.selficamera.candyselfiecamera.utility.AppUtilityMethods;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import java.util.ArrayList;

/**
 * Overlays movable styled text on the shared bitmap. On save it captures the composed layout back
 * into sharedFrame.
 */
public class CandyTextFrag extends Fragment {

    @BindView(R.id.mainlayout)
    View mainLayout;
    @BindView(R.id.image)
    ImageView imageView;

    @BindView(R.id.textlayout)
    View textlayout;
    @BindView(R.id.styeltext)
    TextView textView;
    @BindView(R.id.bottomlayout)
    View bottomLayout;
    @BindView(R.id.textSelected)
    EditText textSelected;

    @BindView(R.id.bottomActionButtons)
    View bottomActionButtons;
    @BindView(R.id.rvFonts)
    RecyclerView rvFonts;
    @BindView(R.id.sbShadow)
    SeekBar sbShadow;
    @BindView(R.id.done)
    ImageView btnDone;
    @BindView(R.id.cancel)
    ImageView btnCancel;
    @BindView(R.id.colorSlider)
    ColorSeekBar mColorSeekBar;
    /**
     * The last colour given to the caption. The shadow slider reuses it as the shadow colour, so a
     * colour change reaches the shadow only on the next slider move.
     */
    private int textColor;

    private void applyTextColor(int color) {
        textColor = color;
        textView.setTextColor(color);
    }

    /**
     * fontPath is relative to the assets folder; Typeface.createFromAsset throws if no such asset
     * exists.
     */
    private void applyFont(String fontPath) {
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), fontPath));
    }

    /**
     * Opens one tool panel. The text tool prefills the editor and selects all of it, unless the
     * text still equals getString(R.string.app_name). Other tools hide every panel before showing the
     * requested one. bottomLayout turns INVISIBLE, keeping its layout space, and its visibility
     * tells saveAndExit and exitEditor whether a tool is open.
     */
    private void showToolFor(View view) {
        if (view == textView) {
            if (textView.getText() != null && !textView.getText().equals(getString(R.string.app_name))) {
                textSelected.setText(textView.getText());
                // Selecting the whole caption means the first keystroke replaces it.
                textSelected.setSelection(0, textView.getText().length());
            }
            textSelected.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            btnCancel.setImageResource(R.drawable.close);
        } else {
            mColorSeekBar.setVisibility(View.GONE);
            sbShadow.setVisibility(View.GONE);
            btnDone.setVisibility(View.GONE);
            rvFonts.setVisibility(View.GONE);
            btnCancel.setImageResource(R.drawable.btn_layout_filters_bar_close);
        }
        view.setVisibility(View.VISIBLE);
        // bottomActionButtons, which holds done and cancel, replaces the tool row while a panel is
        // open.
        bottomLayout.setVisibility(View.INVISIBLE);
        bottomActionButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Obtained in onCreate and used by saveAndExit to capture mainLayout.
     */
    private ImageUtility imageUtility;

    /**
     * Closes the first open panel, checked in the order text editor, colour slider, shadow slider,
     * font grid. Only the text editor has something to apply: with isDone true, its trimmed text
     * becomes the caption, so "  Hi " becomes "Hi", and an empty entry leaves an empty caption.
     * Colour, font and shadow changes were already applied live, so cancel does not undo them. The
     * tool row then returns.
     */
    private void finishEditing(boolean isDone) {
        if (textSelected.getVisibility() == View.VISIBLE) {
            if (isDone) {
                textView.setText(textSelected.getText().toString().trim());
            }
            textSelected.setVisibility(View.GONE);
        } else if (mColorSeekBar.getVisibility() == View.VISIBLE) {
            mColorSeekBar.setVisibility(View.GONE);
        } else if (sbShadow.getVisibility() == View.VISIBLE) {
            sbShadow.setVisibility(View.GONE);
        } else if (rvFonts.getVisibility() == View.VISIBLE) {
            rvFonts.setVisibility(View.GONE);
        }
        bottomLayout.setVisibility(View.VISIBLE);
        bottomActionButtons.setVisibility(View.GONE);
    }

    /**
     * While a tool is open, the first press only closes it without applying. Otherwise mainLayout
     * is captured into sharedFrame.bitmap and RESULT_OK is returned. If the capture gives null,
     * the previous bitmap stays.
     */
    public void saveAndExit() {
        // The keyboard is hidden in both branches, so it does not stay over the panel or the next
        // screen.
        appUtils.hideKeyboard(getActivity(), textSelected);
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            finishEditing(false);
        } else {
            Bitmap captured = imageUtility.captureView(mainLayout);
            if (captured != null) {
                BaseActivity.sharedFrame.bitmap = captured;

            }

            // The empty intent only signals success; the image itself is passed in sharedFrame.
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The preview size keeps the bitmap's aspect ratio, and mainLayout and imageView both get
        // it, so the image fills the area captured on save.
        Point size = calculatePreviewSize(getActivity(), bitmap.getWidth(), bitmap.getHeight());

        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        params.height = size.y;
        params.width = size.x;

        ViewGroup.LayoutParams params2 = imageView.getLayoutParams();
        params2.height = size.y;
        params2.width = size.x;

        mainLayout.setLayoutParams(params);
        imageView.setLayoutParams(params2);

        MultiTouchListenerText multiTouchListener = new MultiTouchListenerText();
        multiTouchListener.setOperationListener(new MyOperationListener());
        // Touch gestures on textlayout move the caption; the operation callback does nothing here.
        textlayout.setOnTouchListener(multiTouchListener);

        final ArrayList<String> fontPath = SaveSerializableFile.getInstance().getFontList();
        // Fonts are arranged in three rows that scroll sideways, and a pick comes back through
        // MyICallBack.
        rvFonts.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.HORIZONTAL, false));
        rvFonts.setAdapter(new FontListAdapter(getActivity(), fontPath, new MyICallBack()));

        // The shadow radius ranges from 0 to 20, and starting at 0 means no shadow until the
        // slider moves.
        sbShadow.setMax(20);
        sbShadow.setProgress(0);
        sbShadow.setOnSeekBarChangeListener(seekBarListener);


        mColorSeekBar.setMaxPosition(100);
        mColorSeekBar.setOnColorChangeListener(new MyOnColorChangeListener());

        imageView.setImageBitmap(bitmap);
        textView.setText(R.string.app_name);
        // The first font is the default, so an empty font list makes get(0) throw.
        applyFont(fontPath.get(0));
        // Goes through applyTextColor so textColor also holds the starting colour for shadows.
        applyTextColor(-3393939);
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when onViewCreated
     * registers it.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener1();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sharedFrame must already hold a bitmap when this fragment is created.
        bitmap = BaseActivity.sharedFrame.bitmap;
        appUtils = AppUtilityMethods.getInstance();
        imageUtility = ImageUtility.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_text, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The tool buttons and the done and cancel buttons share this handler, which switches on the
     * view id.
     */
    @OnClick({R.id.text, R.id.color, R.id.font, R.id.shadow, R.id.done, R.id.cancel})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.text:
                showToolFor(textView);
                break;
            case R.id.color:
                showToolFor(mColorSeekBar);
                break;
            case R.id.font:
                showToolFor(rvFonts);
                break;
            case R.id.shadow:
                showToolFor(sbShadow);
                break;
            case R.id.done:
                finishEditing(true);
                break;
            case R.id.cancel:
                finishEditing(false);
                break;
        }
    }

    // Fits the image to the screen width, shrinking it when it is taller than the free screen height.
    public Point calculatePreviewSize(Context context, float width, float height) {
        // Worked example: on a 1080x1920 screen with a 168 px action bar and a 63 px status bar, a
        // 1000x2000 bitmap (ratio 0.5) first gets height 2160. That is over the limit 1920 - 504 -
        // 63 = 1353, so the height becomes 1353 and the width 676.5, cut to 676.
        AppUtilityMethods appUtils = AppUtilityMethods.getInstance();
        Point previewSize = new Point();
        DisplayMetrics dm = appUtils.getDisplayMetrics(context);
        int actionBarHeight = appUtils.getActionBarSize(context);
        float ratio = width / height;
        float previewWidth, previewHeight;
        previewWidth = dm.widthPixels;
        previewHeight = previewWidth / ratio;
        if (previewHeight > dm.heightPixels - 3 * actionBarHeight - BaseActivity.statusBarHeight) {
            previewHeight = dm.heightPixels - 3 * actionBarHeight - BaseActivity.statusBarHeight;
            previewWidth = previewHeight * ratio;
        }
        previewSize.set((int) previewWidth, (int) previewHeight);
        return previewSize;
    }

    /**
     * Back-press path. With a panel open it only closes that panel and discards unapplied text.
     * Otherwise it finishes without setting a result, so sharedFrame keeps its earlier bitmap.
     */
    public void exitEditor() {
        appUtils.hideKeyboard(getActivity(), textSelected);
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            finishEditing(false);
        } else {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }


    private AppUtilityMethods appUtils;
    /**
     * Taken from sharedFrame in onCreate and used only to size and show the preview.
     */
    private Bitmap bitmap;

    class MyICallBack implements ICallBack {

        @Override
        public void onCallBack(Object result) {
            // The result is cast to String as a font asset path, so the adapter must deliver one.
            applyFont((String) result);
        }
    }

    class MyOnColorChangeListener implements ColorSeekBar.OnColorChangeListener {

        @Override
        public void onColorChangeListener(int progress, int colorBarPosition, int alphaBarPosition) {
            // Reads the slider's current colour instead of the callback arguments.
            applyTextColor(mColorSeekBar.getColor());
        }
    }

    class OnSeekBarChangeListener1 implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbShadow) {
                // The radius equals progress, the offset is 2 px right and 2 px down, and the
                // colour is textColor; for example, progress 5 gives radius 5, and progress 0
                // removes the shadow.
                textView.setShadowLayer(progress, 2, 2, textColor);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    class MyOperationListener implements MultiTouchListenerText.OperationListener {

        @Override
        public void onOperation(MultiTouchListenerText view) {
        }
    }
}
