// A plain stand-in for MagicFilter's GL MagicEngine, written for this project: colour matrices on the CPU.
package droid.filter.magicfilter;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import droid.filter.magicfilter.filter.helper.MagicFilterFactory;
import droid.filter.magicfilter.filter.helper.MagicFilterType;
import droid.filter.magicfilter.helper.SavePictureTask;
import droid.filter.magicfilter.widget.MagicImageView;

/**
 * Renders the bitmap of its MagicImageView through one filter at a time, the one chosen last: the
 * colour filter of MagicFilterFactory (setFilter) or the beauty filter at its level
 * (enableBeauty, setBeautyLevel). NONE and beauty level 0 leave the picture unchanged.
 */
public class MagicEngine {

    private static final MagicEngine instance = new MagicEngine();

    private MagicImageView imageView;
    private boolean beautyActive;
    private int beautyLevel;

    public static MagicEngine getInstance() {
        return instance;
    }

    public void setFilter(MagicFilterType type) {
        MagicFilterFactory.setCurrentFilterType(type);
        beautyActive = false;
    }

    /**
     * Makes the beauty filter the active one, starting at level 5, the level the beauty panel
     * shows as selected when it opens.
     */
    public void enableBeauty() {
        beautyActive = true;
        beautyLevel = 5;
    }

    /**
     * Makes the beauty filter the active one at level 0..5.
     */
    public void setBeautyLevel(int level) {
        beautyActive = true;
        beautyLevel = level;
    }

    /**
     * Writes the rendered picture to file, as PNG when its name ends in .png, otherwise as JPEG.
     */
    public void savePicture(File file, SavePictureTask.OnPictureSaveListener listener) {
        Bitmap bitmap = imageView.getBitmap();
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            listener.onSaved(null);
            return;
        }
        listener.onSaved(file.getAbsolutePath());
    }

    /**
     * The source drawn through the active filter: a new bitmap, or the source itself when the
     * filter leaves it unchanged. Called by MagicImageView.
     */
    public Bitmap render(Bitmap source) {
        float[] m = beautyActive ? beautyMatrix(beautyLevel) : filterMatrix(MagicFilterFactory.getCurrentFilterType());
        if (m == null) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            pixels[i] = (p & 0xff000000)
                    | channel(m[0] * r + m[1] * g + m[2] * b + m[3]) << 16
                    | channel(m[4] * r + m[5] * g + m[6] * b + m[7]) << 8
                    | channel(m[8] * r + m[9] * g + m[10] * b + m[11]);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    /**
     * Rows for red, green and blue: the factors of r, g, b and an offset. Null for NONE.
     */
    private static float[] filterMatrix(MagicFilterType type) {
        switch (type) {
            case WARM:
                return new float[] {1.1f, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0.85f, 0};
            case COOL:
                return new float[] {0.85f, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1.1f, 10};
            case SEPIA:
                return new float[] {0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0};
            case GRAYSCALE:
                return new float[] {0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0};
            case VINTAGE:
                return new float[] {0.6f, 0.3f, 0.1f, 30, 0.2f, 0.7f, 0.1f, 20, 0.2f, 0.2f, 0.5f, 10};
            case BRIGHT:
                return new float[] {1, 0, 0, 40, 0, 1, 0, 40, 0, 0, 1, 40};
            case CONTRAST:
                return new float[] {1.4f, 0, 0, -51.2f, 0, 1.4f, 0, -51.2f, 0, 0, 1.4f, -51.2f};
            case FADE:
                return new float[] {0.8f, 0, 0, 40, 0, 0.8f, 0, 40, 0, 0, 0.8f, 40};
            case VIVID:
                return new float[] {1.42f, -0.35f, -0.07f, 0, -0.18f, 1.25f, -0.07f, 0, -0.18f, -0.35f, 1.53f, 0};
            default:
                return null;
        }
    }

    /**
     * Lightens toward white by 6% per level. Null for level 0.
     */
    private static float[] beautyMatrix(int level) {
        if (level == 0) {
            return null;
        }
        float t = 0.06f * level;
        float k = 1 - t;
        float o = 255 * t;
        return new float[] {k, 0, 0, o, 0, k, 0, o, 0, 0, k, o};
    }

    public static class Builder {

        /**
         * Makes imageView the one the engine renders and saves, starting from no filter (NONE,
         * beauty off).
         */
        public MagicEngine build(MagicImageView imageView) {
            instance.imageView = imageView;
            instance.setFilter(MagicFilterType.NONE);
            return instance;
        }
    }
}
