/*
 * Shows each font asset path as a row labelled with the file name without its folder or extension,
 * drawn in that font, and keeps one row marked as selected. Binding colours the row at
 * selectedPosition with the accent colour and records its TextView; every other row is greyed. A
 * tap passes the row's path to the callback, greys the recorded TextView and accents the tapped
 * one. The selection lives in the adapter fields, which binding and the click listeners both read
 * and write, and each row's position reaches its listener through a view tag keyed by
 * R.string.cancel.
 */
package droid.selficamera.candyselfiecamera.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import droid.filter.magicfilter.utils.ICallBack;
import droid.selficamera.candyselfiecamera.R;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {

    /**
     * Asset-relative font paths, used both as the label source and to load the Typeface; each
     * needs a "." after its last "/" or the label substring throws.
     */
    private ArrayList<String> fontPaths;
    private Context context;
    private ICallBack callback;
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int selectedPosition = 0;
    /**
     * Kept so a tap can grey the previous selection without rebinding the list.
     */
    private TextView selectedTextView;

    public FontListAdapter(Context context, ArrayList<String> lst, ICallBack callback) {

        this.callback = callback;
        this.context = context;
        fontPaths = lst;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String path = fontPaths.get(position);
        // Cuts between the last "/" and the last "."; for example "fonts/abc.ttf" gives "abc", and
        // a path with no "/" starts at index 0.
        String str = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        holder.textView.setText(str);

        // A new Typeface is loaded from the assets on every bind, so each path must name an
        // existing asset file.
        Typeface font = Typeface.createFromAsset(context.getAssets(), path);

        holder.textView.setTypeface(font);
        // Both branches set a colour because holders are reused and would otherwise keep the
        // previous row's colour.
        if (selectedPosition == position) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            selectedTextView = holder.textView;
        } else
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.graynew));

        // The untagged tag carries the path to the callback; the keyed tag carries the position
        // used to update selectedPosition.
        holder.container.setTag(path);
        holder.container.setTag(R.string.cancel, Integer.valueOf(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text, parent, false));
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        View container;
        TextView textView;

        public ViewHolder(View itemView) {

            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.cont);
            textView = (TextView) itemView.findViewById(R.id.txt);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback receives the path before the selection colours change.
                    callback.onCallBack(v.getTag());

                    if (selectedTextView != null) {
                        selectedTextView.setTextColor(ContextCompat.getColor(context, R.color.graynew));
                    }
                    // The position is boxed as an Integer in the tag and unboxed here.
                    selectedPosition = (Integer) v.getTag(R.string.cancel);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedTextView = textView;
                }
            });
        }

    }
}
