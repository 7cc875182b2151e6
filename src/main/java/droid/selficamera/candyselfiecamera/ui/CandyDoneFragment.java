/*
 * Shows a finished image whose file path arrives in the fragment arguments, loads banner and
 * interstitial ads, and routes button clicks to sharing helpers or back to CandyMainActivity.
 * newArguments builds the bundle, and onCreate reads the path back and fetches the utility
 * singleton. onCreateView configures the host BaseActivity's toolbar, inflates the layout, starts
 * the ad loads and binds the views. onViewCreated then loads the image with Glide and shows the
 * path as text. onDestroyView releases the ButterKnife bindings made in onCreateView.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;
import droid.selficamera.candyselfiecamera.utility.AppUtilityMethods;

public class CandyDoneFragment extends Fragment {

    /**
     * Shared helper instance set in onCreate; every share case in onClick goes through it.
     */
    private     AppUtilityMethods utilityMethods;
    private String imagePath;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.selfie)
    CardView selfie;
    @BindView(R.id.edit)
    CardView edit;

    /**
     * Created in loadInterstitialAd during onCreateView; the edit and selfie buttons and
     * returnToMain show it only after checking isLoaded.
     */
    private InterstitialAd interstitialAd;
    private Unbinder unbinder;

    /**
     * Builds the interstitial with the application context and the ad unit id from a string
     * resource, then starts an asynchronous load. If anything here throws, the field stays as it
     * was (null on first use), and the later isLoaded calls fall into the callers' own catch
     * blocks.
     */
    private void loadInterstitialAd() {


        try {
            interstitialAd = new InterstitialAd(getActivity().getApplicationContext());

            interstitialAd.setAdUnitId(getString(R.string.full));


            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {

        }

    }
    /**
     * The key "frameLayout" must match the one read back in onCreate, or imagePath comes out null.
     */
    public static Bundle newArguments(String  imagePath) {
        Bundle arguments = new Bundle();
        arguments.putString("frameLayout", imagePath);
        return arguments;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so imageView is already bound; the black_alpha placeholder
        // shows until Glide finishes loading the file at imagePath.
        DrawableRequestBuilder requestBuilder = Glide.with(getActivity()).load(imagePath);
        requestBuilder.placeholder(R.color.black_alpha);
        requestBuilder.into(imageView);
        text.setText(imagePath);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with the bundle from
        // newArguments.
        imagePath = getArguments().getString("frameLayout");

utilityMethods=AppUtilityMethods.getInstance();
    }

    /**
     * The host must be a BaseActivity or the casts throw; the toolbar is left showing only the
     * share action.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.share);
        ((BaseActivity) getActivity()).setDoneVisible(false);
        ((BaseActivity) getActivity()).setShareVisible(true);
        ((BaseActivity) getActivity()).setUndoVisible(false);
        ((BaseActivity) getActivity()).setRedoVisible(false);
        View v = inflater.inflate(R.layout.frag_done, container, false);

        try {
            AdRequest request = new AdRequest.Builder()

                    .build();
            AdView adView = (AdView) v.findViewById(R.id.adView);
            adView.loadAd(request);
        } catch (Exception e) {

        }
        // A second banner goes into the adds container through AdManager, alongside the AdView
        // loaded just above.
        AdManager adManager = new AdManager();
        RelativeLayout mAdViewLayout = (RelativeLayout) v.findViewById(R.id.adds);
        adManager.addBannerAd(getActivity().getApplicationContext(), mAdViewLayout,true);
        loadInterstitialAd();
        // Binding happens after inflation, so imageView, text, selfie and edit are null until this
        // line; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners; the binding class throws
        // IllegalStateException if unbind runs twice.
        unbinder.unbind();
    }

    /**
     * Eleven ids route here, but the switch acts only on the nine named ones; a click from any
     * other id passes through without effect.
     */
    @OnClick({R.id.share, R.id.shareInsta, R.id.sharewhatsapp, R.id.shareFacebook,
            R.id.shareSnapchat, R.id.shareTwitter, R.id.shareLine, R.id.selfie, R.id.edit, 2131755234, 2131755238})
    protected void onClick(View view) {
        switch (view.getId()) {

            case R.id.edit:
                // "data" tells the main screen which mode to open
                Intent intent=new Intent(getActivity(), CandyMainActivity.class);
                // With CLEAR_TOP, an existing CandyMainActivity in the task is brought forward and
                // the activities above it are closed, instead of a new copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Edit sends 2 and selfie sends 1 under the same "data" key.
                intent.putExtra("data",2);
                getActivity().startActivity(intent);
                try {
                    if (!interstitialAd.isLoaded()) {

                        // Navigation has already started; when the ad isn't ready, the handler
                        // just returns.
                        return;
                    }

                    interstitialAd.show();
                }catch(Exception e){

                }

                break;

            case R.id.selfie:
                Intent intentCamera=new Intent(getActivity(), CandyMainActivity.class);
                intentCamera.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentCamera.putExtra("data",1);
               getActivity().startActivity(intentCamera);
                try {
                    if (!interstitialAd.isLoaded()) {

                        return;
                    }

                    interstitialAd.show();
                }catch(Exception e){

                }
                break;

            case R.id.share:
                // The generic share passes null where the app-specific helpers below pass
                // imageView.
                utilityMethods.shareImage(getActivity(), imagePath, null);

                break;
            case R.id.shareInsta:
                utilityMethods.shareToInstagram(getActivity(),imagePath, imageView);
                break;
            case R.id.sharewhatsapp:
                utilityMethods.shareToWhatsapp(getActivity(), imagePath, imageView);
                break;

            case R.id.shareFacebook:
                utilityMethods.shareToFacebook(getActivity(), imagePath, imageView);
                break;
            case R.id.shareSnapchat:
                utilityMethods.shareToSnapchat(getActivity(), imagePath, imageView);
                break;
            case R.id.shareLine:
                utilityMethods.shareToLine(getActivity(), imagePath, imageView);
                break;
            case R.id.shareTwitter:
                utilityMethods.shareToTwitter(getActivity(), imagePath, imageView);
                break;


        }
    }

    /**
     * Same as the edit and selfie buttons but without a "data" extra, and the ad is shown only
     * when it is loaded.
     */
    public void returnToMain() {

        Intent intent=new Intent(getActivity(), CandyMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        getActivity().startActivity(intent);
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }catch(Exception e){

        }


    }
}
