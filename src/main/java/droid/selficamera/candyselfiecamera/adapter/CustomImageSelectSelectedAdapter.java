/*
 * Shows the chosen photos as a strip of thumbnails, decoded from each imageId with 200 by 200 as
 * the requested size, the same as the grid cells. A tap only hands the photo to the callback. The
 * adapter never edits images itself, so the receiver must remove the photo and notify the adapter.
 */
package droid.selficamera.candyselfiecamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import droid.filter.magicfilter.utils.ICallBack;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.model.FileImage;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import java.util.ArrayList;

/**
 * Strip of the selected photos; a tap calls back with the photo to remove it.
 */
public class CustomImageSelectSelectedAdapter extends RecyclerView.Adapter<CustomImageSelectSelectedAdapter.ViewHolder> {

    /**
     * Read at every bind and click; after a removal the owner must notify the adapter, or the
     * strip and the list will differ.
     */
    public ArrayList<FileImage> images;
    private ICallBack callback;

    public CustomImageSelectSelectedAdapter(Context context, ArrayList<FileImage> images, ICallBack callback) {
        this.images = images;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imgThumb.setImageBitmap(ImageUtility.getInstance().loadSampledBitmapWithExif(images.get(position).imageId, 200, 200));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgThumb;

        ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The photo at the holder's current position, looked up when tapped.
            callback.onCallBack(images.get(getAdapterPosition()));
        }
    }
}
