/*
 * Builds a collage screen from the layouts grouped for the number of selected images: one image
 * view per frame, scaled from layout units to the on-screen size, plus editable text views, with a
 * filter popup for tapped frames. onCreate creates the handler and collage; onViewCreated loads
 * categories, builds the filter popup and MagicEngine, finds the wanted layout and hands it to
 * onLayoutChosen. onLayoutChosen rebuilds frameHolder through addFrameView and addTextStyleView. A
 * tap on an unlocked frame sets selectedFrame and opens the popup, and the chosen filter is
 * rendered through magicImageView and returned by callback. Locked frames show a blurred copy of
 * their image, cut to the frame's mask.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import droid.filter.magicfilter.MagicEngine;
import droid.filter.magicfilter.filter.helper.MagicFilterFactory;
import droid.filter.magicfilter.filter.helper.MagicFilterType;
import droid.filter.magicfilter.utils.ICallBack;
import droid.filter.magicfilter.widget.MagicImageView;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.baseclass.ApiActivity;
import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;
import droid.selficamera.candyselfiecamera.component.BlurBuilder;
import droid.selficamera.candyselfiecamera.component.TouchImageView;
import droid.selficamera.candyselfiecamera.magic.adapter.FilterAdapter;
import droid.selficamera.candyselfiecamera.magic.helper.FilterTypeHelper;
import droid.selficamera.candyselfiecamera.model.Frame;
import droid.selficamera.candyselfiecamera.model.LayoutDefinition;
import droid.selficamera.candyselfiecamera.model.LayoutDefinitionCategory;
import droid.selficamera.candyselfiecamera.model.SaveSerializableFile;
import droid.selficamera.candyselfiecamera.model.TextStyle;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CandyPhotoMagezineFrag extends CandyBaseCollageFragment {
    @BindView(R.id.contCat)
    View contCat;
    private FilterAdapter filterAdapter;
    private EditText inputEditText;
    private Dialog inputDialog;
    /**
     * Gates the btnClose toggle and the hiding of the frame list on taps; onCreate sets it.
     */
    private boolean framesToggleable;
    /**
     * Created in onCreate, so onViewCreated and onLayoutChosen can post to it.
     */
    private Handler handler;
    /**
     * These are built once, so removeCallbacks can cancel the same Runnable instances that were
     * posted.
     */
    private FilterAdapter.OnFilterChangeListener filterChangeListener = new MyOnFilterChangeListener();
    private Runnable hideKeyboardRunnable = new HideKeyboardRunnable();
    private Runnable clearDashesRunnable = new ClearDashesRunnable();
    @BindView(R.id.rvFramesCategory)
    protected RecyclerView rvFramesCategory;
    @BindView(R.id.rvFramesCont)
    View rvFramesCont;
    @BindView(R.id.magicImageView)
    MagicImageView magicImageView;
    private PopupWindow filterPopup;
    private TextStyle selectedTextStyle;
    private ArrayList<LayoutDefinitionCategory> categories;
    /**
     * Frame last tapped; the next filter choice is applied to it.
     */
    private Frame selectedFrame;
    /**
     * Frame the last filter was applied to; with the current filter type it lets a repeat choice
     * be skipped.
     */
    private Frame filteredFrame;

    /**
     * Adds one view for a frame, sized and placed by the scale ratios. Locked frames get a plain
     * ImageView with no click handler; unlocked frames get a TouchImageView that opens the filter
     * popup.
     */
    private void addFrameView(final Frame frame, float resizeRatioWidth, float resizeRatioHeight, String path, FrameLayout frameHolder) {
        ImageView imageView;

        // Size in pixels, e.g. a 300×200 frame with both ratios 0.5 gives a 150×100 view.
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams((int) (frame.frameWidth * resizeRatioWidth), (int) (frame.frameHeight * resizeRatioHeight));
        if (frame.locked) {
            imageView = new ImageView(getActivity());
            Bitmap orgBitmap = imageUtility.loadSampledBitmapWithExif(path, para.width, para.height);
            Bitmap blurredBitmap = BlurBuilder.blur(getActivity(), orgBitmap);

            //mask the blur out
            if (frame.source != null) {
                // Center-crop fit: scale the blur until it covers the box without changing its
                // aspect ratio. Example: blur 400×200 (ratio 2) and box 150×100 take the landscape
                // branch, so height 100 and width 200; 200 is not less than 150, so the size stays
                // 200×100.
                float bmpRatio = ((float) blurredBitmap.getWidth()) / blurredBitmap.getHeight();
                float bmpWidth2, bmpHeight2;
                if (blurredBitmap.getWidth() > blurredBitmap.getHeight()) {
                    bmpHeight2 = para.height;
                    bmpWidth2 = bmpHeight2 * bmpRatio;
                    if (bmpWidth2 < para.width) {
                        bmpWidth2 = para.width;
                        bmpHeight2 = bmpWidth2 / bmpRatio;
                    }
                } else {
                    bmpWidth2 = para.width;
                    bmpHeight2 = bmpWidth2 / bmpRatio;
                    if (bmpHeight2 < para.height) {
                        bmpHeight2 = para.height;
                        bmpWidth2 = bmpHeight2 * bmpRatio;
                    }
                }

                // Negative offsets center the overflow, e.g. (150 - 200) / 2 = -25 crops 25 px
                // from each side.
                float bmpOffetX = (para.width - bmpWidth2) / 2;
                float bmpOffetY = (para.height - bmpHeight2) / 2;
                Bitmap scaledBlur = Bitmap.createScaledBitmap(blurredBitmap, (int) bmpWidth2, (int) bmpHeight2, true);
                Bitmap mask = frame.loadBitmap(getResources());
                // The mask is stretched to exactly the box size, and a mutable copy of it becomes
                // the canvas.
                Bitmap resizeMask = Bitmap.createScaledBitmap(mask, para.width, para.height, true);
                blurredBitmap = resizeMask.copy(resizeMask.getConfig(), true);
                Canvas canvas = new Canvas(blurredBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // SRC_IN keeps the blur only where the mask has alpha, and the mask's own colors
                // are replaced by the blur.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(scaledBlur, bmpOffetX, bmpOffetY, paint);
                // Only the scaled intermediate is recycled here; blurredBitmap now refers to the
                // masked result.
                scaledBlur.recycle();
            }
            imageView.setImageBitmap(blurredBitmap);
            frame.bindImageView(path, imageView);
            frame.bitmap = blurredBitmap;
        } else {
            imageView = new TouchImageView(getActivity());
            // These fields hold the whole layout's scaled width and height, e.g. 1000 × 0.72 =
            // 720. The filter listener passes them as the requested size when it reloads the
            // image.
            frame.borderWidth = (int) (currentLayout.width * resizeRatioWidth);
            frame.zOrder = (int) (currentLayout.height * resizeRatioHeight);
            // frame.bitmap tracks the shown bitmap; the filter listener recycles it once the
            // reloaded one is shown.
            imageView.setImageBitmap(frame.bitmap = imageUtility.loadSampledBitmapWithExif(path, para.width, para.height));
            frame.bindImageView(path, imageView);
            imageView.setOnClickListener(new MyOnClickListener2(frame, imageView));
        }
        // Frame position is scaled by the same ratios as its size.
        imageView.setX(frame.x * resizeRatioWidth);
        imageView.setY(frame.y * resizeRatioHeight);
        imageView.setLayoutParams(para);
        frameHolder.addView(imageView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only layouts for the current number of selected images are offered.
        categories = SaveSerializableFile.getInstance().getLayoutsByGroup(getActivity(), selectedImages.size()).categories;
        // The popup must exist first, because onLayoutChosen calls
        // filterAdapter.setSelectedPosition.
        setupFilterPopup();
        rvFramesCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // With no categories it shows a snackbar and returns, so no layout is built.
        if (categories.size() == 0) {
            appUtilities.showSnackbar(rvFramesCont, "todo: add frames");
            return;
        } else {
            contCat.setVisibility(View.GONE);
        }

        // Default when no id matches the search: the first category's list, at position 0.
        ArrayList<LayoutDefinition> layouts = categories.get(0).definitions;
        // The id comes first from currentLayout, then from the "LAYOUT_DEFN_ID" argument; 0 means
        // none.
        int chosenId = currentLayout != null ? currentLayout.layoutId : getArguments() != null && getArguments().containsKey("LAYOUT_DEFN_ID") ? getArguments().getInt("LAYOUT_DEFN_ID") : 0;
        int chosenPosition = 0;
        if (chosenId != 0) {
            // The labeled break ends both loops at the first match and leaves layouts as that
            // category's list. With no match, layouts ends as the last category's list and the
            // position stays 0.
            loop:
            for (int i = 0; i < categories.size(); i++) {
                layouts = categories.get(i).definitions;
                for (int j = 0; j < layouts.size(); j++) {
                    LayoutDefinition layout = layouts.get(j);
                    if (layout.layoutId == chosenId) {
                        currentLayout = layout;
                        chosenPosition = j;
                        break loop;
                    }
                }
            }
        }
        setupFrameList(layouts, chosenPosition);
        // Scrolls rvFrames to the chosen item after 100 ms instead of at once.
        handler.postDelayed(new ScrollToPositionRunnable(chosenPosition), 100);
        // force is passed as true when a current layout exists, since onLayoutChosen skips a
        // layout equal to currentLayout.
        if (currentLayout == null) {
            onLayoutChosen(layouts.get(chosenPosition), false);
        } else {
            onLayoutChosen(currentLayout, true);
        }
    }

    protected void dismissFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing())
            filterPopup.dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whatever the arguments hold, the flag ends false, so the btnClose toggle returns at once
        // and taps never hide the frame list.
        framesToggleable = true;
        if (getArguments().containsKey("LAYOUT_CATEGORY")) {
            framesToggleable = false;
        }
        framesToggleable = false;
        // getArguments() must not be null here; a missing "result" key means false.
        returnsResult = getArguments().getBoolean("result", false);
        ((ApiActivity) getActivity()).initCollage(selectedImages.size(), null, null);
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        ((BaseActivity) getActivity()).setBackButtonEnabled(true);
        View view = inflater.inflate(R.layout.frag_photo_magezine, container, false);
        // Fills the @BindView fields, which onViewCreated and later callbacks use.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending runnables are cancelled so they do not run after the views are torn down.
        handler.removeCallbacks(hideKeyboardRunnable);
        handler.removeCallbacks(clearDashesRunnable);
        ((ApiActivity) getActivity()).releaseCollage();
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        // The popup is closed so it does not stay over a paused screen.
        dismissFilterPopup();
        super.onPause();
    }

    @OnClick({R.id.btnSetMap, R.id.btnClose})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose: {
                if (!framesToggleable) return;
                // A translationY of 0 means the frame list is fully shown.
                if (rvFramesCont.getTranslationY() == 0) {
                    hideFrames();
                } else {
                    showFrames();
                }
                break;
            }

        }
    }

    private void hideFrames() {
        // Slides the list down by its own height, and does nothing if it is already there.
        if (rvFramesCont.getTranslationY() != rvFramesCont.getHeight()) {
            rvFramesCont.animate().translationY(rvFramesCont.getHeight());
        }
    }

    private void showFrames() {
        if (rvFramesCont.getVisibility() != View.VISIBLE) rvFramesCont.setVisibility(View.VISIBLE);
        if (rvFramesCont.getTranslationY() != 0) {
            rvFramesCont.animate().translationY(0);
        }
    }

    private void initMagicEngine() {
        // Must run before any MagicEngine.getInstance() call in onLayoutChosen or the filter
        // listener.
        new MagicEngine.Builder().build(magicImageView);
    }

    private void setupFilterPopup() {
        initMagicEngine();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_filters, null);
        RecyclerView filterList = view.findViewById(R.id.recyclerView);
        filterList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(getActivity(), FilterTypeHelper.filterTypes);
        filterAdapter.popupMode = true;
        filterList.setAdapter(filterAdapter);
        filterAdapter.setOnFilterChangeListener(filterChangeListener);
        // Popup width is the screen width / 1.3, e.g. 1080 gives round(830.77) = 831 px.
        filterPopup = new PopupWindow(view, Math.round(displayMetrics.widthPixels / 1.3f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayoutChosen(LayoutDefinition layoutDefinition, boolean force) {
        if (layoutDefinition != currentLayout || force) {
            // Each new layout starts with no filter selected or applied.
            filterAdapter.setSelectedPosition(0);
            MagicEngine.getInstance().setFilter(MagicFilterType.NONE);
            // Cancels the old layout's pending dash clearing before its text views are dropped.
            handler.removeCallbacks(clearDashesRunnable);
            releaseCurrentLayout();
            dismissFilterPopup();
            currentLayout = layoutDefinition;
            frameLayout.removeAllViews();
            RelativeLayout.LayoutParams frameSize = applyLayoutSize(layoutDefinition);
            frameHolder = new FrameLayout(getActivity());
            frameHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Drawable foreground = layoutDefinition.getDrawable(getResources());
            if (foreground != null) frameHolder.setForeground(foreground);
            frameLayout.addView(frameHolder);

            // Layout units to pixels, e.g. a 720 px wide box for a 1000-unit layout gives 0.72.
            float resizeRatioWidth = ((float) frameSize.width) / layoutDefinition.width;
            float resizeRatioHeight = ((float) frameSize.height) / layoutDefinition.height;

            int count = selectedImages.size();
            for (int i = 0; i < layoutDefinition.frames.size(); i++) {
                // Frames beyond the number of images reuse the first image; e.g. with 2 images and
                // 3 frames, frame 2 gets image 0. At least one image must be selected.
                String filePath = (count - 1 < i) ? selectedImages.get(0) : selectedImages.get(i);
                addFrameView(layoutDefinition.frames.get(i), resizeRatioWidth, resizeRatioHeight, filePath, frameHolder);
            }
            if (layoutDefinition.textStyles != null) {
                for (int i = 0; i < layoutDefinition.textStyles.size(); i++) {
                    TextStyle textStyle = layoutDefinition.textStyles.get(i);
                    // Text views go into frameLayout, not frameHolder, and are scaled by the width
                    // ratio only.
                    addTextStyleView(textStyle, resizeRatioWidth);
                    // The dashed outline marks editable text until clearDashesRunnable removes it
                    // one second later.
                    textStyle.textView.setBackgroundResource(R.drawable.dashes);
                }
            }
            // A tap on empty collage space only closes the popup and hides the frames.
            frameHolder.setOnClickListener(new MyOnClickListener());
            handler.postDelayed(clearDashesRunnable, 1000);
        }
    }

    private void addTextStyleView(final TextStyle textStyle, float resizeRatio) {
        TextView textView = new TextView(getActivity());
        // onLayoutChosen reads textStyle.textView right after this call.
        textStyle.applyTo(textView, getResources(), resizeRatio, new MyOnClickListener1(textStyle));
        frameLayout.addView(textView);
    }

    class MyOnFilterChangeListener implements FilterAdapter.OnFilterChangeListener {
        @Override
        public void onFilterChanged(MagicFilterType filterType, int filterPos) {
            // The same filter on the same frame is not rendered again.
            if (MagicFilterFactory.getCurrentFilterType() == filterType && selectedFrame == filteredFrame) return;
            // The frame shows the reloaded image before the one it showed is recycled.
            Bitmap shownBitmap = selectedFrame.bitmap;
            // Reloads the frame's source image at the layout-scaled size, so each filter starts
            // from the unfiltered image rather than from an earlier filtered result.
            selectedFrame.bitmap = imageUtility.loadSampledBitmapWithExif(selectedFrame.imageUrl, selectedFrame.borderWidth, selectedFrame.zOrder);
            selectedFrame.imageView.setImageBitmap(selectedFrame.bitmap);
            if (shownBitmap != null && !shownBitmap.isRecycled())
                shownBitmap.recycle();
            // Rendering is asynchronous: the bitmap and filter go to the engine, and MyICallBack
            // receives the result.
            magicImageView.setImageBitmap(selectedFrame.bitmap);
            MagicEngine.getInstance().setFilter(filterType);
            filteredFrame = selectedFrame;
            magicImageView.getBitmap(new MyICallBack());
        }

        class MyICallBack implements ICallBack {
            // The frame being filtered, even if another frame is tapped before the result comes.
            final Frame frame = filteredFrame;

            @Override
            public void onCallBack(Object result) {
                frame.bitmap = (Bitmap) result;
                // The view update goes through runOnUiThread because views must be changed on the
                // main thread.
                getActivity().runOnUiThread(new MyRunnable());
            }

            class MyRunnable implements Runnable {
                @Override
                public void run() {
                    frame.imageView.setImageBitmap(frame.bitmap);
                }
            }
        }
    }

    class MyOnClickListener2 implements View.OnClickListener {
        final Frame frame;
        final ImageView imageView;

        MyOnClickListener2(Frame frame, ImageView imageView) {
            this.frame = frame;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            // A tap while the popup is open only closes it. Otherwise the frame becomes the filter
            // target.
            if (framesToggleable) hideFrames();
            if (filterPopup.isShowing()) {
                dismissFilterPopup();
                return;
            }
            selectedFrame = frame;
            // The offsets move the popup half the view's size left and up, e.g. a 400×300 view
            // shifts it 200 px left and 150 px up from the anchor's bottom-left corner.
            filterPopup.showAsDropDown(imageView, -imageView.getWidth() / 2, -imageView.getHeight() / 2);
        }
    }

    class MyOnClickListener1 implements View.OnClickListener {
        final TextStyle textStyle;

        MyOnClickListener1(TextStyle textStyle) {
            this.textStyle = textStyle;
        }

        @Override
        public void onClick(View v) {
            dismissFilterPopup();
            // The dialog's OK button writes back to this text style.
            selectedTextStyle = textStyle;
            showTextInputDialog();
        }
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismissFilterPopup();
            if (framesToggleable) hideFrames();
        }
    }

    class ScrollToPositionRunnable implements Runnable {
        final int pos;

        ScrollToPositionRunnable(int pos) {
            this.pos = pos;
        }

        @Override
        public void run() {
            rvFrames.scrollToPosition(pos);
        }
    }

    private void showTextInputDialog() {
        // The dialog and its EditText are created once and reused for every text style;
        // builder.show() already displays it, so the show below is skipped that first time.
        if (inputDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            inputEditText = new EditText(getActivity());
            int padding = appUtilities.dpToPx(getActivity(), 10f);
            inputEditText.setPadding(padding, padding, padding, padding);
            inputEditText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            inputEditText.setSingleLine(true);
            inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            builder.setView(inputEditText);
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.setPositiveButton(getString(R.string.ok), new MyOnClickListener3());
            inputDialog = builder.show();
            handler.postDelayed(hideKeyboardRunnable, 300);
        }
        // The label is preferred over the default text; if the label is null, text must not be
        // null. An empty string leaves the EditText's previous contents.
        String text = selectedTextStyle.label != null ? selectedTextStyle.label : selectedTextStyle.text;
        if (text.length() > 0) {
            inputEditText.setText(text);
            inputEditText.setSelection(0, text.length());
        }
        if (!inputDialog.isShowing()) {
            inputDialog.show();
            handler.postDelayed(hideKeyboardRunnable, 300);
        }
    }

    class MyOnClickListener3 implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The trimmed input becomes the label, so the next dialog for this style opens with
            // it.
            selectedTextStyle.label = inputEditText.getText().toString().trim();
            selectedTextStyle.textView.setText(selectedTextStyle.label);
        }
    }

    class HideKeyboardRunnable implements Runnable {
        @Override
        public void run() {
            // Skipped once the fragment is detached from its activity.
            if (getActivity() != null) {
                appUtilities.hideKeyboard(getActivity(), inputEditText);
            }
        }
    }

    class ClearDashesRunnable implements Runnable {
        @Override
        public void run() {
            // Reads currentLayout when it runs, so it clears the dashes of whichever layout is
            // shown then.
            if (getActivity() != null && currentLayout.textStyles != null) {
                for (int i = 0; i < currentLayout.textStyles.size(); i++) {
                    currentLayout.textStyles.get(i).textView.setBackgroundResource(R.color.transparent);
                }
            }
        }
    }
}
