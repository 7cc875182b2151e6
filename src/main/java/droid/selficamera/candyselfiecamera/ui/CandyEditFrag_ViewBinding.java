/*
 * Wires a CandyEditFrag to its inflated layout. The constructor looks up the crop view, root
 * layout and progress bar into the fragment's fields. It then finds twelve buttons and gives each
 * a debounced click listener that calls the fragment's onClick with the clicked view. Each button
 * is also kept in a private field so unbind can detach its listener later. unbind may run only
 * once after the constructor: it nulls the fragment's fields, the listeners and the held views,
 * and a second call throws.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.isseiaoki.simplecropview.CropImageView;

import droid.selficamera.candyselfiecamera.R;

public class CandyEditFrag_ViewBinding<T extends CandyEditFrag> implements Unbinder {
  /**
   * Fragment that receives the bound views; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of the twelve View fields below holds one clicked button so unbind can remove its
   * listener; they are written only in the constructor and cleared in unbind.
   */
  private View view2131755257;

  private View view2131755247;

  private View view2131755248;

  private View view2131755249;

  private View view2131755250;

  private View view2131755251;

  private View view2131755252;

  private View view2131755246;

  private View view2131755255;

  private View view2131755256;

  private View view2131755253;

  private View view2131755254;

  /**
   * source must contain every id looked up here. The required lookups throw IllegalStateException,
   * naming the field or method from the description string, when an id is missing or, for the
   * typed lookups, when the view has another class.
   */
  public CandyEditFrag_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each button: after each lookup it is copied into that button's own field before
    // the next lookup overwrites it.
    View view;
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.buttonDone, "method 'onClick'");
    view2131755257 = view;
    // All twelve listeners, named or anonymous, forward to the same target.onClick, so the
    // fragment tells the buttons apart by the view passed in.
    view.setOnClickListener(new MyDebouncingOnClickListener(target));
    view = Utils.findRequiredView(source, R.id.button1_1, "method 'onClick'");
    view2131755247 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener1(target));
    view = Utils.findRequiredView(source, R.id.button3_4, "method 'onClick'");
    view2131755248 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener2(target));
    view = Utils.findRequiredView(source, R.id.button4_3, "method 'onClick'");
    view2131755249 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener3(target));
    view = Utils.findRequiredView(source, R.id.button9_16, "method 'onClick'");
    view2131755250 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener4(target));
    view = Utils.findRequiredView(source, R.id.button16_9, "method 'onClick'");
    view2131755251 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener5(target));
    view = Utils.findRequiredView(source, R.id.buttonCustom, "method 'onClick'");
    view2131755252 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener6(target));
    view = Utils.findRequiredView(source, R.id.buttonFree, "method 'onClick'");
    view2131755246 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener7(target));
    view = Utils.findRequiredView(source, R.id.buttonRotateLeft, "method 'onClick'");
    view2131755255 = view;
    view.setOnClickListener(new MyDebouncingOnClickListener8(target));
    view = Utils.findRequiredView(source, R.id.buttonRotateRight, "method 'onClick'");
    view2131755256 = view;
    // These last three use anonymous listeners that capture the final target parameter instead of
    // a named class; the forwarding is the same.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vflip, "method 'onClick'");
    view2131755253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hflip, "method 'onClick'");
    view2131755254 = view;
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
    // A second unbind fails here instead of reaching view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's references to the bound views.
    target.mCropView = null;
    target.mRootLayout = null;
    target.progressBar = null;

    // Each listener is removed before its field is nulled, because the field is the only handle to
    // the view here.
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755247.setOnClickListener(null);
    view2131755247 = null;
    view2131755248.setOnClickListener(null);
    view2131755248 = null;
    view2131755249.setOnClickListener(null);
    view2131755249 = null;
    view2131755250.setOnClickListener(null);
    view2131755250 = null;
    view2131755251.setOnClickListener(null);
    view2131755251 = null;
    view2131755252.setOnClickListener(null);
    view2131755252 = null;
    view2131755246.setOnClickListener(null);
    view2131755246 = null;
    view2131755255.setOnClickListener(null);
    view2131755255 = null;
    view2131755256.setOnClickListener(null);
    view2131755256 = null;
    view2131755253.setOnClickListener(null);
    view2131755253 = null;
    view2131755254.setOnClickListener(null);
    view2131755254 = null;

    // Cleared last; this is the value checked at the top of unbind.
    this.target = null;
  }

  /**
   * Named listener that keeps the fragment in a final field; the base class calls doClick for each
   * click it lets through, and doClick passes the view on unchanged.
   */
  class MyDebouncingOnClickListener extends DebouncingOnClickListener {

    final CandyEditFrag fragment;

    MyDebouncingOnClickListener(CandyEditFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  /**
   * Same forwarding as the first listener class; it and the numbered classes after it differ only
   * in name.
   */
  class MyDebouncingOnClickListener1 extends DebouncingOnClickListener {

    final CandyEditFrag fragment;

    MyDebouncingOnClickListener1(CandyEditFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  class MyDebouncingOnClickListener2 extends DebouncingOnClickListener {

    final CandyEditFrag fragment;

    MyDebouncingOnClickListener2(CandyEditFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  class MyDebouncingOnClickListener3 extends DebouncingOnClickListener {

    final CandyEditFrag fragment;

    MyDebouncingOnClickListener3(CandyEditFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  class MyDebouncingOnClickListener4 extends DebouncingOnClickListener {

    final CandyEditFrag fragment;

    MyDebouncingOnClickListener4(CandyEditFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  class MyDebouncingOnClickListener5 extends DebouncingOnClickListener {

    final CandyEditFrag fragment;

    MyDebouncingOnClickListener5(CandyEditFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  class MyDebouncingOnClickListener6 extends DebouncingOnClickListener {

    final CandyEditFrag fragment;

    MyDebouncingOnClickListener6(CandyEditFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  class MyDebouncingOnClickListener7 extends DebouncingOnClickListener {

    final CandyEditFrag fragment;

    MyDebouncingOnClickListener7(CandyEditFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }

  /**
   * Last named listener, used for buttonRotateLeft; the three buttons after it use anonymous
   * listeners.
   */
  class MyDebouncingOnClickListener8 extends DebouncingOnClickListener {

    final CandyEditFrag fragment;

    MyDebouncingOnClickListener8(CandyEditFrag target) {
      this.fragment = target;
    }

    @Override
    public void doClick(View v)

    {
      fragment.onClick(v);
    }
  }
}
