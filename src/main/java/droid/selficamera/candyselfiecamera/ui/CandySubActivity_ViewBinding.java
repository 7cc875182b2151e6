/*
 * Binds the toolbar to CandySubActivity after the parent binding has run, and unbind clears that
 * field after the parent's unbind.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.baseclass.ApiActivity_ViewBinding;

public class CandySubActivity_ViewBinding<T extends CandySubActivity> extends ApiActivity_ViewBinding<T> {
  public CandySubActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if R.id.toolbar is missing or is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.toolbar = null;
  }
}
