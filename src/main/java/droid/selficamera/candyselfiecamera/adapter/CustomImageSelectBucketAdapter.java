/*
 * Shows one row per GalleryBucket, filled in when a row is bound: its name, its image count and a
 * cover decoded from the bucket's path. The inner holder sends each tap to the callback with the
 * bucket at the tapped position. The adapter keeps no selection state of its own.
 */
package droid.selficamera.candyselfiecamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import droid.filter.magicfilter.utils.ICallBack;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.model.GalleryBucket;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import java.util.ArrayList;

/**
 * Gallery buckets: name, image count and the cover photo (the bucket's path). A tap calls back
 * with the bucket.
 */
public class CustomImageSelectBucketAdapter extends RecyclerView.Adapter<CustomImageSelectBucketAdapter.ViewHolder> {

    /**
     * Read at every bind and click, so the owner must notify the adapter after replacing or
     * editing it.
     */
    public ArrayList<GalleryBucket> buckets;
    private ICallBack callback;

    public CustomImageSelectBucketAdapter(Context context, ArrayList<GalleryBucket> buckets, ICallBack callback) {
        this.buckets = buckets;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bucket, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GalleryBucket bucket = buckets.get(position);
        holder.txtBucketName.setText(bucket.name);
        // The count goes through String.valueOf because TextView.setText(int) would treat the
        // number as a string resource id.
        holder.txtImageCount.setText(String.valueOf(bucket.imageCount));
        // The cover is decoded on the UI thread from the bucket's path rather than an imageId,
        // with 300 by 300 as the requested size.
        holder.imgCover.setImageBitmap(ImageUtility.getInstance().loadSampledBitmapWithExif(bucket.path, 300, 300));
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgCover;
        TextView txtBucketName;
        TextView txtImageCount;

        ViewHolder(View itemView) {
            super(itemView);
            imgCover = itemView.findViewById(R.id.imgCover);
            txtBucketName = itemView.findViewById(R.id.txtBucketName);
            txtImageCount = itemView.findViewById(R.id.txtImageCount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is looked up at click time instead of being stored at bind, so the
            // bucket matches the list as it stands now.
            callback.onCallBack(buckets.get(getAdapterPosition()));
        }
    }
}
