/*
 * Binds CandyProEdit's view fields to views looked up by id in a source view, and unbind later
 * clears them.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import droid.filter.magicfilter.widget.MagicImageView;
import droid.selficamera.candyselfiecamera.R;

public class CandyProEdit_ViewBinding<T extends CandyProEdit> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id makes ButterKnife's Utils throw, with the field name in
   * the message. imgCompare is bound as a plain View.
   */
  public CandyProEdit_ViewBinding(T target, View source) {
    this.target = target;

    target.magicImageView = Utils.findRequiredViewAsType(source, R.id.magicImageView, "field 'magicImageView'", MagicImageView.class);
    target.rvFilters = Utils.findRequiredViewAsType(source, R.id.rvFilters, "field 'rvFilters'", RecyclerView.class);
    target.imgCompare = Utils.findRequiredView(source, R.id.imgCompare, "field 'imgCompare'");
    target.tutorial = Utils.findRequiredViewAsType(source, R.id.tutorial, "field 'tutorial'", LinearLayout.class);
    target.imagearrow = Utils.findRequiredViewAsType(source, R.id.imagearrow, "field 'imagearrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Runs only once per binding: it nulls all five fields and the target, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magicImageView = null;
    target.rvFilters = null;
    target.imgCompare = null;
    target.tutorial = null;
    target.imagearrow = null;

    this.target = null;
  }
}
