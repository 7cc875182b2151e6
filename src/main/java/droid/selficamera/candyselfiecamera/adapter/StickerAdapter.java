/*
 * Declares a sticker row holder with a frame and an image, plus a binder that fills them from a
 * row view by id using ButterKnife utilities. The binder throws if either view is missing or not
 * of the expected type, and sends frame taps through a debouncing listener to the holder's
 * onClick. unbind nulls both fields and removes that listener.
 */
package droid.selficamera.candyselfiecamera.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import droid.selficamera.candyselfiecamera.R;

public abstract class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frame)
        FrameLayout frame;
        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            throw null;
        }

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder_ViewBinding<T extends ViewHolder> implements Unbinder {
        protected T target;

        private View view2131755268;

        public ViewHolder_ViewBinding(final T target, View source) {
            this.target = target;

            // Throws if the view is missing or is not an ImageView.
            target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
            // Kept in view2131755268 so unbind can later remove the click listener from the same
            // view.
            view2131755268 = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
            target.frame = Utils.castView(view2131755268, R.id.frame, "field 'frame'", FrameLayout.class);
            // The debouncing listener drops taps that arrive in quick succession before calling
            // the holder's onClick.
            view2131755268.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Rejects a binder whose target is null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.imageView = null;
            target.frame = null;

            view2131755268.setOnClickListener(null);
            view2131755268 = null;
        }
    }
}
