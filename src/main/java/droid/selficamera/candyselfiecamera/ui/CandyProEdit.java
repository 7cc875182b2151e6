/*
 * Runs a one-photo editing screen. It loads the first path from the "selected_images" argument and
 * scales it to the screen. The user can then apply brightness, contrast, saturation, color-overlay
 * and vignette adjustments, MagicEngine filters and beauty levels, overlay frames and stickers, or
 * pass the image to other editing fragments. frame.scaledBitmap holds the committed image: each
 * tool starts from it, puts its pending output in resultBitmap and shows it through showBitmap.
 * handleBack commits that result, or saves a PNG when no panel is open; goBackStep discards it and
 * closes the panel.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.ImageProcessor;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import droid.filter.magicfilter.MagicEngine;
import droid.filter.magicfilter.filter.helper.MagicFilterFactory;
import droid.filter.magicfilter.filter.helper.MagicFilterType;
import droid.filter.magicfilter.utils.ICallBack;
import droid.filter.magicfilter.widget.MagicImageView;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.adapter.RecyclerViewAdapter;
import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;
import droid.selficamera.candyselfiecamera.component.OnSwipeTouchListener;
import droid.selficamera.candyselfiecamera.component.StickerView1;
import droid.selficamera.candyselfiecamera.magic.adapter.FilterAdapter;
import droid.selficamera.candyselfiecamera.magic.helper.FilterTypeHelper;
import droid.selficamera.candyselfiecamera.model.Frame;
import droid.selficamera.candyselfiecamera.utility.AppUtilityMethods;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for the tool buttons and the adjustment options, and as the frame
 * list's item listener, so onClick and onItemClick below receive both kinds of event.
 */
@SuppressLint("NewApi")
public class CandyProEdit extends Fragment implements View.OnClickListener, RecyclerViewAdapter.OnItemClickListener {

    static {
        // Runs once when the class is first loaded, so the native code is in place before
        // AdjustTask makes any ImageProcessor or VignetteSubfilter call.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Stickers currently on the sticker layer, in the order onTop maintains; the last entry is the
     * one most recently brought to the top.
     */
    private ArrayList<View> stickerViews;
    private LinearLayout magLayout;
    private RecyclerViewAdapter frameAdapter;
    /**
     * Position in filterTypes of the filter last shown; swipes step it with wrap-around and the
     * filter callback overwrites it with the tapped position.
     */
    int filterIndex = 0;
    /**
     * Pending output of the open tool; it stays uncommitted until handleBack copies it into
     * frame.scaledBitmap, and goBackStep drops it by redisplaying the committed image.
     */
    private Bitmap resultBitmap;
    /**
     * Input that adjustments, filters and frames start from; each run re-reads it from the
     * committed image, or reloads the original, so effects do not stack on earlier previews.
     */
    private Bitmap previewBitmap;
    /**
     * Stored adjustment values: slot 0 brightness (bar max 150), slot 1 contrast and slot 2
     * saturation (bar max 10, default 1), slot 3 overlay depth and slot 5 vignette (bar max 255).
     */
    private ArrayList<Integer> adjustValues;
    /**
     * portraitValues holds the three overlay channel amounts in tenths (0 to 10); AdjustTask
     * divides them by 10, so a bar at 7 gives 0.7f.
     */
    private ArrayList<Integer> portraitValues, greenValues, redValues, midValues, blueValues;

    /**
     * Backs the "TutorialFilter2" flag that decides whether the swipe tutorial appears when the
     * filter panel opens.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @BindView(R.id.imgCompare)
    View imgCompare;
    /**
     * Whatever showBitmap last put on screen; the compare button restores it when released.
     */
    private Bitmap committedBitmap;

    /**
     * Unedited image for the compare button, loaded on the first press and reloaded only when it
     * is null or recycled.
     */
    private Bitmap compareBitmap;

    TextView beautyTab0, beautyTab1, beautyTab2, beautyTab3, beautyTab4, beautyTab5;
    ImageUtility imageUtility;
    LinearLayout skinSeekBarLayout;

    @BindView(R.id.imagearrow)
    ImageView imagearrow;

    @BindView(R.id.tutorial)
    LinearLayout tutorial;

    private RelativeLayout stickerLayer, mainLayout;
    private LinearLayout sceneLayout, filterLayout, textLayout, beautyLayout,
            editLayout, stickersLayout, frameLayout, seekLayout, bottomLayout;
    /**
     * Selects the AdjustTask branch: 1 brightness, 2 contrast, 3 saturation, 4 color overlay, 6
     * vignette; onCreateView starts it at 1.
     */
    private int adjustMode = 0;

    /**
     * Set while another fragment is being opened so that repeated taps do not add it twice;
     * onResume clears it.
     */
    private boolean isNavigating;
    private ImageView mainImageView;
    private LinearLayout sceneOptionsLayout, brightnessLayout, contrastLayout,
            saturationLayout, portraitLayout, vignetteLayout;

    private SeekBar sceneSeekBar, seekBar1, seekBar2, seekBar3;

    private int screenHeight, screenWidth;
    private ProgressBar progressBar;

    private List<Integer> lowFrameList;

    private String imagePath;

    public MagicFilterType[] filterTypes;
    @BindView(R.id.rvFilters)
    RecyclerView rvFilters;

    /**
     * Thumbnails for the frame list. Entry i must match frameResIds entry i, because onItemClick
     * uses the list position to index frameResIds; both arrays hold 20 entries.
     */
    private Integer[] lowFrameResIds = {R.drawable.lowframe1,
            R.drawable.lowframe2, R.drawable.lowframe3, R.drawable.lowframe4,
            R.drawable.lowframe5, R.drawable.lowframe6, R.drawable.lowframe7,
            R.drawable.lowframe8, R.drawable.lowframe9, R.drawable.lowframe10,
            R.drawable.lowframe11, R.drawable.lowframe12, R.drawable.lowframe13,
            R.drawable.lowframe14, R.drawable.lowframe15, R.drawable.lowframe16,
            R.drawable.lowframe17, R.drawable.lowframe18, R.drawable.lowframe19,
            R.drawable.lowframe20};

    /**
     * Full-size frame drawables that blendBitmaps lays over the image, indexed by the thumbnail
     * position that was tapped.
     */
    private Integer[] frameResIds = {R.drawable.frame1, R.drawable.frame2,
            R.drawable.frame3, R.drawable.frame4, R.drawable.frame5,
            R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
            R.drawable.frame9, R.drawable.frame10, R.drawable.frame11,
            R.drawable.frame12, R.drawable.frame13, R.drawable.frame14,
            R.drawable.frame15, R.drawable.frame16, R.drawable.frame17,
            R.drawable.frame18, R.drawable.frame19, R.drawable.frame20};

    private RecyclerView frameRecycler;

    private View rootView;

    private StickerView1 activeSticker;

    MagicFilterType currentFilterType;
    FilterAdapter filterAdapter;

    Frame frame;

    private TextView hintText;
    private LinearLayout seekFullLayout;
    private Point[] rgbCurvePoints, redCurvePoints, greenCurvePoints, blueCurvePoints;

    /**
     * Which bar started the current adjustment: 0 is the scene bar, and 1 to 3 are the three
     * overlay bars, which matter only in mode 4.
     */
    private int seekBarIndex;
    /**
     * True from the sticker button until handleBack flattens the stickers or goBackStep removes
     * them; both back paths check it after the panel checks.
     */
    private boolean isStickerMode = false;

    @BindView(R.id.magicImageView)
    MagicImageView magicImageView;
    /**
     * Most recent AdjustTask; recycleBitmaps blocks on it so that no bitmap is recycled while the
     * task still reads it.
     */
    private AdjustTask filterTask;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen size fixes the target size for every later loadSampledBitmapWithExif call,
        // through frame.borderWidth and frame.zOrder.
        DisplayMetrics displayMetrics = AppUtilityMethods.getInstance().getDisplayMetrics(getActivity());

        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // Arrays.asList gives a fixed-size list view of the array, which the frame thumbnail
        // adapter takes.
        lowFrameList = Arrays.asList(lowFrameResIds);

        imageUtility = ImageUtility.getInstance();

        // Only the first path is used. When the argument is missing, imagePath stays null and that
        // null is what onCreateView loads and binds.
        if (getArguments() != null
                && getArguments().containsKey("selected_images")) {
            ArrayList<String> imagePaths = getArguments().getStringArrayList("selected_images");
            imagePath = imagePaths.get(0);
        }

        // The frame covers the whole screen; the two fields set just after hold the screen width
        // and height, which the loaders below pass as the sampling size.
        frame = new Frame(0, 0, screenWidth, screenHeight, false, null);
        frame.borderWidth = screenWidth;
        frame.zOrder = screenHeight;

        // Same defaults as resetEdits: every slot 0 except contrast and saturation, which start at
        // 1.
        adjustValues = new ArrayList<>(Collections.nCopies(6, 0));
        adjustValues.set(1, 1);
        adjustValues.set(2, 1);
        portraitValues = new ArrayList<>(Collections.nCopies(3, 0));

        greenValues = new ArrayList<>(Collections.nCopies(4, 0));
        redValues = new ArrayList<>(Collections.nCopies(4, 0));
        midValues = new ArrayList<>(Collections.nCopies(4, 0));
        blueValues = new ArrayList<>(Collections.nCopies(4, 0));

        // Each channel list starts at 0 in its first two slots and 255 in its last two, the same
        // end points as the curve arrays below.
        greenValues.set(2, 255);
        greenValues.set(3, 255);

        redValues.set(2, 255);
        redValues.set(3, 255);

        midValues.set(2, 255);
        midValues.set(3, 255);

        blueValues.set(2, 255);
        blueValues.set(3, 255);

        // Each curve starts as the straight line from (0,0) to (255,255), so every input level
        // maps to itself.
        rgbCurvePoints = new Point[2];
        rgbCurvePoints[0] = new Point(0, 0);
        rgbCurvePoints[1] = new Point(255, 255);
        redCurvePoints = new Point[2];
        redCurvePoints[0] = new Point(0, 0);
        redCurvePoints[1] = new Point(255, 255);
        greenCurvePoints = new Point[2];
        greenCurvePoints[0] = new Point(0, 0);
        greenCurvePoints[1] = new Point(255, 255);
        blueCurvePoints = new Point[2];
        blueCurvePoints[0] = new Point(0, 0);
        blueCurvePoints[1] = new Point(255, 255);

        stickerViews = new ArrayList<>();
    }

