/*
 * Lists collage layout definitions as thumbnails and keeps one marked as selected, holding the
 * selection both in each LayoutDefinition's hasChanged flag and in the fragment's selectedLayout
 * field. Binding draws each layout through displayOn at an 85 dp thumbnail size, highlights any
 * layout whose flag is set and writes it into the fragment. A tap hands the layout to the
 * callback, clears the previous highlight and flag, then sets the flag, the fragment field and the
 * highlight for the tapped row. The image loader is initialised in the constructor, ahead of the
 * first bind.
 */
package droid.selficamera.candyselfiecamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import droid.filter.magicfilter.utils.ICallBack;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.model.LayoutDefinition;
import droid.selficamera.candyselfiecamera.ui.CandyBaseCollageFragment;
import droid.selficamera.candyselfiecamera.ui.CandySave_Images_ShowActivity;
import droid.selficamera.candyselfiecamera.utility.AppUtilityMethods;

import java.util.ArrayList;

public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ViewHolder> {

    private Context context;
    public ArrayList<LayoutDefinition> layouts;
    private ImageView selectedImageView;
    private int thumbSize;
    private ICallBack callback;
    private CandyBaseCollageFragment fragment;

    public LayoutDefAdapter(Context context, ArrayList<LayoutDefinition> list, CandyBaseCollageFragment fragment, ICallBack callback) {
        this.context = context;
        layouts = list;

        this.callback = callback;
        // 85 dp converted to pixels once and passed to every displayOn call as the thumbnail size.
        thumbSize = AppUtilityMethods.getInstance().dpToPx(context, 85);
        this.fragment = fragment;
        CandySave_Images_ShowActivity.initImageLoader(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LayoutDefinition lay = layouts.get(position);
        lay.displayOn(holder.image, context, thumbSize);
        // hasChanged serves as the selected flag; if several layouts have it set, the last one
        // bound ends up in fragment.selectedLayout.
        if (lay.hasChanged) {
            holder.image.setBackgroundResource(R.color.colorAccent1);
            selectedImageView = holder.image;
            fragment.selectedLayout = lay;
        } else {
            // Clears the highlight on recycled holders that last showed the selected layout.
            holder.image.setBackgroundResource(0);
        }
        // The tag carries the layout to the click listener, which casts it back.
        holder.frame.setTag(lay);
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        FrameLayout frame;

        public ViewHolder(View itemView) {
            super(itemView);

            frame = (FrameLayout) itemView.findViewById(R.id.frame);
            image = (ImageView) itemView.findViewById(R.id.image_view_image_select);
            // The 5 px image padding lets the background colour show as a border around the
            // fit-centred thumbnail.
            frame.setPadding(0, 0, 0, 0);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setPadding(5, 5, 5, 5);

            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCallBack(v.getTag());
                    if (selectedImageView != null) {
                        selectedImageView.setBackgroundResource(0);

                    }
                    // Clearing the old flag keeps only one layout flagged, so a later rebind
                    // highlights just one row.
                    if (fragment.selectedLayout != null) {
                        fragment.selectedLayout.hasChanged = false;
                    }
                    fragment.selectedLayout = (LayoutDefinition) v.getTag();
                    // Setting the flag here lets onBindViewHolder restore the highlight when this
                    // row is rebound.
                    fragment.selectedLayout.hasChanged = true;
                    image.setBackgroundResource(R.color.colorAccent1);
                    selectedImageView = image;
                }
            });
        }
    }
}
