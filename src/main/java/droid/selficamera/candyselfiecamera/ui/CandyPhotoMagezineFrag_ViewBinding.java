/*
 * Binds CandyPhotoMagezineFrag's views after the base binding: the constructor looks up each
 * required view by id and assigns the fragment's fields, then attaches a debounced listener to
 * btnClose that calls the fragment's onClick. unbind clears those fields and detaches the
 * listener.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import droid.filter.magicfilter.widget.MagicImageView;
import droid.selficamera.candyselfiecamera.R;

public class CandyPhotoMagezineFrag_ViewBinding<T extends CandyPhotoMagezineFrag> extends CandyBaseCollageFragment_ViewBinding<T> {
    private View btnCloseView, otherClickView;

    public CandyPhotoMagezineFrag_ViewBinding(T target, View source) {
        super(target, source);
        // findRequiredView throws if the id is absent from the layout, naming the field in its
        // message.
        target.rvFramesCategory = Utils.findRequiredViewAsType(source, R.id.rvFramesCategory, "field 'rvFramesCategory'", RecyclerView.class);
        target.contCat = Utils.findRequiredView(source, R.id.contCat, "field 'contCat'");
        target.rvFramesCont = Utils.findRequiredView(source, R.id.rvFramesCont, "field 'rvFramesCont'");
        target.magicImageView = Utils.findRequiredViewAsType(source, R.id.magicImageView, "field 'magicImageView'", MagicImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
        btnCloseView = view;
        view.setOnClickListener(new MyDebouncingOnClickListener(target));
    }

    @Override
    public void unbind() {
        // The target is taken before super.unbind so its fields can still be cleared afterwards.
        CandyPhotoMagezineFrag target = (CandyPhotoMagezineFrag) this.target;
        super.unbind();

        target.rvFramesCategory = null;
        target.contCat = null;
        target.rvFramesCont = null;
        target.magicImageView = null;

        // Detaching the listener stops the button from holding a reference to the fragment.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        if (otherClickView != null) {
            otherClickView.setOnClickListener(null);
        }
        otherClickView = null;
    }

    /**
     * DebouncingOnClickListener drops clicks that arrive too soon after one another and calls
     * doClick for each click it accepts.
     */
    class MyDebouncingOnClickListener extends DebouncingOnClickListener {
        final CandyPhotoMagezineFrag fragment;

        MyDebouncingOnClickListener(CandyPhotoMagezineFrag target) {
            this.fragment = target;
        }

        @Override
        public void doClick(View view) {
            this.fragment.onClick(view);
        }
    }
}
