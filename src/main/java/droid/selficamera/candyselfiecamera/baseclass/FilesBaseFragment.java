package droid.selficamera.candyselfiecamera.baseclass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.adapter.CustomImageSelectBucketAdapter;
import droid.selficamera.candyselfiecamera.utility.AppUtilityMethods;

/**
 * Base of the gallery picker: a grid, a strip for the selection and an empty-state text. Each time
 * the view is created it runs loadImages() on a worker thread, then showBucketList() on the UI
 * thread.
 */
public abstract class FilesBaseFragment extends Fragment {

    protected RecyclerView recyclerView;
    protected RecyclerView recyclerViewSelected;
    protected TextView txtNoItems;
    protected CustomImageSelectBucketAdapter bucketAdapter;
    protected AppUtilityMethods utils = AppUtilityMethods.getInstance();

    /**
     * Runs on the worker thread.
     */
    protected abstract void loadImages();

    /**
     * Runs on the UI thread once loadImages() has returned.
     */
    protected abstract void showBucketList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_files_base, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerViewSelected = view.findViewById(R.id.recyclerViewSelected);
        txtNoItems = view.findViewById(R.id.txtNoItems);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadImages();
                // Posted on the view, so it runs on the UI thread while the view is attached.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        showBucketList();
                    }
                });
            }
        }).start();
    }
}
