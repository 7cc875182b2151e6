/*
 * Binds ImageActivity's toolbar field to its view during ButterKnife.bind and clears it on unbind,
 * after the parent binding does its share.
 */
package droid.selficamera.candyselfiecamera.magic.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.baseclass.ApiActivity_ViewBinding;

public class ImageActivity_ViewBinding<T extends ImageActivity> extends ApiActivity_ViewBinding<T> {

  public ImageActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Throws if the layout lacks the toolbar id.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
        Toolbar.class);
  }

  @Override public void unbind() {
    T target = this.target;

    super.unbind();

    // Nulled after super.unbind so the activity no longer holds the view.
    target.toolbar = null;
  }
}
