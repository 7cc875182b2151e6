/*
 * Home screen fragment. It inflates frag_home, binds its buttons, puts a banner ad into the adds
 * layout and turns button presses into named screens passed to the host's openScreen. The host
 * must be a CandyMainActivity, since every navigation casts getActivity to it. When
 * CandyMainActivity.startMode is 1 or 2, creating the view jumps straight to the camera or the
 * edit screen.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import droid.selficamera.candyselfiecamera.R;

@SuppressLint("NewApi")
public class CandyHomeFrag extends Fragment {

    @BindView(R.id.btnCamera)
    ImageButton btnCamera;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.frag_home, container,
                false);
        // Binding has to follow inflation so the @BindView field and the @OnClick handler attach
        // to rootView's children.
        ButterKnife.bind(this, rootView);

        AdManager adManager = new AdManager();
        RelativeLayout adLayout = (RelativeLayout) rootView.findViewById(R.id.adds);
        adManager.addBannerAd(getActivity().getApplicationContext(), adLayout,true);

        ImageButton button_privacy = (ImageButton)rootView.findViewById(R.id.btnPrivacy);
        button_privacy.setOnClickListener(new PrivacyClickListener());

        // Checked on each onCreateView; any value other than 1 or 2 leaves the home screen
        // showing.
        if (CandyMainActivity.startMode == 1) { // start camera
            ((CandyMainActivity)getActivity()).openScreen("CAMERA");
        }else if (CandyMainActivity.startMode == 2) { // edit photo
            ((CandyMainActivity)getActivity()).openScreen("EDIT");
        }
        return rootView;
    }

    /**
     * btnPrivacy has no case here. Its clicks are handled by PrivacyClickListener.
     */
    @OnClick({R.id.btnCamera, R.id.btnEdit, R.id.btnMycreation, R.id.btnCollage, R.id.btnPrivacy})
    void onClick(View view) {
        // Example: a tap on btnCollage calls openScreen("COLLAGE"); an id without a case does
        // nothing.
        switch (view.getId()) {
            case R.id.btnCamera:
                ((CandyMainActivity)getActivity()).openScreen("CAMERA");
                break;
            case R.id.btnEdit:
                ((CandyMainActivity)getActivity()).openScreen("EDIT");
                break;
            case R.id.btnMycreation:
                ((CandyMainActivity)getActivity()).openScreen("CREATION");
                break;
            case R.id.btnCollage:
                ((CandyMainActivity)getActivity()).openScreen("COLLAGE");
                break;
        }
    }

    private class PrivacyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), CandyPrivacyPolicyActivity.class);

            // The activity starts only when resolveActivity finds one for the intent; otherwise
            // the tap is ignored.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        }
    }
}
