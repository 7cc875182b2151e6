package droid.selficamera.candyselfiecamera.magic.edit;

import androidx.fragment.app.Fragment;

/**
 * An edit panel shown over the editor; it hides itself when closed and tells the editor.
 */
public abstract class ImageEditFragment extends Fragment {

    protected OnHideListener onHideListener;

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    public void hide() {
        getParentFragmentManager().beginTransaction().hide(this).commit();
        onHideListener.onHide();
    }

    public interface OnHideListener {
        void onHide();
    }
}
