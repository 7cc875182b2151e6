/*
 * Connects CandyDoneFragment's fields and click handler to an inflated layout. The constructor
 * looks up each required view, fills the four view fields and attaches a debouncing listener that
 * forwards every click to target.onClick. Each clickable view is also kept in its own field so
 * that unbind can detach the listener later. unbind clears the fields and listeners, then nulls
 * target, so a second call throws.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import droid.selficamera.candyselfiecamera.R;

public class CandyDoneFragment_ViewBinding<T extends CandyDoneFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these fields holds one clickable view so unbind can remove its listener without
   * searching the layout again.
   */
  private View view2131755225;

  private View view2131755226;

  private View view2131755233;

  private View view2131755227;

  private View view2131755229;

  private View view2131755228;

  private View view2131755230;

  private View view2131755231;

  private View view2131755232;

  private View view2131755234;

  private View view2131755238;

  public CandyDoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has another type; the quoted string
    // names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // selfie is both a field and a click source, so the view is found once, cast for the field and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.selfie, "field 'selfie' and method 'onClick'");
    target.selfie = Utils.castView(view, R.id.selfie, "field 'selfie'", CardView.class);
    view2131755225 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick, which
    // hands the clicked view to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onClick'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", CardView.class);
    view2131755226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // share has no field in the fragment, so only its listener is set and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    view2131755233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
    view2131755227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
    view2131755229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    view2131755228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareSnapchat, "method 'onClick'");
    view2131755230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
    view2131755231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareLine, "method 'onClick'");
    view2131755232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is passed to onClick with the id R.id.doneExtraButton1, so the fragment's switch
    // decides what that click does.
    view = Utils.findRequiredView(source, R.id.doneExtraButton1, "method 'onClick'");
    view2131755234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneExtraButton2, "method 'onClick'");
    view2131755238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the null check and the clearing below use the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the fragment's view references lets the destroyed view hierarchy be released.
    target.imageView = null;
    target.text = null;
    target.selfie = null;
    target.edit = null;

    // Each stored view loses its listener and its field, so a late click can't reach a fragment
    // whose view is gone.
    view2131755225.setOnClickListener(null);
    view2131755225 = null;
    view2131755226.setOnClickListener(null);
    view2131755226 = null;
    view2131755233.setOnClickListener(null);
    view2131755233 = null;
    view2131755227.setOnClickListener(null);
    view2131755227 = null;
    view2131755229.setOnClickListener(null);
    view2131755229 = null;
    view2131755228.setOnClickListener(null);
    view2131755228 = null;
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
    view2131755231.setOnClickListener(null);
    view2131755231 = null;
    view2131755232.setOnClickListener(null);
    view2131755232 = null;
    view2131755234.setOnClickListener(null);
    view2131755234 = null;
    view2131755238.setOnClickListener(null);
    view2131755238 = null;

    // Nulling target last marks this binding as cleared for the check at the top.
    this.target = null;
  }
}
