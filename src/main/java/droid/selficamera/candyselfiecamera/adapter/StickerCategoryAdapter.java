/*
 * Declares a sticker-category row holder with a text view and a container, plus a binder that
 * fills them from a row view by id using ButterKnife utilities. The binder throws if either view
 * is missing, and sends container taps through a debouncing listener to the holder's onClick.
 * unbind nulls both fields and removes that listener.
 */
package droid.selficamera.candyselfiecamera.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import droid.selficamera.candyselfiecamera.R;

public abstract class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ViewHolder> {

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt)
        TextView txt;
        @BindView(R.id.cont)
        View cont;

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            throw null;
        }

        protected ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder_ViewBinding<T extends ViewHolder> implements Unbinder {
        protected T target;

        private View view2131755365;

        public ViewHolder_ViewBinding(final T target, View source) {
            this.target = target;

            // Throws if the view is missing or is not a TextView.
            target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
            view2131755365 = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
            // The cont field is a plain View, so no cast or type check is needed; the same view is
            // kept in view2131755365 for unbind.
            target.cont = view2131755365;
            view2131755365.setOnClickListener(new DebouncingOnClickListener() {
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

            target.txt = null;
            target.cont = null;

            // Detaching the listener drops the view's reference back to the target.
            view2131755365.setOnClickListener(null);
            view2131755365 = null;
        }
    }
}
