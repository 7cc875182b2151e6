/*
 * Finds the three cards in the fragment's view, stores them in its fields and makes each one
 * forward taps to the fragment's onClick; unbind undoes all of it. ButterKnife.bind(this,
 * rootView) in the fragment reaches this class by its name, and unbind may run only once.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import droid.selficamera.candyselfiecamera.R;

public class CandyActivityFragment_ViewBinding<T extends CandyActivityFragment> implements Unbinder {
  protected T target;

  /**
   * Kept here, apart from the fragment's fields, so unbind can still remove the listeners after
   * those fields are cleared.
   */
  private View topclickView;

  private View topclick1View;

  private View topclick2View;

  public CandyActivityFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view throws right away, with this text naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.topclick, "field 'topclick' and method 'onClick'");
    target.topclick = Utils.castView(view, R.id.topclick, "field 'topclick'", CardView.class);
    topclickView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not start the gallery twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topclick1, "field 'topclick1' and method 'onClick'");
    target.topclick1 = Utils.castView(view, R.id.topclick1, "field 'topclick1'", CardView.class);
    topclick1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topclick2, "field 'topclick2' and method 'onClick'");
    target.topclick2 = Utils.castView(view, R.id.topclick2, "field 'topclick2'", CardView.class);
    topclick2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topclick = null;
    target.topclick1 = null;
    target.topclick2 = null;

    // Removing the listeners drops the references the views hold to the fragment.
    topclickView.setOnClickListener(null);
    topclickView = null;
    topclick1View.setOnClickListener(null);
    topclick1View = null;
    topclick2View.setOnClickListener(null);
    topclick2View = null;

    this.target = null;
  }
}
