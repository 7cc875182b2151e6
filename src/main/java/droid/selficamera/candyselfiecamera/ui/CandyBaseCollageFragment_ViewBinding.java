/*
 * Fills the collage fragment's frame, progress bar and layout list from its view, and clears them
 * on unbind. Each lookup is optional: a layout without one of these ids leaves that field null
 * instead of failing, which is why the fragment checks rvFrames for null.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import droid.selficamera.candyselfiecamera.R;

public class CandyBaseCollageFragment_ViewBinding<T extends CandyBaseCollageFragment> implements Unbinder {
  protected T target;

  public CandyBaseCollageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.frameLayout = Utils.findOptionalViewAsType(source, R.id.frame, "field 'frameLayout'", FrameLayout.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rvFrames = Utils.findOptionalViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frameLayout = null;
    target.progressBar = null;
    target.rvFrames = null;

    this.target = null;
  }
}
