// A plain stand-in for MagicFilter's SavePictureTask, written for this project: only its listener is used.
package droid.filter.magicfilter.helper;

public class SavePictureTask {

    /**
     * Told the path of the saved picture, or null when it could not be written.
     */
    public interface OnPictureSaveListener {
        void onSaved(String path);
    }
}
