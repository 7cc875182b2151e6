/*
 * Beauty panel fragment. On creation it turns beauty on in the shared MagicEngine and has
 * ImageActivity show the re-rendered image, then re-renders on every slider change with the new
 * level. The close button hides the panel through ImageEditFragment.hide, which needs its hide
 * listener set first.
 */
package droid.selficamera.candyselfiecamera.magic.edit.beauty;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import droid.filter.magicfilter.MagicEngine;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.magic.edit.ImageEditFragment;
import droid.selficamera.candyselfiecamera.magic.ui.ImageActivity;

/**
 * Beauty panel: a slider for the beauty level, 0 (off) to 5.
 */
public class ImageEditBeautyView extends ImageEditFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.panel_beauty, container, false);
        // Beauty is enabled before the first render, so the image shown when the panel opens
        // already goes through the beauty pass.
        MagicEngine.getInstance().enableBeauty();
        ((ImageActivity) getActivity()).showRenderedImage();
        SeekBar seekBar = view.findViewById(R.id.beauty_level);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so a level set from code also reaches the engine and
                // triggers a re-render.
                MagicEngine.getInstance().setBeautyLevel(progress);
                ((ImageActivity) getActivity()).showRenderedImage();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.findViewById(R.id.beauty_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        return view;
    }
}
