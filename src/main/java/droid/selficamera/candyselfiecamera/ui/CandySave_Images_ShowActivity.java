/*
 * Shows the images saved in the app's Pictures subfolder as a grid, with a banner ad. onCreate
 * configures the global ImageLoader and then runs LoadImagePathsTask. The task lists the folder's
 * files on a background thread and gives the paths to a CandyMyImageAdpter on the main thread.
 * Tapping a cell opens CandyImage_Activity with that file's absolute path as the imageID extra and
 * closes this screen.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import droid.selficamera.candyselfiecamera.R;

import java.io.File;
import java.util.ArrayList;

public class CandySave_Images_ShowActivity extends Activity {
    CandyMyImageAdpter adapter;
    ImageButton backButton;
    GridView gridView;
    File[] files;
    ArrayList<String> imagePaths;
    /**
     * loadImagePaths appends to this list and returns it, so imagePaths ends up being this same
     * object.
     */
    ArrayList<String> pathCache = new ArrayList();

    /**
     * Configures the process-wide ImageLoader singleton; this must happen before the grid adapter
     * loads any image.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration configuration = builder.build();
        ImageLoader.getInstance().init(configuration);
    }

    public ArrayList<String> loadImagePaths() {
        // The folder is created when absent. An empty or unreadable folder yields an empty list.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CandySelfiCamera");
        if (!file.exists()) {
            file.mkdirs();
        }
        if (file.isDirectory()) {
            this.files = file.listFiles();
            int i = 0;
            while (true) {
                File[] fileArr = this.files;
                // listFiles gives null when the folder can't be read.
                if (fileArr == null || i >= fileArr.length) {
                    break;
                }
                // Every entry is added with no filter on file type, so subfolders and non-image
                // files also reach the grid.
                this.pathCache.add(fileArr[i].getAbsolutePath());
                i++;
            }
        }
        return this.pathCache;
    }

    public class LoadImagePathsTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(CandySave_Images_ShowActivity.this, 5);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
            // Starts as an empty list; doInBackground then replaces it with the list that
            // loadImagePaths returns.
            CandySave_Images_ShowActivity.this.imagePaths = new ArrayList<>();
            CandySave_Images_ShowActivity.this.imagePaths.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            imagePaths = loadImagePaths();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The adapter is set only when at least one path was found; with none, the grid has no
            // adapter. The dialog is dismissed in either case.
            if (CandySave_Images_ShowActivity.this.imagePaths.size() >= 1) {
                if (imagePaths != null) {
                    adapter = new CandyMyImageAdpter(CandySave_Images_ShowActivity.this, imagePaths);
                    gridView.setAdapter(adapter);
                }
            }
            this.progressDialog.dismiss();
        }
    }


    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initImageLoader(getApplicationContext());
        setContentView(R.layout.activity_save__images__show);
        // Installs a VM policy built with no checks enabled, replacing any earlier VM policy.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Ad failures, including a missing adView in the layout, are swallowed so the screen still
        // opens.
        try {
            ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        } catch (Exception unused) {
        }
        this.backButton = (ImageButton) findViewById(R.id.btn_back_image);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CandySave_Images_ShowActivity.this.onBackPressed();
            }
        });
        this.gridView = (GridView) findViewById(R.id.gridView1);
        new LoadImagePathsTask().execute(new Void[0]);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(CandySave_Images_ShowActivity.this.getApplicationContext(), CandyImage_Activity.class);
                // position indexes imagePaths, which is the same list the adapter was built from.
                in.putExtra("imageID", CandySave_Images_ShowActivity.this.imagePaths.get(position));
                CandySave_Images_ShowActivity.this.startActivity(in);
                // This grid closes once the image screen has been started.
                CandySave_Images_ShowActivity.this.finish();
            }
        });
    }
}
