/*
 * Lists the device's photos from MediaStore, groups them, and shows either a two-column grid of
 * groups or a four-column grid of one group's images, all in one RecyclerView whose layout manager
 * and adapter are swapped. loadImages fills allImages and buckets, showBucketList shows the
 * groups, a group tap goes through BucketClickCallback to showImages, and handleBack walks back
 * from images to groups to leaving. In pick mode the chosen images live in
 * imageAdapter.selectedImages; the horizontal strip adapter is handed that same list object, the
 * action bar title shows its size, and confirmSelection returns its ids as the activity result.
 * Which adapter is attached to recyclerView is how handleBack tells which screen is showing.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import droid.filter.magicfilter.utils.ICallBack;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.adapter.CustomImageSelectAdapter;
import droid.selficamera.candyselfiecamera.adapter.CustomImageSelectBucketAdapter;
import droid.selficamera.candyselfiecamera.adapter.CustomImageSelectSelectedAdapter;
import droid.selficamera.candyselfiecamera.baseclass.FilesBaseFragment;
import droid.selficamera.candyselfiecamera.model.FileImage;
import droid.selficamera.candyselfiecamera.model.GalleryBucket;

import java.io.File;
import java.util.ArrayList;

public class CandyPhotosFragment extends FilesBaseFragment {

    /**
     * Filled by loadImages in descending BUCKET_ID order, because the cursor is sorted ascending
     * and read from its last row back.
     */
    public ArrayList<FileImage> allImages;
    /**
     * Reused and cleared in place on each regroup rather than replaced, so the bucket adapter
     * keeps pointing at the same list object.
     */
    private ArrayList<GalleryBucket> buckets;
    private CustomImageSelectAdapter imageAdapter;
    private CustomImageSelectSelectedAdapter selectedAdapter;
    private GridLayoutManager imageLayoutManager;
    private GridLayoutManager bucketLayoutManager;
    /**
     * Both are copied in onCreate from the host activity's multiSelect and maxSelectImages;
     * pickType 1 makes a tap confirm at once.
     */
    private boolean pickMode;
    private int pickType;

    /**
     * Order matters: loadImages reads each column through its index in this array, so
     * projection[3] must stay the file path and projection[8] the bucket id.
     */
    private final String[] projection = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.BUCKET_ID
    };

    /**
     * Linear search by imageId that returns the first match. If no id matches, the position stays
     * 0, the same as the first slot. Example: ids [a, b, c] and image b give 1.
     */
    private int indexOfImage(ArrayList<FileImage> images, FileImage image) {
        int position = 0;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).imageId.equals(image.imageId)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Reuses the single image adapter by swapping in the new list, or creates it on first use with
     * a tap callback built around this first list. Null or empty input shows the empty-state text
     * and hides the grid.
     */
    private void showImages(ArrayList<FileImage> images) {
        if (images != null && images.size() > 0) {
            txtNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(imageLayoutManager);
            if (imageAdapter == null) {
                imageAdapter = new CustomImageSelectAdapter(getActivity(), images, new MyICallBack1(images),   pickMode);
            } else {
                imageAdapter.images = images;
            }
            // Cleared here and set true only by MyICallBack, so the flag reflects which path last
            // refreshed the adapter.
            imageAdapter.fromSelectedList = false;
            recyclerView.setAdapter(imageAdapter);
        } else {
            txtNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Syncs the strip with imageAdapter.selectedImages: it is shown only for a non-empty list. The
     * strip adapter is created once and later just repointed and refreshed. imageAdapter must
     * already exist; every caller runs after it was created.
     */
    private void updateSelectedView() {
        // pick type 1 confirms on the first tap, so there is no selected strip
        if (!pickMode || pickType == 1) return;
        ArrayList<FileImage> selectedList = imageAdapter.selectedImages;
        recyclerViewSelected.setVisibility(selectedList != null && selectedList.size() != 0 ? View.VISIBLE : View.GONE);
        if (selectedList == null) return;
        if (selectedAdapter == null) {
            selectedAdapter = new CustomImageSelectSelectedAdapter(getActivity(), selectedList, new MyICallBack());
            recyclerViewSelected.setAdapter(selectedAdapter);
        } else {
            selectedAdapter.images = selectedList;
            selectedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bucket grid has 2 columns and image grid 4; both managers are kept and swapped onto the
        // same recyclerView.
        bucketLayoutManager = new GridLayoutManager(getActivity(), 2);
        imageLayoutManager = new GridLayoutManager(getActivity(), 4);
        // Strip height is the screen width divided by 4.5, so a 1080 px wide screen gives 240 px.
        recyclerViewSelected.getLayoutParams().height = (int) (utils.getDisplayMetrics(getActivity()).widthPixels / 4.5f);
        recyclerViewSelected.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSelected.setVisibility(View.GONE);

        // The fragment keeps its adapters when its view is rebuilt, so they are reattached to the
        // new views instead of reloading.
        if (bucketAdapter != null) recyclerView.setAdapter(bucketAdapter);
        if (selectedAdapter != null) recyclerViewSelected.setAdapter(selectedAdapter);
    }

    class BucketClickCallback implements ICallBack {

        @Override
        public void onCallBack(Object data) {
            // The tapped GalleryBucket arrives as Object, and its image list replaces the grid
            // contents.
            GalleryBucket bucket = (GalleryBucket) data;
            showImages(bucket.images);
        }
    }

    /**
     * Handles a tap in the selected strip: it unselects that image, removes it from the shared
     * list, then refreshes the strip, the title and the grid.
     */
    class MyICallBack implements ICallBack {

        @Override
        public void onCallBack(Object dataIn) {
            FileImage image = (FileImage) dataIn;
            image.selected = false;
            imageAdapter.selectedImages.remove(image);
            updateSelectedView();
            // An empty selection shows the plain gallery title; otherwise selected_count is
            // formatted with the size, for example 3.
            if (imageAdapter.selectedImages.size() == 0) {
                ((CandyGalleryActivity) getActivity()).getSupportActionBar()
                        .setTitle(R.string.gallery);
            } else {
                ((CandyGalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(R.string.selected_count), imageAdapter.selectedImages.size()));
            }
            imageAdapter.fromSelectedList = true;
            imageAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Handles a tap in the image grid, which shows the adapter's current list.
     */
    class MyICallBack1 implements ICallBack {

        final ArrayList images;

        MyICallBack1(ArrayList images) {
            this.images = images;
        }

        @Override
        public void onCallBack(Object dataIn) {
            FileImage image = (FileImage) dataIn;
            // Reads the selection as it stands after the tap and refreshes the strip and title
            // from it; for pick type 1 the strip update returns at once.
            updateSelectedView();
            if (imageAdapter.selectedImages.size() == 0) {
                ((CandyGalleryActivity) getActivity()).getSupportActionBar()
                        .setTitle(R.string.gallery);
            } else {
                ((CandyGalleryActivity) getActivity()).getSupportActionBar()
                        .setTitle(String.format(getString(R.string.selected_count), imageAdapter.selectedImages.size()));
            }

            if (!pickMode) {
                Bundle bundle = new Bundle();
                int pos = indexOfImage(imageAdapter.images, image);
                bundle.putInt("pos", pos);
                bundle.putParcelableArrayList("list", imageAdapter.images);

            } else if (pickType == 1) {
                confirmSelection();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a CandyGalleryActivity or the cast fails. These values are read here,
        // before any view or callback uses them.
        pickMode = ((CandyGalleryActivity) getActivity()).multiSelect;
        pickType = ((CandyGalleryActivity) getActivity()).maxSelectImages;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

        // The action bar is shown each time the view is built; getSupportActionBar must not return
        // null here.
        appCompatActivity.getSupportActionBar().show();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Back moves through three states by checking the attached adapter. From the image grid it
     * returns to the groups. On the groups it first clears any selection, and a second back then
     * finishes with a slide transition. Any other state finishes right away.
     */
    public void handleBack() {
        if (imageAdapter != null && recyclerView.getAdapter() == imageAdapter) {
            showBucketList();
        } else if (recyclerView.getAdapter() == bucketAdapter) {
            if (imageAdapter != null && imageAdapter.selectedImages != null && imageAdapter.selectedImages.size() > 0) {
                // Each image's own selected flag is reset before the list is cleared, because the
                // same FileImage objects are also held in allImages and the group lists.
                for (int i = 0; i < imageAdapter.selectedImages.size(); i++) {
                    imageAdapter.selectedImages.get(i).selected = false;
                }
                imageAdapter.selectedImages.clear();
                updateSelectedView();
                ((CandyGalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
            } else {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        } else {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    /**
     * Sends the picked image ids back under selected_images with RESULT_OK and finishes. With
     * nothing selected it shows select_images instead. With fewer than the activity's
     * exactSelectImages it shows select_count_images with that number; for example, 2 picked when
     * 3 are needed stops here.
     */
    public void confirmSelection() {
        if (!pickMode) return;
        if (imageAdapter == null || imageAdapter.selectedImages == null || imageAdapter.selectedImages.size() == 0) {
            utils.showSnackbar(recyclerView, getString(R.string.select_images));
            return;
        }

        if (imageAdapter == null || imageAdapter.selectedImages == null || imageAdapter.selectedImages.size() < ((CandyGalleryActivity) getActivity()).exactSelectImages) {
            utils.showSnackbar(recyclerView, String.format(getString(R.string.select_count_images), ((CandyGalleryActivity) getActivity()).exactSelectImages));
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ArrayList<String> selectedIds = new ArrayList<>();
        for (int i = 0; i < imageAdapter.selectedImages.size(); i++) {
            selectedIds.add(imageAdapter.selectedImages.get(i).imageId);
        }
        bundle.putStringArrayList("selected_images", selectedIds);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Splits the list into runs of consecutive equal filePath values. Each time the value changes
     * it opens a new GalleryBucket, keyed by that value and the run's first imageId. Equal values
     * that are not adjacent make separate groups. Example: paths [p, p, q] give two buckets with
     * counts 2 and 1.
     */
    public void groupIntoBuckets(ArrayList<FileImage> fileImages) {
        if (buckets == null) {
            buckets = new ArrayList<>();
        } else {
            buckets.clear();
        }

        String bucketId = "";
        int counter = 0;

        ArrayList<FileImage> bucketImages = null;
        GalleryBucket bucket = null;

        for (int i = 0; i < fileImages.size(); i++) {
            String id = fileImages.get(i).filePath;
            if (!TextUtils.equals(bucketId, id)) {
                // A bucket gets its images and count only when the next run begins, or after the
                // loop for the last one.
                if (bucket != null) {
                    bucket.images = bucketImages;
                    bucket.imageCount = counter;
                }
                counter = 0;
                bucket = new GalleryBucket(id, fileImages.get(i).imageId);
                buckets.add(bucket);
                bucketImages = new ArrayList<>();
                bucketId = id;
            }

            counter++;
            bucketImages.add(fileImages.get(i));
        }

        // Save the latest group.
        if (bucket != null) {
            bucket.images = bucketImages;
            bucket.imageCount = counter;
        }

    }

    @Override
    protected void showBucketList() {
        if (allImages != null && allImages.size() > 0) {
            txtNoItems.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(bucketLayoutManager);
            if (bucketAdapter == null) {
                bucketAdapter = new CustomImageSelectBucketAdapter(getActivity(), buckets, new BucketClickCallback());
            } else {
                bucketAdapter.buckets = buckets;
            }
            recyclerView.setAdapter(bucketAdapter);
        } else {
            txtNoItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadImages() {
        // Queries all external images sorted ascending by BUCKET_ID; the loop below reads them
        // last to first.
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, // Which columns to return
                null,       // Return all rows
                null,
                MediaStore.Images.ImageColumns.BUCKET_ID);

        // Issue with getting the cursor
        if (cursor == null) {
            // A null cursor leaves allImages and buckets as they were.
            return;
        }

        ArrayList<FileImage> imagesFile = new ArrayList<>(cursor.getCount());
        int bucketId;

        // Add all rows to the list
        if (cursor.moveToLast()) {
            do {
                // If the running thread has been interrupted, the cursor is closed and the earlier
                // results are kept untouched.
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }

                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                long dateTakenMillis = cursor.getLong(cursor.getColumnIndex(projection[2]));
                String filePath = cursor.getString(cursor.getColumnIndex(projection[3]));
                String bucketName = cursor.getString(cursor.getColumnIndex(projection[4]));
                long size = cursor.getLong(cursor.getColumnIndex(projection[5]));
                int width = cursor.getInt(cursor.getColumnIndex(projection[6]));
                int height = cursor.getInt(cursor.getColumnIndex(projection[7]));
                bucketId = cursor.getInt(cursor.getColumnIndex(projection[8]));
                // Rows whose file no longer exists on disk, or whose SIZE is 0, are skipped, so
                // allImages can hold fewer items than the cursor has rows.
                if(new File(filePath).exists()){
                    if (size != 0) {
                        imagesFile.add(new FileImage("TYPE_PHOTO", id, name, dateTakenMillis, filePath, bucketName, 0, size, width, height, bucketId));
                    }
                }

            } while (cursor.moveToPrevious());
        }

        cursor.close();
        // allImages is refilled in place, keeping the same list object, and then regrouped. Views
        // are not refreshed here; that is left to showBucketList.
        if (allImages == null) allImages = new ArrayList<>();
        allImages.clear();
        allImages.addAll(imagesFile);
        groupIntoBuckets(allImages);
    }
}
