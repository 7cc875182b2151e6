/*
 * Shows a list of drawable resource ids as images and reports taps to an optional listener. Each
 * ItemHolder registers itself as its row's click listener and holds the adapter, so the listener
 * is read at tap time and one set or replaced later takes effect without rebinding. Taps are
 * reported with the holder and its current adapter position.
 */
package droid.selficamera.candyselfiecamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import droid.selficamera.candyselfiecamera.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder> {

    private OnItemClickListener itemClickListener;
    /**
     * Drawable resource ids, each passed to setImageResource when its row is bound.
     */
    private List<Integer> items;
    private LayoutInflater inflater;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.setImage(items.get(position));
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.layout_item, parent, false), this);
    }

    public RecyclerViewAdapter(Context context, List<Integer> items) {
        // Built once from the constructor's context and reused to inflate every row.
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        private RecyclerViewAdapter adapter;

        public ItemHolder(View itemView, RecyclerViewAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            image = (ImageView) itemView.findViewById(R.id.item_name);
        }

        public void setImage(Integer item) {
            image.setImageResource(item);
        }

        @Override
        public void onClick(View v) {
            OnItemClickListener listener = adapter.getItemClickListener();
            // With no listener set, taps are ignored.
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the item was
                // removed before layout caught up.
                listener.onItemClick(this, getAdapterPosition());
            }
        }
    }
}
