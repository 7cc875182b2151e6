/*
 * Sticker picker: a grid shows the images in one asset folder under "sticker/", starting with
 * "s1", and 23 category buttons reload the grid from folders "s1" to "s23". Tapping a grid cell
 * decodes that asset into a drawable, stores the file name and the drawable in the static fields
 * CandyUtiles.stickerName and CandyUtiles.stickerDrawable, sets RESULT_OK and finishes. The caller
 * therefore reads the choice from those fields rather than from an intent. The back button
 * finishes without setting a result, which leaves the default RESULT_CANCELED.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import droid.selficamera.candyselfiecamera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class CandyDifferentStickerActivity extends Activity implements View.OnClickListener {
    GridView stickerGrid;
    /**
     * Names in the folder shown now; grid positions index into this array, and both loading paths
     * build the adapter's list from this same array, so positions and names line up.
     */
    String[] stickerNames;
    /**
     * Last decoded sticker, kept between taps: if opening a later asset fails, the earlier
     * drawable (or null on the first tap) is what gets published.
     */
    Drawable stickerDrawable;
    ImageButton backButton;
    ImageButton sticker1Button, sticker2Button, sticker3Button, sticker4Button, sticker5Button, sticker6Button, sticker7Button, sticker8Button, sticker9Button, sticker10Button, sticker11Button, sticker12Button, sticker13Button, sticker14Button, sticker15Button, sticker16Button, sticker17Button, sticker18Button, sticker19Button, sticker20Button, sticker21Button, sticker22Button, sticker23Button;
    /**
     * The category folder chosen by the last button tap, passed straight into loadStickers.
     */
    String selectedSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_different_sticker);

        try {
            // Request a banner ad
            AdRequest adRequest = new AdRequest.Builder().build();
            // If the banner is not found or the request throws, the exception is dropped and the
            // screen carries on without an ad.
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.loadAd(adRequest);

        } catch (Exception e) {
        }


        backButton = (ImageButton) findViewById(R.id.IvBack);

        TextView txt = (TextView) findViewById(R.id.main_editor_txt);

        stickerGrid = (GridView) findViewById(R.id.gridView1); // sticker grid

        HorizontalScrollView hs = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        // horizontal scrollview

        sticker1Button = (ImageButton) findViewById(R.id.s1);
        sticker2Button = (ImageButton) findViewById(R.id.s2);
        sticker3Button = (ImageButton) findViewById(R.id.s3);
        sticker4Button = (ImageButton) findViewById(R.id.s4);
        sticker5Button = (ImageButton) findViewById(R.id.s5);
        sticker6Button = (ImageButton) findViewById(R.id.s6);
        sticker7Button = (ImageButton) findViewById(R.id.s7);
        sticker8Button = (ImageButton) findViewById(R.id.s8);
        sticker9Button = (ImageButton) findViewById(R.id.s9);
        sticker10Button = (ImageButton) findViewById(R.id.s10);
        sticker11Button = (ImageButton) findViewById(R.id.s11);
        sticker12Button = (ImageButton) findViewById(R.id.s12);
        sticker13Button = (ImageButton) findViewById(R.id.s13);
        sticker14Button = (ImageButton) findViewById(R.id.s14);
        sticker15Button = (ImageButton) findViewById(R.id.s15);
        sticker16Button = (ImageButton) findViewById(R.id.s16);
        sticker17Button = (ImageButton) findViewById(R.id.s17);
        sticker18Button = (ImageButton) findViewById(R.id.s18);
        sticker19Button = (ImageButton) findViewById(R.id.s19);
        sticker20Button = (ImageButton) findViewById(R.id.s20);
        sticker21Button = (ImageButton) findViewById(R.id.s21);
        sticker22Button = (ImageButton) findViewById(R.id.s22);
        sticker23Button = (ImageButton) findViewById(R.id.s23);

        try {

            // The first screen shows category "s1", and its grid uses ItemClick, whose asset path
            // is fixed to that folder.
            stickerNames = listStickerAssets("sticker/s1");

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The adapter gets a fresh ArrayList copy of the names together with the folder name.
        stickerGrid.setAdapter(new CandyStickeradapter(CandyDifferentStickerActivity.this.getApplicationContext(), new ArrayList<String>(Arrays.asList(stickerNames)), "s1"));
        stickerGrid.setOnItemClickListener(new ItemClick());

        backButton.setOnClickListener(this);
        sticker1Button.setOnClickListener(this);
        sticker2Button.setOnClickListener(this);
        sticker3Button.setOnClickListener(this);
        sticker4Button.setOnClickListener(this);
        sticker5Button.setOnClickListener(this);
        sticker6Button.setOnClickListener(this);
        sticker7Button.setOnClickListener(this);
        sticker8Button.setOnClickListener(this);
        sticker9Button.setOnClickListener(this);
        sticker10Button.setOnClickListener(this);
        sticker11Button.setOnClickListener(this);
        sticker12Button.setOnClickListener(this);
        sticker13Button.setOnClickListener(this);
        sticker14Button.setOnClickListener(this);
        sticker15Button.setOnClickListener(this);
        sticker16Button.setOnClickListener(this);
        sticker17Button.setOnClickListener(this);
        sticker18Button.setOnClickListener(this);
        sticker19Button.setOnClickListener(this);
        sticker20Button.setOnClickListener(this);
        sticker21Button.setOnClickListener(this);
        sticker22Button.setOnClickListener(this);
        sticker23Button.setOnClickListener(this);


    }

    /**
     * Returns the entry names of an assets folder; folder is relative to the assets root.
     */
    private String[] listStickerAssets(String folder) throws IOException {
        // An IOException goes to the caller; both callers catch it and print the stack trace.
        AssetManager assets = getAssets();
        return assets.list(folder);
    }


    /**
     * Switches the grid to the folder "sticker/" + stickerPath. The adapter and the click listener
     * are replaced together so that a tap reads from the same folder and names array the grid
     * shows; for example, stickerPath "s5" lists "sticker/s5", and a tap on position 3 opens
     * "sticker/s5/" + stickerNames[3].
     */
    public void loadStickers(String stickerPath) {

        try {
            stickerNames = listStickerAssets("sticker/" + stickerPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        stickerGrid.setAdapter(
                new CandyStickeradapter(CandyDifferentStickerActivity.this.getApplicationContext(),
                        new ArrayList<String>(Arrays.asList(stickerNames)), stickerPath)
        );

        stickerGrid.setOnItemClickListener(
                new GridItemClick(stickerPath)
        );
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // Back finishes the activity; each sticker button maps id s1 to s23 onto the folder name
        // of the same text and reloads the grid. An id that matches no case does nothing.
        switch (v.getId()) {

            case R.id.IvBack:

                onBackPressed();
                break;

            case R.id.s1:

                // Tapping s1 goes through loadStickers too, so from then on taps in the grid use
                // GridItemClick with folder "s1".
                selectedSticker = "s1";
                loadStickers(selectedSticker);
                break;

            case R.id.s2:

                selectedSticker = "s2";
                loadStickers(selectedSticker);
                break;

            case R.id.s3:

                selectedSticker = "s3";
                loadStickers(selectedSticker);
                break;

            case R.id.s4:

                selectedSticker = "s4";
                loadStickers(selectedSticker);
                break;

            case R.id.s5:

                selectedSticker = "s5";
                loadStickers(selectedSticker);
                break;

            case R.id.s6:

                selectedSticker = "s6";
                loadStickers(selectedSticker);
                break;

            case R.id.s7:

                selectedSticker = "s7";
                loadStickers(selectedSticker);
                break;
            case R.id.s8:

                selectedSticker = "s8";
                loadStickers(selectedSticker);
                break;
            case R.id.s9:

                selectedSticker = "s9";
                loadStickers(selectedSticker);
                break;


            case R.id.s10:

                selectedSticker = "s10";
                loadStickers(selectedSticker);
                break;
            case R.id.s11:

                selectedSticker = "s11";
                loadStickers(selectedSticker);
                break;
            case R.id.s12:

                selectedSticker = "s12";
                loadStickers(selectedSticker);
                break;
            case R.id.s13:

                selectedSticker = "s13";
                loadStickers(selectedSticker);
                break;
            case R.id.s14:

                selectedSticker = "s14";
                loadStickers(selectedSticker);
                break;
            case R.id.s15:

                selectedSticker = "s15";
                loadStickers(selectedSticker);
                break;
            case R.id.s16:

                selectedSticker = "s16";
                loadStickers(selectedSticker);
                break;
            case R.id.s17:

                selectedSticker = "s17";
                loadStickers(selectedSticker);
                break;

            case R.id.s18:

                selectedSticker = "s18";
                loadStickers(selectedSticker);
                break;
            case R.id.s19:

                selectedSticker = "s19";
                loadStickers(selectedSticker);
                break;

            case R.id.s20:

                selectedSticker = "s20";
                loadStickers(selectedSticker);
                break;
            case R.id.s21:

                selectedSticker = "s21";
                loadStickers(selectedSticker);
                break;

            case R.id.s22:

                selectedSticker = "s22";
                loadStickers(selectedSticker);
                break;

            case R.id.s23:
                selectedSticker = "s23";
                loadStickers(selectedSticker);
                break;

        }

    }

    /**
     * Listener for the first grid; it always reads from "sticker/s1/". It is replaced by
     * GridItemClick once any category button is tapped.
     */
    class ItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int item, long row) {

            try {
                // The tapped position picks the file name, and that name is published even if
                // opening the asset fails below.
                CandyUtiles.stickerName = stickerNames[item];

                InputStream in = getAssets().open("sticker/s1/" + CandyUtiles.stickerName);
                stickerDrawable = new BitmapDrawable(BitmapFactory.decodeStream(in));
                in.close();

            } catch (IOException e) {

                e.printStackTrace();
            }

            // Published after the try block, then the activity ends with RESULT_OK and no intent
            // data.
            CandyUtiles.stickerDrawable = stickerDrawable;
            setResult(Activity.RESULT_OK);
            finish();

        }
    }


    /**
     * Listener for a grid built by loadStickers; it holds the folder that grid was listed from.
     */
    class GridItemClick implements AdapterView.OnItemClickListener {

        private final String folderName;

        GridItemClick(String folderName) {
            this.folderName = folderName;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int item, long row) {

            try {
                CandyUtiles.stickerName = stickerNames[item];
                // The path is "sticker/" + folder + "/" + name, the same folder the names were
                // listed from.
                InputStream in = getAssets().open("sticker/" + folderName + "/" + CandyUtiles.stickerName);
                stickerDrawable = new BitmapDrawable(BitmapFactory.decodeStream(in));
                in.close();

            } catch (IOException e) {

                e.printStackTrace();
            }
            // As in ItemClick, the drawable is published and the activity finishes even when
            // opening the asset failed.
            CandyUtiles.stickerDrawable = stickerDrawable;
            setResult(Activity.RESULT_OK);
            finish();

        }
    }


}
