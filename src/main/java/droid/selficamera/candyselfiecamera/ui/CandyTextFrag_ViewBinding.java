/*
 * Connects CandyTextFrag's fields to the views of its inflated layout and sends the clicks of six
 * buttons to its onClick. Every lookup is required and throws when an id is absent or has the
 * wrong type. Each clickable view is also kept in a field of its own, so unbind can detach its
 * listener before clearing the fragment's fields and the target. A second unbind throws
 * IllegalStateException.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

import droid.selficamera.candyselfiecamera.R;

public class CandyTextFrag_ViewBinding<T extends CandyTextFrag> implements Unbinder {
  /**
   * Non-null exactly while the bindings are live; unbind tests it to detect a repeated call.
   */
  protected T target;

  /**
   * Each view field below keeps one clickable view only so that unbind can remove its listener.
   */
  private View view2131755291;

  private View view2131755290;

  private View view2131755280;

  private View view2131755281;

  private View view2131755282;

  private View view2131755166;

  public CandyTextFrag_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted field name when the id is missing from the layout.
    target.mainLayout = Utils.findRequiredView(source, R.id.mainlayout, "field 'mainLayout'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.textlayout = Utils.findRequiredView(source, R.id.textlayout, "field 'textlayout'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.styeltext, "field 'textView'", TextView.class);
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomlayout, "field 'bottomLayout'");
    target.textSelected = Utils.findRequiredViewAsType(source, R.id.textSelected, "field 'textSelected'", EditText.class);
    target.bottomActionButtons = Utils.findRequiredView(source, R.id.bottomActionButtons, "field 'bottomActionButtons'");
    target.rvFonts = Utils.findRequiredViewAsType(source, R.id.rvFonts, "field 'rvFonts'", RecyclerView.class);
    target.sbShadow = Utils.findRequiredViewAsType(source, R.id.sbShadow, "field 'sbShadow'", SeekBar.class);
    // The description names both the field and the method, so an error for a missing done button
    // mentions both.
    view = Utils.findRequiredView(source, R.id.done, "field 'btnDone' and method 'onClick'");
    // castView then checks that the found view is an ImageView.
    target.btnDone = Utils.castView(view, R.id.done, "field 'btnDone'", ImageView.class);
    view2131755291 = view;
    // ButterKnife's debouncing listener ignores taps that come in quick succession, then forwards
    // to target.onClick, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.cancel, "field 'btnCancel'", ImageView.class);
    view2131755290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mColorSeekBar = Utils.findRequiredViewAsType(source, R.id.colorSlider, "field 'mColorSeekBar'", ColorSeekBar.class);
    // The text, color, font and shadow buttons have no fragment field; only their listeners are
    // set, and the views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.text, "method 'onClick'");
    view2131755166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color, "method 'onClick'");
    view2131755280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.font, "method 'onClick'");
    view2131755281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shadow, "method 'onClick'");
    view2131755282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainLayout = null;
    target.imageView = null;
    target.textlayout = null;
    target.textView = null;
    target.bottomLayout = null;
    target.textSelected = null;
    target.bottomActionButtons = null;
    target.rvFonts = null;
    target.sbShadow = null;
    target.btnDone = null;
    target.btnCancel = null;
    target.mColorSeekBar = null;

    // Detaching the listeners drops the views' references to the anonymous classes that hold the
    // fragment.
    view2131755291.setOnClickListener(null);
    view2131755291 = null;
    view2131755290.setOnClickListener(null);
    view2131755290 = null;
    view2131755166.setOnClickListener(null);
    view2131755166 = null;
    view2131755280.setOnClickListener(null);
    view2131755280 = null;
    view2131755281.setOnClickListener(null);
    view2131755281 = null;
    view2131755282.setOnClickListener(null);
    view2131755282 = null;

    // Clearing target makes any further unbind call throw.
    this.target = null;
  }
}
