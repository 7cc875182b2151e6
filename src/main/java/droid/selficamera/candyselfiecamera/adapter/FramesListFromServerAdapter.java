/*
 * Declares a row holder for frame thumbnails with a frame container, an image, a progress bar and
 * a further view, plus a binder that fills those fields from a row view using ButterKnife
 * utilities. The binder looks up each view by id, throwing when a required view is missing or has
 * the wrong type, and sends taps on the frame through a debouncing listener to the holder's
 * onClick. unbind nulls the holder's fields and detaches that listener.
 */
package droid.selficamera.candyselfiecamera.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import droid.selficamera.candyselfiecamera.R;

public abstract class FramesListFromServerAdapter extends RecyclerView.Adapter<FramesListFromServerAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frame;
        ImageView imageView;
        ProgressBar progressBar;
        View viewServer;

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

            View view;
            // findRequiredView throws if the id is absent, and castView throws unless the view is
            // a FrameLayout; the view is also kept in view2131755268 so unbind can detach its
            // listener.
            target.frame = Utils.castView(view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'"), R.id.frame, "field 'frame'", FrameLayout.class);
            view2131755268 = view;
            // The debouncing listener drops taps that arrive in quick succession before passing
            // the view on to the holder.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view_image_select, "field 'imageView'", ImageView.class);
            target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
            // Looked up as a plain View, so no type check applies to viewServer.
            target.viewServer = Utils.findRequiredView(source, R.id.viewServer, "field 'viewServer'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Rejects a binder whose target is null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.frame = null;
            target.imageView = null;
            target.progressBar = null;
            target.viewServer = null;

            // Removing the listener drops the view's reference to the listener, and with it the
            // path from the view back to the target.
            view2131755268.setOnClickListener(null);
            view2131755268 = null;
        }
    }
}
