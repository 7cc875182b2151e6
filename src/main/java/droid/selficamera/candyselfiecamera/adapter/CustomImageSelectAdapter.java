/*
 * Binds FileImage entries to grid cells and keeps two records of the selection in step: each
 * photo's own selected flag, which drives the check mark when a cell is bound, and the
 * selectedImages list. The tap handler in the inner holder changes both, redraws only the tapped
 * cell, then passes the photo to the callback, so the owner must update any other view, such as a
 * selected strip.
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
import droid.selficamera.candyselfiecamera.ui.CandyGalleryActivity;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import java.util.ArrayList;

/**
 * Photo cells of one bucket. In pick mode a tap toggles the photo's selection, keeping
 * selectedImages in tap order and never above the activity's maxSelectImages; every tap then calls
 * back with the photo.
 */
public class CustomImageSelectAdapter extends RecyclerView.Adapter<CustomImageSelectAdapter.ViewHolder> {

    private Context context;
    /**
     * The reference from the constructor is stored, not copied, and is read at every bind and
     * click, so the owner must notify the adapter after changing it.
     */
    public ArrayList<FileImage> images;
    /**
     * Holds the same FileImage objects as images whose selected flag is true; onClick changes the
     * flag and this list together.
     */
    public ArrayList<FileImage> selectedImages = new ArrayList<>();
    /**
     * Set by the fragment when the last change came from the selected strip.
     */
    public boolean fromSelectedList;
    private ICallBack callback;
    private boolean pickMode;

    /**
     * In pick mode the context must be a CandyGalleryActivity, because onClick casts it to read
     * maxSelectImages.
     */
    public CustomImageSelectAdapter(Context context, ArrayList<FileImage> images, ICallBack callback, boolean pickMode) {
        this.context = context;
        this.images = images;
        this.callback = callback;
        this.pickMode = pickMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileImage image = images.get(position);
        // The photo is decoded while binding, on the UI thread, from its imageId, with 200 by 200
        // as the requested size.
        holder.imgThumb.setImageBitmap(ImageUtility.getInstance().loadSampledBitmapWithExif(image.imageId, 200, 200));
        // Both branches are needed because holders are recycled: without the GONE branch a reused
        // cell would keep the mark of the photo it showed before.
        holder.imgSelected.setVisibility(image.selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgThumb;
        ImageView imgSelected;

        ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            FileImage image = images.get(position);
            if (pickMode) {
                // With maxSelectImages 3 and two photos chosen, tapping a new photo adds it (size
                // 3); tapping another then fails 3 < 3 and changes nothing, while tapping a chosen
                // one always frees a place.
                if (image.selected) {
                    image.selected = false;
                    selectedImages.remove(image);
                } else if (selectedImages.size() < ((CandyGalleryActivity) context).maxSelectImages) {
                    image.selected = true;
                    selectedImages.add(image);
                }
                // Runs even when the cap refused the tap, rebinding the cell from the unchanged
                // flag.
                notifyItemChanged(position);
            }
            // Fires in both modes and also when a selection was refused, so the receiver must read
            // image.selected to learn the outcome.
            callback.onCallBack(image);
        }
    }
}