    /**
     * A running adjustment task is waited for first so it does not read a bitmap freed below; its
     * onPostExecute still runs and enables the bars again. preview, result and frame bitmaps may
     * be the same object, and the isRecycled checks keep it from being recycled twice.
     */
    private void recycleBitmaps() {
        if (filterTask != null) {
            try {
                filterTask.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }

        // frame.scaledBitmap is also freed here, which is why showResetDialog reloads the image
        // right after calling this.
        if (frame.scaledBitmap != null && !frame.scaledBitmap.isRecycled()) {
            frame.scaledBitmap.recycle();
            frame.scaledBitmap = null;
        }

    }

    /**
     * enableBeauty runs on a new thread so the UI thread stays free; the beauty button calls this
     * after loading the image into magicImageView.
     */
    private void initEngineAsync() {
        Thread enableBeautyThread = new Thread(new Runnable() {
            public void run() {
                MagicEngine.getInstance().enableBeauty();
            }
        });
        enableBeautyThread.start();
    }

    /**
     * onResume calls this each time, so the engine is built again for magicImageView before any
     * filter or beauty call after a resume.
     */
    private void initMagicEngine() {
        new MagicEngine.Builder()
                .build(magicImageView);
    }

    /**
     * Returns a new bitmap with the background's size and config and leaves both inputs unchanged.
     * The foreground is stretched to exactly that size without keeping its aspect ratio, so a
     * 600x800 frame over a 1080x1440 photo becomes 1080x1440. It is drawn on top, so only its
     * transparent pixels let the photo show through.
     */
    private Bitmap blendBitmaps(Bitmap background, Bitmap foreground) {
        Bitmap bmp = Bitmap.createBitmap(background.getWidth(),
                background.getHeight(), background.getConfig());
        foreground = Bitmap.createScaledBitmap(foreground, background.getWidth(),
                background.getHeight(), true);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(background, new Matrix(), null);
        canvas.drawBitmap(foreground, new Matrix(), null);

        return bmp;
    }

    /**
     * Sets every stored value back to its onCreate default and shows the committed image again.
     * The bars show these defaults the next time an option is tapped, because onClick reads the
     * progress from adjustValues.
     */
    private void resetEdits() {
        adjustValues.set(0, 0);
        adjustValues.set(1, 1);
        adjustValues.set(2, 1);
        adjustValues.set(3, 0);
        adjustValues.set(4, 0);
        adjustValues.set(5, 0);

        portraitValues.set(0, 0);
        portraitValues.set(1, 0);
        portraitValues.set(2, 0);

        // Shows the committed image again, which drops any preview an adjustment left on screen.
        showBitmap(frame.scaledBitmap);

        sceneOptionsLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * type is the beauty level of the tapped tab, 0 to 5. The level is set off the UI thread, and
     * only the display step goes back to the UI thread, because views may be touched only there.
     */
    private void applyBeautyAsync(final int type) {
        Thread beautyLevelThread = new Thread(new Runnable() {
            public void run() {
                MagicEngine.getInstance().setBeautyLevel(type);
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showBitmap(magicImageView.getBitmap());
                    }
                });
            }
        });
        beautyLevelThread.start();
    }

    /**
     * Keeps exactly one sticker in edit state: the previous one leaves edit mode before the new
     * one enters it.
     */
    private void setActiveSticker(StickerView1 newActiveSticker) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = newActiveSticker;
        activeSticker.setInEdit(true);
    }

    /**
     * Each tool shows its images through this method, so committedBitmap always matches what is on
     * screen for the compare button to restore.
     */
    final void showBitmap(Bitmap newBitmap) {
        mainImageView.setImageBitmap(newBitmap);
        committedBitmap = newBitmap;
    }

    /**
     * On confirmation it clears the adjustments, the beauty level and the filter, reloads the
     * image from disk, and closes whatever panel is open.
     */
    private void showResetDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.do_you_want_to_reset_all_changes));
        builder.setMessage(getString(R.string.all_changes_will_be_deleted));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        resetEdits();
                        beautyTab0.setBackgroundResource(R.drawable.circle2);
                        beautyTab1.setBackgroundResource(R.drawable.circle1);
                        beautyTab2.setBackgroundResource(R.drawable.circle1);
                        beautyTab3.setBackgroundResource(R.drawable.circle1);
                        beautyTab4.setBackgroundResource(R.drawable.circle1);
                        beautyTab5.setBackgroundResource(R.drawable.circle1);
                        applyBeautyAsync(0);

                        MagicFilterFactory.resetFilterType();
                        FilterAdapter magicFilterAdapter = ((FilterAdapter) rvFilters.getAdapter());
                        magicFilterAdapter.setSelectedPosition(0);
                        // Must come before the reload, because recycleBitmaps frees whatever
                        // frame.scaledBitmap, previewBitmap and resultBitmap hold at this moment.
                        recycleBitmaps();
                        frame.scaledBitmap = imageUtility.loadSampledBitmapWithExif(frame.imageUrl, frame.borderWidth, frame.zOrder);
                        // All three references now point to the fresh bitmap, so the next tool
                        // starts from the unedited image.
                        previewBitmap = frame.scaledBitmap;
                        resultBitmap = frame.scaledBitmap;
                        showBitmap(frame.scaledBitmap);
                        magicImageView.setImageBitmap(frame.scaledBitmap);

                        // false closes only the open panel; with no panel open, the activity is
                        // not finished.
                        goBackStep(false);
                    }
                });

        builder.show();
    }

    /**
     * Shows the filter's name over the image for 200 ms, then hides it from the main-thread
     * handler.
     */
    final void showFilterName(int pos) {
        hintText.setText(FilterTypeHelper.filterTypeToName(filterTypes[pos]));
        hintText.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                hintText.setVisibility(View.GONE);

            }
        }, 200);
    }

    /**
     * Gives the container, the image view and the sticker layer the same fitted size, so stickers
     * line up with the picture. It must run again whenever frame.scaledBitmap changes size, as
     * setEditedBitmap does.
     */
    private void resizeLayers() {

        android.graphics.Point imageSize = computeFitSize(getActivity(), frame.scaledBitmap.getWidth(), frame.scaledBitmap.getHeight());

        RelativeLayout.LayoutParams mainPrms = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        mainPrms.height = imageSize.y;
        mainPrms.width = imageSize.x;

        RelativeLayout.LayoutParams imagePrms = (RelativeLayout.LayoutParams) mainImageView.getLayoutParams();
        imagePrms.height = imageSize.y;
        imagePrms.width = imageSize.x;

        RelativeLayout.LayoutParams stickerPrms = (RelativeLayout.LayoutParams) stickerLayer.getLayoutParams();
        stickerPrms.height = imageSize.y;
        stickerPrms.width = imageSize.x;

        mainLayout.setLayoutParams(mainPrms);
        mainImageView.setLayoutParams(imagePrms);
        stickerLayer.setLayoutParams(stickerPrms);
    }

    /**
     * The three extra bars appear only in color-overlay mode; every other mode uses the scene bar
     * alone.
     */
    private void hideAdjustSeekBars() {
        seekBar1.setVisibility(View.GONE);
        seekBar2.setVisibility(View.GONE);
        seekBar3.setVisibility(View.GONE);
        seekFullLayout.setVisibility(View.GONE);
    }

    private void showAdjustSeekBars() {
        seekBar1.setVisibility(View.VISIBLE);
        seekBar2.setVisibility(View.VISIBLE);
        seekBar3.setVisibility(View.VISIBLE);
        seekFullLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after onCreateView has bound the ButterKnife views, so rvFilters and imgCompare are
     * available here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MagicFilterFactory.resetFilterType();

        rvFilters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(getActivity(), FilterTypeHelper.filterTypes);
        rvFilters.setAdapter(filterAdapter);
        filterAdapter.setOnFilterChangeListener(filterChangeListener);
        imgCompare.setOnTouchListener(new CompareTouchListener());
    }

    /**
     * Request 200 comes from the sticker button. The chosen drawable is read from
     * CandyUtiles.stickerDrawable and cast to BitmapDrawable to get its bitmap.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Add the chosen sticker on top of the image
            StickerView1 stickerView = new StickerView1(getActivity());
            stickerView.setBitmap(((BitmapDrawable) CandyUtiles.stickerDrawable).getBitmap());
            stickerView.setOperationListener(new StickerView1.OperationListener() {
                @Override
                public void onEdit(StickerView1 stickerView) {
                    // activeSticker is already set here, because setActiveSticker ran when this
                    // sticker was added.
                    activeSticker.setInEdit(false);
                    activeSticker = stickerView;
                    activeSticker.setInEdit(true);
                }

                @Override
                public void onDeleteClick() {
                    // Removes the sticker from both the list and the layer, so the list keeps
                    // matching what is drawn.
                    stickerViews.remove(stickerView);
                    stickerLayer.removeView(stickerView);
                }

                @Override
                public void onTop(StickerView1 stickerView) {
                    int currentIndex = stickerViews.indexOf(stickerView);
                    if (currentIndex != stickerViews.size() - 1) {
                        // remove returns the sticker and add appends it, so [a,b,c] with a brought
                        // to the top becomes [b,c,a]; a sticker already last is left in place.
                        stickerViews.add(stickerViews.remove(currentIndex));
                    }
                }
            });
            // MATCH_PARENT in both directions, so each sticker covers the whole sticker
            // layer.
            stickerLayer.addView(stickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            stickerViews.add(stickerView);
            setActiveSticker(stickerView);
        }
    }

    /**
     * Handles both list taps and swipes. When frame.enabled is false nothing has been committed,
     * so the preview is reloaded from the original file; otherwise the committed bitmap is used.
     */
    private FilterAdapter.OnFilterChangeListener filterChangeListener = new FilterAdapter.OnFilterChangeListener() {

        @Override
        public void onFilterChanged(MagicFilterType filterType, int filterIndex) {

            previewBitmap = frame.enabled
                    ? frame.scaledBitmap
                    : imageUtility.loadSampledBitmapWithExif(frame.imageUrl, frame.borderWidth, frame.zOrder);

            magicImageView.setImageBitmap(previewBitmap);

            MagicEngine magicEngine = MagicEngine.getInstance();
            magicEngine.setFilter(filterType);

            // currentFilterType is the filter active when the panel opened. Choosing a different
            // one asks magicImageView for the rendered bitmap; choosing the same one just shows
            // the unfiltered input.
            if (currentFilterType != filterType) {
                magicImageView.getBitmap(new MyICallBack(filterIndex));
            }
            else {
                resultBitmap = previewBitmap;
                showBitmap(resultBitmap);
            }
        }

        // Stores the list position at request time, so the index written back matches the filter
        // whose render this callback carries.
        class MyICallBack implements ICallBack {

            final int position;

            MyICallBack(int filterIndex) {
                this.position = filterIndex;
            }

            @Override
            public void onCallBack(Object bmp) {
                resultBitmap = (Bitmap) bmp;
                // The rendered bitmap is stored here but shown on the UI thread, because views may
                // be changed only there.
                getActivity().runOnUiThread(new MyRunnable());
            }

            class MyRunnable implements Runnable {

                @Override
                public void run() {
                    showBitmap(resultBitmap);
                    // Writing the position into filterIndex makes later swipes continue from the
                    // filter just shown.
                    showFilterName(filterIndex = position);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // ButterKnife binding must come right after inflation, because the bound fields are used
        // below and in onViewCreated.
        rootView = inflater.inflate(R.layout.pro_edit, container, false);
        ButterKnife.bind(this, rootView);
        try {
            // Ad loading is wrapped so that any failure is ignored and the editor still opens.
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView mAdView = rootView.findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
        } catch (Exception e) {

        }

        seekFullLayout = rootView.findViewById(R.id.seekfull);
        // Must run before the scene bar is configured at the end of this method, because bindViews
        // looks it up and attaches the seek-bar listeners.
        bindViews(rootView);

        ((BaseActivity) getActivity()).setBackButtonEnabled(true);

        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.edit);
        mainLayout = rootView.findViewById(R.id.mainlayout);
        bottomLayout = rootView.findViewById(R.id.bottomlayout);

        seekLayout = rootView.findViewById(R.id.seeklay);

        progressBar = rootView.findViewById(R.id.progressBar);

        mainImageView = rootView.findViewById(R.id.mainimageview);
        stickerLayer = rootView.findViewById(R.id.stickertext);

        sceneLayout = rootView.findViewById(R.id.scene);
        filterLayout = rootView.findViewById(R.id.filter);
        textLayout = rootView.findViewById(R.id.text);
        beautyLayout = rootView.findViewById(R.id.beauty);
        editLayout = rootView.findViewById(R.id.edit);
        stickersLayout = rootView.findViewById(R.id.stickers);
        magLayout = rootView.findViewById(R.id.mag);

        hintText = rootView.findViewById(R.id.textnew);
        frameLayout = rootView.findViewById(R.id.frame);
        frameRecycler = rootView.findViewById(R.id.framelayout);

        //beauty

        skinSeekBarLayout = rootView.findViewById(R.id.fragment_beauty_skin_seekbar);
        beautyTab1 = rootView.findViewById(R.id.beauty1);
        beautyTab2 = rootView.findViewById(R.id.beauty2);
        beautyTab3 = rootView.findViewById(R.id.beauty3);
        beautyTab4 = rootView.findViewById(R.id.beauty4);
        beautyTab5 = rootView.findViewById(R.id.beauty5);

        beautyTab0 = rootView.findViewById(R.id.beauty0);

        // circle2 marks the selected tab, as in the tab listeners below; tab 5 starts selected.
        beautyTab0.setBackgroundResource(R.drawable.circle1);
        beautyTab1.setBackgroundResource(R.drawable.circle1);
        beautyTab2.setBackgroundResource(R.drawable.circle1);
        beautyTab3.setBackgroundResource(R.drawable.circle1);
        beautyTab4.setBackgroundResource(R.drawable.circle1);
        beautyTab5.setBackgroundResource(R.drawable.circle2);

        beautyTab0.setOnClickListener(new MyOnClickListener());

        beautyTab1.setOnClickListener(new MyOnClickListener1());

        beautyTab2.setOnClickListener(new MyOnClickListener2());

        beautyTab3.setOnClickListener(new MyOnClickListener3());


        beautyTab4.setOnClickListener(new MyOnClickListener4());


        beautyTab5.setOnClickListener(new MyOnClickListener5());

        tutorial.setVisibility(View.GONE);


        // beauty end

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);

        filterTypes = FilterTypeHelper.filterTypes;

        // The list shows the thumbnails, while onItemClick blends the full frame at the same
        // position.
        frameAdapter = new RecyclerViewAdapter(getActivity(), lowFrameList);

        frameAdapter.setOnItemClickListener(this);

        frameRecycler.setAdapter(frameAdapter);
        frameRecycler.setLayoutManager(layoutManager);

        sceneLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        beautyLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        stickersLayout.setOnClickListener(this);
        magLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);

        frame.bindImageView(imagePath, mainImageView);

        // The image is sampled to the screen size; this bitmap becomes the committed image and the
        // first preview input.
        frame.scaledBitmap = imageUtility.loadSampledBitmapWithExif(imagePath, frame.borderWidth, frame.zOrder);
        previewBitmap = frame.scaledBitmap;

        // Needs frame.scaledBitmap to be set, because it reads the bitmap's width and height.
        resizeLayers();

        showBitmap(frame.scaledBitmap);

        // Brightness is the starting adjustment, so the scene bar gets its 0 to 150 range before
        // any option is tapped.
        adjustMode = 1;

        sceneSeekBar.setMax(150);
        sceneSeekBar.setProgress(adjustValues.get(0));

        // The preferences file is named after the app name string; the editor is kept so the
        // tutorial listener can write the flag later.
        prefs = getActivity().getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        tutorial.setOnClickListener(new TutorialDismissListener());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Waits for a running AdjustTask and frees the bitmaps before the value lists are dropped.
        recycleBitmaps();

        if (!portraitValues.isEmpty()) {
            portraitValues.clear();
            portraitValues = null;
        }
        if (!greenValues.isEmpty()) {
            greenValues.clear();
            greenValues = null;
        }
        if (!midValues.isEmpty()) {
            midValues.clear();
            midValues = null;
        }
        if (!redValues.isEmpty()) {
            redValues.clear();
            redValues = null;
        }
        if (!blueValues.isEmpty()) {
            blueValues.clear();
            blueValues = null;
        }
        if (!adjustValues.isEmpty()) {
            adjustValues.clear();
            adjustValues = null;
        }

    }

    // Largest size with the bitmap's aspect ratio that fits the screen width and the space left between the bars
    public android.graphics.Point computeFitSize(Context context, float bitmapWidth, float bitmapHeight) {

        // Worked example: screen 1080x1920, action bar 168, status bar 63 gives a height limit of
        // 1920 - 504 - 63 = 1353. A 3000x4000 photo (ratio 0.75) would be 1440 tall, so it becomes
        // 1353 tall and 1014 wide. A 4000x3000 photo is 810 tall and keeps the full 1080 width.
        AppUtilityMethods appUtil = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = appUtil.getDisplayMetrics(context);

        int actionBarHeight = appUtil.getActionBarSize(context);

        float bitmapAspectRatio = bitmapWidth / bitmapHeight;
        float newHeight = displayMetrics.widthPixels / bitmapAspectRatio;
        float newWidth = displayMetrics.widthPixels;
        if (newHeight > displayMetrics.heightPixels - actionBarHeight * 3 - BaseActivity.statusBarHeight) {
            newHeight = displayMetrics.heightPixels - actionBarHeight * 3 - BaseActivity.statusBarHeight;
            newWidth = newHeight * bitmapAspectRatio;
        }
        // The cast to int truncates, so 1014.75 becomes 1014.
        return new android.graphics.Point((int) newWidth, (int) newHeight);
    }

    public void openEditFragment(String actionSend) {
        // isNavigating blocks a second tap from adding the fragment twice. It is cleared again in
        // onResume.
        if (!isNavigating) {
            isNavigating = true;

            // The next fragment reads the frame from the static BaseActivity.sharedFrame, with its
            // bitmap set to the current committed image, so edits made so far carry over.
            frame.bitmap = frame.scaledBitmap;
            BaseActivity.sharedFrame = frame;
            ((BaseActivity) getActivity()).addFragmentForResult(CandyEditFrag.class.getName(), null, 101);
        }
    }

    /**
     * Same path as openEditFragment, but opens the text fragment with request code 101.
     */
    public void openTextFragment() {
        if (!isNavigating) {
            isNavigating = true;
            frame.bitmap = frame.scaledBitmap;
            BaseActivity.sharedFrame = frame;
            ((BaseActivity) getActivity()).addFragmentForResult(CandyTextFrag.class.getName(), null, 101);
        }
    }

    /**
     * Discards the open tool's pending result. Panels are checked in a fixed order and only the
     * first visible one is closed. With nothing open, animate decides whether the activity
     * finishes with a slide.
     */
    public void goBackStep(boolean animate) {
        if(skinSeekBarLayout.getVisibility() == View.VISIBLE) {
            showBitmap(frame.scaledBitmap);
            skinSeekBarLayout.setVisibility(View.GONE);

        } else if (rvFilters.getVisibility() == View.VISIBLE) {
            // Restores the filter that was active when the panel opened and selects its list
            // position, or 0 if it is not in filterTypes.
            MagicFilterFactory.setCurrentFilterType(currentFilterType);

            FilterAdapter magicFilterAdapter = ((FilterAdapter) rvFilters.getAdapter());
            int pos = 0;
            for (int i = 0; i < FilterTypeHelper.filterTypes.length; i++) {
                if (currentFilterType == FilterTypeHelper.filterTypes[i]) {
                    pos = i;
                    break;
                }
            }
            magicFilterAdapter.setSelectedPosition(pos);

            showBitmap(frame.scaledBitmap);
            rvFilters.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            mainLayout.setOnTouchListener(null);
            return;
        } else if (seekLayout.getVisibility() == View.VISIBLE) {
            seekLayout.setVisibility(View.GONE);
            return;
        } else if (sceneOptionsLayout.getVisibility() == View.VISIBLE) {
            resetEdits();
            return;
        } else if (frameRecycler.getVisibility() == View.VISIBLE) {
            showBitmap(frame.scaledBitmap);
            frameRecycler.setVisibility(View.GONE);
        } else if (isStickerMode) {
            // Removes the sticker views from the layer without drawing them into the image, so the
            // committed bitmap is unchanged.
            stickerLayer.removeAllViews();
            showBitmap(frame.scaledBitmap);
            mainLayout.setOnTouchListener(null);
            isStickerMode = false;
        } else {
            if (animate) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_left);
            }
            return;
        }

        // Reached only by the beauty, frame-list and sticker branches; the others return earlier.
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Makes bmp the committed image and the input and result of the next tool, then resizes the
     * layers because bmp may have a different shape.
     */
    public void setEditedBitmap(Bitmap bmp) {
        frame.scaledBitmap = bmp;
        resultBitmap = bmp;
        previewBitmap = bmp;
        frame.enabled = true;
        resizeLayers();
        showBitmap(frame.scaledBitmap);
    }

    /**
     * Commits the open tool's result into frame.scaledBitmap, in the same panel order as
     * goBackStep. Setting frame.enabled makes later tools start from the committed bitmap instead
     * of reloading the original. With no panel open, it saves the committed image as a PNG.
     */
    public void handleBack() {
        if(skinSeekBarLayout.getVisibility() == View.VISIBLE) {
            // The beauty result is read back from magicImageView, because applyBeautyAsync changes
            // the engine's output rather than resultBitmap.
            frame.scaledBitmap = magicImageView.getBitmap();
            frame.enabled = true;
            showBitmap(frame.scaledBitmap);
            skinSeekBarLayout.setVisibility(View.GONE);
        } else if (rvFilters.getVisibility() == View.VISIBLE) {
            frame.scaledBitmap = resultBitmap;
            frame.enabled = true;
            showBitmap(frame.scaledBitmap);
            rvFilters.setVisibility(View.GONE);
            seekLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            frameRecycler.setVisibility(View.GONE);
            mainLayout.setOnTouchListener(null);
            return;
        } else if (sceneOptionsLayout.getVisibility() == View.VISIBLE || frameRecycler.getVisibility() == View.VISIBLE) {
            frame.scaledBitmap = resultBitmap;
            frame.enabled = true;
            // The committed image holds the adjustments now, so the bars start again from neutral.
            resetEdits();
        } else if (isStickerMode) {

            if (stickerViews.size() > 0) {
                // Leaves edit mode before drawing, so the active sticker is captured without its
                // edit state.
                activeSticker.setInEdit(false);
            }

            mainLayout.setOnTouchListener(null);

            // Draws the image and every sticker into one bitmap the size of mainLayout, so the
            // committed image takes on the on-screen size computed by resizeLayers.
            resultBitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(resultBitmap);
            mainLayout.draw(c);
            stickerLayer.removeAllViews();
            frame.scaledBitmap = resultBitmap;
            frame.enabled = true;
            showBitmap(frame.scaledBitmap);
            sceneOptionsLayout.setVisibility(View.GONE);
            isStickerMode = false;
        } else {

            if (stickerViews.size() > 0) {
                activeSticker.setInEdit(false);
            }

            // The save call takes null as its second argument; only the returned path is used
            // afterwards.
            String savedImagePath = imageUtility.saveBitmapAsPng(frame.scaledBitmap, null);

            // The media scan and the done screen happen only when saving returned a path.
            if (savedImagePath != null) {
                imageUtility.scanMediaFile(getActivity(), savedImagePath);
                ((BaseActivity) getActivity()).showFragment(CandyDoneFragment.class.getName(), null, CandyDoneFragment.newArguments(savedImagePath));
            }
            return;
        }

        seekLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        frameRecycler.setVisibility(View.GONE);
    }

    public void onResetClicked() {
        showResetDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Writes the committed image to a temp JPEG and passes its path in "selected_images",
            // with "result" set to true, to the magazine fragment under request code 101.
            case R.id.mag:
                String editedImagePath = imageUtility.getTempFilePath(getActivity());
                imageUtility.saveBitmapAsJpeg(frame.scaledBitmap, editedImagePath);

                Bundle args = new Bundle();
                ArrayList<String> arr = new ArrayList<>();
                arr.add(0, editedImagePath);

                args.putStringArrayList("selected_images", arr);
                args.putBoolean("result", true);

                BaseActivity.sharedFrame = frame;
                ((BaseActivity) getActivity()).addFragmentForResult(CandyPhotoMagezineFrag.class.getName(), args, 101);


                break;
            case R.id.edit:
                openEditFragment("ACTION_EDIT");
                break;

            case R.id.stickers:
                // Start an activity for sticker selection
                isStickerMode = true;
                sceneOptionsLayout.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.INVISIBLE);
                seekLayout.setVisibility(View.GONE);
                startActivityForResult(new Intent(getContext().getApplicationContext(), CandyDifferentStickerActivity.class), 200);
                mainLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (stickerViews.size() > 0)
                            activeSticker.setInEdit(false);
                        return true;
                    }
                });
                break;

            case R.id.scene:
                // The pending result starts as the committed image, so applying without moving a
                // bar commits the image unchanged.
                resultBitmap = frame.scaledBitmap;
                sceneOptionsLayout.setVisibility(View.VISIBLE);
                frameRecycler.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.INVISIBLE);
                seekLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.filter:
                // Saved here so that goBackStep can restore this filter if the panel is closed
                // without applying.
                currentFilterType = MagicFilterFactory.getCurrentFilterType();

                bottomLayout.setVisibility(View.INVISIBLE);
                rvFilters.setVisibility(View.VISIBLE);
                resultBitmap = frame.scaledBitmap;

                mainLayout.setOnTouchListener(
                        new OnSwipeTouchListener(getActivity()){
                            @Override
                            public void onSwipeRight() {

                                // A right swipe steps back one filter with wrap-around: with 10
                                // filters, index 0 goes to 9.
                                if (filterIndex <= 0) {
                                    filterIndex = FilterTypeHelper.filterTypes.length - 1;
                                    filterAdapter.setSelectedPosition(filterIndex);
                                    showFilterName(filterIndex);
                                    filterChangeListener.onFilterChanged(filterTypes[filterIndex], filterIndex);
                                }
                                else {
                                    filterAdapter.setSelectedPosition(--filterIndex);
                                    showFilterName(filterIndex);
                                    filterChangeListener.onFilterChanged(filterTypes[filterIndex], filterIndex);
                                }
                            }

                            @Override
                            public void onSwipeLeft() {

                                // A left swipe steps forward with wrap-around: the last index goes
                                // back to 0.
                                if (filterIndex >= FilterTypeHelper.filterTypes.length - 1) {
                                    filterIndex = 0;
                                    filterAdapter.setSelectedPosition(filterIndex);
                                    showFilterName(filterIndex);
                                    filterChangeListener.onFilterChanged(filterTypes[filterIndex], filterIndex);
                                }
                                else {
                                    filterAdapter.setSelectedPosition(++filterIndex);
                                    showFilterName(filterIndex);
                                    filterChangeListener.onFilterChanged(filterTypes[filterIndex], filterIndex);
                                }
                            }
                        }

                );

                // The tutorial shows until its dismiss listener stores false. The two 1000 ms
                // animations restart each other when they end, so the arrow keeps sliding 90 px
                // right and back.
                if (prefs.getBoolean("TutorialFilter2", true)) {

                    tutorial.setVisibility(View.VISIBLE);
                    final TranslateAnimation translateAnimation = new TranslateAnimation(0, 90, 0, 0);
                    final TranslateAnimation translateAnimation1 = new TranslateAnimation(90, 0, 0, 0);

                    translateAnimation.setDuration(1000);
                    translateAnimation1.setDuration(1000);

                    imagearrow.setAnimation(translateAnimation);
                    translateAnimation.start();


                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            imagearrow.setAnimation(translateAnimation1);
                            translateAnimation1.start();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });


                    translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            imagearrow.setAnimation(translateAnimation);
                            translateAnimation.start();

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {


                        }
                    });

                } else {
                    tutorial.setVisibility(View.GONE);
                }


                break;

            case R.id.text:
                openTextFragment();
                break;

            case R.id.beauty:
                // The view is reset and given the committed bitmap, or the original file if
                // nothing has been committed yet, before beauty is enabled on the engine.
                magicImageView.reset();
                if (frame.enabled && frame.scaledBitmap != null) {
                    magicImageView.setImageBitmap(frame.scaledBitmap);
                } else {
                    magicImageView.setImageBitmap(imageUtility.loadSampledBitmapWithExif(frame.imageUrl, frame.borderWidth, frame.zOrder));
                }
                initEngineAsync();
                bottomLayout.setVisibility(View.INVISIBLE);
                skinSeekBarLayout.setVisibility(View.VISIBLE);
                // handleBack takes the beauty result from magicImageView, not from this field.
                resultBitmap = frame.scaledBitmap;
                break;

            case R.id.frame:
                resultBitmap = frame.scaledBitmap;
                sceneOptionsLayout.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                seekLayout.setVisibility(View.GONE);
                break;

            // Each option sets the mode for AdjustTask, sizes the scene bar for that value and
            // restores its last stored position.
            case R.id.brightness:
                adjustMode = 1;
                hideAdjustSeekBars();
                seekLayout.setVisibility(View.VISIBLE);
                sceneSeekBar.setMax(150);
                sceneSeekBar.setProgress(adjustValues.get(0));
                break;

            case R.id.contrast:
                adjustMode = 2;
                hideAdjustSeekBars();
                seekLayout.setVisibility(View.VISIBLE);
                sceneSeekBar.setMax(10);
                sceneSeekBar.setProgress(adjustValues.get(1));
                break;

            case R.id.saturation:
                adjustMode = 3;
                hideAdjustSeekBars();
                seekLayout.setVisibility(View.VISIBLE);
                sceneSeekBar.setMax(10);
                sceneSeekBar.setProgress(adjustValues.get(2));
                break;

            // Overlay mode uses all four bars: the scene bar sets depth (0 to 255) and the three
            // extra bars set the channel amounts (0 to 10).
            case R.id.portrait:
                adjustMode = 4;
                showAdjustSeekBars();
                seekLayout.setVisibility(View.VISIBLE);
                sceneSeekBar.setMax(255);
                sceneSeekBar.setProgress(adjustValues.get(3));
                seekBar1.setMax(10);
                seekBar1.setProgress(portraitValues.get(0));
                seekBar2.setMax(10);
                seekBar2.setProgress(portraitValues.get(1));
                seekBar3.setMax(10);
                seekBar3.setProgress(portraitValues.get(2));
                break;

            case R.id.vignette:
                adjustMode = 6;
                hideAdjustSeekBars();
                seekLayout.setVisibility(View.VISIBLE);
                sceneSeekBar.setMax(255);
                sceneSeekBar.setProgress(adjustValues.get(5));
                break;
        }
    }

    public void bindViews(View v) {

        sceneOptionsLayout = v.findViewById(R.id.scenelayout);
        brightnessLayout = v.findViewById(R.id.brightness);
        contrastLayout = v.findViewById(R.id.contrast);
        saturationLayout = v.findViewById(R.id.saturation);
        portraitLayout = v.findViewById(R.id.portrait);
        vignetteLayout = v.findViewById(R.id.vignette);
        sceneSeekBar = v.findViewById(R.id.seekbarScene);
        seekBar1 = v.findViewById(R.id.seekbar1);
        seekBar2 = v.findViewById(R.id.seekbar2);
        seekBar3 = v.findViewById(R.id.seekbar3);


        seekBar1.setVisibility(View.GONE);
        seekBar2.setVisibility(View.GONE);
        seekBar3.setVisibility(View.GONE);

        brightnessLayout.setOnClickListener(this);
        contrastLayout.setOnClickListener(this);
        saturationLayout.setOnClickListener(this);
        portraitLayout.setOnClickListener(this);
        vignetteLayout.setOnClickListener(this);

        sceneSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Work starts only when the user lets go of the bar, so one AdjustTask
                        // runs per drag instead of one per step.
                        previewBitmap = frame.scaledBitmap;
                        seekBarIndex = 0;
                        // Contrast 0 is bumped to 1, so contrast stays within 1 to 10, like its
                        // default.
                        if (adjustMode == 2 && seekBar.getProgress() == 0) {
                            seekBar.setProgress(1);
                        }
                        // The fragment's own lists are passed in, so the task's writes update the
                        // stored values that the bars and later tasks read.
                        filterTask = new AdjustTask(getActivity(), seekBar.getProgress(), adjustMode, seekBarIndex, adjustValues, portraitValues);
                        filterTask.execute();
                    }
                });

        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                previewBitmap = frame.scaledBitmap;
                seekBarIndex = 1;
                // The extra bars start work only in overlay mode; in any other mode releasing them
                // changes nothing.
                if (adjustMode == 4) {
                    filterTask = new AdjustTask(getActivity(), seekBar.getProgress(), adjustMode, seekBarIndex, adjustValues, portraitValues);
                    filterTask.execute();
                }
            }
        });

        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                previewBitmap = frame.scaledBitmap;
                seekBarIndex = 2;
                if (adjustMode == 4) {
                    filterTask = new AdjustTask(getActivity(), seekBar.getProgress(), adjustMode, seekBarIndex, adjustValues, portraitValues);
                    filterTask.execute();
                }
            }
        });

        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                previewBitmap = frame.scaledBitmap;
                seekBarIndex = 3;
                if (adjustMode == 4) {
                    filterTask = new AdjustTask(getActivity(), seekBar.getProgress(), adjustMode, seekBarIndex, adjustValues, portraitValues);
                    filterTask.execute();
                }
            }
        });
    }

    /**
     * Rebuilds the whole adjustment chain from previewBitmap off the UI thread, substituting the
     * new bar value in one step, and stores that value back into the shared lists.
     */
    private class AdjustTask extends AsyncTask<Void, Void, Void> {


        Context context;
        int progress, type, index;
        /**
         * These fields refer to the same lists the fragment holds, not to copies.
         */
        ArrayList<Integer> adjustValues, portraitValues;

        public AdjustTask(Context ctx, int prog, int type, int i,
                         ArrayList<Integer> adjustValues, ArrayList<Integer> portraitValues) {
            this.context = ctx;
            this.progress = prog;
            this.type = type;
            this.index = i;
            this.adjustValues = adjustValues;
            this.portraitValues = portraitValues;
        }

        // Re-applies every adjustment to the preview, with the changed one taken from the seek bar
        @Override
        protected Void doInBackground(Void... params) {

            switch (type) {
                case 1:
                    adjustValues.set(0, progress);
                    // Case 1 stores the brightness first and then reads it back; the other cases
                    // pass the progress straight in and store it afterwards, and both orders give
                    // the same chain.
                    resultBitmap = ImageProcessor.doBrightness(adjustValues.get(0), previewBitmap);
                    resultBitmap = ImageProcessor.doContrast(adjustValues.get(1), resultBitmap);
                    resultBitmap = ImageProcessor.doSaturation(resultBitmap, adjustValues.get(2));
                    // Overlay takes the depth from slot 3 and each channel amount divided by 10,
                    // so portrait values 5, 0 and 10 give 0.5f, 0f and 1f.
                    resultBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), portraitValues.get(0) / 10f, portraitValues.get(1) / 10f, portraitValues.get(2) / 10f, resultBitmap);
                    resultBitmap = new VignetteSubfilter(context, adjustValues.get(5)).process(resultBitmap);
                    break;

                case 2:
                    resultBitmap = ImageProcessor.doBrightness(adjustValues.get(0), previewBitmap);
                    resultBitmap = ImageProcessor.doContrast(progress, resultBitmap);
                    resultBitmap = ImageProcessor.doSaturation(resultBitmap, adjustValues.get(2));
                    resultBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), portraitValues.get(0) / 10f, portraitValues.get(1) / 10f, portraitValues.get(2) / 10f, resultBitmap);
                    resultBitmap = new VignetteSubfilter(context, adjustValues.get(5)).process(resultBitmap);
                    adjustValues.set(1, progress);
                    break;

                case 3:

                    resultBitmap = ImageProcessor.doBrightness(adjustValues.get(0), previewBitmap);
                    resultBitmap = ImageProcessor.doContrast(adjustValues.get(1), resultBitmap);
                    resultBitmap = ImageProcessor.doSaturation(resultBitmap, progress);
                    resultBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), portraitValues.get(0) / 10f, portraitValues.get(1) / 10f, portraitValues.get(2) / 10f, resultBitmap);
                    resultBitmap = new VignetteSubfilter(context, adjustValues.get(5)).process(resultBitmap);

                    adjustValues.set(2, progress);
                    break;

                case 4:

                    // index says which overlay input changed: 0 the depth from the scene bar, and
                    // 1 to 3 the three channel amounts, in the order the overlay call takes them.
                    if (index == 0) {
                        resultBitmap = ImageProcessor.doBrightness(adjustValues.get(0), previewBitmap);
                        resultBitmap = ImageProcessor.doContrast(adjustValues.get(1), resultBitmap);
                        resultBitmap = ImageProcessor.doSaturation(resultBitmap, adjustValues.get(2));
                        resultBitmap = ImageProcessor.doColorOverlay(progress, portraitValues.get(0) / 10f, portraitValues.get(1) / 10f, portraitValues.get(2) / 10f, resultBitmap);
                        resultBitmap = new VignetteSubfilter(context, adjustValues.get(5)).process(resultBitmap);
                        adjustValues.set(3, progress);

                    } else if (index == 1) {
                        resultBitmap = ImageProcessor.doBrightness(adjustValues.get(0), previewBitmap);
                        resultBitmap = ImageProcessor.doContrast(adjustValues.get(1), resultBitmap);
                        resultBitmap = ImageProcessor.doSaturation(resultBitmap, adjustValues.get(2));
                        resultBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), progress / 10f, portraitValues.get(1) / 10f, portraitValues.get(2) / 10f, resultBitmap);
                        resultBitmap = new VignetteSubfilter(context, adjustValues.get(5)).process(resultBitmap);
                        portraitValues.set(0, progress);

                    } else if (index == 2) {
                        resultBitmap = ImageProcessor.doBrightness(adjustValues.get(0), previewBitmap);
                        resultBitmap = ImageProcessor.doContrast(adjustValues.get(1), resultBitmap);
                        resultBitmap = ImageProcessor.doSaturation(resultBitmap, adjustValues.get(2));
                        resultBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), portraitValues.get(0) / 10f, progress / 10f, portraitValues.get(2) / 10f, resultBitmap);
                        resultBitmap = new VignetteSubfilter(context, adjustValues.get(5)).process(resultBitmap);
                        portraitValues.set(1, progress);


                    } else if (index == 3) {
                        resultBitmap = ImageProcessor.doBrightness(adjustValues.get(0), previewBitmap);
                        resultBitmap = ImageProcessor.doContrast(adjustValues.get(1), resultBitmap);
                        resultBitmap = ImageProcessor.doSaturation(resultBitmap, adjustValues.get(2));
                        resultBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), portraitValues.get(0) / 10f, portraitValues.get(1) / 10f, progress / 10f, resultBitmap);
                        resultBitmap = new VignetteSubfilter(context, adjustValues.get(5)).process(resultBitmap);
                        portraitValues.set(2, progress);
                    }
                    break;


                case 6:
                // Vignette mode and any unknown mode both apply the progress as the vignette
                // strength.
                default:

                    resultBitmap = ImageProcessor.doBrightness(adjustValues.get(0), previewBitmap);
                    resultBitmap = ImageProcessor.doContrast(adjustValues.get(1), resultBitmap);
                    resultBitmap = ImageProcessor.doSaturation(resultBitmap, adjustValues.get(2));
                    resultBitmap = ImageProcessor.doColorOverlay(adjustValues.get(3), portraitValues.get(0) / 10f, portraitValues.get(1) / 10f, portraitValues.get(2) / 10f, resultBitmap);
                    resultBitmap = new VignetteSubfilter(context, progress).process(resultBitmap);
                    adjustValues.set(5, progress);
                    break;
            }

            return null;
        }

        /**
         * Bars are re-enabled only here.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (getActivity() != null) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                // Shows the result without committing it; frame.scaledBitmap changes only when
                // handleBack runs.
                showBitmap(resultBitmap);

                sceneSeekBar.setEnabled(true);
                seekBar1.setEnabled(true);
                seekBar2.setEnabled(true);
                seekBar3.setEnabled(true);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (getActivity() != null) {
                if (progressBar != null)
                    progressBar.setVisibility(View.VISIBLE);

                sceneSeekBar.setEnabled(false);
                seekBar1.setEnabled(false);
                seekBar2.setEnabled(false);
                seekBar3.setEnabled(false);
            }

            // Picks the chain's input: the committed image once something is committed, otherwise
            // the original reloaded from frame.imageUrl.
            previewBitmap = frame.enabled
                    ? frame.scaledBitmap
                    : imageUtility.loadSampledBitmapWithExif(frame.imageUrl, frame.borderWidth, frame.zOrder);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isNavigating = false;

        // Rebuilt after each resume, and the filter type saved when the filter panel was opened is
        // set on the factory again.
        initMagicEngine();
        if (currentFilterType != null) {
            MagicFilterFactory.setCurrentFilterType(currentFilterType);
        }
    }

    /**
     * Blends the tapped frame over the committed image and shows it as the pending result;
     * handleBack commits it and goBackStep drops it. The frame drawable is decoded again on every
     * tap.
     */
    @Override
    public void onItemClick(RecyclerViewAdapter.ItemHolder itemHolder, int position) {
        showBitmap(
                resultBitmap = blendBitmaps(
                        previewBitmap = frame.scaledBitmap,
                        BitmapFactory.decodeResource(getResources(), frameResIds[position])
                )
        );
    }

    /**
     * Holding the button shows the unedited image and releasing it restores the last bitmap shown.
     * Returning true keeps the event stream coming, so the release is received.
     */
    class CompareTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ImageView imageView = frame.imageView;
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                imgCompare.setActivated(true);
                if (compareBitmap == null || compareBitmap.isRecycled())
                    compareBitmap = imageUtility.loadSampledBitmapWithExif(frame.imageUrl, frame.borderWidth, frame.zOrder);
                imageView.setImageBitmap(compareBitmap);
            }
            else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                imgCompare.setActivated(false);
                if (committedBitmap != null && !committedBitmap.isRecycled()) {
                    imageView.setImageBitmap(committedBitmap);
                }
            }
            return true;
        }
    }

    /**
     * Selects beauty tab 5 and applies beauty level 5; the tab listeners below do the same for
     * levels 4 down to 0.
     */
    class MyOnClickListener5 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            beautyTab0.setBackgroundResource(R.drawable.circle1);
            beautyTab1.setBackgroundResource(R.drawable.circle1);
            beautyTab2.setBackgroundResource(R.drawable.circle1);
            beautyTab3.setBackgroundResource(R.drawable.circle1);
            beautyTab4.setBackgroundResource(R.drawable.circle1);
            beautyTab5.setBackgroundResource(R.drawable.circle2);
            applyBeautyAsync(5);
        }
    }

    /**
     * Stores false for the tutorial flag, so the swipe hint does not appear the next time the
     * filter panel opens.
     */
    class TutorialDismissListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            prefsEditor.putBoolean("TutorialFilter2", false).apply();
            tutorial.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights tab 4 and applies beauty level 4.
     */
    class MyOnClickListener4 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            beautyTab0.setBackgroundResource(R.drawable.circle1);
            beautyTab1.setBackgroundResource(R.drawable.circle1);
            beautyTab2.setBackgroundResource(R.drawable.circle1);
            beautyTab3.setBackgroundResource(R.drawable.circle1);
            beautyTab4.setBackgroundResource(R.drawable.circle2);
            beautyTab5.setBackgroundResource(R.drawable.circle1);
            applyBeautyAsync(4);
        }
    }

    /**
     * Highlights tab 3 and applies beauty level 3.
     */
    class MyOnClickListener3 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            beautyTab0.setBackgroundResource(R.drawable.circle1);
            beautyTab1.setBackgroundResource(R.drawable.circle1);
            beautyTab2.setBackgroundResource(R.drawable.circle1);
            beautyTab3.setBackgroundResource(R.drawable.circle2);
            beautyTab4.setBackgroundResource(R.drawable.circle1);
            beautyTab5.setBackgroundResource(R.drawable.circle1);
            applyBeautyAsync(3);
        }
    }

    /**
     * Highlights tab 2 and applies beauty level 2.
     */
    class MyOnClickListener2 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            beautyTab0.setBackgroundResource(R.drawable.circle1);
            beautyTab1.setBackgroundResource(R.drawable.circle1);
            beautyTab2.setBackgroundResource(R.drawable.circle2);
            beautyTab3.setBackgroundResource(R.drawable.circle1);
            beautyTab4.setBackgroundResource(R.drawable.circle1);
            beautyTab5.setBackgroundResource(R.drawable.circle1);
            applyBeautyAsync(2);
        }
    }

    /**
     * Highlights tab 1 and applies beauty level 1.
     */
    class MyOnClickListener1 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            beautyTab0.setBackgroundResource(R.drawable.circle1);
            beautyTab1.setBackgroundResource(R.drawable.circle2);
            beautyTab2.setBackgroundResource(R.drawable.circle1);
            beautyTab3.setBackgroundResource(R.drawable.circle1);
            beautyTab4.setBackgroundResource(R.drawable.circle1);
            beautyTab5.setBackgroundResource(R.drawable.circle1);
            applyBeautyAsync(1);
        }
    }

    /**
     * Highlights tab 0 and applies level 0, the same level the reset dialog applies.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            beautyTab0.setBackgroundResource(R.drawable.circle2);
            beautyTab1.setBackgroundResource(R.drawable.circle1);
            beautyTab2.setBackgroundResource(R.drawable.circle1);
            beautyTab3.setBackgroundResource(R.drawable.circle1);
            beautyTab4.setBackgroundResource(R.drawable.circle1);
            beautyTab5.setBackgroundResource(R.drawable.circle1);
            applyBeautyAsync(0);
        }
    }
}
