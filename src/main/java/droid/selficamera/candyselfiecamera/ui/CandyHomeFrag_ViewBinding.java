/*
 * Connects a CandyHomeFrag to its inflated view. btnCamera is stored in the fragment's field.
 * btnCamera, btnCollage, btnEdit and btnMycreation each get a debounced listener that calls the
 * fragment's onClick. The four views are kept so unbind can detach their listeners, and unbind may
 * run only once.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import droid.selficamera.candyselfiecamera.R;

public class CandyHomeFrag_ViewBinding<T extends CandyHomeFrag> implements Unbinder {
  protected T target;

  /**
   * Held buttons, written in the constructor and cleared in unbind.
   */
  private View view2131755264;

  private View view2131755265;

  private View view2131755259;

  private View view2131755260;

  public CandyHomeFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageButton and throws IllegalStateException if it is not.
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = Utils.castView(view, R.id.btnCamera, "field 'btnCamera'", ImageButton.class);
    view2131755264 = view;
    // A missing id makes findRequiredView throw, so the layout must contain all four buttons.
    view.setOnClickListener(new MyDebouncingOnClickListener(target));
    view = Utils.findRequiredView(source, R.id.btnCollage, "method 'onClick'");
    view2131755259 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener1(target));
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onClick'");
    view2131755260 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener2(target));
    view = Utils.findRequiredView(source, R.id.btnMycreation, "method 'onClick'");
    view2131755265 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener3(target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnCamera = null;

    // Each listener is removed before its view reference is dropped.
    view2131755264.setOnClickListener(null);
    view2131755264 = null;
    view2131755259.setOnClickListener(null);
    view2131755259 = null;
    view2131755260.setOnClickListener(null);
    view2131755260 = null;
    view2131755265.setOnClickListener(null);
    view2131755265 = null;

    this.target = null;
  }

  /**
   * Each listener class passes the view to CandyHomeFrag.onClick unchanged; the four classes
   * differ only in name.
   */
  class MyDebouncingOnClickListener extends DebouncingOnClickListener {

    final CandyHomeFrag fragment;

    MyDebouncingOnClickListener(CandyHomeFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  class MyDebouncingOnClickListener1 extends DebouncingOnClickListener {

    final CandyHomeFrag fragment;

    MyDebouncingOnClickListener1(CandyHomeFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  class MyDebouncingOnClickListener2 extends DebouncingOnClickListener {

    final CandyHomeFrag fragment;

    MyDebouncingOnClickListener2(CandyHomeFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  class MyDebouncingOnClickListener3 extends DebouncingOnClickListener {

    final CandyHomeFrag fragment;

    MyDebouncingOnClickListener3(CandyHomeFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }
}
