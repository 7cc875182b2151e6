/*
 * Backs a horizontal filter strip with one cell per MagicFilterType it is given, showing a colour
 * swatch, the display name from FilterTypeHelper, and a marker on the selected cell. A tap moves
 * the selection through setSelectedPosition, which rebinds the old and new cells, and then reports
 * the filter and its position to the listener. Outside popup mode, a tap on the cell that is
 * already selected does nothing.
 */
package droid.selficamera.candyselfiecamera.magic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import droid.filter.magicfilter.filter.helper.MagicFilterType;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.magic.helper.FilterTypeHelper;

/**
 * Filter strip: each cell shows a coloured square standing for the filter and its name; the
 * selected cell is marked.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    // Thumbnail colour of each filter, in MagicFilterType's order.
    private static final int[] thumbColors = {0xFF9E9E9E, 0xFFFFA726, 0xFF42A5F5, 0xFF8D6E63,
            0xFF616161, 0xFFA1887F, 0xFFFFF176, 0xFF212121, 0xFFCFD8DC, 0xFFE91E63};

    private final Context context;
    private final MagicFilterType[] filters;
    /**
     * Index into filters of the marked cell. It starts on the first filter, and only this one cell
     * shows its marker.
     */
    private int selectedPosition = 0;
    private OnFilterChangeListener onFilterChangeListener;
    /**
     * True when the strip serves several images (the collage popup): a tap on the selected filter
     * is then reported again, for the image now in hand.
     */
    public boolean popupMode;

    public FilterAdapter(Context context, MagicFilterType[] filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        // The enum ordinal, not the position, picks the swatch, so thumbColors needs an entry for
        // every constant of MagicFilterType even when filters holds only some of them.
        holder.thumb.setBackgroundColor(thumbColors[filters[position].ordinal()]);
        holder.name.setText(FilterTypeHelper.filterTypeToName(filters[position]));
        holder.marker.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time rather than the position captured when
                // the cell was bound, since items can shift after binding.
                int position = holder.getAdapterPosition();
                if (position == selectedPosition && !popupMode) return;
                setSelectedPosition(position);
                // The listener is called with no null check, so it has to be set before the strip
                // takes taps.
                onFilterChangeListener.onFilterChanged(filters[position], position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    /**
     * Notifies both the old and the new position so the old marker hides and the new one shows.
     * When both are equal, the same cell is just rebound twice.
     */
    public void setSelectedPosition(int position) {
        int lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(MagicFilterType filterType, int position);
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final View thumb;
        final View marker;
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.filter_thumb);
            marker = itemView.findViewById(R.id.filter_marker);
            name = itemView.findViewById(R.id.filter_name);
        }
    }
}
