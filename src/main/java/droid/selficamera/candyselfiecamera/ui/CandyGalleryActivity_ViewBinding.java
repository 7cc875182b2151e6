/*
 * Binds the toolbar field of a CandyGalleryActivity to its layout, and clears it again on unbind.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import droid.selficamera.candyselfiecamera.R;

public class CandyGalleryActivity_ViewBinding<T extends CandyGalleryActivity> implements Unbinder {
  protected T target;

  public CandyGalleryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Binding throws if the layout lacks a toolbar view.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  /**
   * Drops the activity reference, then clears its toolbar field, so afterwards the binding holds
   * neither the activity nor its view.
   */
  @Override
  public void unbind() {
    T target = this.target;
    this.target = null;

    target.toolbar = null;
  }
}
