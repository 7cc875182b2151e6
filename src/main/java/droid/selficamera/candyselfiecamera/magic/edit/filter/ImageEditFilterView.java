/*
 * Filter panel fragment. It builds a horizontal strip over FilterTypeHelper.filterTypes, and each
 * reported filter change is set on the shared MagicEngine before ImageActivity shows the
 * re-rendered image. The close button hides the panel through ImageEditFragment.hide.
 */
package droid.selficamera.candyselfiecamera.magic.edit.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import droid.filter.magicfilter.MagicEngine;
import droid.filter.magicfilter.filter.helper.MagicFilterType;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.magic.adapter.FilterAdapter;
import droid.selficamera.candyselfiecamera.magic.edit.ImageEditFragment;
import droid.selficamera.candyselfiecamera.magic.ui.ImageActivity;
import droid.selficamera.candyselfiecamera.magic.helper.FilterTypeHelper;

/**
 * Filter panel: the filter strip; a tap applies that filter to the image.
 */
public class ImageEditFilterView extends ImageEditFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panel_filter, container, false);
        RecyclerView filterList = view.findViewById(R.id.filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // A fresh adapter marks the first filter and has popupMode false, so tapping the marked
        // filter again is not reported.
        FilterAdapter filterAdapter = new FilterAdapter(getActivity(), FilterTypeHelper.filterTypes);
        // The listener is set before setAdapter because the adapter calls it on each tap without a
        // null check.
        filterAdapter.setOnFilterChangeListener(new FilterAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(MagicFilterType filterType, int position) {
                // The engine's filter is set first, so the render that follows uses the new
                // filter.
                MagicEngine.getInstance().setFilter(filterType);
                ((ImageActivity) getActivity()).showRenderedImage();
            }
        });
        filterList.setAdapter(filterAdapter);
        view.findViewById(R.id.filter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        return view;
    }
}
