/*
 * Unbinder for ApiActivity that binds no views; it keeps only the target, and a second unbind()
 * throws.
 */
package droid.selficamera.candyselfiecamera.baseclass;

import android.view.View;

import butterknife.Unbinder;

public class ApiActivity_ViewBinding<T extends ApiActivity> implements Unbinder {
  protected T target;

  public ApiActivity_ViewBinding(T target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
