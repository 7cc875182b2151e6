package droid.selficamera.candyselfiecamera.magic.edit;

import androidx.fragment.app.Fragment;

/**
 * An edit panel shown over the editor; it hides itself when closed and tells the editor.
 */
public abstract class ImageEditFragment extends Fragment {

    protected onHideListener onHideListener;

    public void setOnHideListener(onHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    public void hide() {
        getParentFragmentManager().beginTransaction().hide(this).commit();
        onHideListener.onHide();
    }

    public interface onHideListener {
        void onHide();
    }
}
