/*
 * Home screen fragment with three cards that each open the gallery picker for exactly one image.
 * When the picker returns a non-empty image list, that list is passed on to CandySubActivity.
 * Views are bound by ButterKnife in onCreateView, and the picker result arrives in this fragment's
 * onActivityResult because the picker is started from the fragment itself.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import droid.selficamera.candyselfiecamera.R;

import java.util.ArrayList;

public class CandyActivityFragment extends Fragment {

    @BindView(R.id.topclick)
    CardView topclick;

    @BindView(R.id.topclick1)
    CardView topclick1;

    @BindView(R.id.topclick2)
    CardView topclick2;

    @OnClick({R.id.topclick, R.id.topclick1, R.id.topclick2})
    void onClick(View view) {
        // The three cases all call openGallery, so every card behaves the same.
        switch (view.getId()) {
            case R.id.topclick:
                openGallery();
                break;
            case R.id.topclick1:
                openGallery();
                break;
            case R.id.topclick2:
                openGallery();
                break;
        }
    }

    private void openGallery() {
        Intent galleryIntent = new Intent(getActivity(), CandyGalleryActivity.class);
        // Multi-select mode is switched on, but both the exact and the maximum count are 1, so the
        // picker returns a single image.
        galleryIntent.putExtra("is_multi_select", true);
        galleryIntent.putExtra("exact_select_images", 1);
        galleryIntent.putExtra("max_select_images", 1);
        // Started from the fragment rather than the activity, so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(galleryIntent, 501);
        // Called right after starting the activity so the slide animation applies to that
        // transition.
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request and result codes are not checked: any returned extras holding a
        // "selected_images" key lead on to the next step.
        if (data != null && data.getExtras() != null && data.getExtras().containsKey("selected_images")) {
            ArrayList<String> selectedImages = data.getExtras().getStringArrayList("selected_images");
            // A null or empty list gives 0, so nothing is opened.
            int images = selectedImages != null && selectedImages.size() > 0 ? selectedImages.size() : 0;
            if (images > 0) {
                // The picked photo opens in the editor.
                Intent intent = new Intent(getActivity(), CandySubActivity.class);
                // The action is set to CandyProEdit's fully qualified class name, and the list is
                // forwarded under the same key it arrived with.
                intent.setAction(CandyProEdit.class.getName());
                intent.putStringArrayListExtra("selected_images", selectedImages);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_fragment, container, false);
        // Binding here fills the three card fields and wires their clicks to onClick before the
        // view is returned.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
